/*
 * Stand-in for the backend's ad calls: the common ad config (/sys/commonAdConfig, the Mine page's
 * promoteAdList: the server's own ads found in the seed's articles) and the ad click report
 * (/sys/adLog, kept in the state's "adLogs"). The extra task reward (/taskcenter/extraReward) that
 * AdManager.reportTaskReward calls is answered by WebEndpoints.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class AdEndpoints {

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
    }
}
