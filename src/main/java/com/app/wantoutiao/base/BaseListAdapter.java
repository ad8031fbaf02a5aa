/*
 * Base for single-type list adapters: it holds the caller's item list, context and inflater,
 * answers count, item and id from the list, and sends getView on to the subclass's getItemView.
 */
package com.app.wantoutiao.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表Adapter基类: 子类只实现 getItemView
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    /**
     * Public and held by reference, so subclasses may edit or swap it; a null list counts as zero
     * rows rather than throwing.
     */
    public List<T> items;

    public Context context;

    public LayoutInflater inflater;

    public BaseListAdapter(List<T> items, Context context) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent);
}
