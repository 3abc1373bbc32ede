/*
 * Shows one team member's profile and lets the user call or rate that person. The team id, worker
 * id and work type come from the intent in loadViewLayout; initData uses them to request the
 * worker record, and every good or bad rating sends them again. The worker's type decides whether
 * the bottom bar and the phone action are visible and which label heads the post line.
 * showEvaluateButton decides whether the rating buttons are visible, and evaluateState marks a
 * rating given earlier. When a good-rating response arrives, an EventBus MessageEvent is posted,
 * which makes the team list screen reload.
 */
package com.valmetor.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.valmetor.R;
import com.valmetor.base.BaseActivity;
import com.valmetor.entity.ProjectTeamBean;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.event.Event;
import com.valmetor.service.RequestService;
import com.valmetor.util.CustomCommonUtil;
import com.valmetor.util.ImageLoadingConfig;
import com.valmetor.util.ToastUtil;
import com.valmetor.view.CircleImageView;

import org.greenrobot.eventbus.EventBus;

/**
 * 项目团队-个人信息
 */
public class ProjectTeam_Details extends BaseActivity {

	private CircleImageView project_team_details_head_image;
	private TextView project_team_details_name_content, project_team_details_no_content, 
		project_team_details_sex_content, project_team_details_post,
		project_team_details_post_content, project_team_details_workingyears_content;
	
	/**
	 * The bottom layout is hidden together with the phone action for workers of type "0" and shown
	 * for every other type.
	 */
	public LinearLayout project_team_details_bottom_layout,
		project_team_details_bottom_makephone_layout, project_team_details_bottom_bad_layout, 
		project_team_details_bottom_praise_layout;
	private ImageView project_team_details_bottom_bad_layout_img, project_team_details_bottom_praise_layout_img;
	private TextView project_team_details_bottom_bad_layout_txt, project_team_details_bottom_praise_layout_txt;
	
	/**
	 * teamId, workerId and workType are read once from the intent and reused for both the details
	 * request and each rating request.
	 */
	private String teamId;//团队id
	private String workerId;//工人id
	/**
	 * Set only when the details response arrives; until then, or if the worker has no number,
	 * tapping call just shows a toast.
	 */
	private String mobile;//电话
	private String workType;//工种
	
	@Override
	public String getUMPageName(){
		return "项目团队详情";
	}
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_projectteam_details);
		
		teamId = getIntent().getStringExtra("teamId");
		workerId = getIntent().getStringExtra("workerId");
		workType = getIntent().getStringExtra("workType");
	}

	@Override
	public void findViewById() {
		//头顶
		getTitleId();
		// getTitleId is called before any of the title views are touched, here and later in
		// setListener and initData.
		mTitleLeftImageButton.setVisibility(View.VISIBLE);
		pageTitleImageView.setVisibility(View.GONE);
		project_team_details_head_image = (CircleImageView)findViewById(R.id.project_team_details_head_image);
		project_team_details_name_content = (TextView)findViewById(R.id.project_team_details_name_content);
		project_team_details_no_content = (TextView)findViewById(R.id.project_team_details_no_content);
		project_team_details_sex_content = (TextView)findViewById(R.id.project_team_details_sex_content);
		project_team_details_post = (TextView)findViewById(R.id.project_team_details_post);
		project_team_details_post_content = (TextView)findViewById(R.id.project_team_details_post_content);
		project_team_details_workingyears_content = (TextView)findViewById(R.id.project_team_details_workingyears_content);
		
		//middle显隐
		project_team_details_bottom_layout = (LinearLayout)findViewById(R.id.project_team_details_bottom_layout);
		
		//底部
		project_team_details_bottom_makephone_layout = (LinearLayout)findViewById(R.id.project_team_details_bottom_makephone_layout);
		project_team_details_bottom_bad_layout = (LinearLayout)findViewById(R.id.project_team_details_bottom_bad_layout);
		project_team_details_bottom_praise_layout = (LinearLayout)findViewById(R.id.project_team_details_bottom_praise_layout);
		
		project_team_details_bottom_bad_layout_img = (ImageView)findViewById(R.id.project_team_details_bottom_bad_layout_img);
		project_team_details_bottom_bad_layout_txt = (TextView)findViewById(R.id.project_team_details_bottom_bad_layout_txt);
		project_team_details_bottom_praise_layout_img = (ImageView)findViewById(R.id.project_team_details_bottom_praise_layout_img);
		project_team_details_bottom_praise_layout_txt = (TextView)findViewById(R.id.project_team_details_bottom_praise_layout_txt);
	}
	
	@Override
	public void setListener() {
		mTitleLeftImageButton.setOnClickListener(this);
		
		//手机
		project_team_details_bottom_makephone_layout.setOnClickListener(this);
		//差评
		project_team_details_bottom_bad_layout.setOnClickListener(this);
		//好评
		project_team_details_bottom_praise_layout.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		//手机
		case R.id.project_team_details_bottom_makephone_layout:
			// Dials only with a non-empty number taken from the worker record.
			if(!TextUtils.isEmpty(mobile)){
				CustomCommonUtil.stepToCallPhone(this, mobile);
			}else{
				ToastUtil.getShortToastByString(appcontext, "暂无联系方式");
			}
			break;
		//差评
		case R.id.project_team_details_bottom_bad_layout:
			// Sends a bad rating with the worker id, work type and team id plus two empty trailing
			// arguments; when the response arrives the bad button takes its pressed icon and text,
			// and the server's description is toasted.
			RequestService.requestEvaluation(this, workerId, "bad", workType, teamId, "", "", new Response.Listener<ResponseEntity>() {

				@Override
				public void onResponse(ResponseEntity response) {
					project_team_details_bottom_bad_layout_img.setImageResource(R.drawable.bad_press);
					project_team_details_bottom_bad_layout_txt.setText(appcontext.getResources().getString(R.string.already_bad));
					ToastUtil.getShortToastByString(appcontext, response.description);
				}
			});
			break;
		//好评
		case R.id.project_team_details_bottom_praise_layout:
			// Same request as the bad rating but with "good"; besides marking the praise button,
			// this branch also notifies the list screen.
			RequestService.requestEvaluation(this, workerId, "good", workType, teamId, "", "", new Response.Listener<ResponseEntity>() {

				@Override
				public void onResponse(ResponseEntity response) {
					project_team_details_bottom_praise_layout_img.setImageResource(R.drawable.project_team_already_praise);
					project_team_details_bottom_praise_layout_txt.setText(appcontext.getResources().getString(R.string.already_praise));
					ToastUtil.getShortToastByString(appcontext, response.description);
					//发送事件通知点赞上层页面进行刷新列表
					EventBus.getDefault().post(new Event.MessageEvent()); 
				}
			});
			break;
		// Closes the screen and returns to the team list.
		case R.id.left_imageview://返回
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void initData() {
		// The worker record is fetched by team id and worker id; every field on the screen,
		// including the phone number used by the call action, is filled from this one response.
		RequestService.requestProjectTeamDetails(this,teamId,workerId,new Response.Listener<ResponseEntity>() {

			@Override
			public void onResponse(ResponseEntity response) {
				// If the response has no worker key, nothing on the screen is filled in and the
				// call action keeps toasting.
				if(response.modelData.containsKey("worker")){
					ProjectTeamBean pt_b = JSONObject.parseObject(response.modelData.get("worker").toString(),ProjectTeamBean.class);
					// The worker's name is shown both as the page title and in the name row.
					mTitleTextView.setText(pt_b.getName());
					
					mobile = pt_b.getMobile();
					//头像
					ImageLoadingConfig.displayImage(pt_b.getImgUrl(), project_team_details_head_image,
							R.drawable.project_team_details_default_avatar, R.drawable.project_team_details_default_avatar);
					project_team_details_name_content.setText(pt_b.getName());
					project_team_details_no_content.setText(pt_b.getWorkerNo()); 
					project_team_details_sex_content.setText(pt_b.getGenderDesc());
					// For type "0" the phone action and bottom bar are hidden and the post row is
					// labelled as type of work; for any other type, such as "1", both are shown
					// and the row is labelled as post.
					if(pt_b.getType().equals("0")){
						//隐藏底部
						project_team_details_bottom_makephone_layout.setVisibility(View.GONE);
						project_team_details_bottom_layout.setVisibility(View.GONE);
						
						project_team_details_post.setText(appcontext.getResources().getString(R.string.project_team_details_type_of_work));
					}else{
						//显示底部
						project_team_details_bottom_makephone_layout.setVisibility(View.VISIBLE);
						project_team_details_bottom_layout.setVisibility(View.VISIBLE);
						
						project_team_details_post.setText(appcontext.getResources().getString(R.string.project_team_details_post));
					}
					project_team_details_post_content.setText(pt_b.getWorkCategory()); 
					
					// For example, a workYears value of 5 is shown as "5年"; when the value is null
					// the row keeps the text from the layout.
					if(pt_b.getWorkYears()!=null){
						project_team_details_workingyears_content.setText(pt_b.getWorkYears()+"年"); 
					}
					
					// Only "1" shows the two rating buttons; any other value hides both.
					if(pt_b.getShowEvaluateButton().equals("1")){
						project_team_details_bottom_bad_layout.setVisibility(View.VISIBLE);//差评
						project_team_details_bottom_praise_layout.setVisibility(View.VISIBLE);//好评
						
						// A stored "good" or "bad" pre-marks the matching button; "all" and any
						// other value leave both buttons in their default look.
						if(pt_b.getEvaluateState().equals("good")){
							project_team_details_bottom_praise_layout_img.setImageResource(R.drawable.project_team_already_praise);
							project_team_details_bottom_praise_layout_txt.setText(appcontext.getResources().getString(R.string.already_praise));
						}else if(pt_b.getEvaluateState().equals("bad")){
							project_team_details_bottom_bad_layout_img.setImageResource(R.drawable.bad_press);
							project_team_details_bottom_bad_layout_txt.setText(appcontext.getResources().getString(R.string.already_bad));
						}else if(pt_b.getEvaluateState().equals("all")){
						}
					}else{
						project_team_details_bottom_bad_layout.setVisibility(View.GONE);//差评
						project_team_details_bottom_praise_layout.setVisibility(View.GONE);//好评
					}
				} 
			}
		});
	}
	
}
