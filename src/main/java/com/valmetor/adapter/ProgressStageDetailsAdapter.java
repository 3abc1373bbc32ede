/*
 * Lists the stages of a progress timeline. Each row shows a two-digit order number, the stage
 * name, a status word, the planned finish date and the actual finish date. Stage state 1 is drawn
 * as finished, with a green line and highlighted status, and every other state uses the grey
 * style. The private helpers turn the state code and the date strings into display text, appending
 * 完成 to any non-empty date. setData replaces the list reference without notifying, so the caller
 * refreshes the view.
 */
package com.valmetor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmetor.R;
import com.valmetor.entity.ProgressStageEntity;

import java.util.List;

public class ProgressStageDetailsAdapter extends BaseAdapter{
	
	private Context mContext;
	private LayoutInflater mInflater;
	private List<ProgressStageEntity> progressStageDetails;

    public void setData(List<ProgressStageEntity> data) {
        this.progressStageDetails = data;
    }


	public ProgressStageDetailsAdapter(Context context, List<ProgressStageEntity> data) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.progressStageDetails = data;
	}
	
	@Override
	public int getCount() {
		return progressStageDetails.size();
	}

    @Override
	public ProgressStageEntity getItem(int position) {
		return progressStageDetails.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row inflates the layout and caches its child views in a tag-held ViewHolder, while
		// a recycled row reuses them; every field below is therefore set again on each bind.
		if(convertView == null) {
			convertView = mInflater.inflate(R.layout.ikj_adapter_progress_stage_item, null);
			viewHolder = new ViewHolder();
			viewHolder.order = (TextView) convertView.findViewById(R.id.order);
			viewHolder.stageIcon = (ImageView) convertView.findViewById(R.id.stage_icon);
			viewHolder.line = (ImageView) convertView.findViewById(R.id.item_vertical_line);
			viewHolder.pointName = (TextView) convertView.findViewById(R.id.pointName);
			viewHolder.pointStatus = (TextView) convertView.findViewById(R.id.pointStatus);
            viewHolder.construction_real_layout = (LinearLayout) convertView.findViewById(R.id.construction_real_layout);
			viewHolder.formatPlantFinishDate = (TextView) convertView.findViewById(R.id.formatPlantFinishDate);
            viewHolder.formatRealFinishDate_label = (TextView) convertView.findViewById(R.id.formatRealFinishDate_label);
			viewHolder.formatRealFinishDate = (TextView) convertView.findViewById(R.id.formatRealFinishDate);
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		ProgressStageEntity progressStage = getItem(position);
		viewHolder.pointName.setText(progressStage.getPointName());

        int pointState = progressStage.getPointState();
		viewHolder.pointStatus.setText(getPointStateString(pointState));
		// Two digits: position 0 shows "01", position 9 shows "10".
		viewHolder.order.setText(String.format("%02d", position + 1));
        // Only state 1 counts as finished. States 0 and 2 and any unknown value take the grey
        // branch, which also resets the colours a recycled finished row left behind.
        if(pointState == 1) {
            viewHolder.stageIcon.setBackgroundResource(R.drawable.p_stage_finish);
            viewHolder.stageIcon.setImageResource(R.drawable.p_stage_solid_finish_icon);
            viewHolder.line.setImageDrawable(new ColorDrawable(Color.parseColor("#90be20")));
            viewHolder.pointStatus.setTextColor(Color.parseColor("#ed6f00"));

            viewHolder.construction_real_layout.setBackgroundColor(Color.parseColor("#d3e7a4"));
            viewHolder.formatRealFinishDate_label.setTextColor(Color.parseColor("#333333"));
            viewHolder.formatRealFinishDate.setTextColor(Color.parseColor("#333333"));
        }else{
            viewHolder.stageIcon.setBackgroundResource(R.drawable.p_stage_not);
            viewHolder.stageIcon.setImageResource(R.drawable.p_stage_solid_not_icon);
            viewHolder.line.setImageDrawable(new ColorDrawable(Color.parseColor("#999999")));
            viewHolder.pointStatus.setTextColor(Color.parseColor("#757575"));

            viewHolder.construction_real_layout.setBackgroundColor(Color.parseColor("#999999"));
            viewHolder.formatRealFinishDate_label.setTextColor(Color.parseColor("#ffffff"));
            viewHolder.formatRealFinishDate.setTextColor(Color.parseColor("#ffffff"));
        }

		viewHolder.formatPlantFinishDate.setText(formatPlanDateState(progressStage.getFormatPlantFinishDate()));
		// Without an actual date the field falls back to the state word, so state 2 shows 进行中.
		// With a non-empty date D it shows D followed by 完成.
		viewHolder.formatRealFinishDate.setText(formatRealDateState(progressStage.getFormatRealFinishDate(), pointState));
		return convertView;
	}

	private class ViewHolder {
		TextView order;
		ImageView stageIcon;
		ImageView line;
		TextView pointName;
		TextView pointStatus;
		LinearLayout construction_real_layout;
		TextView formatPlantFinishDate;
		TextView formatRealFinishDate;
        TextView formatRealFinishDate_label;
	}

	private String formatPlanDateState(String date) {
		// An empty or null date gives an empty string, so no bare 完成 label appears.
		return TextUtils.isEmpty(date)? "":(date + " 完成");
	}

	private String formatRealDateState(String date,int ps) {
		return TextUtils.isEmpty(date)? getPointStateString(ps) : (date + " 完成");
	}

    /**
     * Codes outside 0 to 2 return the empty string, which leaves the status text blank.
     */
    private String getPointStateString(int ps){
		String value = "";
		switch(ps) {
			case 0:
				value = "未完成";
				break;
            case 1:
                value = "完成";
				break;
            case 2:
                value = "进行中";
				break;
		}
		return value;
	}
}
