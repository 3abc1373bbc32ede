/*
 * Shows the identity form for a non-mainland user and submits name, ID number, country, nation,
 * gender and address, together with the saved user token, through IdentityAuthApi.toForeigner. The
 * arguments read in onCreate choose the mode: when "show" is true, the card values fill the
 * fields, every input is locked and the submit button is hidden. Otherwise every text edit and
 * gender pick re-runs updateSubmitState. A response status of "200" opens
 * SubmitSuccessfullyActivity, posts AuthStatusEvent and finishes the host activity; other results
 * show a toast. While the gender popup is open, the activity window is dimmed, and each of its
 * close paths restores it.
 */
package com.valmetor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.http.ApiCallback;
import com.base.http.ApiResponse;
import com.base.http.RemoteApi;
import com.base.http.RetrofitHelper;
import com.base.image.ImageLoader2;
import com.base.image.ImageParams;
import com.base.util.DensityUtil;
import com.base.util.PreferenceUtils;
import com.base.util.StatusBarUtil;
import com.base.util.ToastUtils;
import com.base.widget.LoadingDialog;
import com.bumptech.glide.Glide;
import com.domain.api.IdentityAuthApi;
import com.domain.model.NormalStatusResponse;
import com.valmetor.R;
import com.valmetor.base.KActivity;
import com.valmetor.base.KFragment;
import com.valmetor.common.AuthStatusEvent;
import com.valmetor.util.AppUtils;
import com.valmetor.view.GenderPopupWindow;
import com.valmetor.view.ListPopupWindow;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import com.valmetor.activity.SubmitSuccessfullyActivity;

/**
 * 我是非大陆人
 */
public class OutUserFragment extends KFragment implements TextWatcher, View.OnClickListener {

    private TextView namePromptText;
    private ImageView realNameIcon;
    private ImageView headImage;
    private TextView submitButton;
    private EditText nameInput;
    private EditText idInput;
    private EditText countryInput;
    private EditText nationInput;
    private TextView genderText;
    private LinearLayout genderWrapper;
    private EditText addressInput;
    private ImageView backButton;
    private RelativeLayout rootLayout;

    private RelativeLayout titleLayout;


    /**
     * Taken from the "show" argument in onCreate, before the view exists. initViews reads it to
     * switch the form into locked display mode.
     */
    private boolean cardMode = false;
    private String headImageUrl;
    /**
     * The card fields start as defaults and are overwritten from the arguments only in card mode,
     * where fillCardInfo copies them into the inputs.
     */
    private String cardNumber = "";
    private String cardAddress = "";
    private String cardNation = "";
    /**
     * In fillCardInfo, "0" shows as "女" and any other value as "男". This is the reverse of
     * submitInfo, which sends "1" for "男" and "0" otherwise.
     */
    private String cardGender = "0";
    private String cardCountry = "";
    private String cardName = "";
    /**
     * A new popup is built on each open. The field is kept so that onClick can check isShowing and
     * avoid opening a second one.
     */
    private GenderPopupWindow genderPicker;
    /**
     * Created in initViews from the host KActivity. It is shown while a submission is in flight
     * and dismissed by the callbacks or by onStop.
     */
    private LoadingDialog loadingDialog;

    @Override
    public String getPageName() {
        return "非大陆用户";
    }

    /**
     * 非大陆用户页面
     */
    public static OutUserFragment newInstance(Bundle bundle) {
        // The bundle is read in onCreate using the keys "show" and "headImageUrl". In card mode it
        // also uses "cardNum", "cardAdderss", "cardNation", "cardGender", "cardCountry" and
        // "cardName".
        OutUserFragment fragment = new OutUserFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, the defaults stay in place: the form is editable and headImageUrl
        // stays null.
        if (getArguments() != null) {
            cardMode = getArguments().getBoolean("show");
            headImageUrl = getArguments().getString("headImageUrl", "");
            if (cardMode) {
                cardNumber = getArguments().getString("cardNum");
                cardAddress = getArguments().getString("cardAdderss");
                cardNation = getArguments().getString("cardNation");
                cardGender = getArguments().getString("cardGender");
                cardCountry = getArguments().getString("cardCountry");
                cardName = getArguments().getString("cardName");
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_local_user, null);
        // initViews fills the card text before bindListeners attaches the text watchers, so that
        // filling does not trigger updateSubmitState.
        initViews(rootView);
        bindListeners();
        // Called directly here, so the header image is requested as soon as the view is created.
        lazyLoad();
        return rootView;
    }

    private void initViews(View rootView) {
        genderText = rootView.findViewById(R.id.text_gender);
        genderWrapper = rootView.findViewById(R.id.gender_wrapper);
        namePromptText = rootView.findViewById(R.id.ia_top_name_prompt_tv);
        realNameIcon = rootView.findViewById(R.id.ia_top_rn_iv);
        headImage = rootView.findViewById(R.id.ia_top_head_img);
        rootLayout = rootView.findViewById(R.id.root_layout);
        submitButton = rootView.findViewById(R.id.submit);
        nameInput = rootView.findViewById(R.id.text_name);
        idInput = rootView.findViewById(R.id.text_id);
        countryInput = rootView.findViewById(R.id.text_country);
        nationInput = rootView.findViewById(R.id.text_nation);
        addressInput = rootView.findViewById(R.id.text_address);
        backButton =  rootView.findViewById(R.id.back);

        titleLayout = rootView.findViewById(R.id.rl_title);

        // Pushes the title bar below the status bar by setting its top margin to the status bar
        // height. When the bar has no params yet, new ones are created at full width and 38dp
        // tall.
        int statusHeight = StatusBarUtil.INSTANCE.getStatusBarHeight();
        ViewGroup.LayoutParams layoutParams = titleLayout.getLayoutParams();
        if(layoutParams != null){
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = statusHeight;
            titleLayout.setLayoutParams(layoutParams);
        }else{
            ViewGroup.MarginLayoutParams layoutParams1 = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , DensityUtil.INSTANCE.dp2px(getActivity(), 38.0F));
            layoutParams1.topMargin = statusHeight;
            titleLayout.setLayoutParams(layoutParams1);
        }

        // In card mode the name prompt is hidden and the inputs are filled and locked.
        if (cardMode) {
            namePromptText.setVisibility(View.GONE);
            fillCardInfo();
        }

        // The host activity must be a KActivity, otherwise this cast throws.
        loadingDialog = ((KActivity) getActivity()).createCancelableDialog(getActivity());
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // The default personal icon is given for both drawable slots, alongside the header URL
        // from the arguments.
        ImageParams imageParams = new ImageParams(R.drawable.personal_data_default_icon,
                R.drawable.personal_data_default_icon,
                headImageUrl,null,null,null);
        ImageLoader2.Companion.getLazyInstance().load(this, headImage, 0.0F,imageParams);
    }

    private void bindListeners() {
        // This fragment is the single click listener for the gender row, submit and back, and the
        // text watcher for all five inputs.
        genderWrapper.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        nameInput.addTextChangedListener(this);
        addressInput.addTextChangedListener(this);
        nationInput.addTextChangedListener(this);
        countryInput.addTextChangedListener(this);
        idInput.addTextChangedListener(this);
        backButton.setOnClickListener(this);
        // Caps on input length: name, country and ID take 20 characters, nation 10 and address 50.
        // setFilters replaces any filters set earlier on each input.
        nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        countryInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        idInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        nationInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        addressInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                if (canSubmit()) {
                    submitInfo();
                }
                break;
            case R.id.gender_wrapper:
                // Opens the picker only when none exists or the current one is closed, so repeated
                // taps do not stack popups.
                if (genderPicker == null || !genderPicker.isShowing()) {
                    showGenderPicker();
                }
                break;
            case R.id.back:
                getActivity().finish();
                break;
            default:break;
        }
    }


    private boolean canSubmit() {
        return true;
    }

    private void submitInfo() {
        // Name and ID are trimmed, but address, nation and country are sent as typed. Any gender
        // text other than "男", including the "请选择" prompt, is sent as "0".
        HashMap<String, String> signMap = new HashMap<>();
        // The saved token is read from preferences, and an empty string is sent when none is
        // stored.
        signMap.put("token", PreferenceUtils.getString2(getContext(), PreferenceUtils.PreferenceKey.USER_TOKEN, ""));
        signMap.put("realName", nameInput.getText().toString().trim());
        signMap.put("cardNum", idInput.getText().toString().trim());
        if(genderText.getText().toString().trim().equals("男")){
            signMap.put("gender", "1");
        }else {
            signMap.put("gender", "0");
        }
        signMap.put("address", addressInput.getText().toString());
        signMap.put("nation", nationInput.getText().toString());
        signMap.put("country", countryInput.getText().toString());

        // The dialog is shown before the call is queued. onFail and handleSuccess dismiss it only
        // while the activity is still alive.
        loadingDialog.show();
        // Builds the IdentityAuthApi client for the "base" URL and queues the call asynchronously,
        // so the callbacks arrive after this method returns.
        RetrofitHelper.getInstance(RemoteApi.getUrl("base")).getRetrofit()
                .create(IdentityAuthApi.class)
                .toForeigner(signMap)
                .enqueue(new ApiCallback<ApiResponse<NormalStatusResponse>>() {
                    @Override
                    protected void onSpecial(ApiResponse<NormalStatusResponse> response) {
                    }

                    @Override
                    protected void onFail(String error) {
                        // The callback can arrive after the user has left, so the dialog and toast
                        // are touched only while the activity is alive.
                        if (AppUtils.isActivityAlive(getActivity())) {
                            loadingDialog.dismiss();
                            ToastUtils.showToast(getActivity().getApplicationContext(), error);
                        }
                    }

                    // Not an override; onSuccess forwards to it. A status other than "200" passes
                    // the server's message to onFail, and a missing model passes a fixed message.
                    protected void handleSuccess(ApiResponse<NormalStatusResponse> data) {
                        if (AppUtils.isActivityAlive(getActivity())) {
                            loadingDialog.dismiss();
                            if (data.getModelData() != null) {
                                if (data.getModelData().getStatus().equals("200")) {
                                    // On success it passes "judge" = 5 to the result screen, posts
                                    // AuthStatusEvent for subscribers, and then finishes the host
                                    // activity.
                                    Intent intent = new Intent(getActivity(), SubmitSuccessfullyActivity.class);
                                    intent.putExtra("judge", 5);
                                    startActivity(intent);
                                    EventBus.getDefault().post(new AuthStatusEvent());
                                    getActivity().finish();
                                } else {
                                    onFail(data.getModelData().getMsg());
                                }
                            } else {
                                onFail("服务器离家出走了~");
                            }
                        }
                    }

                    @Override
                    protected void onSuccess(ApiResponse<NormalStatusResponse> data) {
                        handleSuccess(data);
                    }
                });
    }

    private void showGenderPicker() {
        // Picking an item writes the gender text, re-checks the submit state, restores the window
        // alpha and closes the popup.
        genderPicker = new GenderPopupWindow(getActivity());
        genderPicker.buildConditionMenu(new ListPopupWindow.OnPopItemClickListener<String>() {
            @Override
            public void onItemClick(String gender) {
                genderText.setText(gender);
                updateSubmitState();
                restoreWindow();
                genderPicker.dismissIfShow();
            }

            @Override
            public void onClose() {
                genderPicker.dismissIfShow();
                restoreWindow();
            }
        });
        // Also restores the window when the popup is dismissed by a path other than the two menu
        // callbacks.
        genderPicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                restoreWindow();
            }
        });
        // The popup is anchored to the bottom of rootLayout, and the window is dimmed once it is
        // shown.
        genderPicker.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
        dimWindow();
    }

    /**
     * 更新提交按钮状态
     */
    private void updateSubmitState() {
        // The button is disabled when any trimmed field is empty or the gender is still "请选择". For
        // example, with all five inputs filled but the gender showing "请选择", the button stays
        // disabled.
        if (TextUtils.isEmpty(nameInput.getText().toString().trim()) || TextUtils.isEmpty(idInput.getText().toString().trim()) ||
                TextUtils.isEmpty(genderText.getText().toString().trim()) || TextUtils.isEmpty(countryInput.getText().toString().trim())
                || TextUtils.isEmpty(nationInput.getText().toString().trim()) || TextUtils.isEmpty(addressInput.getText().toString().trim())
                || genderText.getText().toString().trim().equals("请选择")) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    private void fillCardInfo() {
        // Locks the display: the submit button is hidden and every input, including the gender
        // row, is disabled, so the card data cannot be edited or resubmitted.
        submitButton.setVisibility(View.GONE);
        nameInput.setEnabled(false);
        idInput.setEnabled(false);
        countryInput.setEnabled(false);
        nationInput.setEnabled(false);
        genderText.setEnabled(false);
        genderWrapper.setEnabled(false);
        addressInput.setEnabled(false);
        nameInput.setText(cardName);
        idInput.setText(cardNumber);
        countryInput.setText(cardCountry);
        nationInput.setText(cardNation);
        addressInput.setText(cardAddress);
        // Maps the stored code to the label: "0" gives "女" and any other value gives "男".
        if(cardGender.equals("0")){
            genderText.setText("女");
        }else{
            genderText.setText("男");
        }
        // The real-name badge is made visible and given the real_name_img drawable as Glide's
        // placeholder.
        realNameIcon.setVisibility(View.VISIBLE);
        Glide.with(getActivity()).load("").placeholder(R.drawable.real_name_img).into(realNameIcon);
    }

    /**
     * Sets the whole activity window's alpha to 0.2 and adds FLAG_DIM_BEHIND while the gender
     * popup is open.
     */
    private void dimWindow() {
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        layoutParams.alpha = 0.2f;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(layoutParams);
    }

    /**
     * Sets the alpha back to 1. It is called from the item click, close and dismiss paths, so it
     * may run more than once per popup.
     */
    private void restoreWindow() {
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        layoutParams.alpha = 1f;
        getActivity().getWindow().setAttributes(layoutParams);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every edit in any of the five inputs re-evaluates whether submit is enabled.
        updateSubmitState();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Closes the dialog when the page stops. The request keeps running, and its callbacks still
     * check that the activity is alive.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

}
