/*
 * Offers a list of common phrases loaded from the server and returns the tapped one to the caller.
 * initData requests the phrases and hands them to the adapter. A tap puts that row's trimmed text
 * into the launching intent, sets it as the RESULT_OK result and goes back.
 */
package com.valmetor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.valmetor.adapter.CommonWordsAdapter;
import com.valmetor.core.BaseActivity;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.im.entity.CommonWordEntity;
import com.valmetor.service.RequestService;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用语选择界面
 */
public class CommonWordsListActivity extends BaseActivity {

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_common_words_list);
    }

    private ListView common_language_listview;
    private CommonWordsAdapter adapter;
    /**
     * Starts empty for the adapter; a non-empty response replaces it, and clicks read rows from
     * this list.
     */
    private List<CommonWordEntity> common_word_list = new ArrayList<CommonWordEntity>();

    @Override
    public void findViewById() {
        getTitleId();
        mTitleLeftImageButton.setVisibility(View.VISIBLE);
        pageTitleImageView.setVisibility(View.GONE);

        common_language_listview = (ListView) findViewById(R.id.common_language_listview);

        //创建适配器
        adapter = new CommonWordsAdapter(this, common_word_list);
        common_language_listview.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        mTitleLeftImageButton.setOnClickListener(this);
        common_language_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Reuses the launching intent as the result and adds the phrase under
                // "common_words", with surrounding whitespace trimmed.
                Intent intent = getIntent();
                intent.putExtra("common_words", common_word_list.get(position).commonLanguage.toString().trim());
                setResult(RESULT_OK,intent);
                // Going back finishes the activity, so the caller receives the result set just
                // above.
                onBackPressed();
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.left_imageview:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        mTitleTextView.setText(appcontext.getResources().getString(R.string.common_language));
        RequestService.getCommonLanguage(this, new Response.Listener<ResponseEntity>() {

            @Override
            public void onResponse(ResponseEntity response) {
                // The list is cleared before the key check, so a response without the key or with
                // no phrases leaves it empty.
                common_word_list.clear();
                if (response.modelData.containsKey("commonLanguageList")) {
                    // The value is serialised back to JSON before being parsed into
                    // CommonWordEntity items; the adapter is updated only when at least one item
                    // came back.
                    common_word_list = JSON.parseArray(JSON.toJSONString(response.modelData.get("commonLanguageList")), CommonWordEntity.class);
                    if(common_word_list!=null && common_word_list.size()>0){
                        adapter.setData(common_word_list);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

}
