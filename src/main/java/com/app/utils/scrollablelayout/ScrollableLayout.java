/*
 * Holds only a nested callback interface, through which a page reports which of its views scrolls.
 */
package com.app.utils.scrollablelayout;

import android.view.View;

/**
 * 头部可滚走的页面的约定。本应用只用到其中列表页实现的接口: 说明页面里能滚动的是哪个控件。
 */
public class ScrollableLayout {

    public interface OnScrollListener {
        View getScrollableView();
    }
}
