/*
 * Stand-in for the backend of the settings, search and message-centre screens: version info
 * (/sys/versionInfo, the seed's "appVersion"), hot words (/news/hotWords), search over the titles
 * of the seed's "articles" (/news/newsSearch, keyword and page), the system messages of a type by
 * page (/my/sysInform: notices "1" addressed to the uid, announcements "2" to everyone) and their
 * clearing (/my/clearSysInform, type "" for both kinds).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;

public class MineSetEndpoints {

    static final int PAGE_SIZE = 10;

    public static void install(final StubServer server) {
        server.handle("/sys/versionInfo", req -> server.ok(req.data.get("appVersion")));
        server.handle("/news/hotWords", req -> {
            JsonObject hot = new JsonObject();
            hot.add("hotWordsList", req.data.get("hotWords"));
            return server.ok(hot);
        });
        server.handle("/news/newsSearch", req -> {
            JsonArray found = new JsonArray();
            for (JsonElement element : req.data.getAsJsonArray("articles")) {
                String title = StubServer.str(element.getAsJsonObject(), "articleTitle");
                if (title != null && title.contains(req.param("keyword"))) {
                    found.add(element);
                }
            }
            JsonObject list = new JsonObject();
            list.add("newsList", page(found, req.param("page")));
            return server.ok(list);
        });
        server.handle("/my/sysInform", req -> {
            JsonArray found = new JsonArray();
            for (JsonElement element : req.data.getAsJsonArray("messages")) {
                if (visible(element.getAsJsonObject(), req.param("uid"), req.param("type"))) {
                    found.add(element);
                }
            }
            return server.ok(page(found, req.param("page")));
        });
        server.handle("/my/clearSysInform", req -> {
            int removed = 0;
            for (Iterator<JsonElement> it = req.data.getAsJsonArray("messages").iterator(); it.hasNext(); ) {
                if (visible(it.next().getAsJsonObject(), req.param("uid"), req.param("type"))) {
                    it.remove();
                    removed++;
                }
            }
            if (removed == 0) {
                return server.fail(StubServer.ERROR, "暂无可清空的消息");
            }
            JsonObject bean = server.ok(null);
            bean.addProperty("msg", "清空成功");
            return bean;
        });
    }

    // A message the uid sees, of the type ("" or none for both kinds).
    static boolean visible(JsonObject msg, String uid, String type) {
        String msgType = StubServer.str(msg, "type");
        if (type != null && !type.isEmpty() && !type.equals(msgType)) {
            return false;
        }
        return "2".equals(msgType) || uid != null && uid.equals(StubServer.str(msg, "uid"));
    }

    // Page (from 1) of PAGE_SIZE entries.
    static JsonArray page(JsonArray all, String page) {
        int from = (Integer.parseInt(page) - 1) * PAGE_SIZE;
        JsonArray part = new JsonArray();
        for (int i = from; i < all.size() && i < from + PAGE_SIZE; i++) {
            part.add(all.get(i));
        }
        return part;
    }
}
