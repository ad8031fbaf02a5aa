/*
 * Base for loaders that fetch items for one placement id into a list supplied by the caller. The
 * key is the instance's hash code, and each advance increments index before calling the subclass's
 * load.
 */
package com.app.wantoutiao.ad;

import android.content.Context;

import java.util.LinkedList;

public abstract class AdLoader<T> {
    protected Context context;
    protected String placementId;
    protected int index;
    public LinkedList<T> items;
    public Integer key;

    public AdLoader(int index, Context context, String placementId, LinkedList<T> items) {
        this.context = context;
        this.placementId = placementId;
        this.items = items;
        this.key = this.hashCode();
        this.index = index;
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
