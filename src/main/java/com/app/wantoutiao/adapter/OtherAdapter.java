/*
 * List adapter for the channel grid, where each cell shows one ChannelItem name. addItem, remove
 * and setVisible change the backing state and call notifyDataSetChanged so the grid redraws.
 * setVisible(false) hides only the last cell; the others stay shown.
 */
package com.app.wantoutiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseListAdapter;
import com.app.wantoutiao.bean.config.ChannelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道管理: 用户没选的频道
 */
public class OtherAdapter extends BaseListAdapter<ChannelItem> {

    /** 为 false 时最后一项先不显示(移入的频道正飞过来) */
    private boolean visible = true;

    public OtherAdapter(Context context, ArrayList<ChannelItem> channels) {
        super(channels, context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent without attaching, so the layout params come from the
            // grid.
            convertView = inflater.inflate(R.layout.channel_item, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.text_item);
        text.setText(getItem(position).getName());
        // Example: with 5 items and visible false, position 4 is INVISIBLE and keeps its space,
        // while the rest are VISIBLE. Visibility is set on every call, so a recycled hidden cell
        // is shown again when it moves to another position.
        convertView.setVisibility(!visible && position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        notifyDataSetChanged();
    }

    /** 加到最后 */
    public void addItem(ChannelItem channel) {
        items.add(channel);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // Removes by index; an index outside the list throws IndexOutOfBoundsException.
        items.remove(position);
        notifyDataSetChanged();
    }

    public List<ChannelItem> getChannels() {
        // Returns the adapter's own list rather than a copy. Changes made through it show only
        // after notifyDataSetChanged.
        return items;
    }
}
