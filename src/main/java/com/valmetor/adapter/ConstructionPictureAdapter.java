/*
 * Shows one grid cell per image address in the list, filling each cell's image view from that
 * address through ImageLoadingConfig and reusing cells the grid hands back.
 */
package com.valmetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valmetor.R;
import com.valmetor.util.ImageLoadingConfig;

import java.util.List;

/**
 * 施工图片: the thumbnails of one broadcast, one grid cell each.
 */
public class ConstructionPictureAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Cell order is list order, and getItem returns the address string. The list is read on each
	 * call, so it must not be null.
	 */
	private List<String> imageUrls;

	public ConstructionPictureAdapter(Context context, List<String> imageUrls) {
		mInflater = LayoutInflater.from(context);
		this.imageUrls = imageUrls;
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A recycled cell is reused as it is, and its picture is loaded again for its new position.
	 * The layout's root must be an ImageView, because the cell is cast to one.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.construction_picture_item, parent, false);
		}
		ImageLoadingConfig.displayImage(imageUrls.get(position), (ImageView) convertView,
				R.drawable.construction_picture_default, R.drawable.construction_picture_default);
		return convertView;
	}
}
