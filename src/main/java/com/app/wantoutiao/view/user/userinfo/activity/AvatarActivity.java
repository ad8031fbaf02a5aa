/*
 * Screen for picking a preset avatar from a server-supplied grid and saving it. On creation it
 * wires the title's Done text, the load view's retry and the grid's item clicks to listeners. It
 * then posts a request for the default avatar list, which AvatarListCallback handles. Done sends a
 * changeHead request with the user's uid and selectedAvatar.headId, handled by ChangeHeadCallback.
 * With no selection, Done only shows a toast.
 */
package com.app.wantoutiao.view.user.userinfo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.app.utils.util.ToastUtils;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.bean.infor.AvatarBean;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.custom.view.LoadView2;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.share.DialogManager;
import com.app.wantoutiao.share.HttpHelper;
import com.app.wantoutiao.view.user.userinfo.adapter.AvatarAdapter;

import java.util.HashMap;

public class AvatarActivity extends BaseActivity implements View.OnClickListener {

    AvatarAdapter adapter;

    GridView avatarGrid;
    LoadView2 loadView;

    AvatarBean selectedAvatar;//选择的头像对象
    AvatarBean pendingAvatar;
    ImageView avatarIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_huge_avater);
        initViews();
    }

    protected void initViews() {
        setTitle("虎哥头像");
        setTitleRightText("完成").setOnClickListener(this);
        avatarGrid = (GridView) findViewById(R.id.mier_avatar_gridview);
        loadView = (LoadView2) findViewById(R.id.mier_avatar_loadview);
        loadView.setRetryListener(this);
        avatarGrid.setOnItemClickListener(new AvatarItemClickListener(this));
        loadDefaultAvatars();

    }

    /**
     * Sends an empty parameter map. A click on error_page calls this again, and each call issues a
     * new request.
     */
    private void loadDefaultAvatars() {
        HashMap<String, String> params = new HashMap<String, String>();
        AvatarListCallback callback = new AvatarListCallback(this);
        addPostCacheRequest("https://api.newsapp.example/user/defaultHeadList", new AvatarListToken(this).getType(), params, callback);// 发出获取头像列表的请求
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.page_head_function_text:// 上传带有头像的用户信息
                if (selectedAvatar != null) {
                    changeAvatar();
                } else {
                    ToastUtils.showText("请选择头像");
                }

                break;
            // Clicks on a view with this id reload the avatar list.
            case R.id.error_page:
                loadDefaultAvatars();//重新加载头像列表
                break;
        }
    }

    // 上传新的头像
    private void changeAvatar() {
        if (!UserManager.getInstance().isLogin() || selectedAvatar == null) {// 用户没有登录或者没有选择头像
            DialogManager.getInstance().dismissLoading();
            return;

        }

        // The uid comes from the user whose login was checked just above. addCommonParams adds the
        // shared request fields before the post.
        RequestParams params = new RequestParams();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        params.put("headId", selectedAvatar.headId);
        HttpHelper.addCommonParams(params);

        ChangeHeadCallback callback = new ChangeHeadCallback(this);
        addPostRequest("https://api.newsapp.example/user/changeHead", new ChangeHeadToken(this).getType(), params, callback);// 发出修改头像的请求

    }


}
