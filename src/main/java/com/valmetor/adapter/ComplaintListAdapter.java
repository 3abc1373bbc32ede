/*
 * Shows complaint records in rows with the complaint phone number, creation time, order number and
 * complaint content. The list is held by reference and can be swapped through setData, which does
 * not notify the list view itself. getView reuses a recycled row's Holder from its tag or inflates
 * complaint_record_item. It then fills the four text views for the record at that position.
 */
package com.valmetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valmetor.R;
import com.valmetor.entity.ComplaintRecord;

import java.util.List;

public class ComplaintListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<ComplaintRecord> cr_List;

    public ComplaintListAdapter(Context mContext, List<ComplaintRecord> cr_List) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.cr_List = cr_List;
    }

    /**
     * Only the reference changes, so notifyDataSetChanged is still needed for the rows to rebuild.
     */
    public void setData(List<ComplaintRecord> cr_List){
        this.cr_List = cr_List;
    }

    @Override
    public int getCount() {
        return cr_List.size();
    }

    @Override
    public Object getItem(int position) {
        return cr_List.get(position);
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
            v = mInflater.inflate(R.layout.complaint_record_item, null);
            holder.complaint_record_item_phone = ((TextView) v.findViewById(R.id.complaint_record_item_phone));
            holder.complaint_record_item_time = ((TextView) v.findViewById(R.id.complaint_record_item_time));
            holder.complaint_record_item_order = ((TextView) v.findViewById(R.id.complaint_record_item_order));
            holder.complaint_record_item_content = ((TextView) v.findViewById(R.id.complaint_record_item_content));
            v.setTag(holder);
        }
        // The phone number and order number get fixed labels followed by a space, and string
        // concatenation turns a null value into the word null after the label.
        holder.complaint_record_item_phone.setText("投诉电话 "+cr_List.get(position).getMobile());
        // The time is shown as the record's preformatted creation time string, with no further
        // formatting here.
        holder.complaint_record_item_time.setText(cr_List.get(position).getCreateTimeFormat());
        holder.complaint_record_item_order.setText("投诉订单 "+cr_List.get(position).getOrderNo());
        holder.complaint_record_item_content.setText(cr_List.get(position).getContent());

        return v;
    }


    static class Holder {
        public TextView complaint_record_item_phone;
        public TextView complaint_record_item_time;
        public TextView complaint_record_item_order;
        public TextView complaint_record_item_content;
    }
}
