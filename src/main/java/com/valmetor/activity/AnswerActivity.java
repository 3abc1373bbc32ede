/*
 * Lets the user write an answer that mixes text and images and send it for the question whose id
 * arrives in the intent extras. The rich editor holds the answer. getEditData flattens it into
 * text with an "[img] " marker per image, and fills sendImgs and serverParamName in step.
 * putAnswer then either compresses those images with Luban and uploads the result, or uploads with
 * an empty file list. The photo picker is seeded with the editor's current images through
 * getEditImg, and onActivityResult compares the returned selection against that snapshot to remove
 * or insert images. A successful upload hands the server's toUrl back to the caller with
 * RESULT_OK.
 */
package com.valmetor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valmetor.R;
import com.valmetor.base.BaseActivity;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.service.RequestService;
import com.valmetor.util.CustomCommonUtil;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.ToastUtil;
import com.valmetor.view.richeditor.RichTextEditor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnMultiCompressListener;

//回答
public class AnswerActivity extends BaseActivity {
    private ImageView bottom_toolbar_pack_up_img, bottom_toolbar_photograph_img, bottom_toolbar_picture_img, activity_answer_problem_retract_arrow;
    private TextView activity_answer_problem_title, activity_answer_problem_content, activity_answer_problem_retract_all;
    private RelativeLayout activity_answer_problem_user_message_layout;
    private LinearLayout activity_answer_problem_retract_layout;
    private RichTextEditor activity_answer_rich_edt_content;
    private boolean isExpand = false;   //初始值false，收起状态;true，展开状态。
    private Bundle bundle;//bundle对象
    /**
     * Snapshot of the editor's image paths, taken by getEditImg just before the picker opens;
     * onActivityResult compares the picker result against it, so it must be refreshed before every
     * picker launch.
     */
    private ArrayList<String> selectedPictures = new ArrayList<String>();//选中的图片
    /**
     * Replaced wholesale by the picker's returned list in onActivityResult, so the clear before
     * that only empties the previous list object.
     */
    private ArrayList<String> selectedImgs = new ArrayList<String>();//选中的图片
    private ArrayList<String> deleteImgs = new ArrayList<String>();//删除的图片
    /**
     * Image paths in editor order, rebuilt by each getEditData call; index i matches index i of
     * serverParamName.
     */
    private ArrayList<String> sendImgs = new ArrayList<String>();//上传的图片
    /**
     * File objects built from sendImgs in putAnswer and cleared on every call, so the branch
     * without images always uploads an empty list.
     */
    private List<File> mFileList = new ArrayList<>();
    /**
     * Holds one "imgFile" entry per image sent, kept parallel to sendImgs and to the compressed
     * file list passed to the upload.
     */
    List<String> serverParamName = new ArrayList<>();

    @Override
    public String getUMPageName() {
        return "我要回答";
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_answer);
        // Extras are read later: initData checks for "title" and submission reads "questionId", so
        // this screen expects to be started with a bundle.
        bundle = this.getIntent().getExtras();
    }

    @Override
    public void findViewById() {
        getTitleId();   //标题栏
        mTitleLeftImageButton.setVisibility(View.VISIBLE);
        pageTitleImageView.setVisibility(View.GONE);
        mTitleRightTextView.setVisibility(View.VISIBLE);
        bottom_toolbar_pack_up_img = (ImageView) findViewById(R.id.bottom_toolbar_pack_up_img);//底部收起键盘
        bottom_toolbar_photograph_img = (ImageView) findViewById(R.id.bottom_toolbar_photograph_img);//底部拍照
        bottom_toolbar_picture_img = (ImageView) findViewById(R.id.bottom_toolbar_picture_img);//底部相册
        activity_answer_problem_title = (TextView) findViewById(R.id.activity_answer_problem_title);//待回答问题标题
        activity_answer_problem_content = (TextView) findViewById(R.id.activity_answer_problem_content);//待回答问题内容
        activity_answer_problem_user_message_layout = (RelativeLayout) findViewById(R.id.activity_answer_problem_user_message_layout);//待回答问题用户名等
        activity_answer_problem_retract_layout = (LinearLayout) findViewById(R.id.activity_answer_problem_retract_layout);//回答内容收回展开按钮
        activity_answer_problem_retract_all = (TextView) findViewById(R.id.activity_answer_problem_retract_all);//回答内容收回展开文字
        activity_answer_problem_retract_arrow = (ImageView) findViewById(R.id.activity_answer_problem_retract_arrow);//回答内容收回展开箭头
        activity_answer_rich_edt_content = (RichTextEditor) findViewById(R.id.activity_answer_rich_edt_content);//回答内容
        activity_answer_rich_edt_content.setEditHint("请输入回答内容");
    }

    //给控件设置监听器
    @Override
    public void setListener() {
        mTitleLeftImageButton.setOnClickListener(this);
        mTitleRightTextView.setOnClickListener(this);
        bottom_toolbar_pack_up_img.setOnClickListener(this);//底部收起键盘
        bottom_toolbar_photograph_img.setOnClickListener(this);//底部拍照
        bottom_toolbar_picture_img.setOnClickListener(this);//底部相册
        activity_answer_problem_retract_layout.setOnClickListener(this);//回答内容收回展开按钮
    }

    @Override
    //点击事件
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.right_textview:
                // getEditData must run before putAnswer because it also rebuilds sendImgs and
                // serverParamName; an answer holding only an image is not empty, because each
                // image adds "[img] " to the text.
                String answer_content = getEditData();
                if (TextUtils.isEmpty(answer_content)) {
                    //提示填写回答内容
                    ToastUtil.getShortToast(appcontext, R.string.answer_content_prompt);
                } else {
                    // The loading dialog is closed in every success, error and compression-failure
                    // callback inside putAnswer.
                    createLoadingDialog(this, getString(R.string.waiting));
                    showDialog();
                    putAnswer(bundle.getString("questionId"), answer_content);
                }
                break;
            case R.id.left_imageview://返回
                //收起键盘
                CustomCommonUtil.hideKeyboard(v);
                finish();
                break;
            case R.id.activity_answer_problem_retract_layout://回答内容收回展开按钮
                judgeLayout();
                break;
            case R.id.bottom_toolbar_pack_up_img://底部收起键盘
                //收起键盘
                CustomCommonUtil.hideKeyboard(v);
                break;
            case R.id.bottom_toolbar_picture_img://底部相册
                //相册
                PhotoPicker.builder()
                        .setPhotoCount(9)//照片数量
                        .setShowCamera(true)//显示摄像头
                        .setShowGif(false)//显示gif
                        .setPreviewEnabled(false)//预览
                        .setGridColumnCount(3)//列数
                        .setSelected(getEditImg())//已选择
                        .start(this, 233);
                break;
            default:
                break;
        }
    }

    @Override
    //初始化数据
    public void initData() {
        mTitleTextView.setText(appcontext.getResources().getString(R.string.i_want_to_answer));
        mTitleRightTextView.setText(getApplication().getString(R.string.answer_txt));
        // Title is optional; without it the view keeps its layout default.
        if (bundle.containsKey("title")) {
            activity_answer_problem_title.setText(bundle.getString("title"));
        }
    }

    //判断回答内容控件的展开和收起
    public void judgeLayout() {
        // The first tap expands because isExpand starts false; each tap flips the panel, its
        // label, its arrow and the flag together.
        if (!isExpand) {
            //展开
            activity_answer_problem_content.setVisibility(View.VISIBLE);//待回答问题内容
            activity_answer_problem_user_message_layout.setVisibility(View.VISIBLE);//待回答问题用户名等
            activity_answer_problem_retract_all.setText(appcontext.getResources().getString(R.string.pack_all));//回答内容收回展开文字
            activity_answer_problem_retract_arrow.setImageResource(R.drawable.pack_all_icon);//回答内容收回展开箭头
            isExpand = true;
        } else {
            //收起
            activity_answer_problem_content.setVisibility(View.GONE);//待回答问题内容
            activity_answer_problem_user_message_layout.setVisibility(View.GONE);//待回答问题用户名等
            activity_answer_problem_retract_all.setText(appcontext.getResources().getString(R.string.expand_all));//回答内容收回展开文字
            activity_answer_problem_retract_arrow.setImageResource(R.drawable.expand_all_icon);//回答内容收回展开箭头
            isExpand = false;
        }
    }

    //获取编辑数据
    private String getEditData() {
        // Cleared so that repeated submit taps don't accumulate duplicate images from earlier
        // attempts.
        serverParamName.clear();
        sendImgs.clear();
        List<RichTextEditor.EditData> editList = activity_answer_rich_edt_content.buildEditData();
        StringBuffer content = new StringBuffer();
        // Each item is treated as text if inputStr is set, otherwise as an image. Example: text
        // "A", an image, text "B" yields "A[img] B", one "imgFile" and one path.
        for (RichTextEditor.EditData itemData : editList) {
            if (itemData.inputStr != null) {
                content.append(itemData.inputStr);
            } else if (itemData.imagePath != null) {
                content.append("[img] ");
                serverParamName.add("imgFile");
                sendImgs.add(itemData.imagePath);
            }
        }
        return content.toString();
    }

    //获取编辑图片
    private ArrayList<String> getEditImg() {
        // Cleared first so the snapshot reflects only images currently in the editor, not those
        // from an earlier picker session.
        selectedPictures.clear();
        List<RichTextEditor.EditData> editList = activity_answer_rich_edt_content.buildEditData();
        for (RichTextEditor.EditData itemData : editList) {
            if (itemData.imagePath != null) {
                selectedPictures.add(itemData.imagePath);
            }
        }
        return selectedPictures;
    }

    //回答方法
    public void putAnswer(final String questionId, final String answer_content) {
        Log.d("图文混排数据", answer_content);
        mFileList.clear();
        // Images present: compress them all together first, then upload the compressed files in
        // place of the originals, with the same parameter names.
        if (sendImgs.size() > 0) {
            for (String imgPath : sendImgs) {
                mFileList.add(new File(imgPath));
            }
            Luban.compress(this, mFileList).setMaxSize(100).putGear(4)
                    .launch(new OnMultiCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(List<File> fileList) {
                            //压缩回答上传接口
                            RequestService.addQuestion(
                                    AnswerActivity.this,
                                    SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_ID, ""),
                                    questionId,
                                    "",
                                    answer_content,
                                    serverParamName,
                                    fileList,
                                    new Response.Listener<ResponseEntity>() {
                                        @Override
                                        public void onResponse(ResponseEntity response) {
                                            closeDialog();
                                            // Status is compared as the string "200". On success
                                            // the server's toUrl goes back to the caller and the
                                            // screen closes; otherwise the server's msg is shown
                                            // and the user can edit and retry.
                                            if (response.modelData.get("status").toString().equals("200")) {
                                                Intent data = new Intent();
                                                data.putExtra("toUrl", response.modelData.get("toUrl").toString());
                                                setResult(RESULT_OK, data);
                                                finish();
                                            } else {
                                                ToastUtil.getShortToastByString(appcontext, response.modelData.get("msg").toString());
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            closeDialog();
                                            ToastUtil.getShortToastByString(appcontext, "回答失败,请重试");
                                        }
                                    });
                        }

                        @Override
                        public void onError(Throwable e) {
                            closeDialog();
                            ToastUtil.getShortToastByString(appcontext, "压缩图片失败,请重试");
                        }
                    });
        } else {
            //原图回答上传接口
            RequestService.addQuestion(
                    this,
                    SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_ID, ""),
                    questionId,
                    "",
                    answer_content,
                    serverParamName,
                    mFileList,
                    new Response.Listener<ResponseEntity>() {
                        @Override
                        public void onResponse(ResponseEntity response) {
                            // Same handling as the compressed branch; here mFileList and
                            // serverParamName are both empty because the answer has no images.
                            closeDialog();
                            if (response.modelData.get("status").toString().equals("200")) {
                                Intent data = new Intent();
                                data.putExtra("toUrl", response.modelData.get("toUrl").toString());
                                setResult(RESULT_OK, data);
                                finish();
                            } else {
                                ToastUtil.getShortToastByString(appcontext, response.modelData.get("msg").toString());
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            closeDialog();
                            ToastUtil.getShortToastByString(appcontext, "回答失败,请重试");
                        }
                    });
        }
    }

    //相册回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the picker (request 233) is handled; a cancelled picker
        // leaves the editor unchanged.
        if (resultCode == RESULT_OK && null != data) {
            if (requestCode == 233) {
                selectedImgs.clear();
                selectedImgs = data.getStringArrayListExtra("SELECTED_PHOTOS");
                deleteImgs.clear();
                // Paths that were in the editor before picking but are no longer selected are
                // removed from the editor.
                for (String path : selectedPictures) {
                    if (!selectedImgs.contains(path)) {
                        deleteImgs.add(path);
                    }
                }
                activity_answer_rich_edt_content.deleteAgoImages(deleteImgs);
                // Newly chosen paths are appended at the editor's measured width. Example:
                // snapshot [a, b], picker returns [b, c]; a is deleted, c is inserted, b stays
                // untouched.
                for (String path : selectedImgs) {
                    if (!selectedPictures.contains(path)) {
                        activity_answer_rich_edt_content.insertImage(path, activity_answer_rich_edt_content.getMeasuredWidth());
                    }
                }
            }
        }
    }
}
