/*
 * Lists reports in a ListView, one row per ReportBean with the report's name and check date.
 * setData swaps the backing list, and getView fills reused rows from whatever list is current.
 */
package com.valmetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valmetor.R;
import com.valmetor.entity.ReportBean;

import java.util.List;

/**
 * 质检报告列表: each row shows the report's name and check date.
 */
public class ReportAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<ReportBean> reportList;

	public ReportAdapter(Context context, List<ReportBean> reportList) {
		mInflater = LayoutInflater.from(context);
		this.reportList = reportList;
	}

	/**
	 * This only replaces the reference. The ListView redraws with the new rows only after
	 * notifyDataSetChanged is called on this adapter.
	 */
	public void setData(List<ReportBean> reportList) {
		this.reportList = reportList;
	}

	@Override
	public int getCount() {
		// The list must not be null, since the count is read straight from its size.
		return reportList.size();
	}

	@Override
	public Object getItem(int position) {
		return reportList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new row is inflated only when there is no recycled one. A reused row has both texts
	 * overwritten, so nothing from its earlier report stays.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.report_list_item, null);
		}
		((TextView) convertView.findViewById(R.id.report_list_item_name)).setText(reportList.get(position).getName());
		((TextView) convertView.findViewById(R.id.report_list_item_date)).setText(reportList.get(position).getCheckDate());
		return convertView;
	}
}
