/*
 * Base for loaders that fetch ads for one NativeAd into a list owned by AdCache. Each advance adds
 * one to index and then calls the subclass's load. AdCache keys loaders by the hash-code key set
 * here and reads index to retire a loader once it passes 3.
 */
package com.app.wantoutiao.ad;

import android.content.Context;

import com.app.wantoutiao.bean.ad.NativeAd;

import java.util.LinkedList;

/**
 * <b>功能描述：</b>广告加载抽象类
 *
 */
public abstract class NativeAdLoader<T> {
    protected Context context;

    protected LinkedList<T> items;
    protected int key;
    protected int index;
    protected NativeAd ad;

    public NativeAdLoader(int loaderIndex, Context context, NativeAd ad,LinkedList<T> items) {
        this.context = context;
        this.items = items;
        this.key = this.hashCode();
        this.index = loaderIndex;
        this.ad=ad;
    }

    public void advance() {
        index += 1;
        load();
    }

    public int getIndex() {
        return this.index;
    }

    protected abstract void load();
}
