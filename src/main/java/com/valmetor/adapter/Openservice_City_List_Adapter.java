/*
 * Backs a list of AddressBean entries, one row per entry showing its name and a selection marker
 * image. The caller stores a chosen position through setSelectedPosition and then has to make the
 * list redraw, since the setter does not notify it. getView compares each row's position with
 * selectedId and shows the marker only on the match. Rows are recycled through a tag-held Holder,
 * so every bind sets both the text and the marker visibility.
 */
package com.valmetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetor.R;
import com.valmetor.entity.AddressBean;

import java.util.List;

public class Openservice_City_List_Adapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<AddressBean> ab_list;
	/**
	 * -1 matches no position, so no marker is visible until a position is chosen.
	 */
	public int selectedId = -1;
	
	public Openservice_City_List_Adapter (Context context, List<AddressBean> ab_list) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.ab_list = ab_list;
	}
	
	@Override
	public int getCount() {
		return ab_list.size();
	}

	@Override
	public Object getItem(int position) {
		return ab_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    /**
     * 将被触发的item点所在的list中的位置高亮显示
     * */
    public void setSelectedPosition(int position) {
    	this.selectedId = position;
    }	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView != null) {
			holder = (Holder) convertView.getTag();
		} else {
			holder = new Holder ();
			convertView = mInflater.inflate(R.layout.openservice_city_list_item, null);
			holder.opened_service_city_list_item_txt = (TextView) convertView.findViewById(R.id.opened_service_city_list_item_txt);
			holder.opened_service_city_list_item_radiobtn = (ImageView) convertView.findViewById(R.id.opened_service_city_list_item_radiobtn);
			convertView.setTag(holder);
		}

		holder.opened_service_city_list_item_txt.setText(ab_list.get(position).getName());
		// Both branches are needed: a recycled row may still carry VISIBLE from the position it
		// showed before.
		if (selectedId == position) {
			holder.opened_service_city_list_item_radiobtn.setVisibility(View.VISIBLE);
		} else {
			holder.opened_service_city_list_item_radiobtn.setVisibility(View.INVISIBLE);
		}
		holder.opened_service_city_list_item_radiobtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.selected_city));
	
		return convertView;
	}
	
	static class Holder {
		public TextView opened_service_city_list_item_txt;
		public ImageView opened_service_city_list_item_radiobtn;
	}
}
