/*
 * A video view that shows a title, a thumbnail and playback controls, and plays through the single
 * MediaPlayer held by MediaManager. Only the view stored in PlayerRegistry owns that player at any
 * time. startPlay releases whichever view held it, PlayerHelper.attach registers this one and
 * points the video output at its Surface, and MediaManager then routes the prepared, completion
 * and error callbacks back to it. The state field moves from NORMAL to PREPARING, then PLAYING and
 * PAUSED, then COMPLETE or back to NORMAL, and refreshControls redraws every control from that
 * state. Fullscreen uses a second instance in a dialog whose normalPlayer points back at the
 * original view, and completion or release there is handed on to that original.
 */
package com.app.wantoutiao.videoplayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.utils.util.ToastUtils;
import com.app.utils.util.image.ImageLoader;
import com.app.wantoutiao.R;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.bean.news.VideoContent;
import com.app.wantoutiao.manager.ActivityStack;

/**
 * 视频播放器: 缩略图、标题、播放按钮、进度条、全屏; 播放用 MediaManager 的共享 MediaPlayer
 */
public class JCVideoPlayerStandard extends FrameLayout implements View.OnClickListener,
        TextureView.SurfaceTextureListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Playback states. refreshControls derives every control's visibility from the current one,
     * and isCurrentPlay counts only PREPARING, PLAYING and PAUSED as owning the shared player.
     */
    static final int STATE_NORMAL = 0;
    static final int STATE_PREPARING = 1;
    static final int STATE_PLAYING = 2;
    static final int STATE_PAUSED = 3;
    static final int STATE_COMPLETE = 4;

    public boolean detailMode;//详情页播放器: 播放完停在最后画面; 列表里回到缩略图
    public boolean autoPlay;//列表自动播放: 绑定数据时没有别的视频在播就直接播放
    public String thumbTip;//缩略图上播放按钮下的提示, 空则不显示

    /**
     * Source passed to MediaManager.prepare. If it is empty, startPlay shows a toast and does
     * nothing else.
     */
    String url;
    /**
     * One of the VideoPlayer.SCREEN_* values. SCREEN_FULLSCREEN makes release and onCompletion
     * delegate to normalPlayer, and it always shows the title.
     */
    int screen;
    /**
     * showInfo reads args[0] through toString and casts args[1] to String.
     */
    Object[] args;//标题、缩略图
    int state = STATE_NORMAL;
    /**
     * Built from this view's TextureView. It is null until the texture becomes available and again
     * after the texture is destroyed, and it reaches MediaManager only while this view is the
     * registered player.
     */
    Surface surface;
    JCVideoPlayerStandard normalPlayer;//全屏播放器对应的原播放器
    /**
     * Set only on the fullscreen instance, by PlayerHelper.enterFullscreen.
     * PlayerHelper.exitFullscreen dismisses it.
     */
    Dialog fullscreenDialog;
    private String contentTitle, contentThumb;//文章里的标题、缩略图, args 没给时用
    private String thumbUrl;//已加载的缩略图
    private boolean titleVisible;
    private VideoEventListener eventListener;

    private ImageView thumbView, startButton;
    private TextView titleText, tipText, currentTimeText, totalTimeText, fullscreenButton;
    private View loadingView, bottomLayout;
    private SeekBar progressBar;

    /**
     * Once per second while PLAYING, reads the shared player's position and duration and updates
     * the 0-100 seek bar and the time labels. It stops reposting itself as soon as the state
     * leaves PLAYING. Example: 30000 ms of 120000 ms gives progress 25, "00:30" and "02:00".
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (state == STATE_PLAYING) {
                MediaPlayer mediaPlayer = MediaManager.getInstance().mediaPlayer;
                int duration = mediaPlayer.getDuration();
                int position = mediaPlayer.getCurrentPosition();
                // A duration of 0 or less leaves the progress at 0 instead of dividing by zero.
                progressBar.setProgress(duration > 0 ? position * 100 / duration : 0);
                currentTimeText.setText(formatTime(position));
                totalTimeText.setText(formatTime(duration));
                postDelayed(this, 1000);
            }
        }
    };

    public JCVideoPlayerStandard(Context context) {
        super(context);
        init(context);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates the layout into this frame and wires the click, seek and surface listeners.
     * thumbTip starts as a string resource, so a caller that wants no tip sets it to empty after
     * construction.
     */
    private void init(Context context) {
        inflate(context, R.layout.layout_video_player, this);
        ((TextureView) findViewById(R.id.video_texture)).setSurfaceTextureListener(this);
        thumbView = (ImageView) findViewById(R.id.video_thumb);
        startButton = (ImageView) findViewById(R.id.video_start);
        titleText = (TextView) findViewById(R.id.video_title);
        tipText = (TextView) findViewById(R.id.video_tip);
        loadingView = findViewById(R.id.video_loading);
        bottomLayout = findViewById(R.id.video_bottom);
        currentTimeText = (TextView) findViewById(R.id.video_current);
        totalTimeText = (TextView) findViewById(R.id.video_total);
        progressBar = (SeekBar) findViewById(R.id.video_progress);
        fullscreenButton = (TextView) findViewById(R.id.video_fullscreen);
        thumbView.setOnClickListener(this);
        startButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(this);
        thumbTip = context.getString(R.string.video_thumb_tip);
    }

    /**
     * @param url    视频地址
     * @param screen VideoPlayer.SCREEN_*
     * @param args   标题、缩略图地址
     */
    public void setVideoSource(String url, int screen, Object... args) {
        // A reused list row that receives a different url while it owns the shared player stops
        // that playback first, so the old video does not keep playing under the new thumbnail.
        if (PlayerRegistry.getCurrentPlayer() == this && !TextUtils.equals(this.url, url)) {
            release();//列表复用的行换了视频
        }
        this.url = url;
        this.screen = screen;
        this.args = args;
        showInfo();
        // Autoplay starts only when no view owns the shared player, so binding rows never
        // interrupts a video that is already playing.
        if (autoPlay && PlayerRegistry.getCurrentPlayer() == null) {
            startPlay();
        }
    }

    public void setVideoContent(VideoContent videoContent) {
        // These values are fallbacks only; showInfo prefers what setVideoSource passed in args.
        contentTitle = videoContent.getArticleTitle();
        contentThumb = videoContent.getPlotImg();
        showInfo();
    }

    public void setVideoContent(NewsEntity newsEntity, String urlStatus) {
        contentTitle = newsEntity.getArticleTitle();
        String[] thumbs = newsEntity.getArticleThumb();
        // The first article thumbnail is used. A null or empty array leaves no fallback thumbnail.
        contentThumb = thumbs != null && thumbs.length > 0 ? thumbs[0] : null;
        showInfo();
    }

    public void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
        refreshControls();
    }

    public void setEventListener(VideoEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * 共享的MediaPlayer正在为这个播放器准备、播放或暂停
     */
    public boolean isCurrentPlay() {
        // Both conditions must hold, so a view that is still registered in NORMAL or COMPLETE
        // state returns false.
        return PlayerRegistry.getCurrentPlayer() == this
                && (state == STATE_PREPARING || state == STATE_PLAYING || state == STATE_PAUSED);
    }

    /**
     * 停掉别的播放器, 用共享MediaPlayer播放本视频
     */
    public void startPlay() {
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showText(getContext().getString(R.string.video_no_url));
            return;
        }
        JCVideoPlayerStandard current = PlayerRegistry.getCurrentPlayer();
        // Releasing the previous owner resets the shared player and returns that view to its
        // thumbnail before this view takes over.
        if (current != null && current != this) {
            current.release();
        }
        // The state is set before prepare because a failing setDataSource calls onError
        // synchronously, and onError releases this view back to NORMAL. The refreshControls call
        // afterwards then shows that outcome.
        state = STATE_PREPARING;
        Activity activity = getActivity();
        // attach registers this view and sends the output to its Surface. If the texture is not
        // ready yet, that Surface is null and onSurfaceTextureAvailable supplies it later.
        PlayerHelper.from(activity).attach(activity, this);
        MediaManager.getInstance().prepare(url);
        refreshControls();
    }

    /**
     * 共享MediaPlayer跳到上次播放的位置
     */
    public void restorePosition(int position) {
        // Seeks the shared player directly, whatever this view's state is.
        MediaManager.getInstance().mediaPlayer.seekTo(position);
    }

    /**
     * 接着播放已准备好的共享MediaPlayer, 不重新准备
     */
    public void prepareResume() {
        // Only sets the state. It does not register this view, start the shared player or refresh
        // the controls.
        state = STATE_PLAYING;
    }

    /**
     * 按播放状态显示缩略图、按钮、进度
     */
    public void refreshControls() {
        boolean active = state == STATE_PLAYING || state == STATE_PAUSED;
        // After completion the thumbnail returns in lists but stays hidden in detail mode, leaving
        // the last frame visible.
        thumbView.setVisibility(active || (state == STATE_COMPLETE && detailMode) ? View.GONE : View.VISIBLE);
        startButton.setVisibility(state == STATE_PREPARING ? View.GONE : View.VISIBLE);
        // The pause icon shows while playing; every other state shows the play icon.
        startButton.setImageResource(state == STATE_PLAYING ? android.R.drawable.ic_media_pause
                : android.R.drawable.ic_media_play);
        loadingView.setVisibility(state == STATE_PREPARING ? View.VISIBLE : View.GONE);
        bottomLayout.setVisibility(active ? View.VISIBLE : View.GONE);
        tipText.setText(thumbTip);
        // The tip shows only before playback starts, and only if it is non-empty.
        tipText.setVisibility(state == STATE_NORMAL && !TextUtils.isEmpty(thumbTip) ? View.VISIBLE : View.GONE);
        titleText.setVisibility(titleVisible || screen == VideoPlayer.SCREEN_FULLSCREEN ? View.VISIBLE : View.GONE);
        fullscreenButton.setText(screen == VideoPlayer.SCREEN_FULLSCREEN ? R.string.video_exit_fullscreen
                : R.string.video_fullscreen);
        // Removing the task first keeps at most one progress loop queued, however often
        // refreshControls runs.
        removeCallbacks(progressTask);
        if (state == STATE_PLAYING) {
            post(progressTask);
        }
    }

    public void pause() {
        // A preparing video is stopped outright rather than paused. NORMAL, PAUSED and COMPLETE
        // are left unchanged.
        if (state == STATE_PLAYING) {
            MediaManager.getInstance().mediaPlayer.pause();
            state = STATE_PAUSED;
            refreshControls();
        } else if (state == STATE_PREPARING) {
            release();
        }
    }

    /**
     * 停止播放, 回到缩略图
     */
    public void release() {
        // The fullscreen instance first closes its dialog, which hands state and ownership back to
        // normalPlayer. It then releases that original view, so the reset lands on the view the
        // page shows.
        if (screen == VideoPlayer.SCREEN_FULLSCREEN) {
            exitFullscreen();
            normalPlayer.release();
            return;
        }
        // Resets the shared player, clears ownership, drops the screen-on flag and returns to the
        // thumbnail.
        MediaManager.getInstance().release();
        PlayerRegistry.setCurrentPlayer(null);
        PlayerHelper.from(getActivity()).detach();
        state = STATE_NORMAL;
        refreshControls();
    }

    void exitFullscreen() {
        PlayerHelper.from(getActivity()).exitFullscreen(this);
    }

    /**
     * MediaManager calls this on the registered view once prepareAsync finishes. It starts
     * playback, and refreshControls then starts the progress loop.
     */
    void onPrepared() {
        MediaManager.getInstance().mediaPlayer.start();
        state = STATE_PLAYING;
        refreshControls();
    }

    void onCompletion() {
        if (screen == VideoPlayer.SCREEN_FULLSCREEN) {
            exitFullscreen();
            normalPlayer.onCompletion();
            return;
        }
        // Ownership is cleared without resetting the shared player. The next prepare resets it.
        PlayerRegistry.setCurrentPlayer(null);
        PlayerHelper.from(getActivity()).detach();
        state = STATE_COMPLETE;
        refreshControls();
    }

    /**
     * Any prepare or playback error shows a toast and then releases, which returns the view to its
     * thumbnail.
     */
    void onError() {
        ToastUtils.showText(getContext().getString(R.string.video_play_error));
        release();
    }

    @Override
    public void onClick(View v) {
        // The fullscreen button toggles fullscreen. The thumbnail and start button share the other
        // branches: PLAYING pauses, PAUSED resumes without preparing again, PREPARING ignores the
        // click, and NORMAL or COMPLETE reports the click and starts from the beginning.
        if (v == fullscreenButton) {
            if (screen == VideoPlayer.SCREEN_FULLSCREEN) {
                exitFullscreen();
            } else {
                PlayerHelper.from(getActivity()).enterFullscreen(this);
            }
        } else if (state == STATE_PLAYING) {
            pause();
        } else if (state == STATE_PAUSED) {
            MediaManager.getInstance().mediaPlayer.start();
            state = STATE_PLAYING;
            refreshControls();
        } else if (state != STATE_PREPARING) {
            if (eventListener != null) {
                // A tap on thumbView gives EVENT_CLICK_THUMB; a tap on anything else gives
                // EVENT_CLICK_START.
                eventListener.onEvent(v == thumbView ? VideoEventListener.EVENT_CLICK_THUMB
                        : VideoEventListener.EVENT_CLICK_START, url, screen, args);
            }
            startPlay();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks only when the drag ends, converting the percentage to milliseconds. Example:
        // progress 40 with a 150000 ms duration seeks to 60000 ms. No seek happens outside PLAYING
        // and PAUSED.
        if (state == STATE_PLAYING || state == STATE_PAUSED) {
            MediaPlayer mediaPlayer = MediaManager.getInstance().mediaPlayer;
            mediaPlayer.seekTo(seekBar.getProgress() * mediaPlayer.getDuration() / 100);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The Surface is always created, but only the registered view hands it to the shared
        // player. A texture appearing in a recycled or idle row therefore does not take the
        // output.
        surface = new Surface(surfaceTexture);
        if (PlayerRegistry.getCurrentPlayer() == this) {
            MediaManager.getInstance().setSurface(surface);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The output is detached before the Surface is released. Returning true lets the
        // TextureView release the SurfaceTexture itself.
        if (PlayerRegistry.getCurrentPlayer() == this) {
            MediaManager.getInstance().setSurface(null);
        }
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /**
     * 标题、缩略图: 先用 setVideoSource 的参数, 没有再用文章里的
     */
    private void showInfo() {
        // args[0] is used whenever it is non-null. args[1] is used only if it is a non-empty
        // String; otherwise contentThumb is used.
        String title = args != null && args.length > 0 && args[0] != null ? args[0].toString() : contentTitle;
        String thumb = args != null && args.length > 1 && !TextUtils.isEmpty((String) args[1]) ? (String) args[1] : contentThumb;
        titleText.setText(title);
        // The image is reloaded only when the thumbnail url changes, so rebinding a row to the
        // same video does not reload it.
        if (!TextUtils.equals(thumb, thumbUrl)) {
            thumbUrl = thumb;
            ImageLoader.getInstance().loadImage(thumbView, thumb);
        }
        refreshControls();
    }

    private Activity getActivity() {
        // If the view was created with a non-Activity context, this falls back to the top of
        // ActivityStack.
        if (getContext() instanceof Activity) {
            return (Activity) getContext();
        }
        return ActivityStack.getInstance().getTopActivity();
    }

    private static String formatTime(int millis) {
        // Drops the milliseconds and does not wrap minutes into hours. Example: 3725000 ms gives
        // 3725 s, which formats as "62:05".
        int seconds = millis / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
