/*
 * Holds the one MediaPlayer shared by every player view. It is created lazily with this object as
 * its prepared, completion and error listener. Callbacks are not tied to the view that started
 * playback: each one goes to whatever view PlayerRegistry holds when it fires, and is dropped if
 * there is none. The last Surface set is remembered so that prepare, which resets the player, can
 * apply it again.
 */
package com.app.wantoutiao.videoplayer;

import android.media.MediaPlayer;
import android.view.Surface;

/**
 * 全应用共用的一个 MediaPlayer, 事件转给 PlayerRegistry 里的当前播放器
 */
public class MediaManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    private static MediaManager instance;
    public MediaPlayer mediaPlayer;
    private Surface surface;

    private MediaManager() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
    }

    public static synchronized MediaManager getInstance() {
        if (instance == null) {
            instance = new MediaManager();
        }
        return instance;
    }

    /**
     * 停掉当前视频, 异步准备新地址; 准备好后回调当前播放器
     */
    public void prepare(String url) {
        // reset stops any current video and returns the player to the idle state, in which
        // setDataSource is allowed.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(url);
            // The reset cleared the output, so the remembered Surface is set again, even when it
            // is null.
            mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * 画面输出到当前播放器的 Surface (可为 null)
     */
    public void setSurface(Surface surface) {
        this.surface = surface;
        mediaPlayer.setSurface(surface);
    }

    public void release() {
        mediaPlayer.reset();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        JCVideoPlayerStandard player = PlayerRegistry.getCurrentPlayer();
        if (player != null) {
            player.onPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        JCVideoPlayerStandard player = PlayerRegistry.getCurrentPlayer();
        if (player != null) {
            player.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        JCVideoPlayerStandard player = PlayerRegistry.getCurrentPlayer();
        if (player != null) {
            player.onError();
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }
}
