/*
 * Shows the server's list of common phrases and hands the one the user taps back to the calling
 * screen as an activity result. The list field starts empty and is bound to the adapter in
 * findViewById. initData then fetches the phrases and passes the parsed list to the adapter. A tap
 * reads the phrase from that list by position.
 */
package com.valmetor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.valmetor.R;
import com.valmetor.adapter.CommonWordsAdapter;
import com.valmetor.base.BaseActivity;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.im.entity.CommonWordEntity;
import com.valmetor.service.RequestService;

import java.util.ArrayList;
import java.util.List;

/**
 * 功  能 : 常用语列表
 */
public class CommonWordsListActivity extends BaseActivity{
	
	//数据
	private List<CommonWordEntity> common_word_list = new ArrayList<CommonWordEntity>();
	
	//视图
	private ListView common_language_listview;
	
	//Adapter
	private CommonWordsAdapter adapter;

	@Override
	public String getUMPageName() {
		return "常用语";
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_common_words_list);		
	}

	@Override
	public void findViewById() {
		this.getTitleId();
		this.mTitleLeftImageButton.setVisibility(View.VISIBLE);
		this.pageTitleImageView.setVisibility(View.GONE);
		
		common_language_listview = (ListView)findViewById(R.id.common_language_listview);
		adapter = new CommonWordsAdapter(CommonWordsListActivity.this, common_word_list);
		common_language_listview.setAdapter(adapter);
	}

	@Override
	public void setListener() {
		mTitleLeftImageButton.setOnClickListener(this);
		common_language_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The launching Intent is reused as the result data, so its original extras travel
				// back alongside "common_words". position indexes common_word_list, which must
				// match what the adapter shows.
				Intent intent = getIntent();
				intent.putExtra("common_words", common_word_list.get(position).commonLanguage.toString().trim());
				CommonWordsListActivity.this.setResult(RESULT_OK, intent);
				CommonWordsListActivity.this.onBackPressed();
			}
		});
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.left_imageview:
			// Closing here sets no result, so the caller gets the default RESULT_CANCELED and no
			// phrase.
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void initData() {
		mTitleTextView.setText(appcontext.getResources().getString(R.string.common_language));
		RequestService.getCommonLanguage(CommonWordsListActivity.this, new Response.Listener<ResponseEntity>() {

			@Override
			public void onResponse(ResponseEntity response) {
				common_word_list.clear();
				if (response.modelData.containsKey("commonLanguageList")) {
					// The field is replaced by the parsed list rather than filled, so the list
					// handed to the adapter here is the one later taps index into.
					common_word_list = JSON.parseArray(JSON.toJSONString(response.modelData.get("commonLanguageList")), CommonWordEntity.class);
					if (common_word_list != null && common_word_list.size() > 0) {
						adapter.setData(common_word_list);
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

}
