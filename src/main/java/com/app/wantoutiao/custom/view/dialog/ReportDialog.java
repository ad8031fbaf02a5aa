/*
 * Lets the user report content. report builds a vertical list of reason rows from a string array
 * and shows it through DialogManager, and tapping a row posts the report. The article id, type and
 * source passed to report are kept in fields that onClick reads, so report must come before any
 * row click. A successful reply dismisses the dialog and confirms with a toast; any failure only
 * shows a toast and leaves the dialog open for another try.
 */
package com.app.wantoutiao.custom.view.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.utils.util.ScreenUtils;
import com.app.utils.util.ToastUtils;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.callback.RequestCallback;
import com.app.wantoutiao.config.ApiConfig;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.share.DialogManager;
import com.app.wantoutiao.share.HttpHelper;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * 举报: 列出举报原因, 点一个原因就发给服务器
 */
public class ReportDialog implements View.OnClickListener {

    private final Activity activity;
    private String articleId;
    private String type;
    private String source;

    public ReportDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * 打开举报原因列表; type 为被举报内容的类型(1 文章), source 为举报的来源
     */
    public void report(String articleId, String type, String source) {
        // These values are stored for the request sent in onClick, and a new report call
        // overwrites them.
        this.articleId = articleId;
        this.type = type;
        this.source = source;
        LinearLayout view = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.dialog_report, null);
        for (String reason : activity.getResources().getStringArray(R.array.report_reasons)) {
            TextView item = new TextView(activity);
            item.setText(reason);
            item.setTextSize(15);
            item.setTextColor(0xFF222222);
            item.setGravity(Gravity.CENTER);
            // The reason text doubles as the row tag, which onClick sends as the reason parameter.
            item.setTag(reason);
            item.setOnClickListener(this);
            // Rows fill the width and are 44 dp tall, converted to pixels for this screen.
            view.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(activity, 44));
        }
        HashMap<String, Object> attrs = new HashMap<>();
        // The dialog width and outside-touch setting are passed as options to DialogManager, which
        // interprets them.
        attrs.put("width", 280);
        attrs.put("touchOutside", true);
        DialogManager.getInstance().show(view, activity, attrs, null);
    }

    @Override
    public void onClick(View v) {
        RequestParams params = new RequestParams();
        // Users who are not logged in report with uid "0".
        params.put("uid", UserManager.getInstance().isLogin() ? UserManager.getInstance().getUserId() : "0");
        params.put("articleId", articleId);
        params.put("type", type);
        params.put("source", source);
        params.put("reason", (String) v.getTag());
        // Shared parameters are added after the report-specific ones.
        HttpHelper.addCommonParams(params);
        HttpHelper.request(ApiConfig.REPORT_URL, new TypeToken<DataBean<Object>>() {
        }.getType(), null, params, new RequestCallback<DataBean<Object>>() {
            @Override
            public void onSuccess(DataBean<Object> bean) {
                // Only a reply without error closes the dialog. A server error message is shown
                // while the dialog stays up.
                if (bean.noError()) {
                    DialogManager.getInstance().dismiss();
                    ToastUtils.showText("举报成功,我们会尽快处理");
                } else {
                    ToastUtils.showText(bean.getNnderstoodMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.showText(DataBean.getErrorMsg());
            }
        });
    }
}
