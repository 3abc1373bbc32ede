/*
 * Binds a list of case entries to list rows showing a cover image, district name, house type, area
 * and praise count. The list can be swapped through setData, but setData does not notify the
 * adapter, so the caller must do that. getView either reuses a recycled row's Holder from its tag
 * or inflates a new row and caches its six views. It then fills every displayed field on each
 * call.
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
import com.valmetor.entity.CaseListBean;
import com.valmetor.util.ImageLoadingConfig;

import java.util.List;

/**
 * 案例列表适配器
 */
public class CaseListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<CaseListBean> case_list;

    public CaseListAdapter(Context mContext, List<CaseListBean> case_list) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.case_list = case_list;
    }

    /**
     * Replaces only the reference: getCount and getView read the new list on their next call, and
     * nothing is redrawn until notifyDataSetChanged is called.
     */
    public void setData(List<CaseListBean> case_list){
        this.case_list = case_list;
    }

    @Override
    public int getCount() {
        return case_list.size();
    }

    @Override
    public Object getItem(int position) {
        return case_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every visible field is rewritten on each call, so a recycled row never keeps text from the
     * item it showed before.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        Holder holder;
        if (convertView != null) {
            v = convertView;
            holder = (Holder) v.getTag();
        } else {
            holder =new Holder();
            v = mInflater.inflate(R.layout.case_list_item, null);

            holder.case_list_item_img = ((ImageView) v.findViewById(R.id.case_list_item_img));
            holder.case_list_item_districtname_txt = ((TextView) v.findViewById(R.id.case_list_item_districtname_txt));
            holder.case_list_item_housetype_txt = ((TextView) v.findViewById(R.id.case_list_item_housetype_txt));
            holder.case_list_item_area_txt = ((TextView) v.findViewById(R.id.case_list_item_area_txt));
            holder.case_list_item_praise_img = ((ImageView) v.findViewById(R.id.case_list_item_praise_img));
            holder.case_list_item_collectionnumber_txt = ((TextView) v.findViewById(R.id.case_list_item_collectionnumber_txt));

            v.setTag(holder);
        }

        // The cover is loaded only when the item has a list image with a non-empty URL. Otherwise
        // the placeholder is set directly, which also replaces any image a recycled row was still
        // showing.
        if (case_list.get(position).getListImage()!=null && !TextUtils.isEmpty(case_list.get(position).getListImage().getImageUrl())){
            ImageLoadingConfig.displayImage(case_list.get(position).getListImage().getImageUrl(),holder.case_list_item_img,R.drawable.caselist_default_img,R.drawable.caselist_default_img);
        }else{
            holder.case_list_item_img.setImageResource(R.drawable.caselist_default_img);
        }
        holder.case_list_item_districtname_txt.setText(case_list.get(position).getDistrictName());
        holder.case_list_item_housetype_txt.setText(case_list.get(position).getHouseTypeDesc());
        // The area text gets a fixed label in front, so an area description of 120 shows as
        // 面积:120.
        holder.case_list_item_area_txt.setText("面积:"+case_list.get(position).getAcreageDesc());
        holder.case_list_item_collectionnumber_txt.setText(case_list.get(position).getPraiseCount());
        return v;
    }

    static class Holder {
        public ImageView case_list_item_img;
        private TextView case_list_item_districtname_txt;
        public TextView case_list_item_housetype_txt;
        public TextView case_list_item_area_txt;
        public ImageView case_list_item_praise_img;
        public TextView case_list_item_collectionnumber_txt;
    }
}
