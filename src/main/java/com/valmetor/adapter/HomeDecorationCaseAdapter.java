/*
 * Supplies rows for a list of decoration cases, turning each CaseListBean into a row that shows a
 * picture, district name, house type, area and description. The list given to the constructor or
 * to setData is the one source that getCount, getItem and getView all read. getView inflates a row
 * only when no recycled view is offered. It caches the row's child views in a Holder stored as the
 * view's tag, and on later calls reuses that Holder to rebind the text and image for the requested
 * position.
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
 * 首页装修案例
 */
public class HomeDecorationCaseAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference and never copied. It must be non-null, because getCount calls size() on it
     * with no check.
     */
    private List<CaseListBean> home_case_list;

    public HomeDecorationCaseAdapter(Context context, List<CaseListBean> home_case_list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.home_case_list = home_case_list;
    }

    /**
     * Only swaps the reference, so the caller has to refresh the list view afterwards for the new
     * entries to appear.
     */
    public void setData(List<CaseListBean> home_case_list) {
        this.home_case_list = home_case_list;
    }

    @Override
    public int getCount() {
        return home_case_list.size();
    }

    @Override
    public Object getItem(int position) {
        return home_case_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so an entry's id changes when entries before it are
        // inserted or removed.
        return position;
    }

    /**
     * item布局
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A recycled row already carries the Holder attached by setTag below, so inflation and
        // findViewById run once per new row.
        if (convertView != null) {
            holder = (Holder) convertView.getTag();
        } else {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.home_decoration_case_item, null);
            holder.home_decoration_case_item_img = (ImageView) convertView.findViewById(R.id.home_decoration_case_item_img);
            holder.home_decoration_case_item_districtname = (TextView) convertView.findViewById(R.id.home_decoration_case_item_districtname);
            holder.home_decoration_case_item_housetype = (TextView) convertView.findViewById(R.id.home_decoration_case_item_housetype);
            holder.home_decoration_case_item_area = (TextView) convertView.findViewById(R.id.home_decoration_case_item_area);
            holder.home_decoration_case_item_describe = (TextView) convertView.findViewById(R.id.home_decoration_case_item_describe);
            convertView.setTag(holder);

        }
        // The remote image is requested only when the case has a list image with a non-empty URL.
        // Otherwise the default drawable is set directly, which also clears a picture that a
        // recycled row kept from an earlier position.
        if (home_case_list.get(position).getListImage()!=null&&!TextUtils.isEmpty(home_case_list.get(position).getListImage().getImageUrl())){
            //加载图片
            ImageLoadingConfig.displayImage(home_case_list.get(position).getListImage().getImageUrl(),
                    holder.home_decoration_case_item_img,
                    R.drawable.main_case_default,
                    R.drawable.main_case_default);
        }else {
            holder.home_decoration_case_item_img.setImageResource(R.drawable.main_case_default);
        }

        holder.home_decoration_case_item_districtname.setText(home_case_list.get(position).getDistrictName());
        holder.home_decoration_case_item_housetype.setText(home_case_list.get(position).getHouseTypeDesc());
        holder.home_decoration_case_item_area.setText(home_case_list.get(position).getAcreageDesc());
        holder.home_decoration_case_item_describe.setText(home_case_list.get(position).getCasesDesc());
        return convertView;
    }

    /**
     * holder
     */
    static class Holder {
        /**
         * Child views of one inflated row, looked up once and reused on every rebind.
         */
        public ImageView home_decoration_case_item_img;
        private TextView home_decoration_case_item_districtname;
        public TextView home_decoration_case_item_housetype;
        public TextView home_decoration_case_item_area;
        public TextView home_decoration_case_item_describe;
    }
}
