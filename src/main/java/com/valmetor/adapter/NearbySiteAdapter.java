/*
 * Binds nearby construction sites into the shared case_list_item row layout. The row's
 * district-name view shows the site's address, the house-type view shows its house type, and the
 * area view shows a labelled area with a square-metre unit. The site image is loaded when its URL
 * is non-empty, and the default drawable is set otherwise. The praise icon and count from that
 * layout are hidden on every bind. Rows are recycled through a Holder in the view's tag.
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
import com.valmetor.entity.NearbySiteBean;
import com.valmetor.util.ImageLoadingConfig;

import java.util.List;

public class NearbySiteAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference; setData replaces it without notifying, and a null list makes getCount
     * throw.
     */
    private List<NearbySiteBean> nearby_site_list;       //附近工地数据集合

    public NearbySiteAdapter(Context mContext, List<NearbySiteBean> nearby_site_list) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.nearby_site_list = nearby_site_list;
    }

    public void setData(List<NearbySiteBean> nearby_site_list) {
        this.nearby_site_list = nearby_site_list;
    }

    public int getCount() {
        return nearby_site_list.size();
    }

    public Object getItem(int i) {
        return nearby_site_list.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view != null) {
            holder = (Holder) view.getTag();
        } else {
            holder = new Holder();

            // Inflated with a null parent, so layout parameters on the item's root are not applied
            // by the list.
            view = mInflater.inflate(R.layout.case_list_item, null);
            holder.case_list_item_img = (ImageView) view.findViewById(R.id.case_list_item_img);
            holder.case_list_item_districtname_txt = (TextView) view.findViewById(R.id.case_list_item_districtname_txt);
            holder.case_list_item_housetype_txt = (TextView) view.findViewById(R.id.case_list_item_housetype_txt);
            holder.case_list_item_area_txt = (TextView) view.findViewById(R.id.case_list_item_area_txt);
            holder.case_list_item_praise_img = (ImageView) view.findViewById(R.id.case_list_item_praise_img);
            holder.case_list_item_collectionnumber_txt = (TextView) view.findViewById(R.id.case_list_item_collectionnumber_txt);

            view.setTag(holder);
        }
        // The default drawable is set explicitly in the empty case so a recycled row does not keep
        // the previous site's image.
        if (!TextUtils.isEmpty(nearby_site_list.get(position).getAppListImg())) {
            ImageLoadingConfig.displayImage(nearby_site_list.get(position).getAppListImg(), holder.case_list_item_img,
                    R.drawable.caselist_default_img, R.drawable.caselist_default_img);
        } else {
            holder.case_list_item_img.setImageResource(R.drawable.caselist_default_img);
        }

        // The address is placed in the view named for the district name; the layout is shared with
        // case rows.
        holder.case_list_item_districtname_txt.setText(nearby_site_list.get(position).getAddress());          //小区名称
        holder.case_list_item_housetype_txt.setText(nearby_site_list.get(position).getHouseType());           //房屋类型和户型
        // Built by string concatenation: an area of "89" gives "面积:89㎡", and a null area prints as
        // the word null between the label and the unit.
        holder.case_list_item_area_txt.setText("面积:" + nearby_site_list.get(position).getArea() + "㎡");     //面积
        //点赞暂不做处理，设为不可见
        holder.case_list_item_praise_img.setVisibility(View.GONE);//点赞
        // GONE rather than INVISIBLE, so the hidden praise views take no space in the row.
        holder.case_list_item_collectionnumber_txt.setVisibility(View.GONE);//点赞数
        return view;
    }

    /**
     * Two of the six fields are filled but then hidden on every bind.
     */
    static class Holder {
        public ImageView case_list_item_img;              //数据图片
        public TextView case_list_item_housetype_txt;     //户型
        private TextView case_list_item_districtname_txt; //小区名称
        public TextView case_list_item_area_txt;          //面积
        public ImageView case_list_item_praise_img;       //点赞
        public TextView case_list_item_collectionnumber_txt;//点赞数
    }
}
