/*
 * Success screen shown after a submission, with behaviour keyed by the int "judge" extra. Judges 0
 * and 5 get identity-authentication texts, and judge 2 closes with result code 0 from either
 * button. Judge 4's complete button opens "/complete/list" for orderNo, judge 5 posts
 * AuthSuccessEvent before closing, and judge 6's complete button does nothing. The system back key
 * is ignored, so the back icon and the complete button are the only ways to leave this page.
 */
package com.valmetor.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.StatusBarUtil;
import com.valmetor.R;
import com.valmetor.base.KActivity;
import com.valmetor.common.AppEvents;
import com.valmetor.util.ResourceUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 提交成功页
 */
public class SubmitSuccessfullyActivity extends KActivity implements View.OnClickListener {

    private AppCompatTextView titleView;
    private AppCompatTextView operateView;
    private AppCompatImageView backImage;
    private TextView successTextView;
    private TextView promptTextView;
    private int judge = 0;
    private String orderNo = "";

    @Override
    public void initViews() {
        setContentView(R.layout.activity_submit_successfully);
        StatusBarUtil.INSTANCE.setTransparentStatusBar(this);
        //设置黑字体
        StatusBarUtil.INSTANCE.setLightStatusBar(this, true);
        judge = getIntent().getIntExtra("judge", 0);
        // getStringExtra returns null when the extra is absent, replacing the "" default. orderNo
        // is read only by the judge 4 route.
        orderNo = getIntent().getStringExtra("orderNo");
        findViews();
        setTexts();
    }

    private void findViews() {
        titleView = (AppCompatTextView) findViewById(com.ixlevia.R.id.tv_title);
        operateView = (AppCompatTextView) findViewById(R.id.tv_operate);
        backImage = (AppCompatImageView) findViewById(R.id.iv_back);
        operateView.setText(ResourceUtils.getString(R.string.complete));
        successTextView = (TextView) findViewById(R.id.ss_successfully_tv);
        promptTextView = (TextView) findViewById(R.id.ss_prompt_tv);
    }

    @Override
    public void initData() {
        operateView.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        handleClick(v);
    }

    private void handleClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:

                if (judge != 2) {
                    if (judge == 5) {
                        finishWithEvent();
                    } else {
                        finish();
                    }
                } else {
                    // 0 is RESULT_CANCELED, so the caller receives a cancelled result with no
                    // data.
                    setResult(0);
                    finish();
                }
                break;

            case R.id.tv_operate:
                if (judge != 2) {
                    switch (judge) {
                        case 4:
                            // The list page is started before this page finishes, carrying
                            // complete_type 1 and the order number.
                            ARouter.getInstance()
                                    .build("/complete/list")
                                    .withInt("complete_type", 1)
                                    .withString("order_no", orderNo)
                                    .navigation();
                            finish();
                            break;

                        case 5:
                            finishWithEvent();
                            break;
                        // Judge 6 leaves the page open.
                        case 6:
                            break;
                        default:
                            finish();
                    }
                } else {
                    setResult(0);
                    finish();
                }
                break;

        }
    }

    private void setTexts() {
        // Other judge values keep whatever texts the layout defines.
        if (judge == 0 || judge == 5) {//身份认证的操作
            titleView.setText(ResourceUtils.getString(R.string.identity_authentication));
            successTextView.setText(ResourceUtils.getString(R.string.submit_successfully));
            promptTextView.setText(ResourceUtils.getString(R.string.id_number_prompt));
        }

    }

    @Override
    public void onBackPressed() {
        //禁用Back键
    }

    /** 发送提交成功消息，再退出当前页 */
    private void finishWithEvent() {
        // The event is posted before finish so subscribers hear of the authentication success as
        // this page closes.
        EventBus.getDefault().post(new AppEvents.AuthSuccessEvent());
        finish();
    }

    @Override
    public String getPageName() {
        return "提交成功";
    }
}
