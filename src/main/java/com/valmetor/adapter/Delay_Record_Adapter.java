/*
 * Lists DelayRecord entries as rows, each showing its date and two texts that start with a
 * bracketed label, and reuses rows through a Holder kept in the view tag. setData swaps the
 * backing list without redrawing, so callers follow it with notifyDataSetChanged.
 */
package com.valmetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valmetor.R;
import com.valmetor.entity.DelayRecord;

import java.util.List;

public class Delay_Record_Adapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<DelayRecord> drList;

	public Delay_Record_Adapter(Context context,
			List<DelayRecord> drlist) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.drList = drlist;
	}

	public void setData(List<DelayRecord> drList) {
		this.drList = drList;
	}

	@Override
	public int getCount() {
		// The list must be non-null, because its size is read directly here.
		return drList.size();
	}

	@Override
	public Object getItem(int position) {
		return drList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {

		Holder holder;
		// A recycled row brings back its Holder from the tag, so findViewById runs only for newly
		// inflated rows.
		if (convertView != null) {
			holder = (Holder) convertView.getTag();
		} else {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.closing_delay_record_item,
					null);
			holder.delay_record_item_time_tv = (TextView) convertView
					.findViewById(R.id.delay_record_item_time_tv);
			holder.delay_record_item_reason_tv = (TextView) convertView
					.findViewById(R.id.delay_record_item_reason_tv);
			holder.delay_record_item_instruction_tv = (TextView) convertView
					.findViewById(R.id.delay_record_item_instruction_tv);
			convertView.setTag(holder);
		}
		holder.delay_record_item_time_tv.setText(drList.get(
				position).getNewsDate());
		// String concatenation turns a null reason or content into the text null after the prefix.
		holder.delay_record_item_reason_tv
				.setText("[停工原因］" + drList.get(position).getStopWorkReasonMsg());
		holder.delay_record_item_instruction_tv
				.setText("[停工说明］" + drList.get(position).getNewsContent());

		return convertView;
	}

	/**
	 * Caches the three text views of one row so rebinding needs no view lookups.
	 */
	static class Holder {

		private TextView delay_record_item_time_tv;

		private TextView delay_record_item_reason_tv;

		private TextView delay_record_item_instruction_tv;
	}
}
