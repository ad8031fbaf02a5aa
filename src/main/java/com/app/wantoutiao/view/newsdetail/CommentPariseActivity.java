/*
 * Paged list of users who praised a comment, built on BaseListActivity. The two ids come from the
 * launching intent, each loadData call posts the current page to PRAISE_LIST_URL, and the callback
 * creates the adapter on the first success, then replaces or appends rows. The paging counter,
 * dataList, listAdapter and refreshListView belong to the base class.
 */
package com.app.wantoutiao.view.newsdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.utils.util.image.ImageLoader;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseListActivity;
import com.app.wantoutiao.base.BaseListAdapter;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.comment.PariseBean;
import com.app.wantoutiao.callback.RequestCallback;
import com.app.wantoutiao.config.ApiConfig;
import com.app.wantoutiao.custom.view.CustomImageView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 赞过一条评论的人, 分页 (parameter1 文章id, parameter2 评论id)
 */
public class CommentPariseActivity extends BaseListActivity<PariseBean> {
    private String articleId;
    private String commentId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        articleId = intent.getStringExtra("parameter1");
        commentId = intent.getStringExtra("parameter2");
        // The ids and requestTag are assigned before super.onCreate, so they are already in place
        // for anything the base class does during creation.
        requestTag = "CommentPariseActivity";
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onListReady() {
        setTitle("赞过的人");
    }

    @Override
    protected void loadData(final boolean refresh) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("articleId", articleId);
        params.put("commentId", commentId);
        // page is the base class's counter, sent as a string; refresh only changes how the reply
        // is merged, not which page is asked for.
        params.put("page", "" + page);
        addPostRequest(ApiConfig.PRAISE_LIST_URL, new TypeToken<DataBean<List<PariseBean>>>() {
        }.getType(), params, new RequestCallback<DataBean<List<PariseBean>>>() {
            @Override
            public void onSuccess(DataBean<List<PariseBean>> bean) {
                if (!bean.noErrorData()) {
                    // An error reply leaves the rows untouched and picks the failure type by
                    // refresh.
                    showLoadResult(refresh ? TYPE_FAIL_REFRESH : TYPE_FAIL_LOAD_MORE, bean.getNnderstoodMsg());
                    return;
                }
                // The adapter is created on the first successful reply, so until then nothing is
                // attached to the list view.
                if (dataList == null) {
                    dataList = new ArrayList<PariseBean>();
                    listAdapter = new PraiseListAdapter(dataList, CommentPariseActivity.this);
                    refreshListView.setAdapter(listAdapter);
                }
                if (refresh) {
                    dataList.clear();
                }
                dataList.addAll(bean.getData());
                listAdapter.notifyDataSetChanged();
                // An empty list after merging means no one has praised the comment; otherwise an
                // empty page means paging reached the end, e.g. 40 rows already shown and page 3
                // returning none gives the no-more text.
                if (dataList.isEmpty()) {
                    showStatus(TYPE_LOADING, R.drawable.empty_icon_comment, "还没有人赞过");
                } else {
                    showLoadResult(TYPE_SUCCESS, bean.getData().isEmpty() ? "没有更多了" : null);
                }
            }

            @Override
            public void onError(VolleyError error) {
                showLoadResult(refresh ? TYPE_FAIL_REFRESH : TYPE_FAIL_LOAD_MORE, getString(R.string.neterror_click));
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Row adapter that reuses convertView when given and shows each praiser's head image and
     * nickname from item_praise.
     */
    static class PraiseListAdapter extends BaseListAdapter<PariseBean> {

        PraiseListAdapter(List<PariseBean> items, Context context) {
            super(items, context);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_praise, parent, false);
            }
            PariseBean bean = getItem(position);
            ImageLoader.getInstance().loadHeadImage((CustomImageView) convertView.findViewById(R.id.praise_usericon), bean.getHeadPic());
            ((TextView) convertView.findViewById(R.id.praise_username)).setText(bean.getNickName());
            return convertView;
        }
    }
}
