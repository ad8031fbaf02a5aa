/*
 * Describes one content view for Guide: show inflates it through getView, and onLayout positions
 * it from the anchor, the fit and the dp offsets.
 */
package com.app.utils.guideview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * 引导层上的一块内容(通常是一张说明图)，放在高亮目标的旁边
 */
public interface GuideComponent {

    View getView(LayoutInflater inflater);

    /** 放在目标的哪一边: {@link Guide#ANCHOR_LEFT} 等 */
    int getAnchor();

    /** 沿那一边怎么对齐: {@link Guide#FIT_START} 等 */
    int getFitPosition();

    /** 横向再移动的距离(dp) */
    int getOffsetX();

    /** 纵向再移动的距离(dp) */
    int getOffsetY();
}
