/*
 * Stand-in for the backend's ad calls: the common ad config (/sys/commonAdConfig, the Mine page's
 * promoteAdList: the server's own ads found in the seed's articles), the ad click report
 * (/sys/adLog, kept in the state's "adLogs") and the extra task reward (/taskcenter/extraReward,
 * granted once per user and type, adding EXTRA_GOLD to the user's gold).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class AdEndpoints {

    public static final int EXTRA_GOLD = 20;

    public static void install(final StubServer server) {
        server.handle("/sys/commonAdConfig", req -> {
            JsonArray ads = new JsonArray();
            for (JsonElement article : req.data.getAsJsonArray("articles")) {
                if (article.getAsJsonObject().has("nativeAd")) {
                    ads.add(article.getAsJsonObject().get("nativeAd"));
                }
            }
            JsonObject list = new JsonObject();
            list.add("promoteAdList", ads);
            return server.ok(list);
        });
        server.handle("/sys/adLog", req -> {
            if (!req.data.has("adLogs")) {
                req.data.add("adLogs", new JsonArray());
            }
            JsonObject log = new JsonObject();
            log.addProperty("serialId", req.param("serialId"));
            log.addProperty("type", req.param("type"));
            log.addProperty("adType", req.param("adType"));
            req.data.getAsJsonArray("adLogs").add(log);
            return server.ok("");
        });
        server.handle("/taskcenter/extraReward", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return server.fail(StubServer.ERROR, "用户信息已过期,请重新登录");
            }
            if (!user.has("extraRewards")) {
                user.add("extraRewards", new JsonArray());
            }
            JsonArray done = user.getAsJsonArray("extraRewards");
            JsonObject task = user.getAsJsonObject("task");
            JsonObject result = new JsonObject();
            String type = req.param("type");
            if (type == null || type.isEmpty() || done.contains(new JsonPrimitive(type))) {
                result.addProperty("isGetTask", "0");
            } else {
                done.add(type);
                task.addProperty("gold", String.valueOf(Integer.parseInt(StubServer.str(task, "gold")) + EXTRA_GOLD));
                result.addProperty("isGetTask", "1");
                result.addProperty("militarPay", String.valueOf(EXTRA_GOLD));
            }
            result.addProperty("gold", StubServer.str(task, "gold"));
            result.addProperty("cash", StubServer.str(task, "cash"));
            return server.ok(result);
        });
    }
}
