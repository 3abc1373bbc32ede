/*
 * Lets the user pick up to five images for the order named by the orderNo extra, compress them and
 * upload them in one request. The grid cell at the index equal to the image count opens the photo
 * picker, and any other cell opens a full-size viewer. Both return through onActivityResult, which
 * replaces voucherImages and enables the submit button only when an image is selected. Submitting
 * disables the button, builds matching name and file lists, compresses the files with Luban and
 * passes the result to RequestService.uploadVoucher. Every failure path dismisses the loading
 * dialog and re-enables the button, while success opens SubmitSuccessfullyActivity and closes this
 * page.
 */
package com.valmetor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valmetor.R;
import com.valmetor.adapter.UploadVoucherAdapter;
import com.valmetor.base.BaseActivity;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.service.RequestService;
import com.valmetor.util.ResourceUtils;
import com.valmetor.util.ToastUtil;
import com.valmetor.util.WaitDialog;
import com.valmetor.view.MyPullToRefreshGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnMultiCompressListener;

public class UploadVoucherActivity extends BaseActivity {
    /**
     * Request code for the full-size viewer; the picker uses the literal 233, and onActivityResult
     * handles both codes the same way.
     */
    private static final int UV_SEE_BIG_PICTURE = 155;
    /**
     * Replaced in loadViewLayout by the orderNo extra, which is null if the launching intent lacks
     * it, and sent with the upload.
     */
    private String orderNo = "";
    private MyPullToRefreshGridView upload_voucher_gv;// 凭证
    private UploadVoucherAdapter mGridAdapter;// 凭证适配器
    private TextView upload_voucher_submit_tv;//提交按钮
    private WaitDialog dialog;// 正在加载

    // 选择凭证列表
    private ArrayList<String> voucherImages = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getUMPageName() {
        return "上传凭证";
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_upload_voucher);
        orderNo = getIntent().getStringExtra("orderNo");
        dialog = initLoadingGifDialog(this);
    }

    @Override
    public void findViewById() {
        // 标题
        getTitleId();
        mTitleLeftImageButton.setVisibility(View.VISIBLE);
        pageTitleImageView.setVisibility(View.GONE);
        mTitleTextView.setText(ResourceUtils.getString(R.string.upload_voucher));
        // 上传凭证
        upload_voucher_gv = (MyPullToRefreshGridView) findViewById(R.id.upload_voucher_gv);
        mGridAdapter = new UploadVoucherAdapter(this);
        upload_voucher_gv.setAdapter(mGridAdapter);
        upload_voucher_submit_tv = (TextView) findViewById(R.id.upload_voucher_submit_tv);

    }

    @Override
    public void setListener() {
        mTitleLeftImageButton.setOnClickListener(this);
        upload_voucher_submit_tv.setOnClickListener(this);// 提交
        upload_voucher_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 上传凭证
                if (position == voucherImages.size()) {
                    // A position equal to the image count is the cell after the last image. The
                    // picker opens with the current selection preset and a cap of five, under
                    // request code 233.
                    PhotoPicker.builder()
                            .setPhotoCount(5)
                            .setShowCamera(true)
                            .setShowGif(false)//设置是否显示gif图片
                            .setPreviewEnabled(false)
                            .setGridColumnCount(3)//设置列数
                            .setSelected(voucherImages)
                            .start(UploadVoucherActivity.this, 233);
                } else {
                    // Any other cell opens the viewer at that index with type 6 and the whole
                    // list; its result is read the same way as the picker's.
                    Intent intent = new Intent(UploadVoucherActivity.this, SeeBigPictureActivity.class);
                    intent.putExtra("type", 6);
                    intent.putStringArrayListExtra("voucherImages", voucherImages);
                    intent.putExtra("currentPosition", position);
                    startActivityForResult(intent, UV_SEE_BIG_PICTURE);
                }
            }
        });

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.upload_voucher_submit_tv:
                // 弹出加载进度框
                dialog.show();
                // 上传凭证
                uploadVoucher();
                break;
            case R.id.left_imageview:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
    }

    /**
     * Parallel lists rebuilt on each submit: entry i of serverParamName, always the name files,
     * goes with entry i of mFileList.
     */
    List<String> serverParamName = new ArrayList<>();
    private List<File> mFileList = new ArrayList<>();

    /**
     * 上传凭证
     */
    public void uploadVoucher() {
        // 设置按钮不可点击
        upload_voucher_submit_tv.setBackgroundColor(ResourceUtils.getColor(R.color.edt_hint));
        // Disabling the button first keeps a second tap from starting another compress and upload
        // while one is running. Every callback below turns it back on except success, which closes
        // the page.
        upload_voucher_submit_tv.setEnabled(false);
        serverParamName.clear();
        mFileList.clear();
        // Example: three selected paths give three entries named files and three File objects, in
        // the same order.
        for (String imgPath : voucherImages) {
            serverParamName.add("files");
            mFileList.add(new File(imgPath));
        }
        // Luban compresses the whole batch with a max size of 100 at gear 4 and reports once for
        // all files. The compressed list it returns, not mFileList, is what gets uploaded.
        Luban.compress(this, mFileList)
                .setMaxSize(100)    //最大允许文件大小
                .putGear(4)      //图片压缩档次
                .launch(new OnMultiCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(List<File> fileList) {
                        RequestService.uploadVoucher(UploadVoucherActivity.this, orderNo, serverParamName, fileList, new Response.Listener<ResponseEntity>() {
                            @Override
                            public void onResponse(ResponseEntity response) {
                                // 关闭加载进度框
                                dialog.dismiss();
                                // The server status is compared as text, so only exactly 200
                                // counts as success; any other value shows the server's msg and
                                // re-enables submission.
                                String status = response.modelData.get("status").toString();
                                if (!"200".equals(status)) {
                                    ToastUtil.getShortToastByString(appcontext, response.modelData.get("msg").toString());
                                    // 按钮可点击
                                    upload_voucher_submit_tv.setBackgroundColor(ResourceUtils.getColor(R.color.share_custom_dialog_title));
                                    upload_voucher_submit_tv.setEnabled(true);
                                } else {
                                    // Passes judge 3 to the success screen; finish removes this
                                    // page, so back does not return to the submitted form.
                                    Intent intent = new Intent(UploadVoucherActivity.this, SubmitSuccessfullyActivity.class);
                                    intent.putExtra("judge", 3);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // 关闭加载进度框
                                dialog.dismiss();
                                // Volley reported a network or HTTP failure; the selection is
                                // kept, so the user can tap submit again.
                                ToastUtil.getShortToastByString(appcontext, "上传失败,请重试");
                                // 按钮可点击
                                upload_voucher_submit_tv.setBackgroundColor(ResourceUtils.getColor(R.color.share_custom_dialog_title));
                                upload_voucher_submit_tv.setEnabled(true);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 关闭加载进度框
                        dialog.dismiss();
                        // Compression failed before any request was sent, and the selection is
                        // kept.
                        ToastUtil.getShortToastByString(appcontext, "压缩图片失败,请重试");
                        // 按钮可点击
                        upload_voucher_submit_tv.setBackgroundColor(ResourceUtils.getColor(R.color.share_custom_dialog_title));
                        upload_voucher_submit_tv.setEnabled(true);
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or viewer returns a non-OK result and leaves the current selection
        // and button state untouched.
        if (resultCode == RESULT_OK && data != null) {
            if (233 == requestCode || UV_SEE_BIG_PICTURE == requestCode) {
                voucherImages.clear();
                // The returned SELECTED_PHOTOS list replaces the field, so later picker launches,
                // viewer launches and uploads all use it.
                voucherImages = data.getStringArrayListExtra("SELECTED_PHOTOS");
                mGridAdapter.addAll(voucherImages);
                mGridAdapter.notifyDataSetChanged();
                // Submit is enabled only while at least one image is selected, so removing every
                // image disables it again.
                if (voucherImages.size() > 0) {
                    upload_voucher_submit_tv.setBackgroundColor(ResourceUtils.getColor(R.color.share_custom_dialog_title));
                    upload_voucher_submit_tv.setEnabled(true);
                } else {
                    upload_voucher_submit_tv.setBackgroundColor(ResourceUtils.getColor(R.color.edt_hint));
                    upload_voucher_submit_tv.setEnabled(false);
                }
            }
        }
    }
}
