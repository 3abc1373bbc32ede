/*
 * Shows a site detail screen as a two-row setting list built from fixed text: the site's
 * residential community, and the project manager with a phone line, each row with its own icon.
 * findViewById must run before initData, which fills the list view that findViewById looks up.
 */
package com.valmetor.activity;

import android.view.View;

import com.dtr.settingview.lib.SettingView;
import com.dtr.settingview.lib.entity.SettingData;
import com.dtr.settingview.lib.entity.SettingViewItemData;
import com.dtr.settingview.lib.item.BasicItemViewH;
import com.valmetor.R;
import com.valmetor.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近工地详情
 *
 */
public class NearbySite_Details extends BaseActivity {

    private SettingView activity_nearbysite_details_set_list = null;
    private SettingData mItemData = null;
    private SettingViewItemData mItemViewData = null;
    /**
     * Rows handed to the setting view. It is cleared in initData so it holds only the two rows
     * built there.
     */
    private List<SettingViewItemData> mListData = new ArrayList<SettingViewItemData>();

    @Override
    public String getUMPageName() {
        return "附近工地详情";
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_nearbysite_details);
    }

    @Override
    public void findViewById() {
        this.getTitleId();
        this.mTitleLeftImageButton.setVisibility(View.VISIBLE);
        this.pageTitleImageView.setVisibility(View.GONE);
        activity_nearbysite_details_set_list = (SettingView) findViewById(R.id.activity_nearbysite_details_set_list);
    }

    @Override
    public void setListener() {
        // 点击左上角返回键
        mTitleLeftImageButton.setOnClickListener(this);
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
        this.mTitleTextView.setText("工地详情");

        // 工地位置
        mListData.clear();
        // Each row gets new item and data objects, since the list keeps references and reusing the
        // same objects would make both rows show the last values set.
        mItemViewData = new SettingViewItemData();
        mItemData = new SettingData();
        mItemData.setTitle("小区:示例市示例区示例小区");
        mItemData.setDrawable(appcontext.getResources().getDrawable(R.drawable.nearby_site_location));
        mItemViewData.setData(mItemData);
        mItemViewData.setItemView(new BasicItemViewH(this));
        mListData.add(mItemViewData);

        // 项目经理
        mItemViewData = new SettingViewItemData();
        mItemData = new SettingData();
        mItemData.setTitle("项目经理:示例先生");
        // Only the manager row sets a subtitle; the location row has just a title and an icon.
        mItemData.setSubTitle("电话:00000000000");
        mItemData.setDrawable(appcontext.getResources().getDrawable(R.drawable.nearby_site_project_manager));
        mItemViewData.setData(mItemData);
        mItemViewData.setItemView(new BasicItemViewH(this));
        mListData.add(mItemViewData);

        // The setting view receives both rows together, after they are built.
        activity_nearbysite_details_set_list.setAdapter(mListData);
    }

}
