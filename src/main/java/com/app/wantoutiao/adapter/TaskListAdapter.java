/*
 * Feeds the task center's expandable list: each GroupTaskBean becomes a header row showing its
 * title, and each ChildTaskBean in its child list becomes a row with a title and one button. The
 * adapter holds the caller's group list by reference and keeps no other data state, so changes to
 * that list show only after the caller notifies the adapter. Button clicks are not handled here.
 * Each bind stores the row's action type and bean on the button and gives it the shared listener
 * passed to the constructor.
 */
package com.app.wantoutiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.bean.infor.ChildTaskBean;
import com.app.wantoutiao.bean.infor.GroupTaskBean;

import java.util.List;

/**
 * 任务中心的任务列表: 组标题，组下每个任务一行；行按钮(R.id.tv_button)带动作(tag_first)和任务(tag_secong)，
 * 点击交给任务中心
 */
public class TaskListAdapter extends BaseExpandableListAdapter {

    /**
     * Indexes into this list come straight from the list view, so every position passed in must
     * exist in it.
     */
    private final List<GroupTaskBean> groups;
    private final LayoutInflater inflater;
    private final View.OnClickListener buttonListener;

    public TaskListAdapter(List<GroupTaskBean> groups, Context context, View.OnClickListener buttonListener) {
        this.groups = groups;
        this.inflater = LayoutInflater.from(context);
        this.buttonListener = buttonListener;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose child list is null counts as empty, so the list draws only its header.
        List<ChildTaskBean> children = groups.get(groupPosition).getChildList();
        return children == null ? 0 : children.size();
    }

    @Override
    public GroupTaskBean getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public ChildTaskBean getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getChildList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false: after the data
        // changes, the same id can name a different row.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against parent without attaching, because the list view adds the row
            // itself; a recycled view skips this and is only rebound.
            convertView = inflater.inflate(R.layout.item_task_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(getGroup(groupPosition).getGroupTitle());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_task_child, parent, false);
        }
        ChildTaskBean child = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(child.getChildTitle());
        TextView button = (TextView) convertView.findViewById(R.id.tv_button);
        button.setText(child.getChildButton());
        // Both tags and the listener are set on every bind because a recycled row still carries
        // the previous task's tags, and a stale tag would send the click to the wrong task.
        button.setTag(R.id.tag_first, child.getChildButtonType());
        button.setTag(R.id.tag_secong, child);
        button.setOnClickListener(buttonListener);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows cannot be selected, so the button is the only tap target on a task row.
        return false;
    }
}
