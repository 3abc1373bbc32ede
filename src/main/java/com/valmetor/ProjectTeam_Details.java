/*
 * Shows one project-team member's profile and lets the user call them or rate them good or bad.
 * The team and worker identifiers arrive as intent extras. initData fetches the member record,
 * fills the views and stores the phone number that the call button reads later. The bottom bar and
 * the rating buttons are shown or hidden according to flags in that record. The click handlers
 * send a rating request, and each reply switches the tapped button to its "already rated" look.
 */
package com.valmetor;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.valmetor.core.BaseActivity;
import com.valmetor.entity.ProjectTeamBean;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.service.RequestService;
import com.valmetor.util.CommonUtil;
import com.valmetor.util.DialogUtil;
import com.valmetor.util.ImageLoadingConfig;
import com.valmetor.view.CircleImageView;

/**
 * 项目--项目团队--个人--详情
 * 
 */
public class ProjectTeam_Details extends BaseActivity
{
	/** TODO [头像] */
	private CircleImageView project_team_details_head_image;

	/** TODO [姓名] */
	private TextView project_team_details_name_content;

	/** TODO [工号] */
	private TextView project_team_details_no_content;

	/** TODO [性别] */
	private TextView project_team_details_sex_content;

	/** TODO [岗位] */
	private TextView project_team_details_post;

	/** TODO [岗位详情内容] */
	private TextView project_team_details_post_content;

	/** TODO [工作年限] */
	private TextView project_team_details_workingyears_content;

	/** TODO [底部差评提示图片] */
	private ImageView project_team_details_bottom_bad_layout_img;

	/** TODO [底部差评提示文字] */
	private TextView project_team_details_bottom_bad_layout_txt;

	/** TODO [底部好评提示图片] */
	private ImageView project_team_details_bottom_praise_layout_img;

	/** TODO [底部好评提示文字] */
	private TextView project_team_details_bottom_praise_layout_txt;

	/** TODO [底部栏] */
	public LinearLayout project_team_details_bottom_layout;
	/** TODO [底部拨打电话] */
	public LinearLayout project_team_details_bottom_makephone_layout;

	/** TODO [底部差评] */
	public LinearLayout project_team_details_bottom_bad_layout;

	/** TODO [底部好评] */
	public LinearLayout project_team_details_bottom_praise_layout;

	/** TODO [项目编号] */
	private String teamId;

	/** TODO [装归员编号] */
	private String workerId;

	/** TODO [分类] */
	private String workType;

	/** TODO [电话] */
	private String mobile;

	/**
	 * The layout is set before the extras are read. The extras can be null if the caller left them
	 * out, and they are passed unchanged into both requests.
	 */
	@Override
	public void loadViewLayout()
	{
		setContentView(R.layout.activity_projectteam_details);

		teamId = getIntent().getStringExtra("teamId"); // 项目团队编码
		workerId = getIntent().getStringExtra("workerId"); // 装归员编码
		workType = getIntent().getStringExtra("workType"); // 类型

	}

	/**
	 * Every lookup resolves against the layout set in loadViewLayout, so that call must come
	 * first. Otherwise these fields stay null and setListener fails.
	 */
	@Override
	public void findViewById()
	{
		// getTitleId is called before any of the title-bar fields are touched.
		getTitleId();
		mTitleLeftImageButton.setVisibility(View.VISIBLE);
		pageTitleImageView.setVisibility(View.GONE);
		// 设置标题部分 NEWEND 通栏部分

		project_team_details_head_image = (CircleImageView) findViewById(R.id.project_team_details_head_image);
		project_team_details_name_content = (TextView) findViewById(R.id.project_team_details_name_content);
		project_team_details_no_content = (TextView) findViewById(R.id.project_team_details_no_content);
		project_team_details_sex_content = (TextView) findViewById(R.id.project_team_details_sex_content);
		project_team_details_post = (TextView) findViewById(R.id.project_team_details_post);
		project_team_details_post_content = (TextView) findViewById(R.id.project_team_details_post_content);
		project_team_details_workingyears_content = (TextView) findViewById(R.id.project_team_details_workingyears_content);

		project_team_details_bottom_layout = (LinearLayout) findViewById(R.id.project_team_details_bottom_layout);
		project_team_details_bottom_makephone_layout = (LinearLayout) findViewById(R.id.project_team_details_bottom_makephone_layout);

		project_team_details_bottom_bad_layout = (LinearLayout) findViewById(R.id.project_team_details_bottom_bad_layout);
		project_team_details_bottom_praise_layout = (LinearLayout) findViewById(R.id.project_team_details_bottom_praise_layout);

		project_team_details_bottom_bad_layout_img = (ImageView) findViewById(R.id.project_team_details_bottom_bad_layout_img);
		project_team_details_bottom_bad_layout_txt = (TextView) findViewById(R.id.project_team_details_bottom_bad_layout_txt);

		project_team_details_bottom_praise_layout_img = (ImageView) findViewById(R.id.project_team_details_bottom_praise_layout_img);
		project_team_details_bottom_praise_layout_txt = (TextView) findViewById(R.id.project_team_details_bottom_praise_layout_txt);

	}

	/**
	 * The activity itself is the listener for each view, so clicks are dispatched by view id in
	 * onClickEvent.
	 */
	@Override
	public void setListener()
	{
		mTitleLeftImageButton.setOnClickListener(this);
		
		project_team_details_bottom_makephone_layout.setOnClickListener(this);

		project_team_details_bottom_bad_layout.setOnClickListener(this);
		project_team_details_bottom_praise_layout.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View v)
	{
		switch (v.getId())
		{
			case R.id.left_imageview :
				finish();
				break;
			case R.id.project_team_details_bottom_makephone_layout :// 拨打电话
				// mobile stays null until the details reply arrives. TextUtils.isEmpty treats null
				// and "" alike, so a tap before then, or a member with no number, only shows a
				// toast.
				if (!TextUtils.isEmpty(mobile))
				{
					CommonUtil.stepToCallPhone(ProjectTeam_Details.this, mobile);
				}
				else
				{
					DialogUtil.ToastMessage(appcontext, "暂无联系方式");
				}
				break;
			case R.id.project_team_details_bottom_bad_layout :// 差评
				// "bad" and "good" are the same strings that initData compares against
				// getEvaluateState. Any delivered reply switches this button to its pressed image
				// and text and toasts the server's description.
				RequestService.requestEvaluation(ProjectTeam_Details.this, workerId, "bad", workType, teamId, "", "",
						new Response.Listener<ResponseEntity>()
						{

							@Override
							public void onResponse(ResponseEntity response)
							{
								project_team_details_bottom_bad_layout_img.setImageResource(R.drawable.bad_press);
								project_team_details_bottom_bad_layout_txt.setText(appcontext.getResources()
										.getString(R.string.already_bad));
								DialogUtil.ToastMessage(appcontext, response.description);
							}
						});
				break;
			case R.id.project_team_details_bottom_praise_layout :// 好评

				// Sends the positive rating. A reply switches the praise button's image and text,
				// as the "good" branch in initData does.
				RequestService.requestEvaluation(ProjectTeam_Details.this, workerId, "good", workType, teamId, "", "",
						new Response.Listener<ResponseEntity>()
						{

							@Override
							public void onResponse(ResponseEntity response)
							{
								project_team_details_bottom_praise_layout_img
										.setImageResource(R.drawable.project_team_already_praise);
								project_team_details_bottom_praise_layout_txt.setText(appcontext.getResources()
										.getString(R.string.already_praise));
								DialogUtil.ToastMessage(appcontext, response.description);
							}
						});
				break;

			default :
				break;
		}

	}

	@Override
	public void initData()
	{

		// One request loads the record. If modelData has no "worker" key, nothing is updated and
		// the views keep their layout defaults, with mobile still null.
		RequestService.requestProjectTeamDetails(ProjectTeam_Details.this, teamId, workerId,
				new Response.Listener<ResponseEntity>()
				{
					@Override
					public void onResponse(ResponseEntity entity)
					{
						if (entity.modelData.containsKey("worker"))
						{

							// The "worker" value is turned back into a JSON string and parsed into
							// the bean. That bean fills the title, phone, avatar and text rows
							// below.
							ProjectTeamBean pt_b = JSONObject.parseObject(entity.modelData.get("worker").toString(),
									ProjectTeamBean.class);
							// 设置标题
							mTitleTextView.setText(pt_b.getName());
							// 电话
							mobile = pt_b.getMobile();
							// 头像
							ImageLoadingConfig.displayImage(
									pt_b.getImgUrl(),
									project_team_details_head_image,
									R.drawable.project_team_details_default_avatar,
									R.drawable.project_team_details_default_avatar);
							// 姓名
							project_team_details_name_content.setText(pt_b.getName());
							// 编号
							project_team_details_no_content.setText(pt_b.getWorkerNo());
							// 性别
							project_team_details_sex_content.setText(pt_b.getGenderDesc());
							// 岗位labe
							if (pt_b.getType().equals("0"))
							{
								// For type "0" the whole bottom bar, including the rating buttons,
								// is hidden, and the post row uses the type-of-work label. Any
								// other type shows the bar and uses the post label.
								project_team_details_bottom_makephone_layout.setVisibility(View.GONE);
								project_team_details_bottom_layout.setVisibility(View.GONE);
								project_team_details_post.setText(appcontext.getResources().getString(
										R.string.project_team_details_type_of_work));
							}
							else
							{
								project_team_details_bottom_makephone_layout.setVisibility(View.VISIBLE);
								project_team_details_bottom_layout.setVisibility(View.VISIBLE);
								project_team_details_post.setText(appcontext.getResources().getString(
										R.string.project_team_details_post));
							}
							// 岗位内容
							project_team_details_post_content.setText(pt_b.getWorkCategory());
							// 工作年限
							if (pt_b.getWorkYears() != null)
							{
								// The year suffix is appended to the count, so 5 becomes "5年". A
								// null count leaves the layout's text in place.
								project_team_details_workingyears_content.setText(pt_b.getWorkYears() + "年");
							}

							// 是否显示评论
							if (pt_b.getShowEvaluateButton().equals("1"))
							{
								// The rating buttons are shown only when the flag is exactly "1".
								// Any other value takes the else branch and hides both of them.
								project_team_details_bottom_bad_layout.setVisibility(View.VISIBLE);
								project_team_details_bottom_praise_layout.setVisibility(View.VISIBLE);
								//评价更新
								if (pt_b.getEvaluateState().equals("good"))// 好评
								{
									//好评
									project_team_details_bottom_praise_layout_img
											.setImageResource(R.drawable.project_team_already_praise);
									// A stored "good" rating restores the praised look on load.
									// "bad" restores the pressed bad look, and "all" keeps the
									// default images of both buttons.
									project_team_details_bottom_praise_layout_txt.setText(appcontext.getResources()
											.getString(R.string.already_praise));
								}
								else if (pt_b.getEvaluateState().equals("bad"))// 差评
								{
									//差评
									project_team_details_bottom_bad_layout_img
											.setImageResource(R.drawable.bad_press);
									project_team_details_bottom_bad_layout_txt.setText(appcontext.getResources()
											.getString(R.string.already_bad));
								}
								else if (pt_b.getEvaluateState().equals("all"))// 未评价
								{
									//未评
								}
							}
							else
							{
								// When the buttons are hidden they cannot be clicked, so no rating
								// request can be sent from this screen.
								project_team_details_bottom_bad_layout.setVisibility(View.GONE);
								project_team_details_bottom_praise_layout.setVisibility(View.GONE);
							}

						}
					}
				});
	}
}
