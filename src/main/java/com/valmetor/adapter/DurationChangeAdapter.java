/*
 * Supplies rows for an Android list of delay-change records, one DurationChangeEntity per row,
 * drawn from the duration_change_list_item layout. getView inflates the layout once per recycled
 * row, keeps its child views in a Holder stored as the view tag, then fills them from the entity
 * at that position. The delay type picks one of two display modes (type 1 or type 2). Within each
 * mode a status code sets the status text, the red dot and whether the feedback-time row is shown.
 * The list is held by reference, so setData only swaps it and the owner must trigger a redraw.
 */
package com.valmetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmetor.R;
import com.valmetor.entity.DurationChangeEntity;

import java.util.List;

/**
 * 延期变更 的adapter
 */
public class DurationChangeAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Backing list read on every call; getCount returns its size, so it must be non-null before
	 * the list view asks for rows.
	 */
	private List<DurationChangeEntity> dcList;

	public DurationChangeAdapter(Context context, List<DurationChangeEntity> dcList) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.dcList = dcList;
	}

	/**
	 * Only replaces the reference; call notifyDataSetChanged afterwards so the list view re-reads
	 * getCount and rebinds its rows.
	 */
	public void setData(List<DurationChangeEntity> dcList) {
		this.dcList = dcList;
	}

	@Override
	public int getCount() {
		return dcList.size();
	}

	@Override
	public Object getItem(int position) {
		return dcList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids change when the list is reordered or replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		// A non-null convertView was made by an earlier call of this method, so its tag already
		// holds the Holder built for it; the findViewById lookups run only once per inflated row.
		if (convertView != null) {
			holder = (Holder) convertView.getTag();
		} else {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.duration_change_list_item, null);
			holder.duration_change_delayNo = (TextView) convertView.findViewById(R.id.duration_change_delayNo);
			holder.duration_change_delayState = (TextView) convertView.findViewById(R.id.duration_change_delayState);
			holder.duration_change_delayType = (TextView) convertView.findViewById(R.id.duration_change_delayType);
			holder.duration_change_red_dot_img = (ImageView) convertView.findViewById(R.id.duration_change_red_dot_img);
			holder.duration_change_delayDay = (TextView) convertView.findViewById(R.id.duration_change_delayDay);

			holder.duration_change_delayDate = (TextView) convertView.findViewById(R.id.duration_change_delayDate);
			holder.duration_change_delayReason = (TextView) convertView.findViewById(R.id.duration_change_delayReason);
			holder.duration_change_delayInstruction = (TextView) convertView
					.findViewById(R.id.duration_change_delayInstruction);
			holder.duration_change_ellipsis = (TextView) convertView.findViewById(R.id.duration_change_ellipsis);

			holder.duration_change_feedback_time_layout = (RelativeLayout) convertView
					.findViewById(R.id.duration_change_feedback_time_layout);
			holder.duration_change_feedback_time = (TextView) convertView
					.findViewById(R.id.duration_change_feedback_time);

			convertView.setTag(holder);
		}
		holder.duration_change_delayNo.setText(dcList.get(position).getDelayNo());

		// Type 1 is a start delay and type 2 a shutdown delay, per the case comments. Each branch
		// sets every view whose visibility differs between the two modes, because a recycled row
		// may last have shown the other mode.
		int delayType = dcList.get(position).getDelayType();
		switch (delayType) {
		case 1:// 开工延期
			holder.duration_change_delayType.setText(mContext.getString(R.string.start_delay));

			// For start delays the status comes from the customer read state. State 1 shows unread
			// with the red dot and hides the feedback row. State 2 shows read and puts the read
			// date in the feedback row.
			int customerReadState = dcList.get(position).getCustomerReadState();
			switch (customerReadState) {
			case 1:
				holder.duration_change_delayState.setText(mContext.getString(R.string.unread));
				holder.duration_change_red_dot_img.setVisibility(View.VISIBLE);

				holder.duration_change_feedback_time_layout.setVisibility(View.GONE);
				break;
			case 2:
				holder.duration_change_delayState.setText(mContext.getString(R.string.read));
				holder.duration_change_red_dot_img.setVisibility(View.GONE);
				holder.duration_change_feedback_time.setText("已读时间: " + dcList.get(position).getCustomerReadDate());
				holder.duration_change_feedback_time_layout.setVisibility(View.VISIBLE);

				break;
			}

			// Start delays show the full instruction line and hide the ellipsis marker.
			holder.duration_change_ellipsis.setVisibility(View.GONE);
			holder.duration_change_delayInstruction.setVisibility(View.VISIBLE);

			// The date is shown as a range: the contract working date, then 至, then the working
			// date.
			holder.duration_change_delayDate.setText(dcList.get(position).getContractWorkingDate() + "至"
					+ dcList.get(position).getWorkingDate());
			holder.duration_change_delayReason.setText("[延期原因］" + dcList.get(position).getStopWorkTypeMsg());
			holder.duration_change_delayInstruction.setText("[延期说明］" + dcList.get(position).getStopWorkReasonMsg());
			break;
		case 2:// 停工延期
			holder.duration_change_delayType.setText(mContext.getString(R.string.shutdown_delay));
			// Shutdown delays use delayState instead. State 1 awaits confirmation and shows the
			// red dot; 2 is confirmed and 3 is an objection. Both 2 and 3 show the customer read
			// date, each under its own label.
			int delayState = dcList.get(position).getDelayState();

			switch (delayState) {
			case 1:
				holder.duration_change_delayState.setText(mContext.getString(R.string.to_be_confirmed));
				holder.duration_change_red_dot_img.setVisibility(View.VISIBLE);

				holder.duration_change_feedback_time_layout.setVisibility(View.GONE);
				break;
			case 2:
				holder.duration_change_delayState.setText(mContext.getString(R.string.confirmed));
				holder.duration_change_red_dot_img.setVisibility(View.GONE);
				holder.duration_change_feedback_time.setText("确认时间: " + dcList.get(position).getCustomerReadDate());

				holder.duration_change_feedback_time_layout.setVisibility(View.VISIBLE);
				break;
			case 3:
				holder.duration_change_delayState.setText(mContext.getString(R.string.objection));
				holder.duration_change_red_dot_img.setVisibility(View.GONE);
				holder.duration_change_feedback_time.setText("反馈时间: " + dcList.get(position).getCustomerReadDate());

				holder.duration_change_feedback_time_layout.setVisibility(View.VISIBLE);
				break;
			}

			// Shutdown delays hide the instruction line and show the ellipsis marker, and the date
			// row holds the news date alone.
			holder.duration_change_ellipsis.setVisibility(View.VISIBLE);
			holder.duration_change_delayInstruction.setVisibility(View.GONE);

			holder.duration_change_delayDate.setText(dcList.get(position).getNewsDate());
			holder.duration_change_delayReason.setText("[停工原因］" + dcList.get(position).getStopWorkTypeMsg());
			break;
		}

		// Set for every delay type; for example, a delay day of 5 gives 延期5天.
		holder.duration_change_delayDay.setText("延期" + dcList.get(position).getDelayDay() + "天");
		return convertView;
	}

	/**
	 * Keeps the row's child views so getView can rebind a recycled row without searching the view
	 * tree again.
	 */
	static class Holder {
		private TextView duration_change_delayNo;
		private TextView duration_change_delayState;
		private TextView duration_change_delayType;
		private ImageView duration_change_red_dot_img;
		private TextView duration_change_delayDay;

		private TextView duration_change_delayDate;
		private TextView duration_change_delayReason;
		private TextView duration_change_delayInstruction;

		private TextView duration_change_ellipsis;

		private RelativeLayout duration_change_feedback_time_layout;
		private TextView duration_change_feedback_time;
	}

}
