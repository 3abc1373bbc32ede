/*
 * Binds a list of ContractBean records to rows of the my_contract_item layout for an AdapterView.
 * Each row shows the order number, creation time, user name, mobile, store name and an icon chosen
 * from the order state text. Rows are recycled: getView inflates a row and caches its child views
 * in a Holder only when no convertView is given, and otherwise takes the Holder back from the view
 * tag. setData swaps the backing list that getCount, getItem and getView all read.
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

import java.util.ArrayList;
import java.util.List;

public class CompletionListAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * Replaced by the constructor and by setData, so the adapter reads the caller's list object
     * directly.
     */
    private List<ContractBean> mList = new ArrayList<ContractBean>();

    public CompletionListAdapter(Context context, List<ContractBean> value) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mList = value;
    }

    /**
     * Only swaps the reference; the AdapterView shows the new rows after notifyDataSetChanged is
     * called on this adapter.
     */
    public void setData(List<ContractBean> value) {
        this.mList = value;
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
        // Ids are just positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;
        // A recycled row already carries its Holder in the tag set below, so the findViewById
        // lookups run once per inflated row.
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
        if (!TextUtils.isEmpty(orderStates)) {
        	// Clears any drawable left from a recycled row first, so a state matching none of the
        	// four fixed strings shows a visible icon with no image rather than another row's
        	// icon.
        	holder.item_contract_status_iv.setImageDrawable(null);
        	if ("未竣工".equals(orderStates)) {
        		holder.item_contract_status_iv.setImageResource(R.drawable.uncompleted_icon);
			} else if ("已竣工".equals(orderStates)) {
				holder.item_contract_status_iv.setImageResource(R.drawable.completed_icon);
			} else if ("待确认".equals(orderStates)) {
				holder.item_contract_status_iv.setImageResource(R.drawable.no_confirmed_icon);
			} else if ("已确认".equals(orderStates)) {
				holder.item_contract_status_iv.setImageResource(R.drawable.confirmed_icon);
			}
        	holder.item_contract_status_iv.setVisibility(View.VISIBLE);
		} else {
			// A null or empty state hides the icon; both branches set visibility explicitly
			// because recycled rows arrive in either state.
			holder.item_contract_status_iv.setVisibility(View.GONE);
		}
        
        return convertView;
    }

    /**
     * Holds one row's child views; kept in that row's tag.
     */
    static class Holder {

        private TextView item_contract_number_content;

        public TextView item_contract_date;

        public TextView item_contract_name;

        public TextView item_contract_phone;

        private TextView item_contract_product_package;

        public ImageView item_contract_status_iv;
    }

}
