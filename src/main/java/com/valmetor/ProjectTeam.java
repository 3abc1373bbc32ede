/*
 * Lists the user's project teams for the currently selected city and opens a team's detail screen
 * on tap. Each resume requests the list with the stored token and SelectCity.code. The reply
 * either fills the list or shows the empty-state layout. The click handler reads the team, worker
 * and type ids from firstlist. The adapter is handed that same list through setData, so the row
 * order matches.
 */
package com.valmetor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.valmetor.adapter.Project_Team_Adapter;
import com.valmetor.core.BaseActivity;
import com.valmetor.entity.ProjectTeamBean;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.service.RequestService;
import com.valmetor.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的工程队
 */
public class ProjectTeam extends BaseActivity {
	private Project_Team_Adapter project_team_adapter;
	private ListView project_team_list;
	private LinearLayout no_decoration_team_layout;
	/**
	 * Backing list shared with the adapter; it is replaced on each reply, and the new reference is
	 * passed to the adapter.
	 */
	private List<ProjectTeamBean> firstlist = new ArrayList<ProjectTeamBean>();

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_project_team);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetches on every resume, so the list reflects changes made on the detail screen.
		initData();
	}

	@Override
	public void findViewById() {
		getTitleId();
		mTitleLeftImageButton.setVisibility(View.VISIBLE);
		pageTitleImageView.setVisibility(View.GONE);
		project_team_list = (ListView) findViewById(R.id.project_team_list);
		project_team_adapter = new Project_Team_Adapter(ProjectTeam.this,
				firstlist);
		project_team_list.setAdapter(project_team_adapter);
		no_decoration_team_layout = (LinearLayout) findViewById(R.id.no_decoration_team_layout);

	}

	@Override
	public void setListener() {
		mTitleLeftImageButton.setOnClickListener(this);
		project_team_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ProjectTeam.this,
						ProjectTeam_Details.class);
				// The row position indexes firstlist, which matches the adapter only because each
				// reply passes the new list to setData.
				intent.putExtra("teamId", firstlist.get(position).getTeamId());
				intent.putExtra("workerId", firstlist.get(position)
						.getWorkerId());
				intent.putExtra("workType", firstlist.get(position).getType());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.left_imageview:// 返回按钮
			finish();
			break;
		}
	}

	@Override
	public void initData() {
		mTitleTextView.setText(appcontext.getResources().getString(
				R.string.project_team));
		RequestService.requestProjectTeam(this,
				SharedPreferenceUtil.getStringSPAttrs(appcontext,
						SharedPreferenceUtil.AttrInfo.USER_TOKEN, ""),
				SelectCity.code, new Response.Listener<ResponseEntity>() {
					@Override
					public void onResponse(ResponseEntity response) {
						// Only the presence of firstList decides the view: an empty array still
						// shows the list, and a missing key shows the empty-state layout.
						if (response.modelData.containsKey("firstList")) {
							firstlist.clear();
							// clear empties the previous list, which the adapter still holds until
							// setData gives it the newly parsed one.
							firstlist = JSON.parseArray(
									response.modelData.get("firstList")
											.toString(), ProjectTeamBean.class);
							project_team_adapter.setData(firstlist);
							project_team_adapter.notifyDataSetChanged();
							no_decoration_team_layout.setVisibility(View.GONE);
							project_team_list.setVisibility(View.VISIBLE);
						} else {
							no_decoration_team_layout.setVisibility(View.VISIBLE);
							project_team_list.setVisibility(View.GONE);
						}
						if (response.modelData.containsKey("pathArea")) {
							response.modelData.get("pathArea").toString();
						}
					}
				});
	}
}
