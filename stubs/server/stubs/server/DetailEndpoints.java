/*
 * Stand-in for the backend's detail calls over the seed's "articles": the article detail
 * (/news/newArcDetail: its html under its title, author, counts, reward rules, the channel's other
 * articles as related ones with the channel's own ads), the video detail (/news/videoDetail: the
 * other videos as related ones with the video channel's own ads, collected or not for the uid),
 * collect and uncollect (/my/addFavorite, /my/delFavorites, kept in the user's "favorites"), the read reward
 * (/taskcenter/getReadReward, type 0 article, 1 push article, 2 video: READ_GOLD gold and READ_CASH
 * cash once per user, type and the article the user last opened with that uid (type 1: the last one
 * pushed to the user, if any); type 0 also uses one
 * of the user's remainReadNum) and a topic's articles (/news/specialList: the seed's "topics" entry
 * and the articles with that topicId, paged). Articles without a page get
 * PAGE_HOST/news/{id}.html, topics PAGE_HOST/topic/{id}.html as their share link.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;

public class DetailEndpoints {

    static final int READ_GOLD = 10;
    static final String READ_CASH = "0.05";
    static final String SHARE_REWARD = "30";
    static final int TOPIC_PAGE_SIZE = 10;
    private static final String PAGE_HOST = "http://static.mediasite.example";
    private static final String EXPIRED = "用户信息已过期,请重新登录";
    private static final String[] ARTICLE_FIELDS = {"articleId", "articleType", "articleUrl", "authorName",
            "authorHeadPic", "commentNum", "shareNum", "isReward", "showAll", "rewardScrollRatio", "readRewardTime",
            "topAdInfo", "picAdList", "bannerAdInfo", "contentAdList"};
    private static final String[] VIDEO_FIELDS = {"articleId", "articleTitle", "articleTime", "clickNum", "commentNum",
            "urlStatus", "videoUrl", "videoCurl", "plotImg", "isReward", "readRewardTime", "topAdInfo"};

    public static void install(final StubServer server) {
        server.handle("/news/newArcDetail", req -> {
            JsonObject article = StubServer.find(req.data.getAsJsonArray("articles"), "articleId", req.param("articleId"));
            if (article == null || isVideo(article)) {
                return server.fail(StubServer.ERROR, "文章不存在或已删除");
            }
            JsonObject detail = copy(article, ARTICLE_FIELDS);
            if (!detail.has("articleUrl")) {
                detail.addProperty("articleUrl", PAGE_HOST + "/news/" + req.param("articleId") + ".html");
            }
            String title = StubServer.str(article, "articleTitle");
            String content = StubServer.str(article, "articleContent");
            detail.addProperty("articleContent", "<html><body><h2>" + title + "</h2>" + (content == null ? "" : content) + "</body></html>");
            detail.addProperty("shareTitle", title);
            detail.addProperty("shareReward", SHARE_REWARD);
            JsonArray about = new JsonArray();
            JsonArray ads = new JsonArray();
            for (JsonElement e : req.data.getAsJsonArray("articles")) {
                JsonObject other = e.getAsJsonObject();
                if (e == article || !eq(other, "channelId", StubServer.str(article, "channelId"))) {
                    continue;
                }
                if (other.has("nativeAd")) {
                    ads.add(other.get("nativeAd"));
                } else {
                    about.add(other);
                }
            }
            detail.add("aboutList", about);
            detail.add("adList", ads);
            remember(req, "readingArticle");
            return server.ok(detail);
        });
        server.handle("/news/videoDetail", req -> {
            JsonObject video = StubServer.find(req.data.getAsJsonArray("articles"), "articleId", req.param("articleId"));
            if (video == null || !isVideo(video)) {
                return server.fail(StubServer.ERROR, "视频不存在或已删除");
            }
            JsonObject detail = copy(video, VIDEO_FIELDS);
            detail.addProperty("shareReward", SHARE_REWARD);
            JsonObject user = req.user();
            boolean collected = user != null && user.has("favorites")
                    && user.getAsJsonArray("favorites").contains(new JsonPrimitive(req.param("articleId")));
            detail.addProperty("isCollect", collected ? "1" : "0");
            JsonArray related = new JsonArray();
            JsonArray ads = new JsonArray();
            for (JsonElement e : req.data.getAsJsonArray("articles")) {
                if (e != video && isVideo(e.getAsJsonObject())) {
                    related.add(e);
                } else if (e.getAsJsonObject().has("nativeAd") && eq(e.getAsJsonObject(), "channelId", StubServer.str(video, "channelId"))) {
                    ads.add(e.getAsJsonObject().get("nativeAd"));
                }
            }
            detail.add("relatedVideo", related);
            detail.add("adList", ads);
            remember(req, "readingVideo");
            return server.ok(detail);
        });
        server.handle("/my/addFavorite", req -> favorite(server, req, true));
        server.handle("/my/delFavorites", req -> favorite(server, req, false));
        server.handle("/taskcenter/getReadReward", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return server.fail(StubServer.ERROR, EXPIRED);
            }
            String type = String.valueOf(req.param("type"));
            String articleId = StubServer.str(user, "2".equals(type) ? "readingVideo"
                    : "1".equals(type) && user.has("pushedArticle") ? "pushedArticle" : "readingArticle");
            if (!user.has("readRewards")) {
                user.add("readRewards", new JsonArray());
            }
            JsonArray rewarded = user.getAsJsonArray("readRewards");
            JsonPrimitive key = new JsonPrimitive(type + ":" + articleId);
            JsonObject task = user.getAsJsonObject("task");
            boolean readLeft = !"0".equals(type) || Integer.parseInt(StubServer.str(task, "remainReadNum")) > 0;
            JsonObject result = new JsonObject();
            if (articleId == null || rewarded.contains(key) || !readLeft) {
                result.addProperty("isGetTask", "0");
            } else {
                rewarded.add(key);
                task.addProperty("gold", String.valueOf(Integer.parseInt(StubServer.str(task, "gold")) + READ_GOLD));
                task.addProperty("cash", new BigDecimal(StubServer.str(task, "cash")).add(new BigDecimal(READ_CASH)).toPlainString());
                if ("0".equals(type)) {
                    task.addProperty("remainReadNum", String.valueOf(Integer.parseInt(StubServer.str(task, "remainReadNum")) - 1));
                }
                result.addProperty("isGetTask", "1");
                result.addProperty("militarPay", String.valueOf(READ_GOLD));
                result.addProperty("militaryExploit", READ_CASH);
            }
            result.addProperty("gold", StubServer.str(task, "gold"));
            result.addProperty("cash", StubServer.str(task, "cash"));
            return server.ok(result);
        });
        server.handle("/news/specialList", req -> {
            JsonObject topic = StubServer.find(req.data.getAsJsonArray("topics"), "articleId", req.param("speicalId"));
            if (topic == null) {
                return server.fail(StubServer.ERROR, "专题不存在");
            }
            JsonObject info = topic.deepCopy();
            info.addProperty("shareUrl", PAGE_HOST + "/topic/" + req.param("speicalId") + ".html");
            JsonArray news = new JsonArray();
            int page = req.param("page") == null ? 1 : Math.max(1, Integer.parseInt(req.param("page")));
            int index = 0;
            for (JsonElement e : req.data.getAsJsonArray("articles")) {
                if (eq(e.getAsJsonObject(), "topicId", req.param("speicalId"))) {
                    if (index >= (page - 1) * TOPIC_PAGE_SIZE && index < page * TOPIC_PAGE_SIZE) {
                        news.add(e);
                    }
                    index++;
                }
            }
            JsonObject list = new JsonObject();
            list.add("articleInfo", info);
            list.add("newsList", news);
            return server.ok(list);
        });
    }

    private static boolean isVideo(JsonObject article) {
        return "3".equals(StubServer.str(article, "articleType")) || "12".equals(StubServer.str(article, "articleType"));
    }

    private static boolean eq(JsonObject object, String key, String value) {
        return value != null && value.equals(StubServer.str(object, key));
    }

    private static JsonObject copy(JsonObject from, String[] names) {
        JsonObject to = new JsonObject();
        for (String name : names) {
            if (from.has(name)) {
                to.add(name, from.get(name));
            }
        }
        return to;
    }

    // The article the uid has open, which its next read reward of that kind is for.
    private static void remember(StubServer.Request req, String key) {
        JsonObject user = req.user();
        if (user != null) {
            user.addProperty(key, req.param("articleId"));
        }
    }

    private static JsonObject favorite(StubServer server, StubServer.Request req, boolean add) {
        JsonObject user = req.user();
        if (user == null) {
            return server.fail(StubServer.ERROR, EXPIRED);
        }
        if (!user.has("favorites")) {
            user.add("favorites", new JsonArray());
        }
        JsonPrimitive id = new JsonPrimitive(String.valueOf(req.param("articleId")));
        JsonArray favorites = user.getAsJsonArray("favorites");
        favorites.remove(id);
        if (add) {
            favorites.add(id);
        }
        return server.ok("");
    }
}
