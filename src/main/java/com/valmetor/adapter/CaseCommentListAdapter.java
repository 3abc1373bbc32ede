/*
 * Binds a list of case comments to list rows, each showing the commenter's round avatar, display
 * name, comment date text and comment body. getCount and getItem read the list passed to the
 * constructor by reference, and there is no setter, so the caller changes that same list and then
 * notifies the adapter. getView inflates a row only when no recycled view is offered and caches
 * its four views in a Holder stored as the view tag. It then rebinds every field on each call, so
 * a reused row shows nothing of its previous item.
 */
package com.valmetor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valmetor.R;
import com.valmetor.entity.CaseCommentListBean;
import com.valmetor.util.ImageLoadingConfig;
import com.valmetor.view.CircleImageView;

import java.util.List;

public class CaseCommentListAdapter extends BaseAdapter{
    private Context mContext;
    private LayoutInflater mInflater;
    private List<CaseCommentListBean> case_comment_list;

    public CaseCommentListAdapter(Context mContext, List<CaseCommentListBean> case_comment_list ) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.case_comment_list = case_comment_list;
    }

    @Override
    public int getCount() {
        return case_comment_list.size();
    }

    @Override
    public Object getItem(int position) {
        return case_comment_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row ID is just the position, so an ID does not stay with a comment when the list is
        // reordered or items are inserted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        Holder holder;
        // A recycled row already carries the Holder that was set as its tag when it was first
        // inflated, so its child views are not looked up again.
        if (convertView != null) {
            v = convertView;
            holder = (Holder) v.getTag();
        } else {
            holder = new Holder();
            // The row is inflated with a null parent, so the parent is not used to build layout
            // params for the row's root view.
            v = mInflater.inflate(R.layout.casecomment_list_item, null);

            holder.casecomment_list_item_head_portrait_image = ((CircleImageView) v.findViewById(R.id.casecomment_list_item_head_portrait_image));
            holder.casecomment_list_item_name_txt = ((TextView) v.findViewById(R.id.casecomment_list_item_name_txt));
            holder.casecomment_list_item_time_txt = ((TextView) v.findViewById(R.id.casecomment_list_item_time_txt));
            holder.casecomment_list_item_content_txt = ((TextView) v.findViewById(R.id.casecomment_list_item_content_txt));
            v.setTag(holder);
        }

        // getUserinfo() must not return null for any item. An empty head image URL clears any pending load
        // and shows the default avatar.
        if (!TextUtils.isEmpty(case_comment_list.get(position).getUserinfo().getHeadImg())){
            ImageLoadingConfig.displayImage(case_comment_list.get(position).getUserinfo().getHeadImg(),holder.casecomment_list_item_head_portrait_image,R.drawable.default_avatar,R.drawable.default_avatar);
        } else {
            ImageLoadingConfig.displayImage(null,holder.casecomment_list_item_head_portrait_image,R.drawable.default_avatar,R.drawable.default_avatar);
        }
        holder.casecomment_list_item_name_txt.setText(case_comment_list.get(position).getUserinfo().getDisplayName());
        holder.casecomment_list_item_time_txt.setText(case_comment_list.get(position).getCommentDateDesc());
        holder.casecomment_list_item_content_txt.setText(case_comment_list.get(position).getCaseComment());
        return v;
    }

    /**
     * Caches the row's child views and exists only as the tag of a row inflated by getView.
     */
    static class Holder {
        public CircleImageView casecomment_list_item_head_portrait_image;
        private TextView casecomment_list_item_name_txt;
        public TextView casecomment_list_item_time_txt;
        public TextView casecomment_list_item_content_txt;
    }
}
