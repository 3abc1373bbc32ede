/*
 * Shows the construction team for one order: it takes an order number from the launching intent,
 * asks the server for the construction progress and, in parallel, for the team list of that order.
 * A progress status of 200 fills in the order number, address and chat group and shows the content
 * area. A status of 201 shows the empty layout, whose button opens the server-supplied booking
 * link in the internal browser, and any other status toasts the server message. Tapping a team row
 * opens ProjectTeam_Details with that row's team id, worker id and type. While the activity is
 * alive it stays subscribed to EventBus, so a praise posted from the details screen reloads the
 * list.
 */
package com.valmetor.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.valmetor.R;
import com.valmetor.adapter.Project_Team_Adapter;
import com.valmetor.base.BaseActivity;
import com.valmetor.entity.ProjectTeamBean;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.event.Event;
import com.valmetor.service.RequestService;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 项目团队
 * 1:进入项目团队页面获取正在施工的订单，进而拿到订单编号和地址。
 * 如果没有正在施工的则为一片默认页面并有预约跳转到服务器返回的预约连接
 * 
 * 2:根据订单号可获取此订单中的施工团队的信息列表
 * 
 * 3:点击任意条目进入工人详细的页面(查看个人信息，评价工人)
 * 
 */
public class ProjectTeam extends BaseActivity {
	private ImageView pt_return_img;
	private TextView pt_title_tv;
	
	private ImageView pt_switch_order_img;
	private LinearLayout activity_pt_content_layout;
	private TextView pt_order_number;
	private TextView pt_order_address;
	private TextView pt_enter_exclusive_group;
	private ListView project_team_list;
	private Project_Team_Adapter project_team_adapter;
	
	private TextView no_pt_tv;//没有工人信息时提示信息
	
	private RelativeLayout activity_pt_no_message_layout;
	private TextView activity_pt_appointment_btn;
	
	/**
	 * Starts as the intent extra and is replaced by the order number from a 200 progress response,
	 * which is the value any later list refresh sends.
	 */
	private String orderNo = "";
	/**
	 * Backing list for both the adapter and the row clicks; refreshProjectTeamList swaps in a new
	 * instance and hands that same instance to the adapter, so a clicked position indexes the row
	 * actually shown.
	 */
	private List<ProjectTeamBean> firstlist = new ArrayList<ProjectTeamBean>();
	/**
	 * Filled only by a 201 response; while it is empty the booking button just shows a toast.
	 */
	private String appointment_url = "";
	private String address = "";
	/**
	 * Empty until a 200 response supplies it; entering the group chat and the highlighted text
	 * colour both depend on it being non-empty.
	 */
	private String groupId = "";//订单的群id
	/**
	 * Order count from a 200 response; a value above 1 shows the switch-order icon.
	 */
	private int housecount = 0;//当前订单数
	private String userId = "";
	
	@Override
	public void onStart() {
		super.onStart();
		// onStart runs each time the screen becomes visible again, and EventBus throws if the same
		// subscriber is registered twice, so registration happens only when not already
		// registered.
		if( !EventBus.getDefault().isRegistered(this) ){ 
			EventBus.getDefault().register(this);   
	     }
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Paired with the onStart registration, so events stop reaching this activity once it is
		// destroyed.
		EventBus.getDefault().unregister(this);
	} 
	 
	@Override
	public String getUMPageName(){
		return "项目团队";
	}
	
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_project_team);
		orderNo = getIntent().getStringExtra("orderNo");
	}
	
	@Override
	public void findViewById() {
		//title
		pt_return_img = (ImageView)findViewById(R.id.pt_return_img);
		pt_title_tv = (TextView)findViewById(R.id.pt_title_tv);
		pt_title_tv.setText(appcontext.getResources().getString(R.string.project_team));
		
		pt_switch_order_img = (ImageView)findViewById(R.id.pt_switch_order_img);
		activity_pt_content_layout = (LinearLayout)findViewById(R.id.activity_pt_content_layout);
		pt_order_number = (TextView)findViewById(R.id.pt_order_number);
		pt_order_address = (TextView)findViewById(R.id.pt_order_address);
		pt_enter_exclusive_group = (TextView)findViewById(R.id.pt_enter_exclusive_group);//进入专属群
		project_team_list = (ListView)findViewById(R.id.project_team_list);
		// The adapter is built over the initial empty list; the server rows reach it later through
		// setData in refreshProjectTeamList.
		project_team_adapter = new Project_Team_Adapter(this,firstlist);
		project_team_list.setAdapter(project_team_adapter);
		no_pt_tv = (TextView)findViewById(R.id.no_pt_tv);
		
		activity_pt_no_message_layout = (RelativeLayout)findViewById(R.id.activity_pt_no_message_layout);
		activity_pt_appointment_btn = (TextView)findViewById(R.id.activity_pt_appointment_btn);
	}

	@Override
	public void setListener() {
		pt_return_img.setOnClickListener(this);
		pt_switch_order_img.setOnClickListener(this);
		pt_enter_exclusive_group.setOnClickListener(this);
		activity_pt_appointment_btn.setOnClickListener(this);
		
		project_team_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent(ProjectTeam.this, ProjectTeam_Details.class);
				// The position indexes firstlist, the same list last passed to the adapter, so the
				// extras belong to the tapped row.
				intent.putExtra("teamId", firstlist.get(position).getTeamId());
				intent.putExtra("workerId", firstlist.get(position).getWorkerId());
				intent.putExtra("workType", firstlist.get(position).getType());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		//返回
		case R.id.pt_return_img:
			finish();
			break;
		// Switch-order does the same as back: it closes this screen and returns to the one that
		// launched it.
		case R.id.pt_switch_order_img:
			finish();
			break;
		//进入专属群聊
		case R.id.pt_enter_exclusive_group:
			if(!TextUtils.isEmpty(groupId)){
				 // The group lookup is a network call, so it runs on a worker thread and stores
				 // the group locally, with failures only printed; the chat screen below is started
				 // straight away and does not wait for this thread.
				 new Thread(new Runnable() {
			            public void run() {
			                try {
			                   EMGroup group = EMGroupManager.getInstance().getGroupFromServer(groupId);
			                   // 加入房间到db
			                   EMGroupManager.getInstance().createOrUpdateLocalGroup(group);
			                } catch (EaseMobException e) {
			                    e.printStackTrace();
			                }
			            }
			        }).start();
				 Intent chatIntent = new Intent(ProjectTeam.this, ChatActivity.class);
		            chatIntent.putExtra("chatType", 2);
		            chatIntent.putExtra("groupId", groupId);
		            startActivity(chatIntent);
			}
			break;
		//点击预约
		case R.id.activity_pt_appointment_btn:
			if(!TextUtils.isEmpty(appointment_url)){
				//appointment_url->InternalBrowserActivity
				Intent intent = new Intent(this, InternalBrowserActivity.class);
				intent.putExtra("url", appointment_url);
				startActivity(intent);
			}else{
				ToastUtil.getShortToastByString(appcontext, "请先获取预约url");
			}
			break;
		}
	}

	@Override
	public void initData() {
		userId = SharedPreferenceUtil.getStringSPAttrs(this, SharedPreferenceUtil.AttrInfo.USER_ID, "");
		RequestService.getConstructionProgress(this,userId,orderNo,new Response.Listener<ResponseEntity>() {
			@Override
			public void onResponse(ResponseEntity response) {
				// The status is compared as text, so a numeric 200 and the string "200" both take
				// the first branch.
				String status = response.modelData.get("status").toString();
				if("200".equals(status)){
					//code==200
					activity_pt_no_message_layout.setVisibility(View.GONE);
					activity_pt_content_layout.setVisibility(View.VISIBLE);
					orderNo = response.modelData.get("orderNo").toString();
					address = response.modelData.get("address").toString();
					pt_order_number.setText(orderNo);
					pt_order_address.setText(address);
					groupId = response.modelData.get("groupId").toString();
					
					// The text colour tells the user whether a group chat exists for this order.
					if(!TextUtils.isEmpty(groupId)){
						pt_enter_exclusive_group.setTextColor(getResources().getColor(R.color.personal_tab_txt));
					}else{
						pt_enter_exclusive_group.setTextColor(getResources().getColor(R.color.edt_hint));
					}
					
					// For example, a housecount of 3 shows the switch icon, while 1 or 0 hides it.
					housecount = Integer.valueOf(response.modelData.get("housecount").toString()); 
					if(housecount>1){
						//显示切换按钮
						pt_switch_order_img.setVisibility(View.VISIBLE);
					}else{
						//隐藏切换按钮
						pt_switch_order_img.setVisibility(View.GONE);
					}
				}else if("201".equals(status)){
					//code==201
					appointment_url = response.modelData.get("appointment_url").toString();
					activity_pt_content_layout.setVisibility(View.GONE);
					activity_pt_no_message_layout.setVisibility(View.VISIBLE);
					pt_switch_order_img.setVisibility(View.GONE);
				}else{
					//其他状态
					ToastUtil.getShortToastByString(appcontext, response.modelData.get("msg").toString());
				}
			}
		});
		// 请求项目团队的数据
		refreshProjectTeamList();
	}


	// 刷新项目团队列表
	public void refreshProjectTeamList(){
		RequestService.getTeamInfo(this, orderNo, userId, new Response.Listener<ResponseEntity>() {
			@Override
			public void onResponse(ResponseEntity response) {
				// A response without firstList shows the no-team hint and hides the list; a
				// response with it replaces the rows and redraws the list.
				if (response.modelData.containsKey("firstList")) {
					firstlist.clear();
					firstlist = JSON.parseArray(response.modelData.get("firstList").toString(), ProjectTeamBean.class);
					project_team_adapter.setData(firstlist);
					project_team_adapter.notifyDataSetChanged();
				} else {
					no_pt_tv.setVisibility(View.VISIBLE);
					project_team_list.setVisibility(View.GONE);
				}
			}
		});
	}
	/**
	 * Subscribed with ThreadMode.MAIN, so it runs on the UI thread; each MessageEvent, such as the
	 * one ProjectTeam_Details posts after a good rating, triggers a fresh team-list request.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPraiseEvent(Event.MessageEvent event){
		// 收到点赞事件刷新项目团队列表
		refreshProjectTeamList();
	}
	
}
