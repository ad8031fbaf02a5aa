/*
 * Settings screen that shows and persists the text size, a wifi switch that gates image loading on
 * mobile networks, and the push and sound switches; it also offers cache clearing, an update
 * check, market rating, an about page and logout. CacheSizeThread measures the cache size during
 * creation, and ClearCacheThread with ClearCacheHandler clears it; each works off the main thread
 * and reports back into cacheSizeView. Cache clearing and logout share one confirm dialog from
 * DialogManager, and clearCacheRequested, set by whichever option opened it, picks what
 * onDialogConfirm does. TextSizeDialogListener works through the package-visible prefs,
 * textSizeValue, textSizeOptions and textSizeDialog.
 */
package com.app.wantoutiao.view.set;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.utils.util.AppUtils;
import com.app.utils.util.ScreenUtils;
import com.app.utils.util.ToastUtils;
import com.app.utils.util.image.ImageLoader;
import com.app.wantoutiao.R;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.cache.CacheManager;
import com.app.wantoutiao.config.AppConfig;
import com.app.wantoutiao.config.PrefKeys;
import com.app.wantoutiao.config.PushConfig;
import com.app.wantoutiao.custom.view.SwitchButton;
import com.app.wantoutiao.manager.PrefsManager;
import com.app.wantoutiao.manager.PushNotificationManager;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.share.BlacklistManager;
import com.app.wantoutiao.share.ChannelUtil;
import com.app.wantoutiao.share.DialogManager;
import com.app.wantoutiao.share.NetworkUtils;
import com.app.wantoutiao.share.UpdateChecker;
import com.app.wantoutiao.view.user.userinfo.activity.WebActivity;
import com.baidu.mobstat.StatService;

import java.util.HashMap;

public class SetActivity extends BaseActivity implements View.OnClickListener,
        DialogManager.DialogCallback {

    private TextView versionSizeView;
    private SwitchButton pullSwitch;
    private SwitchButton soundSwitch;
    private View aboutView;
    private View textSizeOption;
    private View versionView;
    private View clearOption;
    private View rateView;
    private SwitchButton wifiSwitch;
    /**
     * Package-visible so that CacheSizeUpdater and ClearCacheHandler can write it. Its text also
     * serves as the emptiness test in confirmClearCache.
     */
    TextView cacheSizeView;
    private View cancelLoginView;
    TextView textSizeValue;
    /**
     * Null until the first showTextSizeDialog creates it, then reused. It stays null if the
     * activity was finishing at that point.
     */
    AlertDialog textSizeDialog;
    /**
     * Assigned in loadSettings; saveSwitchState and TextSizeDialogListener both write through it.
     */
    SharedPreferences prefs;

    /**
     * Labels indexed by the stored text size index, in the order of the five radio buttons.
     * loadSettings and TextSizeDialogListener index it directly, so that index must stay within
     * 0..4. The array is built when the activity is constructed, so the application instance must
     * already exist.
     */
    String[] textSizeOptions = {
            AppApplication.getInstance().getString(
                    R.string.set_textsize_xiao),
            AppApplication.getInstance().getString(
                    R.string.set_textsize_zhong),
            AppApplication.getInstance().getString(
                    R.string.set_textsize_da),
            AppApplication.getInstance().getString(
                    R.string.set_textsize_teda),
            AppApplication.getInstance().getString(
                    R.string.set_textsize_chaoda) };

    /**
     * Title taps since the last channel toast; onChannelTitleClicked resets it to 0 after the
     * fifth tap.
     */
    int clickCount = 0;
    /**
     * True when the confirm dialog was opened from the clear-cache option and false when opened
     * from logout; onDialogConfirm branches on it.
     */
    private boolean clearCacheRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestTag = "SetActivity";
        addContentView(R.layout.activity_set);
        // initViews must come first, because loadSettings writes into the views it looks up and
        // starts the size thread that targets cacheSizeView.
        initViews();
        loadSettings();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checked on each start, not only at creation, so the logout row follows login changes
        // made on other screens.
        if (cancelLoginView != null) {
            cancelLoginView
                    .setVisibility(UserManager.getInstance().isLogin() ? View.VISIBLE
                            : View.GONE);
        }
    }

    private void initViews() {
        setTitle("设置");
        findViewById(R.id.page_head_title).setOnClickListener(this);
        wifiSwitch = (SwitchButton)findViewById(R.id.option_wifi);
        textSizeValue = (TextView) findViewById(R.id.textView_size);
        cacheSizeView = (TextView) findViewById(R.id.clear);
        versionSizeView = (TextView) findViewById(R.id.option_version_size);
        pullSwitch = (SwitchButton)findViewById(R.id.option_pull);
        soundSwitch = (SwitchButton)findViewById(R.id.option_shenyin);
        aboutView = findViewById(R.id.option_about);
        textSizeOption = findViewById(R.id.option_textsize);
        rateView = findViewById(R.id.option_pingfen);
        versionView = findViewById(R.id.option_vertion);
        clearOption = findViewById(R.id.option_clear);
        cancelLoginView = findViewById(R.id.textView_cancel_login);
        // All rows and switches route to this activity's onClick, which dispatches on the view id.
        aboutView.setOnClickListener(this);
        textSizeOption.setOnClickListener(this);
        rateView.setOnClickListener(this);
        pullSwitch.setOnClickListener(this);
        soundSwitch.setOnClickListener(this);
        wifiSwitch.setOnClickListener(this);
        versionView.setOnClickListener(this);
        clearOption.setOnClickListener(this);
        cancelLoginView.setOnClickListener(this);
    }

    private void loadSettings() {
        prefs = PrefsManager.getInstance().getSharedPreferences();
        // With nothing stored, index 1 picks the second label. The wifi switch defaults to off,
        // and push and sound default to on.
        textSizeValue.setText(textSizeOptions[prefs.getInt(
                PrefKeys.textSizeKey, 1)]);
        wifiSwitch.setChecked(prefs.getBoolean(PrefKeys.wifiKey, false));
        // Runs on a worker thread; cacheSizeView keeps its previous text until CacheSizeUpdater
        // posts the result.
        CacheSizeThread sizeThread = new CacheSizeThread(this);
        sizeThread.start();
        versionSizeView.setText(AppUtils.getVersionName());
        pullSwitch.setChecked(prefs.getBoolean(PrefKeys.pushEnabledKey, true));
        soundSwitch.setChecked(prefs.getBoolean("isSound", true));
    }

    public void showTextSizeDialog() {
        // The first call inflates, sizes, preselects and creates the dialog. Later calls only
        // reshow the same instance, so its radio group keeps whatever was last checked.
        if (textSizeDialog == null) {
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_set_textsize,
                    null);
            View layout = dialogView.findViewById(android.R.id.background);
            LayoutParams params = layout.getLayoutParams();
            // Four fifths of the screen width, with the integer division done first: 1080 / 5 * 4
            // = 864, while 1079 gives 215 * 4 = 860.
            params.width = ScreenUtils.getScreenWidth() / 5 * 4;
            TextView negativeButton = (TextView) dialogView.findViewById(R.id.btn_negative);
            TextView positiveButton = (TextView) dialogView.findViewById(R.id.btn_positive);
            negativeButton.setText(getResources().getString(R.string.common_cancel));
            positiveButton.setText(getResources().getString(R.string.common_confirm));
            RadioGroup radioGroup = (RadioGroup) dialogView.findViewById(R.id.text_radio_group);
            // Preselects from PushConfig.textSizeIndex, which TextSizeDialogListener sets to
            // the chosen index. Any value outside 0..4 selects the first button.
            switch (PushConfig.textSizeIndex) {
                case 0:
                default:
                    radioGroup.check(android.R.id.button1);
                    break;
                case 1:
                    radioGroup.check(android.R.id.button2);
                    break;
                case 2:
                    radioGroup.check(android.R.id.button3);
                    break;
                case 3:
                    radioGroup.check(com.app.wantoutiao.R.id.button4);
                    break;
                case 4:
                    radioGroup.check(com.app.wantoutiao.R.id.button5);
                    break;
            }
            TextSizeDialogListener listener = new TextSizeDialogListener(this, radioGroup);
            negativeButton.setOnClickListener(listener);
            positiveButton.setOnClickListener(listener);
            // When the activity is finishing, nothing is created and textSizeDialog stays null, so
            // the next call builds the dialog again.
            if (!isFinishing()) {
                textSizeDialog = new AlertDialog.Builder(SetActivity.this,
                        R.style.Dialog).create();
                textSizeDialog.show();
                textSizeDialog.setCanceledOnTouchOutside(true);
                // The inflated view is installed after show, so it replaces whatever layout the
                // AlertDialog set up while showing.
                textSizeDialog.getWindow().setContentView(dialogView);
                textSizeDialog.getWindow().setGravity(Gravity.CENTER);
            }
        } else {
            try {
                if (!isFinishing()) {
                    textSizeDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the switch's current checked state under key using commit, which saves synchronously
     * before returning.
     */
    private void saveSwitchState(SwitchButton switchButton, String key) {
        Editor editor = prefs.edit();
        editor.putBoolean(key, switchButton.isChecked());
        editor.commit();
    }

    /**
     * Uses the label as the emptiness test. "0.0MB" is exactly what CacheSizeUpdater prints for
     * zero bytes and what ClearCacheHandler sets after clearing, so in that case only a toast
     * appears. Any nonzero size, even one byte, rounds up to at least 0.01MB and reaches the
     * confirm dialog. Before the size thread reports, the label's earlier text decides.
     */
    private void confirmClearCache() {
        if ("0.0MB".equals(cacheSizeView.getText())) {
            ToastUtils.showText(AppApplication.getInstance().getString(
                    R.string.set_clear_cache_no));
        } else {
            showConfirmDialog(R.string.set_clear_cache_sure);
        }
    }

    /**
     * Asks for this package's market details page. If no installed app handles the market URI,
     * startActivity throws ActivityNotFoundException and a toast is shown instead.
     */
    private void openAppMarket() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(it);
        } catch (ActivityNotFoundException e) {
            ToastUtils.postToast(AppApplication.getInstance().getString(
                    R.string.set_nomark));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.option_textsize:
                showTextSizeDialog();
                break;
            case R.id.option_wifi:
                toggleWifiSetting();
                break;
            case R.id.option_pull:
                // The new state is saved before push is switched on or off to match it.
                saveSwitchState(pullSwitch, PrefKeys.pushEnabledKey);
                if (pullSwitch.isChecked()) {
                    PushNotificationManager.getInstance().enablePush();
                } else {
                    PushNotificationManager.getInstance().disablePush();
                }

                break;
            case R.id.option_shenyin:
                // Saved under the literal key "isSound", the same key loadSettings reads, and
                // mirrored into AppConfig.soundEnabled.
                saveSwitchState(soundSwitch, "isSound");
                if (soundSwitch.isChecked()) {
                    AppConfig.soundEnabled = true;
                } else {
                    AppConfig.soundEnabled = false;
                }
                break;
            case R.id.option_clear:
                // Set before confirmClearCache so that confirming clears the cache. When the label
                // already shows 0.0MB, no dialog opens and the flag stays true without effect.
                clearCacheRequested = true;
                confirmClearCache();
                break;
            case R.id.option_vertion:
                UpdateChecker updateChecker = new UpdateChecker();
                updateChecker.check(this, true);
                break;
            case R.id.option_pingfen:
                openAppMarket();
                break;
            case R.id.option_about:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", "关于我们");
                intent.putExtra("url", "https://news.example/app/task/about");
                intent.putExtra("encryption",false);
                startActivity(intent);
                break;
            case R.id.textView_cancel_login:
                // Logout is offered only while logged in. Clearing the flag sends onDialogConfirm
                // to the logout branch.
                if (UserManager.getInstance().isLogin()) {
                    clearCacheRequested = false;
                    showConfirmDialog(R.string.exitlogin_text1);
                }
                break;
            case R.id.page_head_title:
                onChannelTitleClicked();
                break;
            default:
                break;
        }
    }

    private void clearCache() {
        // Must run on the UI thread: the handler made here binds to the calling thread's looper,
        // so ClearCacheHandler touches cacheSizeView on that thread once the worker sends its
        // message.
        ClearCacheHandler clearCacheHandler = new ClearCacheHandler(this);
        ClearCacheThread clearCacheThread = new ClearCacheThread(this, clearCacheHandler);
        clearCacheThread.start();
    }

    private void toggleWifiSetting() {
        if (wifiSwitch != null) {
            // The new switch state is saved first, and PushConfig.dataSaverEnabled takes the same
            // value.
            saveSwitchState(wifiSwitch, PrefKeys.wifiKey);
            // Image loading is turned off only when the switch is on and NetworkUtils reports a
            // mobile network. Every other combination turns it on.
            PushConfig.dataSaverEnabled = wifiSwitch.isChecked();
            // The network type is read once, at toggle time. For example, turning the switch on
            // while not on a mobile network leaves images loading.
            if (NetworkUtils.getNetworkType() == NetworkUtils.NETWORK_MOBILE
                    && PushConfig.dataSaverEnabled) {
                ImageLoader.getInstance().setLoadImages(false);
                AppConfig.loadImages = false;
            } else {
                ImageLoader.getInstance().setLoadImages(true);
                AppConfig.loadImages = true;
            }
        }
    }

    // Five taps on the title show the channel info
    private void onChannelTitleClicked() {
        clickCount++;
        if (clickCount >= 5) {
            // Logs a StatService event, then shows a toast with the channel (falling back to
            // "no_channel") and the device id. For example, taps 5 and 10 both show it.
            StatService.onEvent(this, "012", "渠道点击", 1);
            ToastUtils.postToast("当前渠道:\n"
                    + ChannelUtil.getChannel(this, "no_channel") + "\n"
                    + AppUtils.getDeviceId());
            clickCount = 0;
        }
    }

    /**
     * clearCacheRequested decides the action. Logout clears the in-memory user and the cached user
     * entries, clears the blacklist, logs out, and then leaves this screen.
     */
    @Override
    public void onDialogConfirm() {
        DialogManager.getInstance().dismiss();
        if (clearCacheRequested) {
            clearCache();
        } else {
            UserManager.getInstance().setUserInfor(null);
            CacheManager.getInstance().remove("user_infor", this);
            CacheManager.getInstance().remove("user_task", this);
            BlacklistManager.getInstance().clear();
            UserManager.getInstance().logout();
            onBackPressed();
        }
    }

    /**
     * Cancel only closes the dialog; clearCacheRequested keeps its value until an option sets it
     * again.
     */
    @Override
    public void onDialogCancel() {
        DialogManager.getInstance().dismiss();
    }

    private void showConfirmDialog(int resId) {
        // The keys title, desc, btnPosi and btnNega carry the texts handed to DialogManager, with
        // desc taken from resId.
        HashMap<String, String> configs = new HashMap<>();
        configs.put("title", currentActivity.getResources().getString(
                R.string.common_prompt));
        configs.put("desc", getString(resId));
        configs.put("btnPosi", getString(R.string.common_confirm));
        configs.put("btnNega", getString(R.string.common_cancel));
        // The callback is registered before show, so the dialog's buttons reach onDialogConfirm
        // and onDialogCancel on this activity.
        DialogManager.getInstance().setCallback(this);
        DialogManager.getInstance().show(this, configs);
    }
}
