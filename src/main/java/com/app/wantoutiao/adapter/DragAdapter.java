/*
 * Adapter for the user's own channels. It adds exchange for drag reordering to OtherAdapter and
 * keeps a flag that every add, remove or move sets. Callers read isChanged to learn whether the
 * list was edited, and nothing in this class clears the flag.
 */
package com.app.wantoutiao.adapter;

import android.content.Context;

import com.app.wantoutiao.bean.config.ChannelItem;

import java.util.ArrayList;

/**
 * 频道管理: 用户的频道，可拖动排序; 记下是否改动过
 */
public class DragAdapter extends OtherAdapter {

    private boolean changed;

    public DragAdapter(Context context, ArrayList<ChannelItem> channels) {
        super(context, channels);
    }

    @Override
    public void addItem(ChannelItem channel) {
        changed = true;
        super.addItem(channel);
    }

    @Override
    public void remove(int position) {
        changed = true;
        super.remove(position);
    }

    /** 把 from 位置的频道移到 to 位置 */
    public void exchange(int from, int to) {
        changed = true;
        // Example: on [A, B, C, D, E], exchange(1, 3) removes B to give [A, C, D, E], then inserts
        // it at index 3 to give [A, C, D, B, E]. The to index refers to the shortened list.
        items.add(to, items.remove(from));
        notifyDataSetChanged();
    }

    public boolean isChanged() {
        return changed;
    }
}
