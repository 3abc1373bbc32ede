/*
 * Renders a timeline of ConstructionInformation entries, one row per entry from the
 * construction_progress_list_item layout. Each row shows a date, a day label built from the
 * project day count and a time-of-day segment, a work-condition text with a coloured axis icon,
 * optional content, worker and picture sections, and either a given rating or a prompt to rate.
 * Picture taps open SeeBigPictureActivity with the entry's image list. The rating prompt starts
 * BroadcastScoreActivity for a result through a cast of the context to Activity, and userId
 * decides whether the prompt can appear at all.
 */
package com.valmetor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valmetor.R;
import com.valmetor.entity.ConstructionInformation;
import com.valmetor.view.MyPullToRefreshGridView;

import java.util.List;
import com.valmetor.activity.SeeBigPictureActivity;
import com.valmetor.activity.BroadcastScoreActivity;

public class ConstructionProgressListAdapter extends BaseAdapter {
	/**
	 * Caches a row's child views after the one-time findViewById lookups; stored in the row's tag.
	 */
	class ViewHolder {
		ImageView construction_progress_list_item_time_axis_img;
		TextView construction_progress_list_item_construction_date;
		TextView construction_progress_list_item_days;
		TextView construction_progress_list_item_construction_condition;
		TextView construction_progress_list_item_construction_content;
		TextView construction_progress_list_item_construction_content_value;
		TextView construction_progress_list_item_construction_personnel;
		TextView construction_progress_list_item_construction_personnel_value;
		TextView construction_progress_list_item_construction_picture;
		MyPullToRefreshGridView construction_progress_list_item_construction_picture_gridview;
		LinearLayout construction_progress_list_item_not_evaluation_layout;
		TextView construction_progress_list_item_automatic_evaluation_tips_txt;
		LinearLayout construction_progress_list_item_already_evaluation_layout;
		ImageView construction_progress_list_item_already_evaluation_star;
		TextView construction_progress_list_item_already_evaluation_evaluation_time_txt;
		LinearLayout construction_progress_list_item_already_evaluation_content_layout;
		TextView construction_progress_list_item_already_evaluation_content_txt;
	}

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Only checked for emptiness: a null or empty id keeps the rating prompt hidden.
	 */
	private String userId;
	private List<ConstructionInformation> data;

	public ConstructionProgressListAdapter(Context mContext, String userId,
			List<ConstructionInformation> data) {
		super();
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
		this.userId = userId;
		this.data = data;
	}

	/**
	 * Only swaps the reference; the list redraws after notifyDataSetChanged is called.
	 */
	public void setData(List<ConstructionInformation> data) {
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
		// Ids are positions, so they move when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflation and lookups happen only for a new row; a recycled row takes its holder from
		// the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.construction_progress_list_item, null);
			viewHolder = new ViewHolder();

			viewHolder.construction_progress_list_item_time_axis_img = (ImageView) convertView
					.findViewById(R.id.construction_progress_list_item_time_axis_img);
			viewHolder.construction_progress_list_item_construction_date = (TextView) convertView
					.findViewById(R.id.construction_progress_list_item_construction_date);
			viewHolder.construction_progress_list_item_days = (TextView) convertView
					.findViewById(R.id.construction_progress_list_item_days);
			viewHolder.construction_progress_list_item_construction_condition = (TextView) convertView
					.findViewById(R.id.construction_progress_list_item_construction_condition);
			viewHolder.construction_progress_list_item_construction_content = (TextView) convertView
					.findViewById(R.id.construction_progress_list_item_construction_content);
			viewHolder.construction_progress_list_item_construction_content_value = (TextView) convertView
					.findViewById(R.id.construction_progress_list_item_construction_content_value);
			viewHolder.construction_progress_list_item_construction_personnel = (TextView) convertView
					.findViewById(R.id.construction_progress_list_item_construction_personnel);
			viewHolder.construction_progress_list_item_construction_personnel_value = (TextView) convertView
					.findViewById(R.id.construction_progress_list_item_construction_personnel_value);
			viewHolder.construction_progress_list_item_construction_picture = (TextView) convertView
					.findViewById(R.id.construction_progress_list_item_construction_picture);
			viewHolder.construction_progress_list_item_construction_picture_gridview = (MyPullToRefreshGridView) convertView
					.findViewById(R.id.construction_progress_list_item_construction_picture_gridview);
			viewHolder.construction_progress_list_item_not_evaluation_layout = (LinearLayout) convertView
					.findViewById(R.id.construction_progress_list_item_not_evaluation_layout);
			viewHolder.construction_progress_list_item_automatic_evaluation_tips_txt = (TextView) convertView
					.findViewById(R.id.construction_progress_list_item_automatic_evaluation_tips_txt);
			viewHolder.construction_progress_list_item_already_evaluation_layout = (LinearLayout) convertView
					.findViewById(R.id.construction_progress_list_item_already_evaluation_layout);
			viewHolder.construction_progress_list_item_already_evaluation_star = (ImageView) convertView
					.findViewById(R.id.construction_progress_list_item_already_evaluation_star);
			viewHolder.construction_progress_list_item_already_evaluation_evaluation_time_txt = (TextView) convertView
					.findViewById(R.id.construction_progress_list_item_already_evaluation_evaluation_time_txt);
			viewHolder.construction_progress_list_item_already_evaluation_content_txt = (TextView) convertView
					.findViewById(R.id.construction_progress_list_item_already_evaluation_content_txt);
			viewHolder.construction_progress_list_item_already_evaluation_content_layout = (LinearLayout) convertView
					.findViewById(R.id.construction_progress_list_item_already_evaluation_content_layout);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.construction_progress_list_item_construction_date
				.setText(data.get(position).getFormatNewsDate());
		// Starts empty so an unknown segment code leaves only the day part. Codes 0, 1 and 2 map
		// to three fixed labels, each led by two spaces that separate it from the day text.
		String newsSegment = "";
		// getNewsSegment must parse as an integer; judge is reused below, where only the value 2
		// lets the rating prompt appear.
		int judge = Integer.valueOf(data.get(position).getNewsSegment());
		switch (judge) {
		case 0:
			newsSegment = "  全天";
			break;
		case 1:
			newsSegment = "  上午";
			break;
		case 2:
			newsSegment = "  下午";
			break;

		default:
			break;
		}
		// With a day count, the text is fixed prefix, count, fixed suffix, then the segment; for
		// count 3 and segment 1 that is the prefix, 3, the suffix, two spaces and the segment-1
		// label. A count of 0, or a null or empty count, shows only the segment.
		if (!TextUtils.isEmpty(data.get(position).getProjectDays())) {
			int projectDays = Integer.valueOf(data.get(position)
					.getProjectDays());
			if (projectDays == 0) {
				viewHolder.construction_progress_list_item_days
						.setText(newsSegment);
			} else {
				viewHolder.construction_progress_list_item_days.setText("第"
						+ projectDays + "天" + newsSegment);
			}
		} else {
			viewHolder.construction_progress_list_item_days
					.setText(newsSegment);
		}

		String newsType = "";
		// getNewsType must parse as an integer. 0 gives a green axis icon and indicator_circle
		// text colour, 1 a red icon and red text, and any other value sets only an empty condition
		// text. condition is reused for the content heading and the rating rule.
		int condition = Integer.valueOf(data.get(position).getNewsType());
		switch (condition) {
		case 0:
			newsType = "正常施工";
			viewHolder.construction_progress_list_item_time_axis_img
					.setImageResource(R.drawable.time_axis_icon_green);
			viewHolder.construction_progress_list_item_construction_condition
					.setTextColor(mContext.getResources().getColor(
							R.color.indicator_circle));
			break;
		case 1:
			newsType = "停工";
			viewHolder.construction_progress_list_item_time_axis_img
					.setImageResource(R.drawable.time_axis_icon_red);
			viewHolder.construction_progress_list_item_construction_condition
					.setTextColor(mContext.getResources().getColor(R.color.red));
			break;

		default:
			break;
		}
		viewHolder.construction_progress_list_item_construction_condition
				.setText(newsType);

		String newsContent = data.get(position).getNewsContent();
		if (!TextUtils.isEmpty(newsContent)) {
			// The heading over the content switches between the construction_content and
			// shutdown_reason strings by the same condition code.
			switch (condition) {
			case 0:
				viewHolder.construction_progress_list_item_construction_content
						.setText(mContext.getResources().getString(
								R.string.construction_content));
				break;
			case 1:
				viewHolder.construction_progress_list_item_construction_content
						.setText(mContext.getResources().getString(
								R.string.shutdown_reason));
				break;
			default:
				break;
			}
			viewHolder.construction_progress_list_item_construction_content_value
					.setText(newsContent);
			viewHolder.construction_progress_list_item_construction_content
					.setVisibility(View.VISIBLE);
			viewHolder.construction_progress_list_item_construction_content_value
					.setVisibility(View.VISIBLE);
		} else {
			viewHolder.construction_progress_list_item_construction_content
					.setVisibility(View.GONE);
			viewHolder.construction_progress_list_item_construction_content_value
					.setVisibility(View.GONE);
		}

		String newsWorkerInfo = data.get(position).getNewsWorkerInfo();
		// The worker heading and value are shown or hidden as a pair, by whether the worker text
		// is empty.
		if (!TextUtils.isEmpty(newsWorkerInfo)) {
			viewHolder.construction_progress_list_item_construction_personnel_value
					.setText(newsWorkerInfo);
			viewHolder.construction_progress_list_item_construction_personnel
					.setVisibility(View.VISIBLE);
			viewHolder.construction_progress_list_item_construction_personnel_value
					.setVisibility(View.VISIBLE);
		} else {
			viewHolder.construction_progress_list_item_construction_personnel
					.setVisibility(View.GONE);
			viewHolder.construction_progress_list_item_construction_personnel_value
					.setVisibility(View.GONE);
		}
		// getImgList() is turned to text and parsed as a JSON array of strings, so its toString
		// output must be JSON array text; a null image list throws before parsing.
		List<String> listString = JSON.parseArray(data.get(position)
                .getImgList().toString(), String.class);
		if (listString.size() > 0) {
			// A new ConstructionPictureAdapter is built on every bind, so a recycled grid shows
			// this entry's pictures rather than those of the row it last held.
			ConstructionPictureAdapter pic_adapter = new ConstructionPictureAdapter(
					mContext, listString);
			viewHolder.construction_progress_list_item_construction_picture_gridview
					.setAdapter(pic_adapter);
			viewHolder.construction_progress_list_item_construction_picture
					.setVisibility(View.VISIBLE);
			viewHolder.construction_progress_list_item_construction_picture_gridview
					.setVisibility(View.VISIBLE);
		} else {
			viewHolder.construction_progress_list_item_construction_picture
					.setVisibility(View.GONE);
			viewHolder.construction_progress_list_item_construction_picture_gridview
					.setVisibility(View.GONE);
		}

		// Passes type 4, the whole image list text and the tapped cell index so the viewer can
		// open at that picture; position is the row, gridposition the cell.
		viewHolder.construction_progress_list_item_construction_picture_gridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							final int gridposition, long id) {
						Intent intent = new Intent(mContext,
								SeeBigPictureActivity.class);
						intent.putExtra("type", 4);
						intent.putExtra("bigpicturejson",
								data.get(position).getImgList().toString());
						intent.putExtra("currentposition", gridposition);
						mContext.startActivity(intent);
					}
				});

		// A non-null star means the entry is rated: the rated layout is shown and the prompt
		// hidden. The value must parse as an integer; 0 to 5 pick the matching star image, and any
		// other number falls back to star_length0.
		String star = data.get(position).getStar();
		if (star != null) {
			viewHolder.construction_progress_list_item_not_evaluation_layout
					.setVisibility(View.GONE);
			viewHolder.construction_progress_list_item_already_evaluation_layout
					.setVisibility(View.VISIBLE);
			switch (Integer.valueOf(star)) {
			case 0:
				viewHolder.construction_progress_list_item_already_evaluation_star
						.setImageResource(R.drawable.star_length0);
				break;
			case 1:
				viewHolder.construction_progress_list_item_already_evaluation_star
						.setImageResource(R.drawable.star_length1);
				break;
			case 2:
				viewHolder.construction_progress_list_item_already_evaluation_star
						.setImageResource(R.drawable.star_length2);
				break;
			case 3:
				viewHolder.construction_progress_list_item_already_evaluation_star
						.setImageResource(R.drawable.star_length3);
				break;
			case 4:
				viewHolder.construction_progress_list_item_already_evaluation_star
						.setImageResource(R.drawable.star_length4);
				break;
			case 5:
				viewHolder.construction_progress_list_item_already_evaluation_star
						.setImageResource(R.drawable.star_length5);
				break;
			default:
				viewHolder.construction_progress_list_item_already_evaluation_star
						.setImageResource(R.drawable.star_length0);
				break;
			}
			viewHolder.construction_progress_list_item_already_evaluation_evaluation_time_txt
					.setText(data.get(position).getFormatCommentTime());
			// The comment box appears only for a non-empty comment, so a rating with no text shows
			// just the stars and time.
			String comment = data.get(position).getComment();
			if (!TextUtils.isEmpty(comment)) {
				viewHolder.construction_progress_list_item_already_evaluation_content_txt
						.setText(comment);
				viewHolder.construction_progress_list_item_already_evaluation_content_layout
						.setVisibility(View.VISIBLE);
			} else {
				viewHolder.construction_progress_list_item_already_evaluation_content_layout
						.setVisibility(View.GONE);
			}
		} else {
			// The prompt shows only when judge is 2, condition is not 1 and userId is non-empty.
			// For judge 2, condition 0 and a set userId it appears with the few-comment-days count
			// and a fixed suffix; judge 0 or condition 1 hides it.
			if (judge != 2 || condition == 1) {
				viewHolder.construction_progress_list_item_not_evaluation_layout
						.setVisibility(View.GONE);
			} else {
				if (!TextUtils.isEmpty(userId)) {
					viewHolder.construction_progress_list_item_not_evaluation_layout
							.setVisibility(View.VISIBLE);
					viewHolder.construction_progress_list_item_automatic_evaluation_tips_txt
							.setText(data.get(position).getFewCommentDays()
									+ "天后将自动评价");
				} else {
					viewHolder.construction_progress_list_item_not_evaluation_layout
							.setVisibility(View.GONE);
				}
			}
			// The rated layout is hidden whenever star is null, whichever way the prompt went.
			viewHolder.construction_progress_list_item_already_evaluation_layout
					.setVisibility(View.GONE);
		}
		// The listener is set even when the prompt is gone, and a gone view takes no taps. The
		// cast requires an Activity context, and request code 0 sends the result to that
		// Activity's onActivityResult.
		viewHolder.construction_progress_list_item_not_evaluation_layout
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,
								BroadcastScoreActivity.class);
						intent.putExtra("broadcastId", data.get(position)
								.getBroadcastId());
						((Activity) mContext).startActivityForResult(intent, 0);
					}
				});
		return convertView;
	}

}
