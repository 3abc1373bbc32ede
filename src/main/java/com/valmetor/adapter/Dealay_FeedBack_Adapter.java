/*
 * Shows delay feedback records as list rows, with one delayType fixed at construction deciding how
 * each record's status and remark appear. getView reuses rows through a Holder kept in the view
 * tag, sets the date, then branches on delayType and, for type 2, on each record's sureState.
 */
package com.valmetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valmetor.R;
import com.valmetor.entity.DelayFeedBackRecord;

import java.util.List;

public class Dealay_FeedBack_Adapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<DelayFeedBackRecord> fbList;
	/**
	 * Fixed for the adapter's life: 1 labels every row as an objection, 2 reads each record's
	 * sureState, and any other value sets only the date.
	 */
	private int delayType;

	public Dealay_FeedBack_Adapter(Context context,
			List<DelayFeedBackRecord> fblist,int delayType) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.fbList = fblist;
		this.delayType = delayType;
	}

	/**
	 * Only swaps the reference; callers must call notifyDataSetChanged to redraw, and the list
	 * must not be null because getCount reads its size.
	 */
	public void setData(List<DelayFeedBackRecord> fbList) {
		this.fbList = fbList;
	}

	@Override
	public int getCount() {
		return fbList.size();
	}

	@Override
	public Object getItem(int position) {
		return fbList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {

		Holder holder;
		// A recycled row already carries its Holder in the tag, so the lookups in the else branch
		// run once per inflated row.
		if (convertView != null) {
			holder = (Holder) convertView.getTag();
		} else {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.delay_feedback_record_item,
					null);
			holder.delay_feedback_record_item_date = (TextView) convertView
					.findViewById(R.id.delay_feedback_record_item_date);
			holder.delay_feedback_record_item_state = (TextView) convertView
					.findViewById(R.id.delay_feedback_record_item_state);
			holder.delay_feedback_record_item_content = (TextView) convertView
					.findViewById(R.id.delay_feedback_record_item_content);
			convertView.setTag(holder);
		}
		holder.delay_feedback_record_item_date.setText(fbList.get(position).getSureDate());
		// Example: with delayType 2, sureState 1 gives the confirmed label with the remark hidden,
		// and sureState 2 gives the objection label with the remark shown. Type 1 sets the remark
		// text but leaves its visibility at the layout default.
		switch (delayType) {
		case 1:
			holder.delay_feedback_record_item_state
			.setText(mContext.getString(R.string.objection));
	holder.delay_feedback_record_item_content
			.setText(fbList.get(position).getRemark());
			break;
		case 2:
			int sureState = fbList.get(position).getSureState();
			switch (sureState) {
			case 1:
				holder.delay_feedback_record_item_state
				.setText(mContext.getString(R.string.confirmed));
		holder.delay_feedback_record_item_content
				.setVisibility(View.GONE);
				break;
			case 2:
				holder.delay_feedback_record_item_state
				.setText(mContext.getString(R.string.objection));
		holder.delay_feedback_record_item_content
				.setText(fbList.get(position).getRemark());
		holder.delay_feedback_record_item_content
				.setVisibility(View.VISIBLE);
				break;
			// Other sureState values leave the state and content views as the recycled row had
			// them.
			default:
				break;
			}
			break;
		default:
			break;
		}
		return convertView;
	}

	static class Holder {
		private TextView delay_feedback_record_item_date;
		private TextView delay_feedback_record_item_state;
		private TextView delay_feedback_record_item_content;
	}
}
