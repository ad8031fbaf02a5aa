/*
 * Stand-in for the backend calls of the mine page, the task centre and the push-news alarm:
 * the mine page's share config (/sys/mineShareConfig: the seed's "mineShare" with one share entry
 * per button, each carrying the user's invite link), the task centre (/taskcenter/newTaskList: the
 * user's gold, the 7-day sign row from the seed's "signDays" marked by the user's sign-ins, the
 * seed's task groups), the daily sign-in (/taskcenter/daySign: once a day per user; the day's
 * reward gold is added and the day marked), the sign-in red packet (/taskcenter/openBonus: once per
 * sign-in, BONUS_CASH added to the user's cash; code 18 when already opened), the withdraw ticker
 * (/taskcenter/randWithdrawMsg: the seed's "withdrawMsgs" by page) and the push news
 * (/news/pushNews: the seed's articles in turn, each once; the user's last one kept as "pushedArticle").
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MineTaskEndpoints {

    static final String BONUS_CASH = "0.30";
    static final int WITHDRAW_PAGE_SIZE = 3;
    /** openBonus answers this code once the red packet of the sign-in is opened */
    static final int BONUS_OPENED = 18;

    public static void install(final StubServer server) {
        server.handle("/sys/mineShareConfig", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return server.fail(StubServer.ERROR, "用户信息已过期,请重新登录");
            }
            JsonObject config = req.data.getAsJsonObject("mineShare");
            JsonObject result = new JsonObject();
            result.addProperty("activityTitle", StubServer.str(config, "activityTitle"));
            result.addProperty("activityDesc", StubServer.str(config, "activityDesc"));
            result.add("shareList", shareList(config, StubServer.str(user, "uid"), "2", "1", "3", "7"));
            return server.ok(result);
        });
        server.handle("/taskcenter/newTaskList", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return server.fail(StubServer.ERROR, "用户信息已过期,请重新登录");
            }
            JsonObject task = user.getAsJsonObject("task");
            boolean signed = signedToday(task);
            int signDays = Integer.parseInt(StubServer.str(task, "signDays"));
            int claimed = signed ? (signDays - 1) % 7 + 1 : signDays % 7;
            JsonArray signList = new JsonArray();
            JsonArray days = req.data.getAsJsonArray("signDays");
            for (int i = 0; i < days.size(); i++) {
                JsonObject day = days.get(i).getAsJsonObject().deepCopy();
                day.addProperty("rewardStatus", i < claimed ? "2" : i == claimed && !signed ? "1" : "0");
                signList.add(day);
            }
            JsonObject result = new JsonObject();
            result.addProperty("earnUrl", StubServer.str(req.data.getAsJsonObject("taskCenter"), "earnUrl"));
            result.addProperty("gold", StubServer.str(task, "gold"));
            result.add("signList", signList);
            result.add("taskList", req.data.getAsJsonArray("tasks"));
            return server.ok(result);
        });
        server.handle("/taskcenter/daySign", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return server.fail(StubServer.ERROR, "用户信息已过期,请重新登录");
            }
            JsonObject task = user.getAsJsonObject("task");
            if (signedToday(task)) {
                return server.fail(StubServer.ERROR, "今天已经签到过了");
            }
            int signDays = Integer.parseInt(StubServer.str(task, "signDays"));
            JsonObject day = req.data.getAsJsonArray("signDays").get(signDays % 7).getAsJsonObject();
            int reward = Integer.parseInt(StubServer.str(day, "rewardGold").replace("+", ""));
            task.addProperty("gold", String.valueOf(Integer.parseInt(StubServer.str(task, "gold")) + reward));
            task.addProperty("signDays", String.valueOf(signDays + 1));
            task.addProperty("signIn", "1/1");
            task.addProperty("signDate", today());
            JsonObject bonus = new JsonObject();
            bonus.addProperty("bonusNotice", "签到成功,金币+" + reward + "\n恭喜获得一个签到红包");
            bonus.add("adList", new JsonArray());
            return server.ok(bonus);
        });
        server.handle("/taskcenter/openBonus", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return server.fail(StubServer.ERROR, "用户信息已过期,请重新登录");
            }
            JsonObject task = user.getAsJsonObject("task");
            if (!signedToday(task)) {
                return server.fail(StubServer.ERROR, "签到后才能拆红包");
            }
            if (StubServer.str(task, "signDays").equals(StubServer.str(task, "bonusSignDays"))) {
                return server.fail(BONUS_OPENED, "这次签到的红包已经拆过了");
            }
            task.addProperty("bonusSignDays", StubServer.str(task, "signDays"));
            task.addProperty("cash", new BigDecimal(StubServer.str(task, "cash")).add(new BigDecimal(BONUS_CASH)).toPlainString());
            JsonObject result = new JsonObject();
            result.addProperty("rewardMoney", BONUS_CASH);
            result.addProperty("desc", "恭喜获得<::>元现金,已存入零钱,快分享给<::>吧");
            JsonArray replaceList = new JsonArray();
            replaceList.add(replace(BONUS_CASH));
            replaceList.add(replace("好友"));
            result.add("replaceList", replaceList);
            result.add("shareList", shareList(req.data.getAsJsonObject("mineShare"), StubServer.str(user, "uid"), "2", "1", "3"));
            result.add("adList", new JsonArray());
            return server.ok(result);
        });
        server.handle("/taskcenter/randWithdrawMsg", req -> {
            JsonArray all = req.data.getAsJsonArray("withdrawMsgs");
            int page = req.param("page") == null ? 1 : Integer.parseInt(req.param("page"));
            JsonArray msgs = new JsonArray();
            for (int i = (page - 1) * WITHDRAW_PAGE_SIZE; i < Math.min(all.size(), page * WITHDRAW_PAGE_SIZE); i++) {
                msgs.add(all.get(i));
            }
            return server.ok(msgs);
        });
        server.handle("/news/pushNews", req -> {
            if (!req.data.has("pushedArticles")) {
                req.data.add("pushedArticles", new JsonArray());
            }
            JsonArray pushed = req.data.getAsJsonArray("pushedArticles");
            for (JsonElement article : req.data.getAsJsonArray("articles")) {
                JsonElement id = article.getAsJsonObject().get("articleId");
                if (!pushed.contains(id)) {
                    pushed.add(id);
                    if (req.user() != null) {
                        req.user().add("pushedArticle", id);
                    }
                    return server.ok(article);
                }
            }
            return server.fail(StubServer.ERROR, "暂无推送新闻");
        });
    }

    /** Signed in today: the mark of an earlier day's sign-in is cleared first. */
    private static boolean signedToday(JsonObject task) {
        if (task.has("signDate") && !today().equals(StubServer.str(task, "signDate"))) {
            task.addProperty("signIn", "0/1");
        }
        return "1/1".equals(StubServer.str(task, "signIn"));
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static JsonArray shareList(JsonObject config, String uid, String... types) {
        JsonArray list = new JsonArray();
        for (String type : types) {
            JsonObject share = new JsonObject();
            share.addProperty("type", type);
            share.addProperty("shareUrl", StubServer.str(config, "shareUrl") + "?uid=" + uid);
            share.addProperty("title", StubServer.str(config, "activityTitle"));
            share.addProperty("content", StubServer.str(config, "activityDesc"));
            list.add(share);
        }
        return list;
    }

    private static JsonObject replace(String text) {
        JsonObject bean = new JsonObject();
        bean.addProperty("text", text);
        bean.addProperty("color", "#EA1F1F");
        return bean;
    }
}
