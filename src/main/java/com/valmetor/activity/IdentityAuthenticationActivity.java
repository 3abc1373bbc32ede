/*
 * Collects real-name identity details (name, ID number, gender, ethnicity, ID-card address) and
 * submits them, or shows an already verified identity read-only. The flow starts in initViews,
 * which reads the auth state and avatar URL from the launching intent and then calls updateView to
 * fill the form. initData then registers the change and click listeners. Every edit or selection
 * goes through updateSubmitState, which enables the submit button only once isInfoComplete holds.
 * Submitting posts a map to the identity API, and the async callbacks restore the button, show
 * errors, or open the success screen and close this one.
 */
package com.valmetor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.base.image.ImageLoader2;
import com.base.image.ImageParams;
import com.base.util.DensityUtil;
import com.base.util.PreferenceUtils;
import com.base.util.StatusBarUtil;
import com.base.util.ToastUtils;
import com.base.http.ApiCallback;
import com.base.http.ApiResponse;
import com.base.http.RemoteApi;
import com.base.http.RetrofitHelper;
import com.base.widget.LoadingDialog;
import com.bigkoo.pickerview.OptionsPickerView;
import com.domain.api.IdentityAuthApi;
import com.domain.model.NormalStatusResponse;
import com.valmetor.R;
import com.valmetor.base.KActivity;
import com.valmetor.common.AuthStatusEvent;
import com.valmetor.util.AppUtils;
import com.valmetor.util.IdNumberMaskTransformation;
import com.valmetor.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 实名认证信息填写和认证结果显示
 *
 */

public class IdentityAuthenticationActivity extends KActivity implements TextWatcher, View.OnClickListener {
    private ImageView returnIv;
    private RelativeLayout titleLayout;

    private String headImageUrl = "";         // 头像URL
    private ImageView headImageIv;
    private TextView namePromptTv;           // 实名认证提示语句
    private ImageView realNameIv;            // 实名认证图片
    private EditText nameEdt;                // 实名认证姓名
    private EditText idNumberEdt;            // 实名认证身份证号
    private RelativeLayout sexLayout;
    private TextView sexContentTv;
    private RelativeLayout nationLayout;
    private TextView nationContentTv;
    private RelativeLayout addressLayout;
    private TextView addressContentTv;
    private TextView bottomPromptTv;
    private TextView submitTv;

    private int authState = 0;              //实名认证状态（0：未进行实名认证 1：实名认证已通过）
    /**
     * Built only by initPicker, which updateView calls in state 0; the nation row click is
     * likewise limited to states other than 1.
     */
    private OptionsPickerView<String> pickerView;
    /**
     * Holds the entries of nation_array once state 0 has run; the picker's selected index is
     * looked up in this list.
     */
    private List<String> nationList = new ArrayList<>();
    /**
     * Shown when the form is submitted and dismissed in whichever callback runs while the activity
     * is still alive.
     */
    private LoadingDialog loadingDialog2;// 网络请求加载框

    /**
     * Only delegates to the superclass; no listeners or requests are released here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * findViews must run before updateView, because updateView writes into the views it looks up;
     * the loading dialog is also created first so submit can show it.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.actvity_identity_authentication);
        StatusBarUtil.INSTANCE.setTransparentStatusBar(this);
        StatusBarUtil.INSTANCE.setLightStatusBar(this,true);

        // A missing extra yields null here, replacing the empty-string default.
        headImageUrl = getIntent().getStringExtra("headImageUrl");
        // With no extra the state falls back to 0, so the editable form is shown.
        authState = getIntent().getIntExtra("authState", 0);
        loadingDialog2 = createCancelableDialog(this);
        findViews();
        updateView();

        // The status bar was made transparent above, so the title bar gets a top margin equal to
        // the status bar height to sit below it.
        int statusBarHeight = StatusBarUtil.INSTANCE.getStatusBarHeight();
        ViewGroup.LayoutParams layoutParams = titleLayout.getLayoutParams();
        if (layoutParams != null){
            ((ViewGroup.MarginLayoutParams)layoutParams).topMargin = statusBarHeight;
            titleLayout.setLayoutParams(layoutParams);
        } else {
            // When the title has no layout params yet, new full-width params 38dp high are created
            // carrying the same top margin.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.INSTANCE.dp2px(this,38f));
            params.topMargin = statusBarHeight;
            titleLayout.setLayoutParams(params);
        }
    }

    private void findViews() {
        returnIv = (ImageView)findViewById(R.id.ia_return_iv);
        titleLayout = (RelativeLayout)findViewById(R.id.rl_title);
        headImageIv = (ImageView)findViewById(R.id.ia_top_head_img);             
        namePromptTv = (TextView)findViewById(R.id.ia_top_name_prompt_tv);        
        realNameIv = (ImageView)findViewById(R.id.ia_top_rn_iv);           
        nameEdt = (EditText)findViewById(R.id.ia_name_edt);                
        idNumberEdt = (EditText)findViewById(R.id.ia_id_number_edt);           
        // A transformation method only changes how the text is drawn, so getText() at submit still
        // returns the digits as typed.
        idNumberEdt.setTransformationMethod(new IdNumberMaskTransformation());
        sexLayout = (RelativeLayout)findViewById(R.id.ia_sex_layout);               
        sexContentTv = (TextView)findViewById(R.id.ia_sex_content_tv);        
        nationLayout = (RelativeLayout)findViewById(R.id.ia_nation_layout);              
        nationContentTv = (TextView)findViewById(R.id.ia_nation_content_tv);         
        addressLayout = (RelativeLayout)findViewById(R.id.ia_id_card_address_layout);          
        addressContentTv = (TextView)findViewById(R.id.ia_id_card_address_content_tv);   
        bottomPromptTv = (TextView)findViewById(R.id.ia_bottom_prompt_tv);         
        submitTv = (TextView)findViewById(R.id.ia_bottom_submit_tv);               

    }

    /**
     * Both edit texts report through this activity's TextWatcher, while the return, submit and
     * three selection rows share its onClick.
     */
    @Override
    public void initData() {
        // 点击按钮监听
        returnIv.setOnClickListener(IdentityAuthenticationActivity.this);
        submitTv.setOnClickListener(IdentityAuthenticationActivity.this);

        nameEdt.addTextChangedListener(this);
        idNumberEdt.addTextChangedListener(this);
        sexLayout.setOnClickListener(this);
        nationLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
    }

    /**
     * Dispatches by view id and is reached only through onClick; the three selection rows do
     * nothing in state 1, so verified data cannot be changed.
     */
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.ia_return_iv:
                // 返回上一页
                IdentityAuthenticationActivity.this.finish();
                break;
            case R.id.ia_bottom_submit_tv:
                // 提交实名认证信息
                loadingDialog2.show();
                String realName = nameEdt.getText().toString();
                String cardNum = idNumberEdt.getText().toString();
                String sex = sexContentTv.getText().toString();
                String nation = nationContentTv.getText().toString();
                String address = addressContentTv.getText().toString();
                // The button is greyed and disabled before the request so a second tap cannot send
                // the form twice; it is turned back on below when the response carries model data
                // or the request fails.
                submitTv.setBackgroundColor(ContextCompat.getColor(this,R.color.edt_hint));
                submitTv.setEnabled(false);

                // Request body; the keys realName, cardNum, gender, nation, address and token are
                // what byNameAndCard receives.
                HashMap<String, String> map = new HashMap<>();
                map.put("realName", realName);
                map.put("cardNum", cardNum);
                // The label "男" maps to "1" and "女" to "0"; any other text, such as the hint,
                // leaves the gender key out of the map entirely.
                if ("男".equals(sex)) {
                    map.put("gender", "1");
                } else if("女".equals(sex)){
                    map.put("gender", "0");
                }
                map.put("nation", nation);
                map.put("address", address);
                // The stored user token, or null when none is saved, is sent with the form.
                map.put("token", PreferenceUtils.getString2(appContext, PreferenceUtils.PreferenceKey.USER_TOKEN, null));

                // The request runs asynchronously against the "base" URL, so the UI changes happen
                // later inside the callback methods.
                RetrofitHelper.getInstance(RemoteApi.getUrl("base"))
                        .getRetrofit()
                        .create(IdentityAuthApi.class)
                        .byNameAndCard(map)
                        .enqueue(new ApiCallback<ApiResponse<NormalStatusResponse>>() {
                            // Left empty, so any response the callback routes here changes nothing
                            // on this screen.
                            @Override
                            protected void onSpecial(ApiResponse<NormalStatusResponse> data) {

                            }

                            @Override
                            protected void onSuccess(ApiResponse<NormalStatusResponse> response) {
                                // The callback can arrive after the user has left, so views and
                                // the dialog are touched only while the activity is still alive.
                                if (AppUtils.isActivityAlive(IdentityAuthenticationActivity.this)) {
                                    loadingDialog2.dismiss();
                                    if (response.getModelData() != null) {
                                        submitTv.setBackgroundColor(ContextCompat.getColor(IdentityAuthenticationActivity.this,R.color.share_custom_dialog_title));
                                        submitTv.setEnabled(true);

                                        // Status is compared as the string "200". On a match the
                                        // success screen opens with judge 5, an AuthStatusEvent
                                        // tells subscribers the auth state changed, and this
                                        // screen finishes.
                                        if (response.getModelData().getStatus().equals("200")) {
                                            Intent intent = new Intent(IdentityAuthenticationActivity.this, SubmitSuccessfullyActivity.class);
                                            intent.putExtra("judge", 5);
                                            startActivity(intent);
                                            EventBus.getDefault().post(new AuthStatusEvent());
                                            IdentityAuthenticationActivity.this.finish();
                                        } else {
                                            // Any other status reuses onFail, so the server's
                                            // message is shown as a toast and the button is
                                            // already re-enabled.
                                            onFail(response.getModelData().getMsg());
                                        }
                                    } else {
                                        // A response without model data is treated as a failure
                                        // with a fixed message.
                                        onFail("服务器离家出走了");
                                    }
                                }
                            }

                            @Override
                            protected void onFail(String msg) {
                                if (AppUtils.isActivityAlive(IdentityAuthenticationActivity.this)) {
                                    loadingDialog2.dismiss();
                                    submitTv.setBackgroundColor(ContextCompat.getColor(IdentityAuthenticationActivity.this,R.color.share_custom_dialog_title));
                                    submitTv.setEnabled(true);
                                    ToastUtils.showToast(getApplicationContext(),msg);
                                }
                            }
                        });
                break;
            case R.id.ia_sex_layout:
                // 选择性别
                if (authState != 1) {
                    SexSelectDialog sexSelectDialog = new SexSelectDialog(this);
                    sexSelectDialog.show();
                }
                break;
            case R.id.ia_nation_layout:
                // 选择民族
                if (authState != 1) {
                    pickerView.show();
                }
                break;
            case R.id.ia_id_card_address_layout:
                // 输入身份证地址
                if (authState != 1) {
                    // Request code 0; the chosen address comes back through onActivityResult.
                    startActivityForResult(new Intent(IdentityAuthenticationActivity.this, IDCardAddressActivity.class), 0);
                }
                break;
        }
    }

    /**
     * 根据认证状态更改相应的界面显示内容
     */
    public void updateView() {
        //头像
        ImageParams params = new ImageParams(R.drawable.personal_data_default_icon,R.drawable.personal_data_default_icon,headImageUrl,null,null,null);
        // The avatar is loaded in both states, with the default icon as placeholder and error
        // image.
        ImageLoader2.Companion.getLazyInstance().load(this,headImageIv,0f,params);

        // Only states 0 and 1 have branches; any other value leaves the views as the layout
        // defines them.
        switch (authState) {
            case 0:
                // 未进行过实名认证
                namePromptTv.setText(getString(R.string.ia_name_prompt));
                realNameIv.setImageResource(R.drawable.unknown_real_name_img);
                nameEdt.setText("");
                nameEdt.setFocusableInTouchMode(true);
                nameEdt.setFocusable(true);
                idNumberEdt.setText("");
                idNumberEdt.setFocusableInTouchMode(true);
                idNumberEdt.setFocusable(true);
                // The hint strings are written as the actual content, and isInfoComplete treats a
                // row whose text still equals its hint as not yet chosen.
                sexContentTv.setText(ResourceUtils.getString4(R.string.ia_sex_hint));
                nationContentTv.setText(ResourceUtils.getString4(R.string.ia_nation_hint));
                addressContentTv.setText(ResourceUtils.getString4(R.string.id_card_address_hint));
                bottomPromptTv.setText(getString(R.string.contract_information_prompt));
                submitTv.setVisibility(View.VISIBLE);

                String[] stringArray = appContext.getResources().getStringArray(R.array.nation_array);
                nationList.clear();
                // The list is replaced by a fixed-size list view over the array before initPicker
                // hands it to the picker.
                nationList =  Arrays.asList(stringArray);
                initPicker();
                break;
            case 1:
                // 已进行过实名认证并且通过审核，信息只读显示
                String realnameString = getIntent().getStringExtra("realName");
                namePromptTv.setText(realnameString);
                realNameIv.setImageResource(R.drawable.real_name_img);
                nameEdt.setText(realnameString);
                nameEdt.setFocusable(false);
                nameEdt.setFocusableInTouchMode(false);
                idNumberEdt.setText(getIntent().getStringExtra("cardNum"));
                idNumberEdt.setFocusable(false);
                idNumberEdt.setFocusableInTouchMode(false);
                String cardNation = getIntent().getStringExtra("cardNation");
                String cardAdderss = getIntent().getStringExtra("cardAdderss");
                // If either the nation or the address extra is empty, all three rows show "未知",
                // even when a gender extra is present.
                if(TextUtils.isEmpty(cardNation)||TextUtils.isEmpty(cardAdderss)){
                    sexContentTv.setText("未知");
                    nationContentTv.setText("未知");
                    addressContentTv.setText("未知");
                }else{
                    sexContentTv.setText(getIntent().getStringExtra("cardGender"));
                    nationContentTv.setText(getIntent().getStringExtra("cardNation"));
                    addressContentTv.setText(getIntent().getStringExtra("cardAdderss"));
                }
                bottomPromptTv.setText(getString(R.string.contract_information_prompt));
                // The submit button is hidden because there is nothing to submit once verified.
                submitTv.setVisibility(View.GONE);

                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //Do nothing
    }

    /**
     * Runs on every keystroke in either edit text, so the button state follows the fields live.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateSubmitState();
    }

    @Override
    public void afterTextChanged(Editable s) {
        //Do nothing
    }

    /**
     * 实名认证页面底部提交按钮
     */
    public void updateSubmitState(){
        // Called from the text watcher and from each selection path (sex dialog, nation picker,
        // address result), because the selection rows are plain TextViews that fire no text events
        // here.
        if (isInfoComplete()) {
            bottomPromptTv.setText(getString(R.string.id_number_prompt));
            submitTv.setBackgroundColor(ContextCompat.getColor(IdentityAuthenticationActivity.this,R.color.share_custom_dialog_title));
            submitTv.setEnabled(true);
        } else {
            bottomPromptTv.setText(getString(R.string.contract_information_prompt));
            submitTv.setBackgroundColor(ContextCompat.getColor(IdentityAuthenticationActivity.this,R.color.edt_hint));
            submitTv.setEnabled(false);
        }
    }

    /**
     * 判断是否完善信息
     */
    private boolean isInfoComplete(){
        // Complete means both edit texts are non-empty and each selection row's text differs from
        // its hint string; for example, a filled name and ID with the nation still showing its
        // hint returns false.
        return !TextUtils.isEmpty(nameEdt.getText().toString())&&!TextUtils.isEmpty(idNumberEdt.getText().toString())&&
                !ResourceUtils.getString4(R.string.ia_sex_hint).equals(sexContentTv.getText().toString())&&!ResourceUtils.getString4(R.string.ia_nation_hint).equals(nationContentTv.getText().toString())&&
                !ResourceUtils.getString4(R.string.id_card_address_hint).equals(addressContentTv.getText().toString());
    }

    @Override
    public void onClick(View v) {
        // All registered clicks funnel into onClickEvent.
        onClickEvent(v);
    }

    /**
     * 选择性别对话框
     *
     */
    public class SexSelectDialog extends Dialog {
        /**
         * 男性别按钮
         */
        private TextView maleTv;
        /**
         * 女性别按钮
         */
        private TextView femaleTv;
        /**
         * 男性别布局
         */
        private FrameLayout maleLayout;
        /**
         * 女性别布局
         */
        private FrameLayout femaleLayout;
        /**
         * 取消布局
         */
        private FrameLayout cancelLayout;

        /**
         * As an inner class it writes straight into the activity's sexContentTv and calls its
         * updateSubmitState.
         */
        public SexSelectDialog(Context context) {
            super(context, R.style.car_belong_city_dialog_style);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.ia_sex_dialog);
            // Window settings are applied after setContentView and before the views are looked up,
            // so the dialog opens as a full-width sheet at the bottom.
            setWindowParams();
            findViews();
            setListeners();
        }

        private void findViews() {
            maleLayout = findViewById(R.id.sex_dialog_male_layout);
            femaleLayout = findViewById(R.id.sex_dialog_female_layout);
            maleTv = findViewById(R.id.sex_dialog_male_tv);
            maleTv.setText(ResourceUtils.getString4(R.string.personal_data_male));
            femaleTv = findViewById(R.id.sex_dialog_female_tv);
            femaleTv.setText(ResourceUtils.getString4(R.string.personal_data_female));
            cancelLayout = findViewById(R.id.sex_dialog_cancel_layout);
        }

        private void setListeners() {
            maleLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The label is written first so that updateSubmitState sees the new gender
                    // before the dialog closes.
                    sexContentTv.setText(ResourceUtils.getString4(R.string.personal_data_male));
                    updateSubmitState();
                    SexSelectDialog.this.dismiss();
                }
            });
            femaleLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    sexContentTv.setText(ResourceUtils.getString4(R.string.personal_data_female));
                    updateSubmitState();
                    SexSelectDialog.this.dismiss();
                }
            });
            // Cancel leaves the current gender text unchanged.
            cancelLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    SexSelectDialog.this.dismiss();
                }
            });
        }

        /**
         * 设置窗口参数
         */
        private void setWindowParams() {
            Window window = getWindow();
            window.setWindowAnimations(R.style.popwin_anim_style);
            WindowManager.LayoutParams params = window.getAttributes();
            // The width is taken from the display so the sheet spans the whole screen.
            params.width = getWindowManager().getDefaultDisplay().getWidth();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Builds a single-column picker over nationList with the first entry preselected; it must run
     * after nationList is filled.
     */
    private void initPicker() {//条件选择器初始化
        pickerView = new OptionsPickerView.Builder(IdentityAuthenticationActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3,View v) {
                //返回的分别是三个级别的选中位置
                nationContentTv.setText(nationList.get(options1));
                updateSubmitState();
            }
        }).setSubmitText("确定").setCancelText("取消")
                .setSubCalSize(17)
                .setSubmitColor(ResourceUtils.getColor(R.color.label_btn_txt))
                .setCancelColor(ResourceUtils.getColor(R.color.label_btn_txt))
                .setTitleBgColor(ResourceUtils.getColor(R.color.ea))
                .setContentTextSize(21).setLinkage(false).isCenterLabel(false).setCyclic(false, false, false)
                .setSelectOptions(0)
                .build();
        // Only one list is supplied, so options2 and options3 carry no meaning in the callback.
        pickerView.setPicker(nationList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data, such as returning from the address screen without setting one,
        // leaves the address row unchanged.
        if (data == null) {
            return;
        }
        // A result code of 0 is the case handled as an ID-card address, taken from the "address"
        // extra and followed by a fresh submit-state check.
        if (resultCode == 0) {  // 身份证地址
            addressContentTv.setText(data.getStringExtra("address"));
            updateSubmitState();
        }
    }

    @Override
    public String getPageName() {
        // Fixed page name returned to the KActivity base class.
        return "身份认证";
    }

}
