/*
 * Shows one comment in full above a paged list, with its author, praise count, linked article and
 * up to five praising avatars in a header view added to the list. The article and comment ids are
 * read from the intent before super.onCreate, so they are already set when the base class runs its
 * creation steps, and every page request sends them. bindDetail fills the header only from the
 * first detail it is given. A tap on the praise count praises the comment once: it updates the
 * count, PraiseCache and the avatar row, then posts the praise and marks the result OK for the
 * caller.
 */
package com.app.wantoutiao.view.newsdetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.utils.util.NumberUtil;
import com.app.utils.util.ScreenUtils;
import com.app.utils.util.ToastUtils;
import com.app.utils.util.image.ImageLoader;
import com.app.utils.util.view.expression.view.BiaoQinTextView;
import com.app.wantoutiao.R;
import com.app.wantoutiao.adapter.PraiseCache;
import com.app.wantoutiao.base.BaseListActivity;
import com.app.wantoutiao.bean.comment.CommentDetail;
import com.app.wantoutiao.bean.comment.NormalComment;
import com.app.wantoutiao.bean.comment.PariseBean;
import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.callback.CommentCallback;
import com.app.wantoutiao.config.NewsRouter;
import com.app.wantoutiao.config.PrefKeys;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.custom.view.AvatarView;
import com.app.wantoutiao.custom.view.CustomImageView;
import com.app.wantoutiao.custom.view.anim.FloatTextAnimator;
import com.app.wantoutiao.manager.PrefsManager;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.share.CommentManager;
import com.app.wantoutiao.share.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentDetailActivity extends BaseListActivity<NormalComment> {
    private CustomImageView userIconView;
    private TextView usernameView;
    private CustomImageView rankIconView;
    private TextView rankNameView;
    private BiaoQinTextView messageView;
    private TextView timeView;
    private TextView zanView;
    private CustomImageView newsImageView;
    private TextView newsTitleView;
    /**
     * Looked up lazily from the activity's view tree by onPraiseClick or bindDetail, whichever
     * runs first.
     */
    private LinearLayout zanListLayout;
    private TextView zanSumView;
    /**
     * Taken from intent extra parameter2, with articleId from parameter1, and both are sent with
     * every detail page request.
     */
    private String commentId;
    private String articleId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both assignments come before super.onCreate so they are in place during base-class
        // creation. The same tag is also handed to the comment dialog.
        requestTag="CommentDetailActivity";
        readIntentExtras();
        super.onCreate(savedInstanceState);

    }


    private void readIntentExtras() {
        Intent intent = getIntent();
        // Without an intent both ids stay null and go into the request map that way.
        if (intent != null) {
            articleId = intent.getStringExtra("parameter1");
            commentId = intent.getStringExtra("parameter2");
        }
    }

    @Override
    protected void onListReady() {
        // Inflated without a parent and added as the first list header, so its views scroll with
        // the replies.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_comment_detail_head, null);
        userIconView = (CustomImageView) view.findViewById(R.id.comment_usericon);
        usernameView = (TextView) view.findViewById(R.id.comment_username);
        rankIconView = (CustomImageView) view.findViewById(R.id.comment_rank);
        zanView = (TextView) view.findViewById(R.id.comment_zan);
        timeView = (TextView) view.findViewById(R.id.comment_time);
        messageView = (BiaoQinTextView) view.findViewById(R.id.comment_message);
        newsImageView = (CustomImageView) view.findViewById(R.id.comment_news_img);
        newsTitleView = (TextView) view.findViewById(R.id.comment_news_title);
        rankNameView = (TextView) view.findViewById(R.id.comment_rank_name);
        // userIconView and usernameView have no case in this class's switch, so only super.onClick
        // handles their clicks.
        view.findViewById(R.id.comment_news_layout).setOnClickListener(this);
        messageView.setOnClickListener(this);
        userIconView.setOnClickListener(this);
        usernameView.setOnClickListener(this);
        zanView.setOnClickListener(this);
        ListView listView = refreshListView.getRefreshableView();
        listView.addHeaderView(view);
        // The bottom bar gets the inflated reply strip and uses this activity as its click
        // listener.
        if (bottomBar != null) {
            View bottom = getLayoutInflater().inflate(R.layout.layout_imagecomment_bottom, null);
            bottomBar.addView(bottom);
            bottomBar.setOnClickListener(this);
        }
        // The guide overlay shows once: the preference defaults to true and is written false as
        // soon as the overlay is added, so later visits skip it even if it was never tapped.
        if (PrefsManager.getInstance().getBoolean(PrefKeys.KEY_GUIDE_COMMENT, true)) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_END);
            imageView.setImageResource(R.drawable.guide_comment);
            imageView.setBackgroundColor(getResources().getColor(R.color.common_black_transparent50per));
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setOnClickListener(new GuideDismissListener(this));
            rootView.addView(imageView);
            PrefsManager.getInstance().putBoolean(PrefKeys.KEY_GUIDE_COMMENT, false);
        }
    }

    @Override
    protected void loadData(boolean refresh) {
        // A raw map with articleId, page and commentId. Unlike the praise request, no uid or
        // common params are added, and the refresh flag travels to CommentDetailCallback.
        HashMap map = new HashMap<>();
        map.put("articleId", articleId);
        map.put("page", page + "");
        map.put("commentId", commentId);
        CommentDetailCallback callback = new CommentDetailCallback(this, refresh);
        addPostCacheRequest("http://api.newsreader.example/comment/commentDetail", new CommentDetailTypeToken(this).getType(), map,
                callback);
    }


    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        // super.onClick runs before the null check, so the base class sees every click first.
        super.onClick(v);
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            // The bottom bar and the comment text both open the reply dialog.
            case R.id.fl_common_bottom:
                showReplyDialog();
                break;
            case R.id.comment_message:
                showReplyDialog();
                break;
            case R.id.comment_zan:
                onPraiseClick(v);
                break;
            case R.id.comment_news_layout:
                openNewsDetail();
                break;
            case R.id.comment_parise_layout:
                // The praise-list screen needs the loaded detail, so taps before bindDetail has
                // run do nothing.
                if (commentDetail != null) {
                    Intent intent = new Intent(this, CommentPariseActivity.class);
                    intent.putExtra("parameter1", commentDetail.getArticleId());
                    intent.putExtra("parameter2", commentDetail.getId());
                    startActivity(intent);
                }
                break;
        }
    }

    //打开新闻详情(进入文章详情)
    private void openNewsDetail() {
        // Only articleId and articleType are copied into a fresh NewsEntity for NewsRouter, and a
        // tap before the detail loads is ignored.
        if (commentDetail != null) {
            NewsEntity entity = new NewsEntity();
            entity.setArticleId(commentDetail.getArticleId());
            entity.setArticleType(commentDetail.getArticleType());
            NewsRouter.openArticle(entity, this, "");
        }
    }

    /**
     * Set once by bindDetail from the first detail received. It is null until then, and the click
     * handlers check for that.
     */
    CommentDetail commentDetail;

    //显示评论的对话框
    private void showReplyDialog() {
        // One operate listener is created and reused for every dialog. commentDetail may still be
        // null if the text or bottom bar is tapped before the detail loads.
        if (operateListener == null) {
            operateListener = new CommentOperateCallback(this);
        }
        CommentManager.getInstance().showCommentDialog(this, requestTag, articleId,
                commentDetail, operateListener);
    }

    //评论操作回调
    private CommentCallback operateListener;

    //赞一下操作
    private void onPraiseClick(View v) {
        if (commentDetail == null) {
            return;
        }
        // The tag holds the praised flag as a Boolean set in bindDetail or below, and is read back
        // through toString. A true tag stops a second praise with a toast.
        boolean praised = Boolean.valueOf(v.getTag().toString());
        if (praised) {
            ToastUtils.showText("您已经赞过");
            return;
        }
        TextView text = (TextView) v;
        v.setSelected(true);
        String numStr = text.getText().toString();
        // The count comes from the displayed text, not from the bean: "12" becomes 13, and text
        // that cannot be parsed counts as 0, which gives 1.
        int num = NumberUtil.parseInt(numStr, 0) + 1;
        String result = num + "";
        text.setText(result);
        commentDetail.setPraiseNum(result);
        // Recording the id in PraiseCache lets bindDetail show the praised state when this comment
        // is opened again.
        PraiseCache.getPraisedIds().add(commentDetail.getId());
        // The animator is built on the first praise and reused, and it floats a red "+1" at size
        // 12 from the tapped view.
        if (floatTextView == null) {
            floatTextView = new FloatTextAnimator(this);
        }
        floatTextView.setFloatText("+1", Color.parseColor("#e55d5d"), 12);
        floatTextView.show(v);
        // Flipping the tag makes the next tap land in the already-praised branch above.
        v.setTag(true);
        if (zanListLayout == null) {
            zanListLayout = (LinearLayout) findViewById(R.id.comment_zan_list);
        }
        // The user's own avatar goes in front only when logged in and while the row has fewer than
        // five children, the same cap bindDetail keeps. A row that was gone is made visible.
        if (UserManager.getInstance().isLogin() && zanListLayout.getChildCount() < 5) {
            if (zanListLayout.getVisibility() == View.GONE) {
                zanListLayout.setVisibility(View.VISIBLE);
            }
            UserInfor info = UserManager.getInstance().getUser();
            AvatarView avatar = new AvatarView(this, info.getHeadPic(), 32);
            zanListLayout.addView(avatar, 0);
            // Tagged with the user's uid, the same way bindDetail tags the avatars it adds.
            avatar.setTag(info.getUid());
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) avatar.getLayoutParams();
            int zanMargin = ScreenUtils.dip2px(this, 5.0F);
            params.rightMargin = zanMargin;
            avatar.setLayoutParams(params);
            avatar.setOnClickListener(new PraiseClickListener(this));
        }
        // The request is sent after the screen is already updated, so the count, cache and avatar
        // change no matter how the reply turns out.
        RequestParams requestParams = new RequestParams();
        if (UserManager.getInstance().isLogin()) {
            requestParams.put("uid", UserManager.getInstance().getUser().getUid());
        } else {
            requestParams.put("uid", "0");
        }
        requestParams.put("type", "1");
        requestParams.put("articleId", commentDetail.getArticleId());
        requestParams.put("toUid", commentDetail.getUid());
        requestParams.put("commentId", commentDetail.getId());
        requestParams.put("operateType", "0");
        requestParams.put("parentCmtId", "0");
        HttpHelper.addCommonParams(requestParams);
        HttpHelper.request("http://api.newsreader.example/comment/praise", new PraiseTypeToken(this).getType(),
                null, requestParams, new PraiseCallback(this));
        // RESULT_OK with parameter1 true tells the caller that a praise happened here, whatever
        // the server answers.
        setResult(Activity.RESULT_OK, new Intent().putExtra("parameter1", true));
    }

    private FloatTextAnimator floatTextView;

    //绑定数据
    void bindDetail(CommentDetail commentDetail) {
        // Only the first detail is bound, and any later call leaves the header unchanged.
        if (this.commentDetail == null) {
            this.commentDetail = commentDetail;
            ImageLoader.getInstance().loadHeadImage(userIconView, this.commentDetail.getHeadPic());
            usernameView.setText(this.commentDetail.getNickName());
            rankNameView.setText(this.commentDetail.getRankName());
            zanView.setText(this.commentDetail.getPraiseNum());
            // A cached praise marks the count as praised and puts the logged-in user at index 0 of
            // the praise list, so the avatar loop below draws that user first.
            if (PraiseCache.getPraisedIds().contains(this.commentDetail.getId())) {
                zanView.setSelected(true);
                zanView.setTag(true);
                //把当前用户加入点赞列表
                if (UserManager.getInstance().isLogin()) {
                    UserInfor info = UserManager.getInstance().getUser();
                    PariseBean pariseBean = new PariseBean();
                    pariseBean.setHeadPic(info.getHeadPic());
                    pariseBean.setNickName(info.getNickName());
                    pariseBean.setUid(info.getUid());
                    if (this.commentDetail.getPraiseList() == null) {
                        this.commentDetail.setPraiseList(new ArrayList<PariseBean>());
                    }
                    this.commentDetail.getPraiseList().add(0, pariseBean);
                }
            } else {
                zanView.setSelected(false);
                zanView.setTag(false);
            }
            timeView.setText(this.commentDetail.getPublishTime());
            newsTitleView.setText("[" + this.commentDetail.getCommentTypeName() + "]" + this.commentDetail.getArticleTitle());
            // Only the first thumbnail is shown, and a null or empty array leaves the image view
            // untouched.
            if (this.commentDetail.getArticleThumb() != null && this.commentDetail.getArticleThumb().length > 0) {
                ImageLoader.getInstance().loadImage(newsImageView,this.commentDetail.getArticleThumb()[0]);
            }
            ImageLoader.getInstance().loadImage(rankIconView, this.commentDetail.getRankIcon());
            messageView.setContent(this.commentDetail.getContent());
            List<PariseBean> pariseList = this.commentDetail.getPraiseList();
            // With no praisers the method stops here, so the praise row, divider and sum keep
            // their layout state.
            if (pariseList == null||pariseList.size()==0) {
                return;
            }
            if (zanListLayout == null) {
                zanListLayout = (LinearLayout) findViewById(R.id.comment_zan_list);
            }
            findViewById(R.id.comment_parise_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.comment_parise_layout).setOnClickListener(this);
            findViewById(R.id.commont_zan_driver).setVisibility(View.VISIBLE);
            PraiseClickListener listener = new PraiseClickListener(this);
            for (int i = 0; i < pariseList.size(); i++) {
                PariseBean pariseBean = pariseList.get(i);
                // Null entries are skipped, and so are entries after the first that belong to the
                // logged-in user. This keeps the user inserted at index 0 from being drawn twice
                // when the server list also holds them.
                if (pariseBean == null||i!=0&&UserManager.getInstance().isLogin()&&TextUtils.equals(UserManager.getInstance().getUser().getUid(),pariseBean.getUid())) {
                    continue;
                }
                AvatarView avatarView = new AvatarView(this, pariseBean.getHeadPic(),
                        32);
                zanListLayout.addView(avatarView);
                avatarView.setTag(pariseBean.getUid());
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                        avatarView.getLayoutParams();
                layoutParams.rightMargin = ScreenUtils.dip2px(this, 5.0F);
                avatarView.setLayoutParams(layoutParams);
                avatarView.setOnClickListener(listener);
                // The loop stops once the row holds five children; for example, with eight entries
                // and none skipped, entries 0 to 4 are drawn.
                if(zanListLayout.getChildCount()>4){
                    break;
                }
            }
            zanSumView = (TextView) findViewById(R.id.comment_zan_sum);
            // The sum reuses the server's praise count text, so "12" is shown as "12个人赞过".
            zanSumView.setText(this.commentDetail.getPraiseNum() + "个人赞过");
        }
    }

}
