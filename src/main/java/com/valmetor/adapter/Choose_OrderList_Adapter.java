/*
 * Lists orders, held as HouseBean items, in rows showing the order number, a status message, the
 * detailed address and a red dot flag. The list is held by reference and replaced through setData,
 * which leaves notifying the view to the caller. getView reuses the Holder from a recycled row's
 * tag or inflates complaint_order_list_item. It then sets all four views from the item at that
 * position.
 */
package com.valmetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetor.R;
import com.valmetor.entity.HouseBean;

import java.util.List;

public class Choose_OrderList_Adapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<HouseBean> orderList;

    public Choose_OrderList_Adapter(Context mContext, List<HouseBean> orderList) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.orderList = orderList;
    }

    /**
     * Swaps the reference only, so nothing is redrawn until notifyDataSetChanged is called.
     */
    public void setData(List<HouseBean> orderList){
        this.orderList = orderList;
    }

    @Override
    public int getCount() {
        return orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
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
            v = mInflater.inflate(R.layout.complaint_order_list_item, null);
            holder.complaint_order_list_item_order_number = ((TextView) v.findViewById(R.id.complaint_order_list_item_order_number));
            holder.complaint_order_list_item_order_state = ((TextView) v.findViewById(R.id.complaint_order_list_item_order_state));
            holder.complaint_order_list_item_order_red_dot_img = ((ImageView) v.findViewById(R.id.complaint_order_list_item_order_red_dot_img));
            holder.complaint_order_list_item_address = ((TextView) v.findViewById(R.id.complaint_order_list_item_address));
            v.setTag(holder);
        }
        // The number gets a fixed label and a space in front, so order number A12 appears as 订单编号
        // A12, and a null number appears as the text null.
        holder.complaint_order_list_item_order_number.setText("订单编号 "+orderList.get(position).getOrderNo());
        holder.complaint_order_list_item_order_state.setText(orderList.get(position).getOrderStatesMsg());

        // red dot is shown only for work state 1
        int workStates = orderList.get(position).getWorkStates();
        // Visibility is set in every branch, including the default one for other states such as 2
        // or -1, so a recycled row never carries over a dot from its previous order.
        switch (workStates) {
            case 0:
                holder.complaint_order_list_item_order_red_dot_img.setVisibility(View.GONE);
                break;

            case 1:
                holder.complaint_order_list_item_order_red_dot_img.setVisibility(View.VISIBLE);
                break;
            default:
                holder.complaint_order_list_item_order_red_dot_img.setVisibility(View.GONE);
                break;
        }
        holder.complaint_order_list_item_address.setText(orderList.get(position).getDetailAddress());
        return v;
    }

    /**
     * Caches the four child views so getView does not search the row again when it is reused.
     */
    static class Holder {
        private TextView complaint_order_list_item_order_number;
        private TextView complaint_order_list_item_order_state;
        private ImageView complaint_order_list_item_order_red_dot_img;
        private TextView complaint_order_list_item_address;
    }
}
