/*
 * Plain ImageView that also exposes a Fresco drawee hierarchy for the image loader. The hierarchy
 * is built with default settings the first time it is asked for.
 */
package com.app.wantoutiao.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

/**
 * 网络图片控件, 由 ImageLoader 填充
 */
public class CustomImageView extends ImageView {

    private GenericDraweeHierarchy hierarchy;

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Always true, because getHierarchy builds a hierarchy on demand.
     */
    public boolean hasHierarchy() {
        return true;
    }

    public GenericDraweeHierarchy getHierarchy() {
        // Built once and reused, so every later call returns the same instance.
        if (hierarchy == null) {
            hierarchy = new GenericDraweeHierarchyBuilder(getResources()).build();
        }
        return hierarchy;
    }
}
