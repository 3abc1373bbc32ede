/*
 * Supplies one list row per group entry, each showing a logo image and the group name. getView
 * reuses rows through a Holder kept in the view's tag, so the child views are looked up only when
 * a row is first inflated. The logo is loaded through the application object, using imgDomain
 * joined with the entry's logo path. setData swaps the list and the domain without notifying the
 * list, so callers must call notifyDataSetChanged afterwards.
 */
package com.valmetor.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetor.R;
import com.valmetor.application.IKJApp;
import com.valmetor.entity.MyGroupEntity;

import java.util.List;

public class MyGroupsAdapter extends BaseAdapter {
    /**
     * getView casts this to Activity, so the adapter must be built with an Activity context.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    private List<MyGroupEntity> mygroups_list;       //我的项目组集合
    private String imgDomain;                        //图片url

    public MyGroupsAdapter(Context mContext, String imgDomain, List<MyGroupEntity> mygroups_list) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.imgDomain = imgDomain;
        this.mygroups_list = mygroups_list;
    }

    /**
     * Only the references are replaced and the list is not copied, so later changes the caller
     * makes to it show through.
     */
    public void setData(String imgDomain, List<MyGroupEntity> mygroups_list) {
        this.imgDomain = imgDomain;
        this.mygroups_list = mygroups_list;
    }

    public int getCount() {
        // A null list throws here, so pass an empty list when there are no rows.
        return mygroups_list.size();
    }

    public Object getItem(int i) {
        return mygroups_list.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView != null) {
            holder = (Holder) convertView.getTag();
        } else {
            holder = new Holder();
            // Inflated with a null parent, so the list view does not apply layout parameters
            // declared on the item's root element.
            convertView = mInflater.inflate(R.layout.my_groups_list_item, null);
            holder.my_groups_list_item_avatar = (ImageView) convertView.findViewById(R.id.my_groups_list_item_avatar);
            holder.my_groups_list_item_name = (TextView) convertView.findViewById(R.id.my_groups_list_item_name);
            convertView.setTag(holder);
        }

        // Both branches set the avatar, so a recycled row never keeps the previous entry's logo;
        // an empty or null path skips loading and shows the placeholder.
        if (!TextUtils.isEmpty(mygroups_list.get(position).getLogoImg())) {
            ((IKJApp) ((Activity) mContext).getApplication()).loadImage
                    (imgDomain + mygroups_list.get(position).getLogoImg(), holder.my_groups_list_item_avatar,
                            20, R.drawable.group_list_img, R.drawable.group_list_img);
        } else {
            holder.my_groups_list_item_avatar.setImageResource(R.drawable.group_list_img);
        }

        holder.my_groups_list_item_name.setText(mygroups_list.get(position).getGroupName());
        return convertView;
    }

    static class Holder {
        public ImageView my_groups_list_item_avatar;       //头像
        private TextView my_groups_list_item_name;         //名称
    }
}
