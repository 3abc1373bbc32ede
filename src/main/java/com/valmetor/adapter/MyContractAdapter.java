/*
 * Supplies rows for a list of contracts, showing the order number, creation time, user name,
 * mobile number, store name and a status icon from each ContractBean. getView builds a row once
 * and caches its six child views in a Holder kept as the view's tag. On every call it rebinds all
 * fields for the given position. The status icon is chosen by matching the order-state text
 * against four fixed labels.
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
import com.valmetor.entity.ContractBean;

import java.util.List;

/**
 * 我的合同adapter
 */
public class MyContractAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Must be non-null, because getCount calls size() on it directly.
     */
    private List<ContractBean> mList;

    public MyContractAdapter(Context context, List<ContractBean> mList) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.mList = mList;
    }

    /**
     * Replaces the reference only, so callers must refresh the list view themselves afterwards.
     */
    public void setData(List<ContractBean> mList) {
        this.mList = mList;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A recycled row already holds its Holder in the tag, so inflation and view lookup happen
        // only for new rows.
        if (convertView != null) {
            holder = (Holder) convertView.getTag();
        } else {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.my_contract_item, null);
            holder.item_contract_number_content = (TextView) convertView.findViewById(R.id.item_contract_number_content);
            holder.item_contract_date = (TextView) convertView.findViewById(R.id.item_contract_date);
            holder.item_contract_name = (TextView) convertView.findViewById(R.id.item_contract_name);
            holder.item_contract_phone = (TextView) convertView.findViewById(R.id.item_contract_phone);
            holder.item_contract_product_package = (TextView) convertView.findViewById(R.id.item_contract_product_package);
            holder.item_contract_status_iv = (ImageView) convertView.findViewById(R.id.item_contract_status_iv);
            convertView.setTag(holder);
        }
        holder.item_contract_number_content.setText(mList.get(position).getOrderNo());
        holder.item_contract_date.setText(mList.get(position).getCreateTime());
        holder.item_contract_name.setText(mList.get(position).getUserName());
        holder.item_contract_phone.setText(mList.get(position).getMobile());
        holder.item_contract_product_package.setText(mList.get(position).getStoreName());

        String orderStates = mList.get(position).getOrderStates();
        // Every branch sets either the icon or its visibility, so a recycled row never shows the
        // previous contract's status. A non-empty state that matches none of the four labels keeps
        // the icon visible but blank, while a null or empty state hides it with GONE.
        if (!TextUtils.isEmpty(orderStates)) {
            // Each label is matched by exact string equality, with the constant as the receiver of
            // equals.
            if ("已取消".equals(orderStates)) {
                holder.item_contract_status_iv.setImageResource(R.drawable.canceled_icon);
            } else if ("已交订".equals(orderStates)) {
                holder.item_contract_status_iv.setImageResource(R.drawable.be_settled_icon);
            } else if ("已签约".equals(orderStates)) {
                holder.item_contract_status_iv.setImageResource(R.drawable.signed_icon);
            } else if ("已竣工".equals(orderStates)) {
                holder.item_contract_status_iv.setImageResource(R.drawable.completed_icon);
            } else {
                holder.item_contract_status_iv.setImageDrawable(null);
            }
            holder.item_contract_status_iv.setVisibility(View.VISIBLE);
        } else {
            holder.item_contract_status_iv.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the child views of one row, found once after inflation.
     */
    static class Holder {
        private TextView item_contract_number_content;//合同编号
        public TextView item_contract_date;//合同日期
        public TextView item_contract_name;
        public TextView item_contract_phone;
        private TextView item_contract_product_package;//套餐名称
        public ImageView item_contract_status_iv;//状态
    }
}
