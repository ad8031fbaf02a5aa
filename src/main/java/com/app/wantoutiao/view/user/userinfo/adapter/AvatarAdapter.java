/*
 * Grid adapter that draws each AvatarBean as an image, a name and a selection mark. Rows are
 * reused through an AvatarHolder stored in the view's tag. Because of this, view lookups and icon
 * sizing run only when a row is first inflated.
 */
package com.app.wantoutiao.view.user.userinfo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.utils.util.ScreenUtils;
import com.app.utils.util.image.ImageLoader;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseListAdapter;
import com.app.wantoutiao.bean.infor.AvatarBean;
import com.app.wantoutiao.custom.view.CustomImageView;

import java.util.List;

public class AvatarAdapter extends BaseListAdapter<AvatarBean> {

    public AvatarAdapter(List<AvatarBean> list, Context context) {
        super(list, context);

    }


    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {

        AvatarHolder holder = null;

        if (convertView == null) {

            // Inflated without a parent. The holder goes into the tag so that recycled rows skip
            // the lookups.
            convertView = inflater.inflate(R.layout.item_avater_layout, null);
            holder = new AvatarHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AvatarHolder) convertView.getTag();
        }

        AvatarBean item = items.get(position);

        if (item != null) {
            // A null or empty url or name leaves that view showing whatever it held before.
            if (item.url != null && !TextUtils.isEmpty(item.url)) {
                ImageLoader.getInstance().loadImage(holder.icon, item.url);
            }
            if (item.name != null && !TextUtils.isEmpty(item.name)) {
                holder.title.setText(item.name);
            }
            // The mark is set in both branches, so for a non-null item a recycled row does not
            // keep another item's mark.
            if (item.selected) {
                holder.selectedMark.setVisibility(View.VISIBLE);
            } else {
                holder.selectedMark.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    class AvatarHolder {
        public CustomImageView icon;
        public TextView title;
        private ImageView selectedMark;

        AvatarHolder(View view) {
            icon = (CustomImageView) view.findViewById(R.id.mieravatar_item_icon);
            // The icon is sized once per holder, and recycled rows keep that size.
            ScreenUtils.setViewSize(icon,200,200);
            title = (TextView) view.findViewById(R.id.mieravatar_item_name);
            selectedMark = (ImageView) view.findViewById(R.id.mieravatar_item_select);
        }
    }

}
