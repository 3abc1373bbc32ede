/*
 * Lists remaining problems, one numbered row per RemainingProblemsBean showing the question,
 * handling method, person liable, completion time and cost bearing. The row number is the
 * one-based position, padded to two digits. Rows are recycled through a tag-held Holder, and
 * setData replaces the list reference without notifying the list.
 */
package com.valmetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valmetor.R;
import com.valmetor.entity.RemainingProblemsBean;

import java.util.List;

public class RemainingProblemsAdapter extends BaseAdapter{

	private Context mContext;
	private LayoutInflater mInflater;
	private List<RemainingProblemsBean> mList;
	
	public void setData(List<RemainingProblemsBean> data) {
		this.mList = data;
	}
	
	public RemainingProblemsAdapter(Context context, List<RemainingProblemsBean> mList) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView != null) {
			holder = (Holder) convertView.getTag();
		} else {
			holder = new Holder ();
			convertView = mInflater.inflate(R.layout.remaining_problems_item, null);
			holder.rp_item_number = (TextView) convertView.findViewById(R.id.rp_item_number);
			holder.rp_item_problem_content = (TextView) convertView.findViewById(R.id.rp_item_problem_content);
			holder.rp_item_processing_method_content = (TextView) convertView.findViewById(R.id.rp_item_processing_method_content);
			holder.rp_item_person_liable_content = (TextView) convertView.findViewById(R.id.rp_item_person_liable_content);
			holder.rp_item_completion_time_content = (TextView) convertView.findViewById(R.id.rp_item_completion_time_content);
			holder.rp_item_cost_bearing_content = (TextView) convertView.findViewById(R.id.rp_item_cost_bearing_content);
			convertView.setTag(holder);
		}
		
		// Numbers below 10 get a leading zero. Position 0 shows 01, position 9 shows 10, and
		// position 99 shows 100 with no padding to three digits.
		int number = (position + 1);
		if (number < 10) {
			holder.rp_item_number.setText("0" + String.valueOf(number));
		} else {
			holder.rp_item_number.setText(String.valueOf(number));
		}
		// Each text is set on every bind, so a recycled row never keeps an earlier problem's
		// values.
		holder.rp_item_problem_content.setText(mList.get(position).getQuestion());
		holder.rp_item_processing_method_content.setText(mList.get(position).getAnswer());
		holder.rp_item_person_liable_content.setText(mList.get(position).getPersonLiable());
		holder.rp_item_completion_time_content.setText(mList.get(position).getPremissTimeFmt());
		holder.rp_item_cost_bearing_content.setText(mList.get(position).getNeedPay());
		return convertView;
	}
	
	/**
	 * Its fields are private yet still reachable from getView, because Java lets the enclosing
	 * class read a nested class's private members.
	 */
	static class Holder {
		private TextView rp_item_number;
		private TextView rp_item_problem_content;
		private TextView rp_item_processing_method_content;
		private TextView rp_item_person_liable_content;
		private TextView rp_item_completion_time_content;
		private TextView rp_item_cost_bearing_content;
		
	}
	

}
