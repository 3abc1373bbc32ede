/*
 * Binds FAQ/article entries to list rows that show a thumbnail, title, category name and the
 * entry's pv text. Rows are recycled through a Holder stored in the view's tag, and every view is
 * set again on each bind so nothing carries over from a previous entry. Whether the thumbnail
 * shows depends on the entry type. For types other than 4 and 5 it is always shown and loaded from
 * headImgUrl. For types 4 and 5 it is shown only when that URL is non-empty and is removed from
 * the layout otherwise.
 */
package com.valmetor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetor.R;
import com.valmetor.entity.FaqEntity;
import com.valmetor.util.ImageLoadingConfig;

import java.util.ArrayList;
import java.util.List;

public class NH_Article_Adapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The initial empty list is replaced by the constructor argument, so a null argument still
     * makes getCount throw.
     */
    private List<FaqEntity> faq_list = new ArrayList<FaqEntity>();

    public NH_Article_Adapter(Context mContext, List<FaqEntity> faq_list) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.faq_list = faq_list;
    }

    /**
     * The list is stored by reference; callers must call notifyDataSetChanged after swapping it.
     */
    public void setData(List<FaqEntity> faq_list) {
        this.faq_list = faq_list;
    }

    public int getCount() {
        return faq_list.size();
    }

    public Object getItem(int i) {
        return faq_list.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.nh_article_item, null);
            holder = new Holder();
            holder.nh_article_item_img = (ImageView) view.findViewById(R.id.nh_article_item_img);
            holder.nh_article_item_title = (TextView) view.findViewById(R.id.nh_article_item_title);
            holder.nh_article_item_classification = (TextView) view.findViewById(R.id.nh_article_item_classification);
            holder.nh_article_item_comment_number_txt = (TextView) view.findViewById(R.id.nh_article_item_comment_number_txt);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // Example: type 4 with an empty URL sets the image to GONE and the row collapses. Type 1
        // with an empty URL still shows the view and passes the empty URL to displayImage
        // unchanged.
        int model_type = faq_list.get(position).getType();
        //类型4和5只在有图片地址时显示缩略图
        if (model_type != 4 && model_type != 5) {
            ImageLoadingConfig.displayImage(faq_list.get(position).getHeadImgUrl(), holder.nh_article_item_img,
                    R.drawable.learn_decoration_lv_default_img, R.drawable.learn_decoration_lv_default_img);
            // Visibility has to be reset to VISIBLE because a recycled row may have been hidden by
            // an earlier type 4 or 5 entry.
            holder.nh_article_item_img.setVisibility(View.VISIBLE);
        } else {
            String headImgUrl = faq_list.get(position).getHeadImgUrl();
            if (!TextUtils.isEmpty(headImgUrl)) {
                ImageLoadingConfig.displayImage(faq_list.get(position).getHeadImgUrl(), holder.nh_article_item_img,
                        R.drawable.learn_decoration_lv_default_img, R.drawable.learn_decoration_lv_default_img);
                holder.nh_article_item_img.setVisibility(View.VISIBLE);
            } else {
                holder.nh_article_item_img.setVisibility(View.GONE);
            }
        }

        holder.nh_article_item_title.setText(faq_list.get(position).getTitle());
        holder.nh_article_item_classification.setText(faq_list.get(position).getName());
        // The pv string is shown as-is in the view whose id names a comment count.
        String subject_numbers = faq_list.get(position).getPv();
        // An empty pv clears the text view.
        if (!TextUtils.isEmpty(subject_numbers)) {
            holder.nh_article_item_comment_number_txt.setText(subject_numbers);
        } else {
            holder.nh_article_item_comment_number_txt.setText("");
        }
        return view;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to the adapter.
     */
    class Holder {
        private TextView nh_article_item_title;                    //标题
        private TextView nh_article_item_classification;           //分类
        private ImageView nh_article_item_img;                     //缩略图
        private TextView nh_article_item_comment_number_txt;       //评论数
    }
}
