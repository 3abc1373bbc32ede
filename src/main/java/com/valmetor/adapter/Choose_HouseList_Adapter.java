/*
 * Lists houses as rows, each showing the house's order number and detailed address, one row per
 * HouseBean. The list is held by reference and can be swapped with setData, which does not itself
 * notify the list view. getView reuses a recycled row's Holder or inflates a new row, then writes
 * both texts on each call.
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
import com.valmetor.entity.HouseBean;

import java.util.List;

public class Choose_HouseList_Adapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<HouseBean> hb_list;

    public Choose_HouseList_Adapter(Context context, List<HouseBean> hb_list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.hb_list = hb_list;
    }

    /**
     * Only the reference changes, so call notifyDataSetChanged afterwards for the rows to show the
     * new list.
     */
    public void setData(List<HouseBean> hb_list){
        this.hb_list = hb_list;
    }

    @Override
    public int getCount() {
        return hb_list.size();
    }

    @Override
    public Object getItem(int position) {
        return hb_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs follow the place in the list, not the house.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        Holder holder;
        if (convertView != null) {
            v = convertView;
            holder = (Holder) v.getTag();
        } else {
            holder = new Holder();
            v = mInflater.inflate(R.layout.choosehouse_list_item, null);
            holder.choosehouse_list_item_orderno_content = ((TextView) v.findViewById(R.id.choosehouse_list_item_orderno_content));
            holder.choosehouse_list_item_detailaddress_content = ((TextView) v.findViewById(R.id.choosehouse_list_item_detailaddress_content));
            v.setTag(holder);
        }
        // Null or empty values are written as an empty string rather than skipped, so a recycled
        // row never keeps the previous house's text.
        if (!TextUtils.isEmpty(hb_list.get(position).getOrderNo())){
            holder.choosehouse_list_item_orderno_content.setText(hb_list.get(position).getOrderNo());
        }else{
            holder.choosehouse_list_item_orderno_content.setText("");
        }
        if (!TextUtils.isEmpty(hb_list.get(position).getDetailAddress())){
            holder.choosehouse_list_item_detailaddress_content.setText(hb_list.get(position).getDetailAddress());
        }else{
            holder.choosehouse_list_item_detailaddress_content.setText("");
        }
        return v;
    }


    static class Holder {
        private TextView choosehouse_list_item_orderno_content;
        private TextView choosehouse_list_item_detailaddress_content;
    }

}
