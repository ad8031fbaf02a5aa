/*
 * Connects a player view to its Activity window. attach makes a view the owner of the shared
 * player, routes the video to its Surface and keeps the screen on; detach only clears the
 * screen-on flag. Each call builds a new helper that holds nothing but the Activity, so all shared
 * state lives in PlayerRegistry and MediaManager. Fullscreen copies the playing view into a new
 * instance inside a dialog, forces landscape and moves ownership there. Exiting copies the state
 * back, reattaches the original view and forces portrait.
 */
package com.app.wantoutiao.videoplayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

/**
 * 播放器与页面之间的事: 接管共享MediaPlayer的画面、播放时屏幕常亮、全屏
 */
public class PlayerHelper {

    private final Activity activity;

    private PlayerHelper(Activity activity) {
        this.activity = activity;
    }

    public static PlayerHelper from(Activity activity) {
        // Nothing is cached; every call wraps the given Activity.
        return new PlayerHelper(activity);
    }

    /**
     * 设为当前播放器, 共享MediaPlayer的画面输出到它, 页面保持常亮
     */
    public void attach(Activity activity, JCVideoPlayerStandard player) {
        PlayerRegistry.setCurrentPlayer(player);
        // If the view's Surface is still null, the output stays cleared until
        // onSurfaceTextureAvailable supplies it.
        MediaManager.getInstance().setSurface(player.surface);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 播放停止后取消常亮
     */
    public void detach() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 在横屏的全屏对话框里用一个新播放器接着播放; 返回键或退出全屏按钮回到原播放器
     */
    public void enterFullscreen(final JCVideoPlayerStandard player) {
        final JCVideoPlayerStandard fullPlayer = new JCVideoPlayerStandard(activity);
        // On the new instance this only shows the title and thumbnail. Its autoPlay is false and
        // it is not yet registered, so nothing restarts.
        fullPlayer.setVideoSource(player.url, VideoPlayer.SCREEN_FULLSCREEN, player.args);
        fullPlayer.normalPlayer = player;
        // Copying the state keeps the shared player running: the fullscreen view starts as PLAYING
        // or PAUSED without preparing again.
        fullPlayer.state = player.state;
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(fullPlayer);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // This handles a dismissal by the back key. When exitFullscreen has already moved
                // ownership to the original view, the check prevents a second exit.
                if (PlayerRegistry.getCurrentPlayer() == fullPlayer) {
                    exitFullscreen(fullPlayer);
                }
            }
        });
        fullPlayer.fullscreenDialog = dialog;
        dialog.show();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The fullscreen view's texture may not be ready yet, in which case its Surface arrives
        // later through onSurfaceTextureAvailable.
        attach(activity, fullPlayer);
        fullPlayer.refreshControls();
    }

    /**
     * 关掉全屏对话框, 播放状态交回原播放器
     */
    public void exitFullscreen(JCVideoPlayerStandard fullPlayer) {
        JCVideoPlayerStandard player = fullPlayer.normalPlayer;
        // The state is copied back first, so a pause or resume made in fullscreen carries over to
        // the original view.
        player.state = fullPlayer.state;
        attach(activity, player);
        // Dismissing fires the listener above, which does nothing because the original view
        // already owns playback.
        fullPlayer.fullscreenDialog.dismiss();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        player.refreshControls();
    }
}
