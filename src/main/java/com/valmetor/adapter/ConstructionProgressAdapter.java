/*
 * Binds ConstructionProgress items to rows of the construction_progress_item layout. Each row
 * shows an image loaded from the item's URL with a default drawable, a name, and a label whose
 * background and text depend on the quality state. Tapping the label opens InternalBrowserActivity
 * with the item's toUrl as the "url" extra, or shows a short toast when that URL is empty. Rows
 * are recycled through a ViewHolder kept in the view tag, and setData replaces the list read by
 * every other method.
 */
package com.valmetor.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetor.R;
import com.valmetor.entity.ConstructionProgress;
import com.valmetor.util.ImageLoadingConfig;
import com.valmetor.util.ToastUtil;

import java.util.List;
import com.valmetor.activity.InternalBrowserActivity;

public class ConstructionProgressAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<ConstructionProgress> data;

	public ConstructionProgressAdapter(Context mContext,
			List<ConstructionProgress> data) {
		super();
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
		this.data = data;
	}

	/**
	 * Only swaps the list reference; the view refreshes after notifyDataSetChanged is called.
	 */
	public void setData(List<ConstructionProgress> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, not item identities.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Child views are looked up once per inflated row and reused through the tag afterwards.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.construction_progress_item, null);
			viewHolder = new ViewHolder();
			viewHolder.construction_progress_item_iv = (ImageView) convertView
					.findViewById(R.id.construction_progress_item_iv);
			viewHolder.construction_progress_item_name = (TextView) convertView
					.findViewById(R.id.construction_progress_item_name);
			viewHolder.construction_progress_item_label = (TextView) convertView
					.findViewById(R.id.construction_progress_item_label);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ImageLoadingConfig.displayImage(data.get(position).getImgUrl(),
				viewHolder.construction_progress_item_iv,
				R.drawable.construction_progress_default,R.drawable.construction_progress_default);
		viewHolder.construction_progress_item_name.setText(data.get(position)
				.getName());
		String qualityState = data.get(position).getQualityState();
		if (!TextUtils.isEmpty(qualityState)) {
			// qualityState must be a decimal integer string, or Integer.valueOf throws
			// NumberFormatException. 0 hides the label; 1 and 2 each set a grey or red background
			// with a fixed text and show it.
			int status = Integer.valueOf(qualityState);
			switch (status) {
			case 0:
				viewHolder.construction_progress_item_label
						.setVisibility(View.GONE);
				break;
			case 1:
				viewHolder.construction_progress_item_label
						.setBackgroundResource(R.drawable.dark_grey_label_bg);
				viewHolder.construction_progress_item_label.setText("尚未验收");
				viewHolder.construction_progress_item_label
						.setVisibility(View.VISIBLE);
				break;
			case 2:
				viewHolder.construction_progress_item_label
						.setBackgroundResource(R.drawable.red_label_bg);
				viewHolder.construction_progress_item_label.setText("验收报告");
				viewHolder.construction_progress_item_label
						.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		} else {
			// A null or empty state hides the label.
			viewHolder.construction_progress_item_label.setVisibility(View.GONE);
		}

		// A new listener is set on every bind so a recycled label acts for the row's current
		// position, captured through the final parameter.
		viewHolder.construction_progress_item_label
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Reads the item when the tap happens, from whatever list the adapter
						// holds at that moment.
						String toUrl = data.get(position).getToUrl();
						if (!TextUtils.isEmpty(toUrl)) {
							Intent intent = new Intent(mContext,
									InternalBrowserActivity.class);
							intent.putExtra("url", toUrl);
							mContext.startActivity(intent);
						} else {
							ToastUtil.getShortToastByString(mContext,
									"暂无报告，请联系质检人员");
						}
					}
				});
		return convertView;
	}

	/**
	 * Non-static inner class holding a row's three child views; stored in the row's tag.
	 */
	class ViewHolder {
		ImageView construction_progress_item_iv;
		TextView construction_progress_item_name;
		TextView construction_progress_item_label;
	}
}
