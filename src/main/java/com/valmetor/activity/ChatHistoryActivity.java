/*
 * Shows a group's server-side chat history in a pull-to-refresh list, paged by pageNo. Pulling
 * down reloads page 1 and replaces the list, while pulling up asks for the next page and appends
 * it. Each pull stores a timestamp in shared preferences and shows the one stored by the previous
 * pull as the last-updated label. The list stays disabled until the response handler enables it
 * again. Leaving through the title button or the back key first calls
 * CustomCommonUtil.stopPlayVoice when currentvoiceimg is set.
 */
package com.valmetor.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valmetor.R;
import com.valmetor.adapter.Chat_History_Adapter;
import com.valmetor.base.BaseActivity;
import com.valmetor.entity.ChatHistory_Bean;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.service.RequestService;
import com.valmetor.util.CustomCommonUtil;
import com.valmetor.util.ResourceUtils;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatHistoryActivity extends BaseActivity {

	private Context context;//上下文
	/**
	 * Read from the "groupId" intent extra and sent with every history request.
	 */
	private String groupId;  //聊天记录唯一标识
	/**
	 * A 1-based page number. It is raised before a load-more request and lowered again when the
	 * response lacks "data".
	 */
	private int pageNo = 1;  //分页的页数，默认是1
	/**
	 * On page 1 this field is replaced by a newly parsed list, which is then passed to the adapter
	 * through setData.
	 */
	private List<ChatHistory_Bean> ch_list = new ArrayList<ChatHistory_Bean>();
	private Chat_History_Adapter chat_history_adapter;
	private PullToRefreshListView activity_chathistory_list;// 聊天记录ListView
	@Override
	public String getUMPageName() {
		return "聊天记录";
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_chat_history);
		context = this;
		Intent intent = getIntent();
		groupId = intent.getStringExtra("groupId");
	}

	@Override
	public void findViewById() {
		getTitleId();
		mTitleLeftImageButton.setVisibility(View.VISIBLE);
		pageTitleImageView.setVisibility(View.GONE);
		
		activity_chathistory_list = (PullToRefreshListView) findViewById(R.id.activity_chathistory_list);
		// BOTH allows pulling from the top and from the bottom. Only the bottom labels are
		// customised here.
		activity_chathistory_list.setMode(PullToRefreshBase.Mode.BOTH);//设置上拉和下拉刷新
		activity_chathistory_list.setShowIndicator(false);
		activity_chathistory_list.getLoadingLayoutProxy(false, true).setPullLabel(ResourceUtils.getString(R.string.pull_to_load)); // 上拉刷新---正常  
		activity_chathistory_list.getLoadingLayoutProxy(false, true).setRefreshingLabel(ResourceUtils.getString(R.string.loading));// 刷新---中  
		activity_chathistory_list.getLoadingLayoutProxy(false, true).setReleaseLabel(ResourceUtils.getString(R.string.release_to_load));// 松开刷新  
		
		chat_history_adapter = new Chat_History_Adapter(context, ch_list);
		activity_chathistory_list.setAdapter(chat_history_adapter);
	}

	@Override
	public void setListener() {
		mTitleLeftImageButton.setOnClickListener(this);
		//下拉刷新---上拉刷新
		activity_chathistory_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The header side means a full refresh from page 1; the footer side means loading
				// the next page.
				if(activity_chathistory_list.isHeaderShown()){
					/**
					 * isHeaderShown()
					 * 判断是否在刷新的时候拉到头部 
					 */
					refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.CHATRECORD_REFRESH, ""));
					//记录上一次的刷新时间
					SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					SharedPreferenceUtil.setStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.CHATRECORD_REFRESH, "上次刷新 " + sDateFormat.format(new Date()));
					// The list is disabled while a request is in flight. It is re-enabled when the
					// response arrives.
					activity_chathistory_list.setEnabled(false);
					onRefresh(false);
				} else if(activity_chathistory_list.isFooterShown()){
					/**
					 * isFooterShown()
					 * 判断是否在刷新的时候拉到底部 
					 */
					/**
					 * 设置最后一次刷新的提示内容
					 */
					refreshView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.CHATRECORD_LOAD, ""));
					//记录上一次的加载时间
					SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					SharedPreferenceUtil.setStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.CHATRECORD_LOAD, "上次加载 " + sDateFormat.format(new Date()));
					activity_chathistory_list.setEnabled(false);
					onRefresh(true);
				}
			}

			// addMore true moves to the next page; false goes back to page 1. Both then send the
			// request.
			private void onRefresh(boolean addMore) {
				if (addMore) {
					//上拉刷新的时候，页码＋1
					pageNo += 1;
				} else {
					//下来刷新时，页码置为1
					pageNo = 1;
				}
				refreshChatHistoryList();
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.left_imageview:
			if (CustomCommonUtil.currentvoiceimg != null) {
				CustomCommonUtil.stopPlayVoice(CustomCommonUtil.currentvoiceimg);
			}
			finish();
			break;
		}
	}

	@Override
	public void initData() {
		mTitleTextView.setText(appcontext.getResources().getString(R.string.im_chat_history));
		refreshChatHistoryList();
	}
	
	public void refreshChatHistoryList(){
		// 网络请求获取聊天记录
		RequestService.getChatMessage(this, groupId, String.valueOf(pageNo),new Response.Listener<ResponseEntity>(){
			@Override
			public void onResponse(ResponseEntity response) {
				if (response.modelData.containsKey("data")) {
					// Page 1 replaces the whole list and shows a message when it is empty. Later
					// pages are appended, and an empty later page leaves the list unchanged with a
					// "no more data" message.
					if(pageNo == 1){
						ch_list.clear();
						ch_list = JSON.parseArray(response.modelData.get("data").toString(), ChatHistory_Bean.class);
						if(ch_list.size() != 0){
							chat_history_adapter.setData(ch_list);
							chat_history_adapter.notifyDataSetChanged();
						}else{
							chat_history_adapter.setData(ch_list);
							chat_history_adapter.notifyDataSetChanged();
							ToastUtil.getShortToastByString(appcontext, "抱歉，没有聊天记录");
						}
					}else{
						List<ChatHistory_Bean> chbeans = JSON.parseArray(response.modelData.get("data").toString(), ChatHistory_Bean.class);
						if(chbeans.size() != 0){
							for(ChatHistory_Bean ch:chbeans){
								ch_list.add(ch);
							}
							chat_history_adapter.setData(ch_list);
							chat_history_adapter.notifyDataSetChanged();
						}else{
							ToastUtil.getShortToastByString(appcontext, "没有更多数据了");
						}
					}
				} else if (pageNo > 1) {
					// A reply without "data" undoes the page increment, for example 3 back to 2,
					// so the next pull up asks for the same page again.
					pageNo -= 1;
				}
				// Runs for every response that reaches this listener, enabling the list again and
				// ending the refresh animation.
				activity_chathistory_list.setEnabled(true);
				activity_chathistory_list.onRefreshComplete();
			}
		});
	}
	
	// 监听返回键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is handled the same way as the title's left button before the default
		// handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (CustomCommonUtil.currentvoiceimg != null) {
				CustomCommonUtil.stopPlayVoice(CustomCommonUtil.currentvoiceimg);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
