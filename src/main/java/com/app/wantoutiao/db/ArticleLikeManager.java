/*
 * Process-wide SQLite helper for two local sets of article ids: articles seen, and articles liked
 * with a video flag. getInstance builds it once from the application context. Reads go through
 * queryList with caller-written SQL, and writes go through addSeen and setLiked.
 */
package com.app.wantoutiao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.wantoutiao.app.AppApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库: 看过的文章(news_see)和点过赞的文章(news_like)
 */
public class ArticleLikeManager extends SQLiteOpenHelper {

    private static final String DB_NAME = "news.db";
    private static final int DB_VERSION = 1;
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static ArticleLikeManager instance;

    private ArticleLikeManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized ArticleLikeManager getInstance() {
        if (instance == null) {
            instance = new ArticleLikeManager(AppApplication.getContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Article ids are primary keys, so each table holds an id at most once.
        db.execSQL("create table news_see (articleId text primary key)");
        db.execSQL("create table news_like (articleId text primary key, isVideo integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 执行查询, 返回每行第一列
     */
    public List<String> queryList(String sql) {
        List<String> list = new ArrayList<>();
        // The SQL runs as given with no bind arguments, and each row's first column is read as a
        // string.
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        cursor.close();
        return list;
    }

    /**
     * 记下看过的文章id
     */
    public void addSeen(String articleId) {
        ContentValues values = new ContentValues();
        values.put("articleId", articleId);
        // On conflict the insert is ignored, so recording an already-seen id changes nothing.
        getWritableDatabase().insertWithOnConflict("news_see", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * 记下或取消文章的赞
     */
    public void setLiked(boolean liked, String articleId, boolean isVideo) {
        if (liked) {
            ContentValues values = new ContentValues();
            values.put("articleId", articleId);
            values.put("isVideo", isVideo ? 1 : 0);
            // On conflict the row is replaced, so liking again overwrites it and updates isVideo.
            getWritableDatabase().insertWithOnConflict("news_like", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } else {
            // Unliking deletes by id; an id that was never liked deletes nothing.
            getWritableDatabase().delete("news_like", "articleId = ?", new String[]{articleId});
        }
    }
}
