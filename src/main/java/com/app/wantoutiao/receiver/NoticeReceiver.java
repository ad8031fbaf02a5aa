/*
 * Dispatches app broadcasts by action. A connectivity change toggles image loading, and a token
 * error is consumed and shows a TokenErrorDialog on the top activity. A package add or remove
 * bumps a counter, the clock action fetches a pushed article, a finished download installs its
 * APK, and a login broadcast is consumed and forwarded to FragmentBinder. Push news flows through
 * requestPushNews, then NewsPushCallback, then showPushDialog. PushDialogListener's confirm then
 * calls requestReadReward, whose reply ReadRewardCallback applies.
 */
package com.app.wantoutiao.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.app.utils.util.file.ApkInstaller;
import com.app.utils.util.image.ImageLoader;
import com.app.wantoutiao.R;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.config.AppConfig;
import com.app.wantoutiao.config.PushConfig;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.custom.view.dialog.TokenErrorDialog;
import com.app.wantoutiao.manager.ActivityStack;
import com.app.wantoutiao.manager.FragmentBinder;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.share.DialogManager;
import com.app.wantoutiao.share.DownloadTracker;
import com.app.wantoutiao.share.HttpHelper;
import com.app.wantoutiao.share.NetworkUtils;

import java.io.File;
import java.util.HashMap;

public class NoticeReceiver extends  BroadcastReceiver{
    public static final String ACTION_ERROR_TOKEN = "com.micai.app.ERROR_TOKEN";
    public static final String ACTION_DOWNLOAD_PUSH = "com.micai.app.DOWNLOAD_PUSH_ACTION";
    public static  final String ACTION_CLOCK = "com.wantoutiao.clock_action";
    public static final  String  ACTION_USER_LOGIN_IN = "com.wantoutiao.USER_LOGIN_IN";
    private Context context ;
    /**
     * Static, so one dialog is shared by every receiver instance; repeated token errors on the
     * same screen show the same instance again instead of stacking new dialogs.
     */
    private static TokenErrorDialog errorDialog;

    private Intent intent ;
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        if(intent!=null) {
            if (!TextUtils.isEmpty(intent.getAction())) {
                switch (intent.getAction()) {
                    case ConnectivityManager.CONNECTIVITY_ACTION:
                        handleConnectivityChange();
                        break;
                    case ACTION_ERROR_TOKEN:
                        //停止广播传播
                        abortBroadcast();
                        try {
                            // The dialog is built on first use and rebuilt whenever its host is no
                            // longer the top activity, so it always attaches to the screen
                            // currently visible.
                            if (errorDialog == null) {
                                Activity activity = ActivityStack.getInstance().getTopActivity();
                                errorDialog = new TokenErrorDialog(activity);

                            } else if (errorDialog.getHostActivity() != ActivityStack.getInstance().getTopActivity()) {
                                errorDialog = new TokenErrorDialog(ActivityStack.getInstance().getTopActivity());
                            }

                            errorDialog.show();
                        }catch (Exception e){

                        }
                        break;
                    case Intent.ACTION_PACKAGE_ADDED:
                    case Intent.ACTION_PACKAGE_REMOVED:
                        // Each package install or removal adds one to
                        // AppConfig.packageChangeCount; nothing else happens for these actions.
                        AppConfig.packageChangeCount++;
                        break;

                    case ACTION_CLOCK:
                        requestPushNews();
                        break;

                    case ACTION_DOWNLOAD_PUSH:
                        // notifyId is the key into DownloadTracker.progressMap; the APK is
                        // installed only when that progress is at least 100, so a value of 99 does
                        // nothing.
                        String notifyId = intent.getStringExtra("notifyId");
                        if (!TextUtils.isEmpty(notifyId)) {
                            boolean isSuccess;
                            try {
                                // A notifyId with no recorded progress or an absent download_path
                                // throws here and lands in the catch below, so no install is
                                // attempted.
                                isSuccess = DownloadTracker.progressMap.get(notifyId) >= 100;
                                if (isSuccess) {
                                    String  downloadPath = intent.getStringExtra("download_path");
                                    File apkFile = new File(downloadPath);
                                    ApkInstaller.install(apkFile, context);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case ACTION_USER_LOGIN_IN:
                        // Consumed so lower-priority receivers of the ordered broadcast never see
                        // the login; fragments are then told the user logged in.
                        abortBroadcast();
                        FragmentBinder.getInstance().onUserLogin();
                        break;
                }
            }
        }
    }

    /**
     * Images load on Wi-Fi; on mobile data they load unless the data saver is on; any other
     * network type, including none, turns loading on. AppConfig.loadImages is set to match the
     * ImageLoader flag in every branch.
     */
    private void  handleConnectivityChange(){
        // 检查网络变化
        int networkType = NetworkUtils.getNetworkType() ;
        if(networkType==NetworkUtils.NETWORK_WIFI){
            AppConfig.loadImages = true;
            ImageLoader.getInstance().setLoadImages(true);
        }else if(networkType==NetworkUtils.NETWORK_MOBILE&&PushConfig.dataSaverEnabled){
            ImageLoader.getInstance().setLoadImages(false);
            AppConfig.loadImages = false;
        }else if(networkType==NetworkUtils.NETWORK_MOBILE&&!PushConfig.dataSaverEnabled){
            ImageLoader.getInstance().setLoadImages(true);
            AppConfig.loadImages = true;
        }else{
            ImageLoader.getInstance().setLoadImages(true);
            AppConfig.loadImages = true;
        }
    }
    /**
     * Sends the push-news request with no parameters; the reply is parsed through NewsTypeToken
     * and handed to NewsPushCallback, which calls back showPushDialog on this same receiver.
     */
    public void requestPushNews() {

        HttpHelper.request("http://news-service.example/news/pushNews", new NewsTypeToken().getType(), "", null, new NewsPushCallback(this));
    }

    /**
     * Fills the shared dialog with a fixed title, the article title as description, and go/ignore
     * button labels.
     */
    public void showPushDialog(Activity activity, final NewsEntity article) {

        HashMap<String, String> dialogMsg = new HashMap<>();
         dialogMsg.put("title", activity.getString(R.string.push_dialog_title));
         dialogMsg.put("desc", article.getArticleTitle());
         dialogMsg.put("btnPosi", activity.getString(R.string.push_go));
         dialogMsg.put("btnNega", activity.getString(R.string.push_ignore));

        // DialogManager is a single shared instance, so the callback must be set before show; it
        // replaces any earlier listener, and the buttons then act on this article and activity.
        DialogManager.getInstance().setCallback(new PushDialogListener(this, article, activity));
        DialogManager.getInstance().show(activity, dialogMsg);
    }
    /**
     * Only a logged-in user is sent, with type 1, their uid and the common parameters; a guest
     * triggers no request at all.
     */
    final void requestReadReward() {
        if (UserManager.getInstance().isLogin()) {

            RequestParams params = new RequestParams();
            params.put("type", "1");
            params.put("uid", UserManager.getInstance().getUser().getUid());
            HttpHelper.addCommonParams(params);
            HttpHelper.request("http://news-service.example/taskcenter/getReadReward", new ReadRewardTypeToken().getType(), "", params, new ReadRewardCallback());
        }
    }
}
