/*
 * Binds each ConstructionInformation in the list to a daily report row of a list view, reusing
 * inflated rows through a ViewHolder kept in the view tag. getView fills a row in fixed stages:
 * the header date and day status, the stoppage-slip strip, a morning section from the other-news
 * fields, an afternoon section from the news fields, a picture grid parsed from the image JSON,
 * and an evaluation area. The afternoon stage keeps its parsed type so the evaluation stage can
 * decide whether to offer a rating. Three click handlers open other screens, and the rating
 * handler needs the adapter's Context to be an Activity because it starts that screen for a
 * result.
 */
package com.valmetor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valmetor.R;
import com.valmetor.activity.BroadcastScoreActivity;
import com.valmetor.activity.ClosingSlipActivity;
import com.valmetor.entity.ConstructionInformation;
import com.valmetor.view.MyPullToRefreshGridView;

import java.util.List;
import com.valmetor.activity.SeeBigPictureActivity;

public class DailyBroadcastAdapter extends BaseAdapter {
	/**
	 * Used for resources, string lookups and starting activities; it must be an Activity for the
	 * rating button to work.
	 */
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Read on every call without a null check, so it must never be null; getCount calls size on it
	 * directly.
	 */
	private List<ConstructionInformation> data;

	public DailyBroadcastAdapter(Context context,
			List<ConstructionInformation> data) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.data = data;
	}

	/**
	 * Only replaces the reference; the list view is not redrawn until the caller invokes
	 * notifyDataSetChanged, although getCount and getView already read the new list from then on.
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

	/**
	 * The position doubles as the id, so ids change whenever the list is replaced or reordered.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The position is final so the anonymous listeners below can capture it; each bind replaces
	 * the listeners on a recycled row, so a click always acts on the item last bound to that row.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Children are looked up only for a freshly inflated row; a recycled row brings back its
		// holder through the tag set at the end of this branch.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.daily_broadcast_list_item,
					null);
			holder = new ViewHolder();
			holder.daily_broadcast_list_item_title = (RelativeLayout) convertView
					.findViewById(R.id.daily_broadcast_list_item_title);
			holder.daily_broadcast_list_item_date = (TextView) convertView
					.findViewById(R.id.daily_broadcast_list_item_date);
			holder.daily_broadcast_list_item_construction_state = (TextView) convertView
					.findViewById(R.id.daily_broadcast_list_item_construction_state);
			// The header background and the state text colours are saved right after inflation,
			// before any binding recolours them, so rows with no day type can be put back to the
			// layout's own look.
			holder.daily_broadcast_list_item_title_default_bg = holder.daily_broadcast_list_item_title
					.getBackground();
			holder.daily_broadcast_list_item_construction_state_default_colors = holder.daily_broadcast_list_item_construction_state
					.getTextColors();
			holder.daily_broadcast_list_item_shutdown_right_layout = (LinearLayout) convertView
					.findViewById(R.id.daily_broadcast_list_item_shutdown_right_layout);
			holder.daily_broadcast_list_item_delayState = (TextView) convertView
					.findViewById(R.id.daily_broadcast_list_item_delayState);
			holder.daily_broadcast_list_item_red_dot_img = (ImageView) convertView
					.findViewById(R.id.daily_broadcast_list_item_red_dot_img);
			holder.daily_broadcast_list_item_arrow_img = (ImageView) convertView
					.findViewById(R.id.daily_broadcast_list_item_arrow_img);
			holder.daily_broadcast_list_item_morning_layout = (LinearLayout) convertView
					.findViewById(R.id.daily_broadcast_list_item_morning_layout);
			holder.daily_broadcast_list_item_morning = (TextView) convertView
					.findViewById(R.id.daily_broadcast_list_item_morning);
			holder.morning_construction_content = (TextView) convertView
					.findViewById(R.id.morning_construction_content);
			holder.morning_construction_personnel = (TextView) convertView
					.findViewById(R.id.morning_construction_personnel);
			holder.morning_shutdown_reason = (TextView) convertView
					.findViewById(R.id.morning_shutdown_reason);
			holder.daily_broadcast_list_item_afternoon_layout = (LinearLayout) convertView
					.findViewById(R.id.daily_broadcast_list_item_afternoon_layout);
			holder.daily_broadcast_list_item_afternoon = (TextView) convertView
					.findViewById(R.id.daily_broadcast_list_item_afternoon);
			holder.afternoon_construction_content = (TextView) convertView
					.findViewById(R.id.afternoon_construction_content);
			holder.afternoon_shutdown_reason = (TextView) convertView
					.findViewById(R.id.afternoon_shutdown_reason);
			holder.daily_broadcast_list_item_construction_picture_gv = (MyPullToRefreshGridView) convertView
					.findViewById(R.id.daily_broadcast_list_item_construction_picture_gv);
			holder.daily_broadcast_list_item_not_evaluation_layout = (RelativeLayout) convertView
					.findViewById(R.id.daily_broadcast_list_item_not_evaluation_layout);
			holder.daily_broadcast_list_item_anonymous_evaluation_btn = (TextView) convertView
					.findViewById(R.id.daily_broadcast_list_item_anonymous_evaluation_btn);
			holder.daily_broadcast_list_item_already_evaluation_layout = (LinearLayout) convertView
					.findViewById(R.id.daily_broadcast_list_item_already_evaluation_layout);
			holder.daily_broadcast_list_item_already_evaluation_star = (ImageView) convertView
					.findViewById(R.id.daily_broadcast_list_item_already_evaluation_star);
			holder.daily_broadcast_list_item_already_evaluation_evaluation_time_txt = (TextView) convertView
					.findViewById(R.id.daily_broadcast_list_item_already_evaluation_evaluation_time_txt);
			holder.daily_broadcast_list_item_already_evaluation_content_txt = (TextView) convertView
					.findViewById(R.id.daily_broadcast_list_item_already_evaluation_content_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.daily_broadcast_list_item_date.setText(data.get(position)
				.getFormatNewsDate());
		// Stays empty unless code 0 or 1 matches, so an unknown numeric code shows a blank label.
		String newsType = "";
		String dayNewsTypeJudge = data.get(position).getDayNewsType();
		if (!TextUtils.isEmpty(dayNewsTypeJudge)) {
			// Integer.valueOf throws NumberFormatException for non-numeric text. Codes 0 and 1
			// each set the label, the text colour and the header colour; any other number leaves
			// both colours as the row already had them.
			int dayNewsType = Integer.valueOf(dayNewsTypeJudge);
			switch (dayNewsType) {
			case 0:
				newsType = "正常施工";
				holder.daily_broadcast_list_item_construction_state
						.setTextColor(mContext.getResources().getColor(
								R.color.share_custom_dialog_title));
				holder.daily_broadcast_list_item_title
						.setBackgroundColor(mContext.getResources().getColor(
								R.color.ff0dc));
				break;
			case 1:
				newsType = "停工";
				holder.daily_broadcast_list_item_construction_state
						.setTextColor(mContext.getResources().getColor(
								R.color.order_number_color));
				holder.daily_broadcast_list_item_title
						.setBackgroundColor(mContext.getResources().getColor(
								R.color.f6));
				break;

			default:
				break;
			}
			holder.daily_broadcast_list_item_construction_state
					.setText(newsType);
		} else {
			// An empty day type restores the saved defaults, undoing colours a recycled row may
			// still carry from an earlier item with code 0 or 1.
			holder.daily_broadcast_list_item_construction_state
					.setText(newsType);
			holder.daily_broadcast_list_item_construction_state
					.setTextColor(holder.daily_broadcast_list_item_construction_state_default_colors);
			holder.daily_broadcast_list_item_title
					.setBackgroundDrawable(holder.daily_broadcast_list_item_title_default_bg);
		}

		// The stoppage-slip strip is shown only when a delay state is present. Code 1 uses the
		// to_be_confirmed string and shows the red dot and arrow; codes 2 and 3 hide both; other
		// numbers change none of the strip's children.
		String delayState = data.get(position).getDelayState();
		if (!TextUtils.isEmpty(delayState)) {
			holder.daily_broadcast_list_item_shutdown_right_layout
					.setVisibility(View.VISIBLE);
			int delayStateCode = Integer.valueOf(delayState);
			switch (delayStateCode) {
			case 1:
				holder.daily_broadcast_list_item_delayState
						.setText(mContext.getString(R.string.to_be_confirmed));
				holder.daily_broadcast_list_item_delayState
						.setTextColor(mContext.getResources().getColor(
								R.color.personal_tab_txt));
				holder.daily_broadcast_list_item_red_dot_img
						.setVisibility(View.VISIBLE);
				holder.daily_broadcast_list_item_arrow_img
						.setVisibility(View.VISIBLE);
				break;
			case 2:
				holder.daily_broadcast_list_item_delayState
						.setText(mContext.getString(R.string.confirmed));
				holder.daily_broadcast_list_item_delayState
						.setTextColor(mContext.getResources().getColor(
								R.color.edt_hint));
				holder.daily_broadcast_list_item_red_dot_img
						.setVisibility(View.GONE);
				holder.daily_broadcast_list_item_arrow_img
						.setVisibility(View.GONE);
				break;
			case 3:
				holder.daily_broadcast_list_item_delayState
						.setText(mContext.getString(R.string.objection));
				holder.daily_broadcast_list_item_delayState
						.setTextColor(mContext.getResources().getColor(
								R.color.edt_hint));
				holder.daily_broadcast_list_item_red_dot_img
						.setVisibility(View.GONE);
				holder.daily_broadcast_list_item_arrow_img
						.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		} else {
			holder.daily_broadcast_list_item_shutdown_right_layout
					.setVisibility(View.GONE);
		}
		// The listener is attached even when the strip is GONE, where it receives no clicks; on a
		// click the bound item's delayNo is sent to ClosingSlipActivity.
		holder.daily_broadcast_list_item_shutdown_right_layout
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,
								ClosingSlipActivity.class);
						intent.putExtra("delayNo", data.get(position)
								.getDelayNo());
						mContext.startActivity(intent);

					}
				});
		// The morning section follows the other-news fields: type 0 shows the content and
		// personnel lines, type 1 shows only the reason line, and both read getOtherNewsContent.
		// Empty text still shows the bare bracketed prefix.
		String otherNewsType = data.get(position).getOtherNewsType();
		if (!TextUtils.isEmpty(otherNewsType)) {
			switch (Integer.valueOf(otherNewsType)) {
			case 0:
				holder.daily_broadcast_list_item_morning
						.setBackgroundResource(R.drawable.light_green_bg);
				holder.morning_construction_content.setVisibility(View.VISIBLE);
				holder.morning_construction_personnel
						.setVisibility(View.VISIBLE);
				holder.morning_shutdown_reason.setVisibility(View.GONE);
				String otherNewsContent = data.get(position)
						.getOtherNewsContent();
				if (!TextUtils.isEmpty(otherNewsContent)) {
					holder.morning_construction_content
							.setText("[施工内容] " + otherNewsContent);
				} else {
					holder.morning_construction_content.setText("[施工内容] ");
				}
				String otherNewsWorkerInfo = data.get(position)
						.getOtherNewsWorkerInfo();
				if (!TextUtils.isEmpty(otherNewsWorkerInfo)) {
					holder.morning_construction_personnel
							.setText("[施工人员] " + otherNewsWorkerInfo);
				} else {
					holder.morning_construction_personnel.setText("[施工人员] ");
				}
				break;
			case 1:
				holder.daily_broadcast_list_item_morning
						.setBackgroundResource(R.drawable.gray_bg);
				holder.morning_construction_content.setVisibility(View.GONE);
				holder.morning_construction_personnel.setVisibility(View.GONE);
				holder.morning_shutdown_reason.setVisibility(View.VISIBLE);
				String otherShutdownReason = data.get(position)
						.getOtherNewsContent();
				if (!TextUtils.isEmpty(otherShutdownReason)) {
					holder.morning_shutdown_reason.setText("[停工原因] "
							+ otherShutdownReason);
				} else {
					holder.morning_shutdown_reason.setText("[停工原因] ");
				}
				break;

			default:
				break;
			}
			// Any non-empty type makes the section visible, including unknown codes, which keep
			// whatever lines and background the row already had.
			holder.daily_broadcast_list_item_morning_layout
					.setVisibility(View.VISIBLE);
		} else {
			holder.daily_broadcast_list_item_morning_layout
					.setVisibility(View.GONE);
		}

		// Starts at 3 so an empty afternoon type can never equal 0 in the evaluation stage; a
		// parsed value overwrites it.
		int afternoon_condition = 3;
		String afternoon_newsType = data.get(position).getNewsType();
		// Same pattern as the morning section, but driven by getNewsType and getNewsContent, and
		// there is no personnel line.
		if (!TextUtils.isEmpty(afternoon_newsType)) {
			afternoon_condition = Integer.valueOf(afternoon_newsType);
			switch (afternoon_condition) {
			case 0:
				holder.daily_broadcast_list_item_afternoon
						.setBackgroundResource(R.drawable.light_green_bg);
				holder.afternoon_construction_content
						.setVisibility(View.VISIBLE);
				holder.afternoon_shutdown_reason.setVisibility(View.GONE);
				String newsContent = data.get(position).getNewsContent();
				if (!TextUtils.isEmpty(newsContent)) {
					holder.afternoon_construction_content.setText("[施工内容] "
							+ newsContent);
				} else {
					holder.afternoon_construction_content.setText("[施工内容] ");
				}
				break;
			case 1:
				holder.daily_broadcast_list_item_afternoon
						.setBackgroundResource(R.drawable.gray_bg);
				holder.afternoon_construction_content.setVisibility(View.GONE);
				holder.afternoon_shutdown_reason
						.setVisibility(View.VISIBLE);

				String shutdownReason = data.get(position).getNewsContent();
				if (!TextUtils.isEmpty(shutdownReason)) {
					holder.afternoon_shutdown_reason.setText("[停工原因] "
							+ shutdownReason);
				} else {
					holder.afternoon_shutdown_reason.setText("[停工原因] ");
				}
				break;

			default:
				break;
			}
			holder.daily_broadcast_list_item_afternoon_layout
					.setVisibility(View.VISIBLE);
		} else {
			holder.daily_broadcast_list_item_afternoon_layout
					.setVisibility(View.GONE);
		}

		// 施工图片
		List<String> listString = JSON.parseArray(data.get(position)
				.getImgList().toString(), String.class);
		// The image list is turned into text with toString and parsed by fastjson as a JSON array
		// of strings. For example, text ["a.jpg","b.jpg"] gives two entries, a new
		// ConstructionPictureAdapter and a visible grid, while [] hides the grid.
		if (listString.size() > 0) {
			ConstructionPictureAdapter pic_adapter = new ConstructionPictureAdapter(
					mContext, listString);
			holder.daily_broadcast_list_item_construction_picture_gv
					.setAdapter(pic_adapter);
			holder.daily_broadcast_list_item_construction_picture_gv
					.setVisibility(View.VISIBLE);

		} else {
			holder.daily_broadcast_list_item_construction_picture_gv
					.setVisibility(View.GONE);

		}
		// A click sends the whole image JSON text with type 4 and the tapped grid index as
		// currentposition to SeeBigPictureActivity.
		holder.daily_broadcast_list_item_construction_picture_gv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> gridParent, View view,
							int gridposition, long id) {
						Intent intent = new Intent(mContext,
								SeeBigPictureActivity.class);
						intent.putExtra("type", 4);
						intent.putExtra("bigpicturejson", data.get(position)
								.getImgList().toString());
						intent.putExtra("currentposition", gridposition);
						mContext.startActivity(intent);
					}
				});
		// Only a null star counts as not rated; any other value goes to Integer.valueOf, so an
		// empty or non-numeric string throws NumberFormatException.
		String star = data.get(position).getStar();
		if (star != null) {
			holder.daily_broadcast_list_item_not_evaluation_layout
					.setVisibility(View.GONE);
			holder.daily_broadcast_list_item_already_evaluation_layout
					.setVisibility(View.VISIBLE);
			// Stars 0 to 5 pick the matching image, and any other number falls back to the
			// zero-star image; for example "3" shows star_length3 and "7" shows star_length0.
			switch (Integer.valueOf(star)) {
			case 0:
				holder.daily_broadcast_list_item_already_evaluation_star
						.setImageResource(R.drawable.star_length0);
				break;
			case 1:
				holder.daily_broadcast_list_item_already_evaluation_star
						.setImageResource(R.drawable.star_length1);
				break;
			case 2:
				holder.daily_broadcast_list_item_already_evaluation_star
						.setImageResource(R.drawable.star_length2);
				break;
			case 3:
				holder.daily_broadcast_list_item_already_evaluation_star
						.setImageResource(R.drawable.star_length3);
				break;
			case 4:
				holder.daily_broadcast_list_item_already_evaluation_star
						.setImageResource(R.drawable.star_length4);
				break;
			case 5:
				holder.daily_broadcast_list_item_already_evaluation_star
						.setImageResource(R.drawable.star_length5);
				break;

			default:
				holder.daily_broadcast_list_item_already_evaluation_star
						.setImageResource(R.drawable.star_length0);
				break;
			}
			holder.daily_broadcast_list_item_already_evaluation_evaluation_time_txt
					.setText(data.get(position).getFormatCommentTime());
			// An empty comment is replaced by a fixed placeholder text, so the content line never
			// shows blank for a rated item.
			String comment = data.get(position).getComment();
			if (!TextUtils.isEmpty(comment)) {
				holder.daily_broadcast_list_item_already_evaluation_content_txt
						.setText(comment);
			} else {
				holder.daily_broadcast_list_item_already_evaluation_content_txt
						.setText("业主没有留下评价信息");
			}
		} else {
			// An unrated row offers the rating area only when the afternoon type parsed to 0: "0"
			// shows it, while "1", an unknown code or an empty type (left at 3) hides it.
			if (afternoon_condition == 0) {
				holder.daily_broadcast_list_item_not_evaluation_layout
						.setVisibility(View.VISIBLE);
			} else {
				holder.daily_broadcast_list_item_not_evaluation_layout
						.setVisibility(View.GONE);
			}
			holder.daily_broadcast_list_item_already_evaluation_layout
					.setVisibility(View.GONE);
		}
		// The cast throws ClassCastException on click unless the adapter's Context is an Activity.
		// The result returns to that Activity's onActivityResult with request code 0, and the
		// item's broadcastId and evaluation_source 1 are sent as extras.
		holder.daily_broadcast_list_item_anonymous_evaluation_btn
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,
								BroadcastScoreActivity.class);
						intent.putExtra("broadcastId", data.get(position)
								.getBroadcastId());
						intent.putExtra("evaluation_source", 1);
						((Activity) mContext).startActivityForResult(intent, 0);// requestcode
					}
				});

		return convertView;
	}

	/**
	 * Holds the row's child views plus the two default-style snapshots taken at inflation; it
	 * stays in the row's tag for as long as the row is recycled.
	 */
	static class ViewHolder {
		TextView daily_broadcast_list_item_date;
		TextView daily_broadcast_list_item_morning;
		TextView morning_construction_content;
		TextView morning_construction_personnel;
		TextView morning_shutdown_reason;
		TextView daily_broadcast_list_item_afternoon;
		TextView afternoon_construction_content;
		TextView afternoon_shutdown_reason;
		MyPullToRefreshGridView daily_broadcast_list_item_construction_picture_gv;
		TextView daily_broadcast_list_item_anonymous_evaluation_btn;
		RelativeLayout daily_broadcast_list_item_not_evaluation_layout;
		LinearLayout daily_broadcast_list_item_already_evaluation_layout;
		ImageView daily_broadcast_list_item_already_evaluation_star;
		TextView daily_broadcast_list_item_already_evaluation_evaluation_time_txt;
		TextView daily_broadcast_list_item_already_evaluation_content_txt;
		TextView daily_broadcast_list_item_construction_state;
		LinearLayout daily_broadcast_list_item_morning_layout;
		LinearLayout daily_broadcast_list_item_afternoon_layout;
		RelativeLayout daily_broadcast_list_item_title;
		LinearLayout daily_broadcast_list_item_shutdown_right_layout;
		ImageView daily_broadcast_list_item_red_dot_img;
		TextView daily_broadcast_list_item_delayState;
		ImageView daily_broadcast_list_item_arrow_img;
		Drawable daily_broadcast_list_item_title_default_bg;
		ColorStateList daily_broadcast_list_item_construction_state_default_colors;
	}
}
