/*
 * Lets a page learn when the user starts a video, and whether the thumbnail or the start button
 * was tapped, together with the url, the screen mode and the extra arguments.
 */
package com.app.wantoutiao.videoplayer;

/**
 * 播放器的用户操作回调
 */
public interface VideoEventListener {
    int EVENT_CLICK_START = 0;//点击播放按钮开始播放
    int EVENT_CLICK_THUMB = 101;//点击缩略图开始播放

    /**
     * @param type    EVENT_CLICK_START 或 EVENT_CLICK_THUMB
     * @param url     视频地址
     * @param screen  VideoPlayer.SCREEN_*
     * @param objects setVideoSource 传入的附加参数(标题、缩略图)
     */
    void onEvent(int type, String url, int screen, Object... objects);
}
