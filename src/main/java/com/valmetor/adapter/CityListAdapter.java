/*
 * Adapts a list of CityBean to a ListView. Each row shows the city name. Rows are centred when the
 * adapter is built for a dialog, and otherwise vertically centred and aligned to the start.
 */
package com.valmetor.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valmetor.R;
import com.valmetor.dec.domain.model.CityBean;

import java.util.List;

/**
 * City names for a ListView; centred rows when shown in a picker dialog.
 */
public class CityListAdapter extends BaseAdapter {
	private final LayoutInflater mInflater;
	/**
	 * The caller's list is kept by reference, not copied, so changes to it appear after
	 * notifyDataSetChanged.
	 */
	private final List<CityBean> cities;
	private final boolean inDialog;

	public CityListAdapter(Context context, List<CityBean> cities, boolean inDialog) {
		this.mInflater = LayoutInflater.from(context);
		this.cities = cities;
		this.inDialog = inDialog;
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, and only new ones are inflated.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_city_list, parent, false);
		}
		TextView name = convertView.findViewById(R.id.tv_city_name);
		// Set on every bind, not only when the row is inflated, so a recycled row always matches
		// this adapter's mode.
		name.setGravity(inDialog ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.START);
		name.setText(cities.get(position).getName());
		return convertView;
	}
}
