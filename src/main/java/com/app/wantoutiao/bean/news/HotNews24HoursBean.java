package com.app.wantoutiao.bean.news;

/**
 * 24小时要闻
 */
public class HotNews24HoursBean {
}
