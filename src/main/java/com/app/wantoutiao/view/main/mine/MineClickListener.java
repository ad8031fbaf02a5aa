/*
 * Routes clicks on the mine screen's views by view id. Some ids open an in-app web page through
 * the fragment's openWebPage. Others start activities on the host activity, and the share icons
 * hand their tagged ShareImgData to ShareManager. Screens started with startActivityForResult go
 * through the activity rather than the fragment, so their results reach the activity under one of
 * two request codes. UserManager's login state decides between the real screen, a toast or the
 * login flow.
 */
package com.app.wantoutiao.view.main.mine;

import android.content.Intent;
import android.view.View;

import com.app.utils.util.ToastUtils;
import com.app.wantoutiao.R;
import com.app.wantoutiao.bean.share.ShareImgData;
import com.app.wantoutiao.custom.components.BaseClickListener;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.share.ShareManager;
import com.app.wantoutiao.view.login.PhoneLoginNewActivity;
import com.app.wantoutiao.view.main.MainActivity;
import com.app.wantoutiao.view.main.msgcenter.UserMsgActivity;
import com.app.wantoutiao.view.set.AliFeedBackActivity;
import com.app.wantoutiao.view.set.SetActivity;
import com.app.wantoutiao.view.user.userinfo.activity.UserInforActivity;
import com.app.wantoutiao.view.user.userinfo.activity.WebActivity;
import com.app.wantoutiao.view.user.usertask.TaskActivity;

/**
 * One instance can serve many views because onViewClick dispatches only on the clicked view's id;
 * unknown ids fall to the default branch and do nothing.
 */
class MineClickListener extends BaseClickListener {
    final MineFragment fragment;

    MineClickListener(MineFragment mineFragment) {
        fragment = mineFragment;
    }

    @Override
    public void onViewClick(View view) {
        // A null view has no id to dispatch on, so a toast asks the user to reopen and nothing
        // else runs.
        if (view == null) {
            ToastUtils.postToast("程序异常,请重新打开");
            return;
        }
        switch (view.getId()) {
            case R.id.apprenticeInfoLayout:
                fragment.openWebPage("我的徒弟", "https://h5.portal.example/apps/apprentice/list");
                return;
            // The two text ids open the earnings page without touching the share flag; the layout
            // ids below open the same page but store flag 4 first.
            case R.id.tv_user_shoucang:
            case R.id.tv_user_shouyi:
                fragment.openWebPage("收入明细", "https://h5.portal.example/apps/my/myearn");
                return;
            case R.id.tv_user_shoucang_layout:
            case R.id.tv_user_shouyi_layout:
            case R.id.option_task_jifenpaihangbang:
                // The flag is stored on ShareManager before the page opens; the invite entry
                // further down stores 2 instead.
                ShareManager.getInstance().setShareFlag(4);
                fragment.openWebPage("收入明细", "https://h5.portal.example/apps/my/myearn");
                return;
            case R.id.option_task_shoutu:
                fragment.openWebPage("零钱排行榜", "https://h5.portal.example/apps/my/sChangeList");
                return;
            case R.id.option_task_shoutu_list:
                fragment.openWebPage("输入邀请码", "https://h5.portal.example/apps/my/invite");
                return;
            case R.id.option_task_yaoqing:
                ShareManager.getInstance().setShareFlag(2);
                fragment.openWebPage("收徒", "https://h5.portal.example/apps/apprentice/shareMaster");
                return;
            case R.id.option_task_zhuanqian:
            case R.id.option_qiandao:
                // The task screen needs a login; without one only the expired-session string is
                // shown and no screen starts.
                if (UserManager.getInstance().isLogin()) {
                    // REQUEST_MY_LOGIN is shared with the withdraw, profile and login screens. It is
                    // started on the activity, so the result goes to the activity's
                    // onActivityResult.
                    fragment.getActivity().startActivityForResult(new Intent(fragment.getActivity(), TaskActivity.class), MainActivity.REQUEST_MY_LOGIN);
                    // Opening the task screen also hides the red dot if it is visible; a null or
                    // already hidden dot is left as it is.
                    if (fragment.redDot != null && fragment.redDot.getVisibility() == View.VISIBLE) {
                        fragment.redDot.setVisibility(View.GONE);
                        return;
                    }
                    return;
                }
                ToastUtils.showText(fragment.getString(R.string.user_expired));
                return;
            case R.id.option_task_wenti:
                fragment.openWebPage("常见问题", "https://h5.portal.example/app/problem");
                return;
            case R.id.option_task_yijianfankui:
                fragment.getActivity().startActivity(new Intent(fragment.getActivity(), AliFeedBackActivity.class));
                return;
            case R.id.option_task_tixian:
                // The withdraw page gets its URL and title plus a right-hand label and URL, passed
                // under the keys rightStr and rightUrl.
                Intent intent = new Intent(fragment.getActivity(), WebActivity.class);
                intent.putExtra("url", "https://h5.portal.example/apps/my/withdrawalsInformation");
                intent.putExtra("title", "提现");
                intent.putExtra("rightStr", "提现记录");
                intent.putExtra("rightUrl", "https://h5.portal.example/apps/my/withdrawalsList");
                fragment.getActivity().startActivityForResult(intent, MainActivity.REQUEST_MY_LOGIN);
                return;
            case R.id.option_guanfangQQ:
                fragment.openQQChat();
                return;
            case R.id.user_shezhi_head:
                // REQUEST_LOGIN keeps the settings result apart from the REQUEST_MY_LOGIN screens.
                fragment.getActivity().startActivityForResult(new Intent(fragment.getActivity(), SetActivity.class), MainActivity.REQUEST_LOGIN);
                return;
            case R.id.user_msg_head:
                // Logged-out users are sent to UserManager's login flow instead, and the message
                // dot is cleared only when the message list actually opens.
                if (!UserManager.getInstance().isLogin()) {
                    UserManager.getInstance().login(fragment.getActivity());
                    return;
                }
                if (fragment.msgDot != null) {
                    fragment.msgDot.setVisibility(View.GONE);
                }
                Intent msgIntent = new Intent(fragment.getActivity(), UserMsgActivity.class);
                fragment.getActivity().startActivity(msgIntent);
                return;
            case R.id.user_avatar:
            case R.id.user_name:
                // Avatar and name share this branch. Either way REQUEST_MY_LOGIN is used, so the
                // result arrives the same way after profile edit or login.
                if (UserManager.getInstance().isLogin()) {
                    fragment.getActivity().startActivityForResult(new Intent(fragment.getActivity(), UserInforActivity.class), MainActivity.REQUEST_MY_LOGIN);
                    return;
                } else {
                    fragment.getActivity().startActivityForResult(new Intent(fragment.getActivity(), PhoneLoginNewActivity.class), MainActivity.REQUEST_MY_LOGIN);
                    return;
                }
            case R.id.imageView_wechatmoments:
            case R.id.imageView_wechat:
            case R.id.imageView_qq:
                // Each icon carries its ShareImgData as a view tag set by ShareInfoCallback, so
                // before that callback has run, or with a tag of another type, the click does
                // nothing.
                if (view.getTag() == null || !(view.getTag() instanceof ShareImgData)) {
                    return;
                }
                ShareImgData shareImgData = (ShareImgData) view.getTag();
                // The channel label comes from the data's type, not from which icon was clicked.
                // Types 2 and 5 give one label, 1 and 4 another, and anything else keeps the
                // default, so type 3 ends with the default. The label is appended to a fixed
                // prefix for ShareManager.share.
                String channel = "QQ";
                if ("2".equals(shareImgData.getType()) || "5".equals(shareImgData.getType())) {
                    channel = "微信";
                } else if ("1".equals(shareImgData.getType()) || "4".equals(shareImgData.getType())) {
                    channel = "朋友圈";
                }
                ShareManager.getInstance().share(shareImgData, "我的页面分享-" + channel);
                return;
            case R.id.imageView_face:
                // This entry needs the fragment's activity field as well as a ShareImgData tag.
                // The share URL is opened in WebActivity rather than shared, so no channel label
                // is built.
                if (fragment.activity == null || view.getTag() == null || !(view.getTag() instanceof ShareImgData)) {
                    return;
                }
                ShareImgData faceShareData = (ShareImgData) view.getTag();
                Intent faceIntent = new Intent(fragment.activity, WebActivity.class);
                faceIntent.putExtra("title", "面对面收徒");
                faceIntent.putExtra("url", faceShareData.getShareUrl());
                fragment.activity.startActivity(faceIntent);
                return;
            default:
                return;
        }
    }


}
