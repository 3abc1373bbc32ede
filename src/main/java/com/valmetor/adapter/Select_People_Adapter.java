/*
 * Binds a list of UserEntity records to list rows that show each user's avatar and nickname.
 * getView reuses recycled rows through a Holder kept in the view tag, so the two findViewById
 * lookups run only when a row is first inflated. The avatar is loaded through IKJApp.loadImage,
 * with chat_default_avatar passed for both fallback images.
 */
package com.valmetor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetor.R;
import com.valmetor.application.IKJApp;
import com.valmetor.im.entity.UserEntity;

import java.util.List;

public class Select_People_Adapter extends BaseAdapter {
	private List<UserEntity> sp_list;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Swaps only the list reference; the ListView redraws after notifyDataSetChanged is called.
	 */
	public void setData(List<UserEntity> sp_list){
		this.sp_list = sp_list;
	}
	/**
	 * The context must be an Activity, because getView casts it to reach the application object
	 * for image loading.
	 */
	public Select_People_Adapter(Context context,List<UserEntity> sp_list) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.sp_list =sp_list;
	}

	@Override
	public int getCount() {
		return sp_list.size();
	}

	@Override
	public Object getItem(int position) {
		return sp_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids change whenever the list is reordered or replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView != null) {
			holder = (Holder) convertView.getTag();
		} else {
			holder = new Holder();
			convertView = mInflater.inflate( R.layout.activity_select_people_item, null);
			holder.activity_select_people_item_headportrait = (ImageView) convertView.findViewById(R.id.activity_select_people_item_headportrait);
			holder.activity_select_people_item_tv_name = (TextView) convertView.findViewById(R.id.activity_select_people_item_tv_name);
			convertView.setTag(holder);
		}
		((IKJApp)((Activity)mContext).getApplication()).loadImage(sp_list.get(position).headerImg, holder.activity_select_people_item_headportrait, 0, R.drawable.chat_default_avatar, R.drawable.chat_default_avatar);
		holder.activity_select_people_item_tv_name.setText(sp_list.get(position).nickName);
		return convertView;
	}
	static class Holder {
		public ImageView activity_select_people_item_headportrait;
		private TextView activity_select_people_item_tv_name;

	}
}
