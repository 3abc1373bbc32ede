/*
 * Supplies list rows that each show one image for a HomeDataEntity, loaded from its url field.
 * getView inflates experience_museum_item once per recycled row and keeps the ImageView in a
 * Holder set as the view tag. On every bind it either starts a remote load or shows
 * museum_default.
 */
package com.valmetor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valmetor.R;
import com.valmetor.entity.HomeDataEntity;
import com.valmetor.util.ImageLoadingConfig;

import java.util.List;

/**
 * 体验馆 的adapter
 */
public class ExperienceMuseumAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<HomeDataEntity> experience_museum_list;

	public ExperienceMuseumAdapter(Context context, List<HomeDataEntity> experience_museum_list) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.experience_museum_list = experience_museum_list;
	}

	/**
	 * Only swaps the list reference; notifyDataSetChanged must follow for the rows to refresh.
	 */
	public void setData(List<HomeDataEntity> experience_museum_list) {
		this.experience_museum_list = experience_museum_list;
	}

	@Override
	public int getCount() {
		return experience_museum_list.size();
	}

	@Override
	public Object getItem(int position) {
		return experience_museum_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		if (convertView != null) {
			holder = (Holder) convertView.getTag();
		} else {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.experience_museum_item, null);

			holder.experience_museum_item_img = (ImageView) convertView.findViewById(R.id.experience_museum_item_img);
			convertView.setTag(holder);
		}

		// A null or empty url sets the default drawable directly, so a recycled row does not keep
		// the previous row's picture. Otherwise the loader gets museum_default for both of its
		// fallback drawables.
		if (!TextUtils.isEmpty(experience_museum_list.get(position).url)) {

			ImageLoadingConfig.displayImage(experience_museum_list.get(position).url, holder.experience_museum_item_img,
					R.drawable.museum_default, R.drawable.museum_default);

		} else {
			holder.experience_museum_item_img.setImageResource(R.drawable.museum_default);
		}
		return convertView;
	}

	/**
	 * Holds the single image view so that rebinding skips findViewById.
	 */
	static class Holder {
		public ImageView experience_museum_item_img;
	}
}
