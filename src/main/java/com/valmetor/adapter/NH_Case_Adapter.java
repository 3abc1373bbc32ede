/*
 * Binds hot-case entries to rows showing a cover image, district name, house type, area and praise
 * count. getView inflates a row only when no recycled view is given, and a Holder in the view's
 * tag keeps the five child views. The cover URL comes from the entry's nested list image. When
 * that object is null or its URL is empty, the default drawable is set directly instead of being
 * loaded. The list is held by reference and setData does not notify the list.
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

public class NH_Case_Adapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Not copied; a null list makes getCount throw.
     */
    private List<CaseListBean> caseList;  //热门案例集合

    public NH_Case_Adapter(Context mContext, List<CaseListBean> caseList) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.caseList = caseList;
    }

    public void setData(List<CaseListBean> caseList) {
        this.caseList = caseList;
    }

    public int getCount() {
        return caseList.size();
    }

    public Object getItem(int i) {
        return caseList.get(i);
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
            view = mInflater.inflate(R.layout.nh_hot_case_item, null);
            holder.nh_hot_case_item_img = (ImageView) view.findViewById(R.id.nh_hot_case_item_img);
            holder.nh_hot_case_item_districtName_tv = (TextView) view.findViewById(R.id.nh_hot_case_item_districtName_tv);
            holder.nh_hot_case_item_houseType_tv = (TextView) view.findViewById(R.id.nh_hot_case_item_houseType_tv);
            holder.nh_hot_case_item_area_tv = (TextView) view.findViewById(R.id.nh_hot_case_item_area_tv);
            holder.nh_hot_case_item_praiseCount_tv = (TextView) view.findViewById(R.id.nh_hot_case_item_praiseCount_tv);

            view.setTag(holder);
        }
        // Both checks are needed: getListImage may return null, and the URL may be empty. Either
        // case sets the default image directly, replacing whatever a recycled row showed.
        if (caseList.get(position).getListImage() != null && !TextUtils.isEmpty(caseList.get(position).getListImage().getImageUrl())) {
            ImageLoadingConfig.displayImage(caseList.get(position).getListImage().getImageUrl(), holder.nh_hot_case_item_img,
                    R.drawable.caselist_default_img, R.drawable.caselist_default_img);
        } else {
            holder.nh_hot_case_item_img.setImageResource(R.drawable.caselist_default_img);
        }

        //小区名称区域
        holder.nh_hot_case_item_districtName_tv.setText(caseList.get(position).getDistrictName());

        //房屋类型和户型
        holder.nh_hot_case_item_houseType_tv.setText(caseList.get(position).getHouseTypeDesc());

        //房屋面积
        holder.nh_hot_case_item_area_tv.setText(caseList.get(position).getAcreageDesc());

        //案例点赞数量
        holder.nh_hot_case_item_praiseCount_tv.setText(caseList.get(position).getPraiseCount());

        // Each text view is overwritten on every bind, so recycled rows show only the current
        // entry.
        return view;
    }

    /**
     * Static, so holders keep no reference to the adapter; the fields are filled once per inflated
     * row.
     */
    static class Holder {
        public ImageView nh_hot_case_item_img;         //数据图片
        private TextView nh_hot_case_item_districtName_tv;//地址
        public TextView nh_hot_case_item_houseType_tv;   //户型
        public TextView nh_hot_case_item_area_tv;        //面积
        public TextView nh_hot_case_item_praiseCount_tv;//点赞人数
    }

}
