/*
 * Wraps the list of hot search words as received.
 */
package com.app.wantoutiao.bean.news;

import java.util.List;

/**
 * 搜索热词
 */
public class SearchHotList {

    private List<String> hotWordsList;

    public List<String> getHotWordsList() {
        return hotWordsList;
    }
}
