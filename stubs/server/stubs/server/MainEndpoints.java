/*
 * Stand-in for the backend's calls of the launch and main screens: the start-up configuration
 * (/sys/appStartUp, the seed's "appControl"), a channel's news list (/news/newsList: its articles
 * paged, or with refreshNum the recommendation batch that follows the refreshNum items already
 * handed out; its ad articles, type "9" with adPosition, go in adArcList; the first page carries
 * the channel's banner and column headers from the seed's "newsHeaders"), the exit dialog's
 * articles and ad (/news/outAppNews), the 24-hour headlines (/news/importantNews, most read first)
 * and the treasure chest (/taskcenter/treasureBox: next open time per user, opening it when due
 * adds the seed's "treasureBox" gold to the user's task).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class MainEndpoints {

    private static final int PAGE_SIZE = 10;
    private static final int REFRESH_SIZE = 5;
    private static final int IMPORTANT_SIZE = 10;

    public static void install(final StubServer server) {
        server.handle("/sys/appStartUp", req -> server.ok(req.data.get("appControl")));
        server.handle("/news/newsList", req -> {
            JsonArray ads = new JsonArray();
            List<JsonObject> news = new ArrayList<>();
            for (JsonElement e : req.data.getAsJsonArray("articles")) {
                JsonObject article = e.getAsJsonObject();
                if (eq(article, "channelId", req.param("id"))) {
                    if (eq(article, "articleType", "9")) {
                        ads.add(article);
                    } else {
                        news.add(article);
                    }
                }
            }
            JsonArray list = new JsonArray();
            JsonObject page = new JsonObject();
            if (req.param("refreshNum") != null) {
                int from = news.isEmpty() ? 0 : Integer.parseInt(req.param("refreshNum")) % news.size();
                for (int i = 0; i < Math.min(REFRESH_SIZE, news.size()); i++) {
                    list.add(news.get((from + i) % news.size()));
                }
            } else {
                int pageNo = req.param("page") == null ? 1 : Integer.parseInt(req.param("page"));
                for (int i = (pageNo - 1) * PAGE_SIZE; i < Math.min(pageNo * PAGE_SIZE, news.size()); i++) {
                    list.add(news.get(i));
                }
                if (pageNo == 1) {
                    page.add("adArcList", ads);
                    JsonObject headers = req.data.getAsJsonObject("newsHeaders").getAsJsonObject(req.param("id"));
                    if (headers != null) {
                        page.add("carouselList", headers.get("carouselList"));
                        page.add("columnCateList", headers.get("columnCateList"));
                    }
                }
            }
            page.add("newsList", list);
            return server.ok(page);
        });
        server.handle("/news/outAppNews", req -> {
            JsonObject page = new JsonObject();
            page.add("newsList", mostRead(req, IMPORTANT_SIZE));
            for (JsonElement e : req.data.getAsJsonArray("articles")) {
                if (e.getAsJsonObject().has("nativeAd")) {
                    page.add("circleAdConfig", e.getAsJsonObject().get("nativeAd"));
                    break;
                }
            }
            return server.ok(page);
        });
        server.handle("/news/importantNews", req -> {
            JsonObject hot = new JsonObject();
            JsonArray list = mostRead(req, IMPORTANT_SIZE);
            hot.addProperty("title", "24小时要闻 · 共" + list.size() + "条");
            hot.add("newsList", list);
            return server.ok(hot);
        });
        server.handle("/taskcenter/treasureBox", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return server.fail(StubServer.ERROR, "用户信息已过期,请重新登录");
            }
            JsonObject box = req.data.getAsJsonObject("treasureBox");
            JsonObject task = user.getAsJsonObject("task");
            long now = System.currentTimeMillis() / 1000;
            long next = task.has("chestOpenTime") ? task.get("chestOpenTime").getAsLong() : 0;
            String pay = "0";
            if ("2".equals(req.param("type")) && now >= next) {
                pay = StubServer.str(box, "gold");
                task.addProperty("gold", String.valueOf(Integer.parseInt(StubServer.str(task, "gold")) + Integer.parseInt(pay)));
                next = now + box.get("interval").getAsLong();
                task.addProperty("chestOpenTime", next);
            }
            JsonObject chest = new JsonObject();
            chest.addProperty("curTime", String.valueOf(now));
            chest.addProperty("nextOpenTime", String.valueOf(next));
            chest.addProperty("militarPay", pay);
            chest.addProperty("gold", StubServer.str(task, "gold"));
            chest.addProperty("cash", StubServer.str(task, "cash"));
            for (String key : new String[]{"shareDesc", "shareBtn", "shareList"}) {
                chest.add(key, box.get(key));
            }
            return server.ok(chest);
        });
    }

    /** Articles (ads left out) of every channel, most read first */
    private static JsonArray mostRead(StubServer.Request req, int count) {
        List<JsonObject> news = new ArrayList<>();
        for (JsonElement e : req.data.getAsJsonArray("articles")) {
            if (!eq(e.getAsJsonObject(), "articleType", "9")) {
                news.add(e.getAsJsonObject());
            }
        }
        news.sort((a, b) -> Integer.compare(clicks(b), clicks(a)));
        JsonArray list = new JsonArray();
        for (JsonObject article : news.subList(0, Math.min(count, news.size()))) {
            list.add(article);
        }
        return list;
    }

    private static int clicks(JsonObject article) {
        String clicks = StubServer.str(article, "clickNum");
        return clicks == null ? 0 : Integer.parseInt(clicks);
    }

    private static boolean eq(JsonObject object, String key, String value) {
        return value != null && value.equals(StubServer.str(object, key));
    }
}
