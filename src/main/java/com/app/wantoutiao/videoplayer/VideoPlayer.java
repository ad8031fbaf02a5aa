/*
 * Static helpers for pages that act on whichever view PlayerRegistry holds: pause, release,
 * fullscreen check and back-key handling. Each one does nothing when no view owns the player.
 */
package com.app.wantoutiao.videoplayer;

/**
 * 页面用的播放器静态操作: 暂停、释放、全屏状态和返回键
 */
public class VideoPlayer {
    public static final int SCREEN_NORMAL = 0;//详情页
    public static final int SCREEN_LIST = 1;//列表
    public static final int SCREEN_FULLSCREEN = 2;//全屏

    /**
     * 页面当前是否横屏, 由页面在 onConfigurationChanged 里更新
     */
    public static boolean isLandscape;

    /**
     * 暂停正在播放的视频
     */
    public static void pauseAll() {
        JCVideoPlayerStandard player = PlayerRegistry.getCurrentPlayer();
        if (player != null) {
            // A view that is still preparing is released instead of paused.
            player.pause();
        }
    }

    /**
     * 停止播放并把播放器恢复到缩略图状态
     */
    public static void releaseAll() {
        JCVideoPlayerStandard player = PlayerRegistry.getCurrentPlayer();
        if (player != null) {
            player.release();
        }
    }

    public static boolean isFullScreen() {
        JCVideoPlayerStandard player = PlayerRegistry.getCurrentPlayer();
        // True only while the owner is the fullscreen instance, which holds ownership from
        // enterFullscreen until exitFullscreen.
        return player != null && player.screen == SCREEN_FULLSCREEN;
    }

    /**
     * 全屏时返回键退出全屏
     *
     * @return 是否已处理
     */
    public static boolean handleBackPress() {
        if (isFullScreen()) {
            // The owner is known to be non-null here. Exiting hands playback back to the original
            // view without stopping it.
            PlayerRegistry.getCurrentPlayer().exitFullscreen();
            return true;
        }
        return false;
    }
}
