/*
 * Lists material brands grouped under first-letter headers, and opens InternalBrowserActivity with
 * a brand's target URL when that brand is tapped. A brand's section is the character code of the
 * upper-cased first letter of its spell. getPositionForSection finds the first entry with that
 * code, and getView shows the letter header only on that entry, so a run of brands that share a
 * letter gets one header. setData replaces the list and calls notifyDataSetChanged at once. Every
 * entry needs a non-empty brand spell, since these methods take its first character without a
 * check.
 */
package com.valmetor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.valmetor.R;
import com.valmetor.activity.InternalBrowserActivity;
import com.valmetor.entity.BrandEntity;
import com.valmetor.util.ImageLoadingConfig;

import java.util.ArrayList;
import java.util.List;

public class MaterialBrandAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * Replaced by the constructor or setData argument, and it must be non-null for getCount.
     */
    private List<BrandEntity> mList = new ArrayList<BrandEntity>();
    private Context mContext;
    private LayoutInflater mInflater;

    public MaterialBrandAdapter(Context context, List<BrandEntity> mList) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mList = mList;
    }

    public void setData(List<BrandEntity> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.material_brand_item, null);
            holder = new Holder();
            holder.mb_item_letter_tv = (TextView) convertView.findViewById(R.id.mb_item_letter_tv);
            holder.mb_item_brand_layout = (RelativeLayout) convertView.findViewById(R.id.mb_item_brand_layout);
            holder.mb_item_logo_iv = (ImageView) convertView.findViewById(R.id.mb_item_logo_iv);
            holder.mb_item_name = (TextView) convertView.findViewById(R.id.mb_item_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Example: spells "ash", "axe", "bay" give sections 65, 65 and 66, and
        // getPositionForSection(65) returns 0. So position 0 shows "A", position 1 hides its
        // header, and position 2 shows "B".
        int section = getSectionForPosition(position);

        if (position == getPositionForSection(section)) {
            //显示当前Item的分类名称
            holder.mb_item_letter_tv.setVisibility(View.VISIBLE);
            holder.mb_item_letter_tv.setText(mList.get(position).getBrandSpell().substring(0, 1).toUpperCase());
        } else {
            //隐藏当前Item的分类名称
            holder.mb_item_letter_tv.setVisibility(View.GONE);
        }


        // displayImage2 receives only the URL and the view, without the default drawables that the
        // other adapters pass.
        ImageLoadingConfig.displayImage2(mList.get(position).getBrandLogo(), holder.mb_item_logo_iv);

        holder.mb_item_name.setText(mList.get(position).getBrandName());

        //点击事件
        holder.mb_item_brand_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_fit = new Intent(mContext, InternalBrowserActivity.class);
                intent_fit.putExtra("url", mList.get(position).getToUrl());
                mContext.startActivity(intent_fit);
            }
        });

        return convertView;
    }


    /**
     * 获取当前位置品牌拼音的大写首字母
     *
     * @param position
     * @return
     */
    public int getSectionForPosition(int position) {
        // Returns a char widened to int. For example, spell "bay" gives 'B', which is 66, and a
        // lowercase first letter lands in the same section as its uppercase form.
        return mList.get(position).getBrandSpell().substring(0, 1).toUpperCase().charAt(0);
    }

    /**
     * 根据位置获取索引字符
     *
     * @param position
     * @return
     */
    public String getForPosition(int position) {

        // An empty list yields "A" instead of an index error. Otherwise the result is the same
        // upper-cased first letter that getSectionForPosition uses, returned as text.
        if (mList.size() == 0) {
            return "A";
        }
        return mList.get(position).getBrandSpell().substring(0, 1).toUpperCase();
    }


    public int getPositionForSection(int section) {

        // A linear scan from the top, so the first match is returned, and each bound row can cost
        // up to getCount steps. A result of -1 means no entry starts with that letter.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mList.get(i).getBrandSpell().substring(0, 1);
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 获取索引序列
     */
    public Object[] getSections() {
        return null;
    }


    static class Holder {
        private TextView mb_item_letter_tv;
        private RelativeLayout mb_item_brand_layout;
        private ImageView mb_item_logo_iv;
        private TextView mb_item_name;
    }
}
