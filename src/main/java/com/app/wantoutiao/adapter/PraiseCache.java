/*
 * Holds comment ids in one static HashSet for the whole process; getPraisedIds returns that set
 * itself, so callers add to it and query it directly.
 */
package com.app.wantoutiao.adapter;

import java.util.Collection;
import java.util.HashSet;

/**
 * 本次运行中赞过的评论id
 */
public class PraiseCache {

    private static final Collection<String> praisedIds = new HashSet<>();

    public static Collection<String> getPraisedIds() {
        return praisedIds;
    }
}
