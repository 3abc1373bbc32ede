package com.valmetor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valmetor.R;
import com.valmetor.adapter.CompletionListAdapter;
import com.valmetor.base.BaseActivity;
import com.valmetor.entity.ContractBean;
import com.valmetor.entity.PdfBean;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.event.Event;
import com.valmetor.service.RequestService;
import com.valmetor.util.ResourceUtils;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.ToastUtil;
import com.valmetor.util.WaitDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists the current user's completion orders. Tapping a row asks the server for that order's
 * state, then opens either the details screen or the PDF screen.
 */
public class CompletionListActivity extends BaseActivity {
    private ListView activity_completion_lv;
    private CompletionListAdapter mAdapter;
    private List<ContractBean> mData = new ArrayList<>();

    private List<PdfBean> pdfList = new ArrayList<>();

    private TextView activity_completion_error_txt;
    private WaitDialog dialog;

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs every time the screen becomes visible again, and registering twice makes
        // EventBus throw. Unregistering happens only in onDestroy, so events still arrive while
        // the screen is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getUMPageName() {
        return "竣工单列表";
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_completion_list);
        // The loading dialog shown here is dismissed only by initData's callbacks: on error, or on
        // a response that carries a "status" key.
        dialog = initLoadingGifDialog(this);
        dialog.show();
    }

    @Override
    public void findViewById() {
        getTitleId();
        mTitleLeftImageButton.setVisibility(View.VISIBLE);
        pageTitleImageView.setVisibility(View.GONE);
        mTitleTextView.setText(appcontext.getResources().getString(R.string.modify_order));
        activity_completion_lv = (ListView) findViewById(R.id.activity_completion_lv);
        // The adapter starts with the empty list. initData later replaces mData with a new list,
        // so setData has to pass the new reference on.
        mAdapter = new CompletionListAdapter(appcontext, mData);
        activity_completion_lv.setAdapter(mAdapter);

        activity_completion_error_txt = (TextView) findViewById(R.id.activity_completion_error_txt);
    }

    @Override
    public void setListener() {
        mTitleLeftImageButton.setOnClickListener(this);
        activity_completion_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.show();
                // position indexes mData, so mData must stay the list the adapter is showing.
                getState(mData.get(position).getOrderNo());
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
        RequestService.getCompletionList(this
                , SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_ID, "")
                , new Response.Listener<ResponseEntity>() {
                    @Override
                    public void onResponse(ResponseEntity response) {
                        if (response.modelData.containsKey("status")) {
                            dialog.dismiss();
                            String status = response.modelData.get("status").toString();
                            if ("200".equals(status)) {
                                mData.clear();
                                // mData is reassigned here, not filled in place. Only the
                                // non-empty branch hands the new list to the adapter.
                                mData = JSON.parseArray(response.modelData.get("orderList").toString(), ContractBean.class);
                                if (mData.size() > 0) {
                                    mAdapter.setData(mData);
                                    mAdapter.notifyDataSetChanged();
                                    activity_completion_error_txt.setVisibility(View.GONE);
                                    activity_completion_lv.setVisibility(View.VISIBLE);
                                } else {
                                    activity_completion_lv.setVisibility(View.GONE);
                                    activity_completion_error_txt.setText(ResourceUtils.getString(R.string.no_contract));
                                    activity_completion_error_txt.setVisibility(View.VISIBLE);
                                }
                            } else {
                                activity_completion_lv.setVisibility(View.GONE);
                                activity_completion_error_txt.setText(ResourceUtils.getString(R.string.no_contract));
                                activity_completion_error_txt.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On error the dialog is closed and the views are left as they were.
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Status "200" opens the details screen for orderNo, "300" opens the PDF list, and anything
     * else shows the server's "msg". Both callbacks close the dialog that the item click opened.
     */
    public void getState(final String orderNo) {
        RequestService.getCompletionDetails(this
                , orderNo
                , new Response.Listener<ResponseEntity>() {
                    @Override
                    public void onResponse(ResponseEntity response) {
                        dialog.dismiss();
                        String status = response.modelData.get("status").toString();
                        if ("200".equals(status)) {
                            Intent intent = new Intent(CompletionListActivity.this, CompletionDetails.class);
                            intent.putExtra("orderNo", orderNo);
                            startActivity(intent);
                        } else if ("300".equals(status)) {
                            pdfList = JSON.parseArray(response.modelData.get("pdfList").toString(), PdfBean.class);
                            Intent intent = new Intent(CompletionListActivity.this, PdfCompletionActivity.class);
                            // The cast fails at runtime if the parsed list type does not implement
                            // Serializable.
                            intent.putExtra("pdfList", (Serializable) pdfList);
                            startActivity(intent);
                        } else {
                            ToastUtil.getShortToastByString(appcontext, response.modelData.get("msg").toString());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Any MessageEvent reloads the whole list on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event.MessageEvent message) {
       initData();
    }
}
