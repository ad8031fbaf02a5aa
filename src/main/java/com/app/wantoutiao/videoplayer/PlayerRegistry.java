/*
 * Keeps the view that owns the shared MediaPlayer in a single static field; null means nothing is
 * playing.
 */
package com.app.wantoutiao.videoplayer;

/**
 * 记录正在使用共享MediaPlayer的播放器; MediaManager 的回调都发给它
 */
public class PlayerRegistry {

    private static JCVideoPlayerStandard currentPlayer;

    public static void setCurrentPlayer(JCVideoPlayerStandard player) {
        currentPlayer = player;
    }

    public static JCVideoPlayerStandard getCurrentPlayer() {
        return currentPlayer;
    }
}
