/*
 * Collects Guide settings through chained setters and hands itself to the Guide constructor, which
 * reads every field; the components list is passed by reference. setTargetView must be called
 * before createGuide, which takes its Context from the target view.
 */
package com.app.utils.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置并创建引导层 {@link Guide}
 */
public class GuideBuilder {

    /**
     * Guide calls onShown after attaching itself in show and onDismissed after detaching itself in
     * remove.
     */
    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismissed();
    }

    View targetView;
    /**
     * Default mask opacity out of 255, passed to Color.argb.
     */
    int alpha = 150;
    int targetPadding;
    int targetCorner;
    boolean overlayTarget;
    boolean outsideTouchable;
    /**
     * -1 means no exit animation; Guide.dismiss checks for exactly this value.
     */
    int exitAnimationId = -1;
    OnVisibilityChangedListener listener;
    /**
     * Components are kept in the order they are added, which is the order Guide adds their views
     * and lays them out.
     */
    final List<GuideComponent> components = new ArrayList<GuideComponent>();

    /** 要高亮的控件 */
    public GuideBuilder setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    /** 遮罩的不透明度 0~255 */
    public GuideBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    /** 高亮区比目标向外多出的距离(dp) */
    public GuideBuilder setTargetPadding(int padding) {
        this.targetPadding = padding;
        return this;
    }

    /** 高亮区的圆角(dp) */
    public GuideBuilder setTargetCorner(int corner) {
        this.targetCorner = corner;
        return this;
    }

    /** 为 true 时目标也被遮住(不挖出高亮区) */
    public GuideBuilder setOverlayTarget(boolean overlayTarget) {
        this.overlayTarget = overlayTarget;
        return this;
    }

    /** 为 true 时触摸穿过引导层交给下面的页面; 为 false 时点一下关闭引导层 */
    public GuideBuilder setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    /** 关闭时的动画 */
    public GuideBuilder setExitAnimationId(int exitAnimationId) {
        this.exitAnimationId = exitAnimationId;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideBuilder addComponent(GuideComponent component) {
        components.add(component);
        return this;
    }

    public Guide createGuide() {
        return new Guide(targetView.getContext(), this);
    }
}
