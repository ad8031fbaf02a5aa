/*
 * A text button that shows and toggles whether the object set as its tag is blacklisted. An
 * IDefriend tag is stored, the button becomes its own click listener, and the label is refreshed
 * from getIInBlacklist. A click passes that object and this button to
 * BlacklistManager.changeBlacklist, and setBlacklisted redraws the label.
 */
package com.app.wantoutiao.view.user.userinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.app.utils.util.view.BaseTextView;
import com.app.wantoutiao.R;
import com.app.wantoutiao.bean.interactive.IDefriend;
import com.app.wantoutiao.share.BlacklistManager;

public class BlacklistButton extends BaseTextView implements View.OnClickListener {
    /**
     * Set only through setTag; until an IDefriend tag arrives it is null and clicks do nothing.
     */
    private  IDefriend defriend;

    public BlacklistButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public BlacklistButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlacklistButton(Context context) {
        this(context, null);
    }


    private void init() {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_font_size11));
        setBackgroundResource(R.drawable.attention_fans_btn_bg);
        setTextColor(getResources().getColorStateList(R.color.gray_to_green));
        setGravity(Gravity.CENTER);
        int padding = (int) getResources().getDimension(R.dimen.common_space5);
        setPadding(0, padding, 0, padding);

    }

    /**
     * A tag that is not an IDefriend keeps the earlier defriend, and that earlier object still
     * refreshes the label.
     */
    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        if(tag!=null&&tag instanceof IDefriend){
            defriend =   (IDefriend) tag;
            setOnClickListener(this);
        }
        if (defriend != null) {
            setBlacklisted(defriend.getIInBlacklist());
        }
    }


    /**
     * The selected state and the label both follow the flag: true shows the in-blacklist string,
     * false the not-blacklisted one.
     */
    public void setBlacklisted(boolean blackListed) {
        if (blackListed) {
            setSelected(true);
            setText(getResources().getString(R.string.common_inBlacklist));
        } else {
            setSelected(false);
            setText(getResources().getString(R.string.common_unBlacklist));
        }

    }


    @Override
    public void onClick(View v) {
        if(defriend!=null){
            // This cast holds because setTag attaches this listener only to the button itself.
            BlacklistManager.getInstance().changeBlacklist(v.getContext(),defriend,(BlacklistButton) v);
        }
    }

}
