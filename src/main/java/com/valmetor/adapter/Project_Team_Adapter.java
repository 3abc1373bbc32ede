/*
 * Renders project team members. Each row has a photo, a role title, a name, a second line that
 * shows either a phone number or years of service, and an optional praise button. The type field
 * selects the second line: type "0" shows work years and hides the call icon, and any other type
 * shows the mobile number with a call icon that dials the shown text. Praise state comes from
 * getShowEvaluateButton and getEvaluateState. A praise tap sends a request through RequestService
 * that updates the bean and rebinds the list. setData swaps the list without notifying.
 */
package com.valmetor.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.valmetor.R;
import com.valmetor.application.IKJApp;
import com.valmetor.entity.ProjectTeamBean;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.service.RequestService;
import com.valmetor.util.CustomCommonUtil;
import com.valmetor.util.ToastUtil;

import java.util.List;

public class Project_Team_Adapter extends BaseAdapter{

	private Context mContext;
	private LayoutInflater mInflater;
	private List<ProjectTeamBean> pt_b_list;
	
	public void setData(List<ProjectTeamBean> data) {
		this.pt_b_list = data;
	}
	
	public Project_Team_Adapter (Context context, List<ProjectTeamBean> pt_b_list) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.pt_b_list = pt_b_list;
	}
	
	@Override
	public int getCount() {
		return pt_b_list.size();
	}

	@Override
	public Object getItem(int position) {
		return pt_b_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView != null) {
			holder = (Holder) convertView.getTag();
		} else {
			holder = new Holder ();
			convertView = mInflater.inflate(R.layout.project_team_list_item, null);
			holder.project_team_list_item_img = (ImageView) convertView.findViewById(R.id.project_team_list_item_img);
			holder.account_manager_title = (TextView) convertView.findViewById(R.id.account_manager_title);
			holder.account_manager_content = (TextView) convertView.findViewById(R.id.account_manager_content);
			holder.project_team_phone = (TextView) convertView.findViewById(R.id.project_team_phone);
			holder.project_team_phone_content = (TextView) convertView.findViewById(R.id.project_team_phone_content);
			holder.project_team_phone_img = (ImageView) convertView.findViewById(R.id.project_team_phone_img);
			holder.project_team_praise_layout = (LinearLayout) convertView.findViewById(R.id.project_team_praise_layout);
			holder.project_team_praise_img = (ImageView) convertView.findViewById(R.id.project_team_praise_img);
			holder.project_team_praise_txt = (TextView) convertView.findViewById(R.id.project_team_praise_txt);
			convertView.setTag(holder);
		}
		
		((IKJApp) ((Activity) mContext).getApplication()).loadImage(pt_b_list.get(position).getImgUrl(),
				holder.project_team_list_item_img, 10, R.drawable.project_team_default_img,
				R.drawable.project_team_default_img);

		// An empty or null work category falls back to the full-name label string.
		if (!TextUtils.isEmpty(pt_b_list.get(position).getWorkCategory())) {
			holder.account_manager_title.setText(pt_b_list.get(position).getWorkCategory());
		} else {
			holder.account_manager_title.setText(mContext.getResources().getString(R.string.personal_data_full_name));
		}
		holder.account_manager_content.setText(pt_b_list.get(position).getName());

		// equals is called on the bean's value, so getType must be non-null. The same holds for
		// getShowEvaluateButton and getEvaluateState below.
		if (!pt_b_list.get(position).getType().equals("0")) {
			holder.project_team_phone.setText(mContext.getResources().getString(R.string.project_team_phone));
			holder.project_team_phone_content.setText(pt_b_list.get(position).getMobile());
			holder.project_team_phone_img.setVisibility(View.VISIBLE);
		} else {
			holder.project_team_phone.setText("工龄");
			if (pt_b_list.get(position).getWorkYears() != null) {
				// A work-years value of 5 shows 5年. Null clears the text, so a recycled row shows
				// nothing from the member it showed before.
				holder.project_team_phone_content.setText(pt_b_list.get(position).getWorkYears() + "年");
			} else {
				holder.project_team_phone_content.setText("");
			}
			holder.project_team_phone_img.setVisibility(View.GONE);
		}

		// The dial listener reads the phone text at tap time rather than the bean. It is set even
		// on rows whose icon is GONE.
		holder.project_team_phone_img.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CustomCommonUtil.stepToCallPhone(mContext, holder.project_team_phone_content.getText().toString());
			}
		});
		if (!pt_b_list.get(position).getShowEvaluateButton().equals("1")) {
			holder.project_team_praise_layout.setVisibility(View.GONE);
		} else {
			// Only "all" and "good" change the icon and label. "bad" or any other value keeps
			// whatever the recycled row last showed.
			if (pt_b_list.get(position).getEvaluateState().equals("all")) {
				holder.project_team_praise_img.setImageResource(R.drawable.project_team_praise);
				holder.project_team_praise_txt.setText(mContext.getResources().getString(R.string.praise));
			} else if (pt_b_list.get(position).getEvaluateState().equals("good")) {
				holder.project_team_praise_img.setImageResource(R.drawable.project_team_already_praise);
				holder.project_team_praise_txt.setText(mContext.getResources().getString(R.string.already_praise));
			} else if (pt_b_list.get(position).getEvaluateState().equals("bad")) {
				
			}
			holder.project_team_praise_layout.setVisibility(View.VISIBLE);
		}
		// Attached on every bind, even when the layout is GONE. A tap always sends a "good"
		// evaluation for this row's worker, type and team. On response it marks the row's bean as
		// praised, rebinds the list and toasts the server description.
		holder.project_team_praise_layout.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				RequestService.requestEvaluation((Activity) mContext,
						pt_b_list.get(position).getWorkerId(), "good", pt_b_list.get(position).getType(),
						pt_b_list.get(position).getTeamId(), "", "", new Response.Listener<ResponseEntity>() {
							@Override
							public void onResponse(ResponseEntity responseEntity) {
								pt_b_list.get(position).setEvaluateState("good");
								notifyDataSetChanged();
								ToastUtil.getShortToastByString(mContext, responseEntity.description);
							}
						});
			}

		});
		return convertView;
	}
	
	/**
	 * Caches the row views found at inflate time and lives in the row's tag, so findViewById runs
	 * once per inflated row.
	 */
	static class Holder {
		public ImageView project_team_list_item_img;
		public TextView account_manager_content;
		public TextView project_team_phone_content;
		public LinearLayout project_team_praise_layout;
		public ImageView project_team_praise_img;
		public TextView project_team_praise_txt;
		public TextView project_team_phone;
		private TextView account_manager_title;
		private ImageView project_team_phone_img;
	}

}
