/*
 * Shows a two-row settings list for one order, whose number comes from the "orderNo" intent extra.
 * initData builds the rows, and the item-click listener maps row positions to screens. Row 0 opens
 * FullName_Activity with type 1, and row 1 opens UploadVoucherActivity; each is given the order
 * number. The back button finishes the activity.
 */
package com.valmetor.activity;

import android.content.Intent;
import android.view.View;

import com.dtr.settingview.lib.SettingView;
import com.dtr.settingview.lib.entity.SettingData;
import com.dtr.settingview.lib.entity.SettingViewItemData;
import com.dtr.settingview.lib.item.BasicItemViewH;
import com.valmetor.FullName_Activity;
import com.valmetor.R;
import com.valmetor.base.BaseActivity;
import com.valmetor.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class MoreOperationsActivity extends BaseActivity {

    private SettingView more_operations_sv=null;
    private SettingData mItemData = null;
    private SettingViewItemData mItemViewData = null;
    private List<SettingViewItemData> set_mListData = new ArrayList<SettingViewItemData>();
    /**
     * Overwritten in loadViewLayout. It becomes null if the caller passed no "orderNo" extra, and
     * it is then forwarded as null.
     */
    private String orderNo="";

    @Override
    public String getUMPageName() {
        return "更多操作";
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_more_operations);
        orderNo=getIntent().getStringExtra("orderNo");
    }

    @Override
    public void findViewById() {
        getTitleId();
        mTitleLeftImageButton.setVisibility(View.VISIBLE);
        pageTitleImageView.setVisibility(View.GONE);
        mTitleTextView.setText(ResourceUtils.getString(R.string.more_operations));

        more_operations_sv = (SettingView) findViewById(R.id.more_operations_sv);
    }

    @Override
    public void setListener() {
        mTitleLeftImageButton.setOnClickListener(this);
        more_operations_sv.setOnSettingViewItemClickListener(new SettingView.onSettingViewItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // Positions follow the order in which initData adds the rows, so any reordering
                // there must be mirrored here.
                switch (i) {
                    case 0: {
                        Intent intent=new Intent(MoreOperationsActivity.this,FullName_Activity.class);
                        // Type 1 is passed on unchanged for FullName_Activity to read.
                        intent.putExtra("type",1);
                        intent.putExtra("orderNo",orderNo);
                        startActivity(intent);
                    }
                    break;
                    case 1: {
                        Intent intent=new Intent(MoreOperationsActivity.this,UploadVoucherActivity.class);
                        intent.putExtra("orderNo",orderNo);
                        startActivity(intent);
                    }
                    break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.left_imageview:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {

        // Clearing first keeps a repeated initData call from appending duplicate rows.
        set_mListData.clear();
        //第一行
        mItemViewData = new SettingViewItemData();
        mItemData = new SettingData();
        mItemData.setTitle(appcontext.getResources().getString(R.string.send_contract_mailbox));
        mItemViewData.setData(mItemData);
        mItemViewData.setItemView(new BasicItemViewH(this));
        set_mListData.add(mItemViewData);



        //第二行
        mItemViewData = new SettingViewItemData();
        mItemData = new SettingData();
        mItemData.setTitle(appcontext.getResources().getString(R.string.upload_voucher));
        mItemViewData.setData(mItemData);
        mItemViewData.setItemView(new BasicItemViewH(this));
        set_mListData.add(mItemViewData);

        // Needs findViewById to have assigned more_operations_sv first.
        more_operations_sv.setAdapter(set_mListData);
    }


}
