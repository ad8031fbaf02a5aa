/*
 * Stand-in for the backend's comment, praise, report and gallery calls, and for the image host
 * (static.mediasite.example/img/...): comment lists (hot and new, paged) over the seed's "comments",
 * posting a comment or reply, comment detail with replies and the users who praised, praise counted
 * once per user (or per device when logged out), the praise list, reports kept in "reports",
 * gallery details and recommended galleries from the seed's type-2 articles, and a small PNG for
 * any /img/ path. State is kept in the seed's objects.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

public class CommentEndpoints {

    private static final int PAGE_SIZE = 10;
    private static final int GALLERY_PAGE_SIZE = 4;

    public static void install(final StubServer server) {
        server.handle("/comment/newCmtList", req -> {
            List<JsonObject> top = new ArrayList<>();
            for (JsonObject c : comments(req)) {
                if (eq(c, "articleId", req.param("articleId")) && isTop(c)) {
                    top.add(c);
                }
            }
            JsonArray hot = new JsonArray();
            List<JsonObject> normal = new ArrayList<>();
            for (JsonObject c : top) {
                if (c.has("hot") && c.get("hot").getAsBoolean()) {
                    if (page(req) == 1) {
                        hot.add(c);
                    }
                } else {
                    normal.add(c);
                }
            }
            Collections.reverse(normal);
            JsonObject list = new JsonObject();
            list.add("hotCmtList", hot);
            list.add("normalCmtList", page(normal, page(req), PAGE_SIZE));
            return server.ok(list);
        });
        server.handle("/comment/publishComment", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return server.fail(StubServer.ERROR, "请先登录");
            }
            String content = req.param("content") == null ? "" : req.param("content").trim();
            if (content.isEmpty()) {
                return server.fail(StubServer.ERROR, "评论内容不能为空");
            }
            JsonObject article = StubServer.find(req.data.getAsJsonArray("articles"), "articleId", req.param("articleId"));
            if (article == null) {
                return server.fail(StubServer.ERROR, "文章不存在");
            }
            int id = 0;
            for (JsonObject c : comments(req)) {
                id = Math.max(id, Integer.parseInt(StubServer.str(c, "id")));
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("articleId", req.param("articleId"));
            comment.addProperty("id", String.valueOf(id + 1));
            comment.addProperty("uid", StubServer.str(user, "uid"));
            comment.addProperty("nickName", StubServer.str(user, "nickName"));
            comment.addProperty("headPic", StubServer.str(user, "headPic"));
            comment.addProperty("content", content);
            comment.addProperty("publishTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            comment.addProperty("praiseNum", "0");
            comment.addProperty("parentCmtId", req.param("parentCmtId") == null ? "0" : req.param("parentCmtId"));
            req.data.getAsJsonArray("comments").add(comment);
            article.addProperty("commentNum", String.valueOf(count(article, "commentNum") + 1));
            return server.ok(comment);
        });
        server.handle("/comment/commentDetail", req -> {
            JsonObject comment = StubServer.find(req.data.getAsJsonArray("comments"), "id", req.param("commentId"));
            if (comment == null) {
                return server.fail(StubServer.ERROR, "评论不存在");
            }
            JsonObject detail = comment.deepCopy();
            JsonObject article = StubServer.find(req.data.getAsJsonArray("articles"), "articleId", StubServer.str(comment, "articleId"));
            if (article != null) {
                detail.add("articleType", article.get("articleType"));
                detail.add("articleTitle", article.get("articleTitle"));
                detail.add("articleThumb", article.get("articleThumb"));
                JsonObject channel = StubServer.find(req.data.getAsJsonArray("channels"), "id", StubServer.str(article, "channelId"));
                detail.addProperty("commentTypeName", channel == null ? "新闻" : StubServer.str(channel, "name"));
            }
            if (comment.has("praisedBy")) { // a comment nobody praised comes without a praise list
                detail.add("praiseList", praisers(req, comment));
            }
            List<JsonObject> replies = new ArrayList<>();
            for (JsonObject c : comments(req)) {
                if (eq(c, "parentCmtId", StubServer.str(comment, "id"))) {
                    replies.add(0, c);
                }
            }
            detail.add("replyList", page(replies, page(req), PAGE_SIZE));
            return server.ok(detail);
        });
        server.handle("/comment/praise", req -> {
            JsonObject comment = StubServer.find(req.data.getAsJsonArray("comments"), "id", req.param("commentId"));
            if (comment == null) {
                return server.fail(StubServer.ERROR, "评论不存在");
            }
            JsonObject user = req.user();
            String who = user != null ? StubServer.str(user, "uid") : "device:" + req.param("deviceId");
            if (!comment.has("praisedBy")) {
                comment.add("praisedBy", new JsonArray());
            }
            JsonArray praisedBy = comment.getAsJsonArray("praisedBy");
            for (JsonElement e : praisedBy) {
                if (e.getAsString().equals(who)) {
                    return server.fail(StubServer.ERROR, "您已经赞过");
                }
            }
            praisedBy.add(who);
            comment.addProperty("praiseNum", String.valueOf(count(comment, "praiseNum") + 1));
            return server.ok("");
        });
        server.handle("/comment/praiseList", req -> {
            JsonObject comment = StubServer.find(req.data.getAsJsonArray("comments"), "id", req.param("commentId"));
            if (comment == null) {
                return server.fail(StubServer.ERROR, "评论不存在");
            }
            List<JsonObject> users = new ArrayList<>();
            for (JsonElement e : praisers(req, comment)) {
                users.add(e.getAsJsonObject());
            }
            return server.ok(page(users, page(req), 20));
        });
        server.handle("/comment/report", req -> {
            if (!req.data.has("reports")) {
                req.data.add("reports", new JsonArray());
            }
            JsonObject report = new JsonObject();
            for (String name : new String[]{"uid", "articleId", "type", "source", "reason"}) {
                report.addProperty(name, req.param(name));
            }
            req.data.getAsJsonArray("reports").add(report);
            return server.ok("");
        });
        server.handle("/news/galleryDetail", req -> {
            List<JsonObject> galleries = galleries(req);
            JsonObject gallery = StubServer.find(req.data.getAsJsonArray("articles"), "articleId", req.param("articleId"));
            if (gallery == null || !galleries.contains(gallery)) {
                return server.fail(StubServer.ERROR, "图集不存在");
            }
            JsonObject content = new JsonObject();
            for (String name : new String[]{"articleId", "articleTitle", "commentNum", "imgList"}) {
                content.add(name, gallery.get(name));
            }
            List<JsonObject> others = new ArrayList<>(galleries);
            others.remove(gallery);
            content.add("recommendList", recommends(others, 1));
            if (!others.isEmpty()) {
                int next = (galleries.indexOf(gallery) + 1) % galleries.size();
                content.add("nextId", galleries.get(next).get("articleId"));
            }
            return server.ok(content);
        });
        server.handle("/news/galleryList", req -> {
            List<JsonObject> others = galleries(req);
            others.remove(StubServer.find(req.data.getAsJsonArray("articles"), "articleId", req.param("articleId")));
            return server.ok(recommends(others, page(req)));
        });
        server.handleRaw("/img/", exchange -> {
            BufferedImage image = new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = image.getGraphics();
            g.setColor(new Color(exchange.getRequestURI().getPath().hashCode() & 0xFFFFFF));
            g.fillRect(0, 0, 16, 12);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
        });
    }

    private static List<JsonObject> comments(StubServer.Request req) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : req.data.getAsJsonArray("comments")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static boolean isTop(JsonObject comment) {
        String parent = StubServer.str(comment, "parentCmtId");
        return parent == null || "0".equals(parent);
    }

    // Users who praised the comment, latest first; praises made while logged out have no profile.
    private static JsonArray praisers(StubServer.Request req, JsonObject comment) {
        List<JsonObject> latestFirst = new ArrayList<>();
        if (comment.has("praisedBy")) {
            for (JsonElement e : comment.getAsJsonArray("praisedBy")) {
                JsonObject user = StubServer.find(req.data.getAsJsonArray("users"), "uid", e.getAsString());
                if (user != null) {
                    JsonObject praiser = new JsonObject();
                    for (String name : new String[]{"uid", "nickName", "headPic"}) {
                        praiser.add(name, user.get(name));
                    }
                    latestFirst.add(0, praiser);
                }
            }
        }
        return page(latestFirst, 1, latestFirst.size());
    }

    private static List<JsonObject> galleries(StubServer.Request req) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : req.data.getAsJsonArray("articles")) {
            if ("2".equals(StubServer.str(e.getAsJsonObject(), "articleType"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    // One page of recommended galleries {articleId, articleTitle, articleThumb}; pages past the end start over.
    private static JsonArray recommends(List<JsonObject> galleries, int page) {
        JsonArray list = new JsonArray();
        int start = galleries.isEmpty() ? 0 : (page - 1) * GALLERY_PAGE_SIZE % galleries.size();
        for (int i = start; i < galleries.size() && i < start + GALLERY_PAGE_SIZE; i++) {
            JsonObject item = new JsonObject();
            item.add("articleId", galleries.get(i).get("articleId"));
            item.add("articleTitle", galleries.get(i).get("articleTitle"));
            item.add("articleThumb", galleries.get(i).getAsJsonArray("articleThumb").get(0));
            list.add(item);
        }
        return list;
    }

    private static JsonArray page(List<JsonObject> list, int page, int size) {
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < list.size() && i < page * size; i++) {
            result.add(list.get(i));
        }
        return result;
    }

    private static int page(StubServer.Request req) {
        try {
            return Math.max(1, Integer.parseInt(req.param("page")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static boolean eq(JsonObject object, String key, String value) {
        return value != null && value.equals(StubServer.str(object, key));
    }

    private static int count(JsonObject object, String key) {
        try {
            return Integer.parseInt(StubServer.str(object, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
