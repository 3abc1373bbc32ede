/*
 * Collects five document photos for one order (ID card front and back, property certificate, floor
 * plan, and the owner with the certificate), shows each on its tile once picked, and uploads them
 * together. Tapping a tile opens PhotoDialog, which starts CutActivity for a result on this
 * activity, so each pick lands in onActivityResult. There it is stored in a File field and a ready
 * flag. Submit is enabled only when the first four flags are true. Pressing it builds parallel
 * lists of part names and files, compresses the files with Luban, and sends them with orderNo
 * through RequestService.uploadContractInfo; success moves on to SubmitSuccessfullyActivity.
 */
package com.valmetor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valmetor.R;
import com.valmetor.base.BaseActivity;
import com.valmetor.base.Constance;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.event.Event;
import com.valmetor.service.RequestService;
import com.valmetor.util.ImageLoadingConfig;
import com.valmetor.util.ResourceUtils;
import com.valmetor.util.ToastUtil;
import com.valmetor.util.WaitDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnMultiCompressListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Each document slot keeps its state in three places: a group of views (photo tile, watermark,
 * camera icon, hint text), the picked File, and a boolean that turns true only once that File
 * exists on disk.
 */
public class ContractInformationActivity extends BaseActivity {
    private ImageView id_positive_iv;//身份证正面
    private ImageView id_positive_watermark;//身份证正面水印

    private ImageView id_positive_photograph_iv;
    private TextView id_positive_tv;

    private ImageView id_negative_iv;//身份证反面
    private ImageView id_negative_watermark;//身份证反面水印
    private ImageView id_negative_photograph_iv;
    private TextView id_negative_tv;

    private ImageView ci_property_iv;//房产证
    private ImageView ci_property_watermark;//房产证水印
    private ImageView ci_property_photograph_iv;
    private TextView ci_property_photograph_tv;

    private ImageView ci_property_area_iv;//房产证户型
    private ImageView ci_property_area_watermark;//房产证户型水印
    private ImageView ci_property_area_photograph_iv;
    private TextView ci_property_area_photograph_tv;

    private ImageView ci_property_person_iv;//房产证自己
    private ImageView ci_property_person_watermark;//房产证本人水印
    private ImageView ci_property_person_photograph_iv;//房产证自己
    private TextView ci_property_person_photograph_tv;

    private TextView ci_bottom_submit_tv;//修改或者提交它
    private WaitDialog dialog;//等待界面
    /**
     * Multipart part names sent with the upload, one per entry in mFileList. Both lists are
     * cleared and rebuilt on every submit and are read by position, so they must stay the same
     * length and order; any condition on adding to one must be repeated on the other.
     */
    List<String> serverParamName = new ArrayList<>();//参数名

    private File positiveFile;//身份证正面图片文件
    private File negativeFile;//身份证反面图片文件

    private File propertyFile;//房产证图片文件
    private File propertyAreaFile;//房产户型图文件
    private File propertyPersonFile;//房产证本人图文件

    /**
     * Files handed to the compressor, rebuilt from the File fields each time submit is pressed, so
     * a slot re-picked after a failed upload sends its newest file.
     */
    private List<File> mFileList = new ArrayList<>();//上传文件数组
    /**
     * Set only in onActivityResult and only when the returned file exists. positive, negative,
     * property and property_area gate the submit button; the owner photo's flag does not.
     */
    private boolean positive = false;
    private boolean negative = false;
    private boolean property = false;
    private boolean property_area = false;
    private boolean property_person = false;
    /**
     * Order number sent with the upload. getStringExtra returns null when the launching intent has
     * no such extra, which replaces this empty default.
     */
    private String orderNo = "";//订单号
    /**
     * When true, a successful upload also posts a ContractDetailsEvent with value 1 on the default
     * EventBus, notifying any subscriber to that event.
     */
    private boolean isNotice = false;

    @Override
    public String getUMPageName() {
        return "合同资料";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_contract_information);
        orderNo = getIntent().getStringExtra("orderNo");
        isNotice = getIntent().getBooleanExtra("isNotice", false);
    }
    @Override
    public void findViewById() {
        getTitleId();
        mTitleLeftImageButton.setVisibility(View.VISIBLE);
        pageTitleImageView.setVisibility(View.GONE);
        mTitleTextView.setText(getString(R.string.contract_information));
        // The tile itself is what the user taps and is where the chosen photo is later drawn; the
        // watermark, camera icon and hint text change visibility once a result arrives.
        id_positive_iv = (ImageView)findViewById(R.id.id_positive_iv);
        id_positive_watermark = (ImageView)findViewById(R.id.id_positive_watermark);
        id_positive_photograph_iv = (ImageView)findViewById(R.id.id_positive_photograph_iv);
        id_positive_tv = (TextView)findViewById(R.id.id_positive_tv);

        id_negative_iv = (ImageView)findViewById(R.id.id_negative_iv);
        id_negative_watermark = (ImageView)findViewById(R.id.id_negative_watermark);
        id_negative_photograph_iv = (ImageView)findViewById(R.id.id_negative_photograph_iv);
        id_negative_tv = (TextView)findViewById(R.id.id_negative_tv);

        ci_property_iv = (ImageView)findViewById(R.id.ci_property_iv);
        ci_property_watermark = (ImageView)findViewById(R.id.ci_property_watermark);
        ci_property_photograph_iv = (ImageView)findViewById(R.id.ci_property_photograph_iv);
        ci_property_photograph_tv = (TextView)findViewById(R.id.ci_property_photograph_tv);

        ci_property_area_iv = (ImageView)findViewById(R.id.ci_property_area_iv);
        ci_property_area_watermark = (ImageView)findViewById(R.id.ci_property_area_watermark);
        ci_property_area_photograph_iv = (ImageView)findViewById(R.id.ci_property_area_photograph_iv);
        ci_property_area_photograph_tv = (TextView)findViewById(R.id.ci_property_area_photograph_tv);

        ci_property_person_iv = (ImageView)findViewById(R.id.ci_property_person_iv);
        ci_property_person_watermark = (ImageView)findViewById(R.id.ci_property_person_watermark);
        ci_property_person_photograph_iv = (ImageView)findViewById(R.id.ci_property_person_photograph_iv);
        ci_property_person_photograph_tv = (TextView)findViewById(R.id.ci_property_person_photograph_tv);
        ci_bottom_submit_tv = (TextView)findViewById(R.id.ci_bottom_submit_tv);
    }
    @Override
    public void setListener() {
        // Only the back arrow, the five tiles and the submit text get listeners, and onClickEvent
        // dispatches on exactly these ids.
        mTitleLeftImageButton.setOnClickListener(this);
        id_positive_iv.setOnClickListener(this);
        id_negative_iv.setOnClickListener(this);
        ci_property_iv.setOnClickListener(this);
        ci_property_area_iv.setOnClickListener(this);
        ci_property_person_iv.setOnClickListener(this);
        ci_bottom_submit_tv.setOnClickListener(this);

    }

    @Override
    public void onClickEvent(View v) {
        // Each tile opens a PhotoDialog with a slot number from 1 to 5, which the dialog maps to
        // the request code that onActivityResult switches on. For example, tapping the floor-plan
        // tile passes 4, which becomes PROPERTY_AREA.
        switch (v.getId()) {
            case R.id.left_imageview:
                finish();
                break;
            case R.id.id_positive_iv:
                //身份证正面
                new PhotoDialog(this,1).show();
                break;
            case R.id.id_negative_iv:
                //身份证反面
                new PhotoDialog(this,2).show();
                break;
            case R.id.ci_property_iv:
                //房产证
                new PhotoDialog(this,3).show();
                break;
            case R.id.ci_property_area_iv:
                //房产户型
                new PhotoDialog(this,4).show();
                break;
            case R.id.ci_property_person_iv:
            //   房产 本人
                new PhotoDialog(this,5).show();
                break;
            case R.id.ci_bottom_submit_tv:
                // Submit greys and disables itself before any async work starts, so repeated taps
                // cannot launch a second upload. Each failure path below restores the active
                // colour and re-enables it; the success path finishes the screen instead.
                dialog = initLoadingGifDialog(this);
                dialog.show();
                ci_bottom_submit_tv.setBackgroundColor(ResourceUtils.getColor(R.color.edt_hint));
                ci_bottom_submit_tv.setEnabled(false);
                // Four part names are always added; a fifth only when the optional owner photo
                // exists, the same check used for mFileList below. With all five photos both lists
                // hold five entries, and with the first four only they hold four.
                serverParamName.clear();
                serverParamName.add("files");//身份证正面
                serverParamName.add("files");//身份证反面
                serverParamName.add("files");//产证
                serverParamName.add("files");//产证户型
                if(propertyPersonFile != null && propertyPersonFile.exists()){
                    serverParamName.add("files");//房产本人
                }

                mFileList.clear();
                // The first four Files are added without an exists check. onActivityResult enables
                // submit only after each of them came back as an existing file, which is the state
                // this branch relies on.
                mFileList.add(positiveFile);
                mFileList.add(negativeFile);
                mFileList.add(propertyFile);
                mFileList.add(propertyAreaFile);
                if(propertyPersonFile != null && propertyPersonFile.exists()) {
                    mFileList.add(propertyPersonFile);
                }
                // Compression runs asynchronously at Luban's THIRD_GEAR. The list passed to
                // onSuccess, not mFileList, is what gets uploaded, paired by position with
                // serverParamName.
                Luban.compress(this, mFileList)
                        .putGear(Luban.THIRD_GEAR)
                        .launch(new OnMultiCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(List<File> fileList) {
                                // Upload callbacks run after the request completes. The loading
                                // dialog is dismissed first in both the response and the error
                                // callback.
                                RequestService.uploadContractInfo(ContractInformationActivity.this,orderNo,serverParamName,fileList, new Response.Listener<ResponseEntity>() {
                                    @Override
                                    public void onResponse(ResponseEntity response) {
                                        dialog.dismiss();
                                        // The reply carries status and msg in modelData. Any
                                        // status other than the string "200" counts as a
                                        // rejection: msg is shown and submit is re-enabled for a
                                        // retry with the same picks.
                                        String status = response.modelData.get("status").toString();
                                        if(!"200".equals(status)){
                                            ToastUtil.getShortToastByString(appcontext, response.modelData.get("msg").toString());
                                            ci_bottom_submit_tv.setBackgroundColor(ResourceUtils.getColor(R.color.share_custom_dialog_title));
                                            ci_bottom_submit_tv.setEnabled(true);
                                        }else{
                                            if(isNotice){
                                               EventBus.getDefault().post(new Event.ContractDetailsEvent(1));
                                            }
                                            // Starts the success screen with judge 1, then
                                            // finishes this one so going back from it does not
                                            // return to the upload form.
                                            Intent successIntent = new Intent(ContractInformationActivity.this, SubmitSuccessfullyActivity.class);
                                            successIntent.putExtra("judge", 1);
                                            startActivity(successIntent);
                                            finish();
                                        }
                                   }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // A network or server error keeps all picked files and
                                        // flags, so the user can press submit again without
                                        // re-picking anything.
                                        dialog.dismiss();
                                        ToastUtil.getShortToastByString(appcontext, "上传失败,请重试");
                                        ci_bottom_submit_tv.setBackgroundColor(ResourceUtils.getColor(R.color.share_custom_dialog_title));
                                        ci_bottom_submit_tv.setEnabled(true);
                                   }
                                });
                            }

                            @Override
                            public void onError(Throwable e) {
                                // If compression fails, nothing is uploaded. The button is
                                // restored exactly as on an upload failure.
                                dialog.dismiss();
                                ToastUtil.getShortToastByString(appcontext, "压缩图片失败,请重试");
                                ci_bottom_submit_tv.setBackgroundColor(ResourceUtils.getColor(R.color.share_custom_dialog_title));
                                ci_bottom_submit_tv.setEnabled(true);
                            }
                        });
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        // Cancelled picks, and results without data, are ignored entirely, leaving earlier picks
        // and the button state untouched.
        if (resultCode == RESULT_OK && data != null){
            switch (requestCode) {
                case Constance.ContractInformation.POSITIVE:
                    // The hint icon and text are hidden as soon as a result arrives, even if the
                    // file then turns out to be missing. Only the photo, the watermark and the
                    // flag wait for the exists check.
                    id_positive_tv.setVisibility(View.GONE);
                    id_positive_photograph_iv.setVisibility(View.GONE);
                    // new File throws NullPointerException on a null path, so the picker must
                    // return the extra key that matches the request code: positivePath,
                    // negativePath, propertyPath, areaPath or personPath.
                    positiveFile = new File(data.getStringExtra("positivePath"));
                    if(positiveFile.exists()){
                        ImageLoadingConfig.displayFromSDCard(data.getStringExtra("positivePath"),id_positive_iv,R.drawable.id_positive_bg,R.drawable.id_positive_bg);
                        id_positive_watermark.setVisibility(View.VISIBLE);
                        positive = true;
                    }
                    break;
                case Constance.ContractInformation.NEGATIVE:
                    id_negative_tv.setVisibility(View.GONE);
                    id_negative_photograph_iv.setVisibility(View.GONE);
                    negativeFile = new File(data.getStringExtra("negativePath"));;
                    if(negativeFile.exists()){
                        ImageLoadingConfig.displayFromSDCard(data.getStringExtra("negativePath"),id_negative_iv,R.drawable.id_negative_bg,R.drawable.id_negative_bg);
                        id_negative_watermark.setVisibility(View.VISIBLE);
                        negative = true;
                    }
                    break;
                case Constance.ContractInformation.PROPERTY:
                    ci_property_photograph_tv.setVisibility(View.GONE);
                    ci_property_photograph_iv.setVisibility(View.GONE);
                    propertyFile= new File(data.getStringExtra("propertyPath"));;
                    if(propertyFile.exists()){
                        ImageLoadingConfig.displayFromSDCard(data.getStringExtra("propertyPath"),ci_property_iv,R.drawable.property_bg,R.drawable.property_bg);
                        ci_property_watermark.setVisibility(View.VISIBLE);
                        property = true;
                    }
                    break;
                case Constance.ContractInformation.PROPERTY_AREA:
                    ci_property_area_photograph_tv.setVisibility(View.GONE);
                    ci_property_area_photograph_iv.setVisibility(View.GONE);
                    propertyAreaFile= new File(data.getStringExtra("areaPath"));;
                    if(propertyAreaFile.exists()){
                        ImageLoadingConfig.displayFromSDCard(data.getStringExtra("areaPath"),ci_property_area_iv,R.drawable.property_area_bg,R.drawable.property_area_bg);
                        ci_property_area_watermark.setVisibility(View.VISIBLE);
                        property_area = true;
                    }
                    break;
                case Constance.ContractInformation.PROPERTY_PERSON:
                    ci_property_person_photograph_tv.setVisibility(View.GONE);
                    ci_property_person_photograph_iv.setVisibility(View.GONE);
                    propertyPersonFile= new File(data.getStringExtra("personPath"));;
                    if(propertyPersonFile.exists()){
                        ImageLoadingConfig.displayFromSDCard(data.getStringExtra("personPath"),ci_property_person_iv,R.drawable.property_area_bg,R.drawable.property_area_bg);
                        ci_property_person_watermark.setVisibility(View.VISIBLE);
                        property_person = true;
                    }
                    break;
            }
            // Submit is re-evaluated after every result. Only the first four photos gate it; the
            // owner-with-certificate photo is optional, which is why submit adds it to the lists
            // only when propertyPersonFile is set and exists.
            if(positive && negative && property&& property_area){
                ci_bottom_submit_tv.setBackgroundColor(ResourceUtils.getColor(R.color.share_custom_dialog_title));
                ci_bottom_submit_tv.setEnabled(true);
            }else{
                ci_bottom_submit_tv.setBackgroundColor(ResourceUtils.getColor(R.color.edt_hint));
                ci_bottom_submit_tv.setEnabled(false);
            }
        }
    }

    /**
     * Bottom-anchored dialog offering camera or album for one slot. It calls the outer activity's
     * startActivityForResult, so the result is delivered to onActivityResult rather than to the
     * dialog.
     */
    public class PhotoDialog extends Dialog {
        private FrameLayout sex_dialog_male_layout;
        private FrameLayout sex_dialog_female_layout;
        private TextView sex_dialog_male_tv;
        private TextView sex_dialog_female_tv;
        private FrameLayout sex_dialog_cancel_layout;
        /**
         * Slot number 1 to 5 from onClickEvent. It selects requestCode and is also forwarded to
         * CutActivity.
         */
        int judge;//判断编辑的字段
        int requestCode;
        public PhotoDialog(Context context,int judge) {
            super(context, R.style.car_belong_city_dialog_style);
            this.judge = judge;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // setContentView must come first: setDialogLayout and the view lookups both work on
            // the inflated layout, and listeners can only be attached once the views have been
            // found.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.ia_sex_dialog);
            setDialogLayout();
            initViewHeadPictureDialog();
            initDialogListener();
        }
        private void initViewHeadPictureDialog() {
            sex_dialog_male_layout = (FrameLayout) findViewById(R.id.sex_dialog_male_layout);
            sex_dialog_female_layout = (FrameLayout) findViewById(R.id.sex_dialog_female_layout);
            sex_dialog_male_tv = (TextView) findViewById(R.id.sex_dialog_male_tv);
            // The reused two-row layout has its rows relabelled here. The first row becomes the
            // camera option and the second the album option, matching the listeners below.
            sex_dialog_male_tv.setText(ResourceUtils.getString(R.string.personal_data_photograph));
            sex_dialog_female_tv = (TextView) findViewById(R.id.sex_dialog_female_tv);
            sex_dialog_female_tv.setText(ResourceUtils.getString(R.string.personal_data_album));
            sex_dialog_cancel_layout = (FrameLayout) findViewById(R.id.sex_dialog_cancel_layout);
            // A judge outside 1 to 5 leaves requestCode at its default of 0.
            switch (judge) {
                case 1:
                    requestCode=Constance.ContractInformation.POSITIVE;
                    break;
                case 2:
                    requestCode=Constance.ContractInformation.NEGATIVE;
                    break;
                case 3:
                    requestCode=Constance.ContractInformation.PROPERTY;
                    break;
                case 4:
                    requestCode=Constance.ContractInformation.PROPERTY_AREA;
                    break;
                case 5:
                    requestCode=Constance.ContractInformation.PROPERTY_PERSON;
                    break;
            }
        }
        private void initDialogListener() {
            //单个dialog监听
            sex_dialog_male_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //拍照
                    startActivityForResult(CutActivity.getJumpIntent(ContractInformationActivity.this, false, judge), requestCode);
                    dismiss();
                }
            });
            sex_dialog_female_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //相册
                    startActivityForResult(CutActivity.getJumpIntent(ContractInformationActivity.this, true, judge), requestCode);
                    dismiss();
                }
            });
            sex_dialog_cancel_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //取消
                    dismiss();
                }
            });
        }
        private void setDialogLayout() {
            // Slide animation, full display width and wrapped height, combined with bottom
            // gravity, make the dialog sit as a sheet along the lower edge of the screen.
            Window window = getWindow();
            window.setWindowAnimations(R.style.popwin_anim_style);
            WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
            windowLayoutParams.width = getWindowManager().getDefaultDisplay().getWidth();
            windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(windowLayoutParams);
            window.setGravity(Gravity.BOTTOM);
        }

    }
}
