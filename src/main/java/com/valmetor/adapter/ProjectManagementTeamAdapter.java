/*
 * Shows a team roster, one row per ProjectManagementTeam entry with an avatar, a job title and a
 * name. Avatars are loaded through the application object's loadImage, with the chat default
 * avatar passed as both of its drawable arguments. setData swaps the list reference only, so the
 * caller must notify the list before it redraws.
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
import com.valmetor.entity.ProjectManagementTeam;

import java.util.List;

public class ProjectManagementTeamAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<ProjectManagementTeam> data;

	public void setData(List<ProjectManagementTeam> data) {
		this.data = data;
	}

	public ProjectManagementTeamAdapter(Context context,
			List<ProjectManagementTeam> data) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// With ViewHolder caching, the three child views are looked up once per inflated row
		// rather than on every bind.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.project_management_team_item, null);
			viewHolder = new ViewHolder();
			viewHolder.project_management_team_item_iv = (ImageView) convertView
					.findViewById(R.id.project_management_team_item_iv);
			viewHolder.project_management_team_item_job = (TextView) convertView
					.findViewById(R.id.project_management_team_item_job);
			viewHolder.project_management_team_item_name = (TextView) convertView
					.findViewById(R.id.project_management_team_item_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		((IKJApp) ((Activity) mContext).getApplication()).loadImage(data.get(position).getImgUrl(),
				viewHolder.project_management_team_item_iv, 20, R.drawable.chat_default_avatar,
				R.drawable.chat_default_avatar);
		// Job and name are set on every bind, so a recycled row never keeps the previous member's
		// text.
		viewHolder.project_management_team_item_job.setText(data.get(position).getJob());
		viewHolder.project_management_team_item_name.setText(data.get(position).getName());
		return convertView;
	}

	class ViewHolder {
		ImageView project_management_team_item_iv;
		TextView project_management_team_item_job;
		TextView project_management_team_item_name;
	}
}
