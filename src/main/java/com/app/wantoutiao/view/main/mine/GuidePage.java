/*
 * Supplies one image overlay for the guide library: getView inflates the guide layout and puts the
 * given drawable into its image view, while the four getters tell the guide where to place that
 * view relative to the highlighted target. The one-argument constructor keeps the defaults (right
 * anchor, centered fit, offsets -20 and 0), and the five-argument constructor replaces all of
 * them.
 */
package com.app.wantoutiao.view.main.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.app.utils.guideview.Guide;
import com.app.utils.guideview.GuideComponent;
import com.app.wantoutiao.R;

public class GuidePage implements GuideComponent {
    private int anchor = Guide.ANCHOR_RIGHT;
    private int imageResId;
    private int fitPosition = Guide.FIT_CENTER;
    /**
     * The -20 default is kept by the one-argument constructor; only the five-argument constructor
     * replaces it.
     */
    private int offsetX = -20;
    private int offsetY = 0;

    public GuidePage(int imageResId) {
        this.imageResId = imageResId;
    }


    public GuidePage(int imageResId, int anchor, int fitPosition, int offsetX, int offsetY) {
        this.imageResId = imageResId;
        this.anchor = anchor;
        this.fitPosition = fitPosition;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * The layout is inflated with a null parent, so the attributes of its root layout params are
     * not applied until the guide library attaches the view somewhere.
     */
    @Override
    public View getView(LayoutInflater inflater) {
        // 通过Inflater获取引导页Layout
        View guideView = inflater.inflate(R.layout.view_guide, null);
        // 将引导页的图片设置成我们指定的Drawable资源
        ImageView imageView = (ImageView) guideView.findViewById(R.id.showImage);
        imageView.setImageResource(imageResId);
        return guideView;
    }

    @Override
    public int getAnchor() {
        return anchor;
    }

    @Override
    public int getFitPosition() {
        return fitPosition;
    }

    @Override
    public int getOffsetX() {
        return offsetX;
    }

    @Override
    public int getOffsetY() {
        return offsetY;
    }

}
