/*
 * Lists ContractDetailsBean items as numbered rows of the contract_details_item layout. Each row's
 * title comes from the item's type, and its subtitle shows the amount in parentheses unless the
 * isDwg flag blanks it. Views are cached in a Holder stored in the row tag, and setData swaps the
 * backing list.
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
import com.valmetor.entity.ContractDetailsBean;

import java.util.ArrayList;
import java.util.List;

public class ContractDetailsAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<ContractDetailsBean> mList = new ArrayList<ContractDetailsBean>();

    public ContractDetailsAdapter(Context context,List<ContractDetailsBean> value) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mList = value;
    }

    /**
     * Only swaps the reference; rows update after notifyDataSetChanged is called.
     */
    public void setData(List<ContractDetailsBean> value) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;
        // A recycled row brings its Holder in the tag, so lookups run only for new rows.
        if (convertView != null) {
            holder = (Holder) convertView.getTag();
        } else {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.contract_details_item, null);
            holder.item_contract_details_title = (TextView) convertView.findViewById(R.id.item_contract_details_title);
            holder.item_contract_details_subtitle = (TextView) convertView.findViewById(R.id.item_contract_details_subtitle);

            convertView.setTag(holder);
        }

        String type = mList.get(position).getType();
        // Java evaluates left to right, so position + 1 is summed as an int before the text is
        // joined: position 0 with type "A" gives "1.A".
        holder.item_contract_details_title.setText(position+1+"."+type);
        // The else branch clears the subtitle so a recycled row never keeps another item's amount.
        if (!TextUtils.isEmpty(mList.get(position).getAmount())){
            String amount = mList.get(position).getAmount();
            holder.item_contract_details_subtitle.setText("("+amount+"元)");
        }else {
            holder.item_contract_details_subtitle.setText("");
        }
        // Runs after the amount branch so an isDwg of 1 wins and blanks the subtitle whatever the
        // amount; any other value leaves the amount text in place.
        int isDwg = mList.get(position).getIsDwg();
        switch (isDwg){
            case 1:
                holder.item_contract_details_subtitle.setText("");
                break;

        }
        return convertView;
    }

    /**
     * Holds a row's title and subtitle views; kept in the row's tag.
     */
    static class Holder {
        private TextView item_contract_details_title;
        public TextView item_contract_details_subtitle;
    }
}
