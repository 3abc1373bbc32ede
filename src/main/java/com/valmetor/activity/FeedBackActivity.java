/*
 * Collects feedback as mixed text and images in a rich text editor and uploads it with the user
 * id, login name and mobile from shared preferences. The image button opens a photo picker
 * preselected with the editor's current images. The picker result is then diffed against that set
 * to remove and insert images in the editor. Submitting flattens the editor into text with image
 * placeholders plus a list of image paths; images are compressed first, then sent as files. A
 * server status of "200" shows a non-cancelable dialog whose button closes the screen; any other
 * answer or failure shows a toast.
 */
package com.valmetor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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

/**
 * 意见反馈
 *
 */
public class FeedBackActivity extends BaseActivity {

	private ImageView bottom_toolbar_pack_up_img, bottom_toolbar_picture_img;

	private RichTextEditor activity_feed_back_rich_edt_content;// 加载富文本ing

	/**
	 * Holds the image paths that were in the editor when the picker was last opened;
	 * onActivityResult compares the picker result against this list.
	 */
	private ArrayList<String> selectedPictures = new ArrayList<>();
	private ArrayList<String> selectedImgs = new ArrayList<>();
	private ArrayList<String> deleteImgs = new ArrayList<>();
	/**
	 * Image paths gathered by getEditData for upload, in editor order. serverParamName gets one
	 * "imgFile" entry per path, so both lists stay the same length.
	 */
	private ArrayList<String> sendImgs = new ArrayList<>();

	// 图片参数名字
	List<String> serverParamName = new ArrayList<>();
	/**
	 * Files built from sendImgs for compression; when there are no images, this empty list is what
	 * gets uploaded.
	 */
	private List<File> mFileList = new ArrayList<>();

	public Dialog complaintdialog = null;

	@Override
	public String getUMPageName() {
		return "意见反馈";
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_feed_back);
	}

	@Override
	public void findViewById() {
		getTitleId();
		// 显示左jian
		mTitleLeftImageButton.setVisibility(View.VISIBLE);
		// 不显示扫索
		pageTitleImageView.setVisibility(View.GONE);
		// 显示右边
		mTitleRightTextView.setVisibility(View.VISIBLE);

		// 编辑反馈
		activity_feed_back_rich_edt_content = (RichTextEditor) findViewById(R.id.activity_feed_back_rich_edt_content);
		activity_feed_back_rich_edt_content.setEditHint("请您输入对爱空间APP的反馈意见");
		bottom_toolbar_pack_up_img = (ImageView) findViewById(R.id.bottom_toolbar_pack_up_img);// 收起键盘
		bottom_toolbar_picture_img = (ImageView) findViewById(R.id.bottom_toolbar_picture_img);// 选择图片图标

	}

	@Override
	public void setListener() {
		mTitleLeftImageButton.setOnClickListener(this);
		mTitleRightTextView.setOnClickListener(this);
		bottom_toolbar_pack_up_img.setOnClickListener(this);
		bottom_toolbar_picture_img.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.left_imageview:// 标题左按
				finish();
				break;
			case R.id.right_textview:// 标题右按扭

				// Content made only of images still passes this check, because each image adds
				// "[img] " to the text.
				String feedback = getEditData();
				if (TextUtils.isEmpty(feedback)) {
					ToastUtil.getShortToastByString(appcontext, "请您输入对爱空间APP的反馈意见");
					return;
				}
				// Every response path and error path in addFeedBack closes this dialog again.
				createLoadingDialog(this, getString(R.string.progress_prompt));
				showDialog();
				addFeedBack(feedback);

				break;
			case R.id.bottom_toolbar_pack_up_img:// 收起键盘
				CustomCommonUtil.hideKeyboard(v);
				break;
			case R.id.bottom_toolbar_picture_img:// 选择图片图标
				PhotoPicker.builder()
						.setPhotoCount(9)
						.setShowCamera(true)
						.setShowGif(false)
						.setPreviewEnabled(false)
						// 显示的列数
						.setGridColumnCount(3)
						.setSelected(getEditImg())
						.start(this, PhotoPicker.REQUEST_CODE);
				break;
		}
	}

	@Override
	public void initData() {
		mTitleTextView.setText(appcontext.getResources().getString(R.string.feed_back));
		mTitleRightTextView.setText(getApplication().getString(R.string.score_submit));
	}

	/**
	 * 获取编辑数据
	 */
	private String getEditData() {
		// Both lists are rebuilt on each call, so a second submit does not repeat the earlier
		// images.
		serverParamName.clear();
		sendImgs.clear();

		List<RichTextEditor.EditData> editList = activity_feed_back_rich_edt_content.buildEditData();
		StringBuffer content = new StringBuffer();
		// Text blocks are appended as typed, and each image adds a placeholder. For example, text
		// "abc", then an image, then "d" gives "abc[img] d" with one path in sendImgs.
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

	/**
	 * 获取编辑的图片
	 */
	private ArrayList<String> getEditImg() {
		// Rebuilt from the editor right before the picker opens, so it matches the editor state
		// that the picker result is later compared with.
		selectedPictures.clear();
		List<RichTextEditor.EditData> editList = activity_feed_back_rich_edt_content.buildEditData();
		for (RichTextEditor.EditData itemData : editList) {
			if (itemData.imagePath != null) {
				selectedPictures.add(itemData.imagePath);
			}
		}
		return selectedPictures;
	}

	/**
	 * 添加反馈信息
	 */
	public void addFeedBack(final String feedback) {
		mFileList.clear();
		if (sendImgs.size() > 0) {
			for (String imgPath : sendImgs)
				mFileList.add(new File(imgPath));
			// The compressed files, not the originals, are passed on in onSuccess. A compression
			// error closes the loading dialog and stops the upload.
			Luban.compress(this, mFileList)
					.setMaxSize(100)                // 限制图片大小
					.putGear(Luban.CUSTOM_GEAR)               // 使用压缩模式
					.launch(new OnMultiCompressListener() {
						@Override
						public void onStart() {
						}

						@Override
						public void onSuccess(List<File> fileList) {
							RequestService.addFeedBack(FeedBackActivity.this
									, SharedPreferenceUtil.getStringSPAttrs(appcontext
											, SharedPreferenceUtil.AttrInfo.USER_ID, ""),
									SharedPreferenceUtil.getStringSPAttrs(appcontext
											, SharedPreferenceUtil.AttrInfo.USER_LOGINUSERNAME, ""),
									SharedPreferenceUtil.getStringSPAttrs(appcontext
											, SharedPreferenceUtil.AttrInfo.USER_MOBILE, ""), feedback
									, serverParamName, fileList, new Response.Listener<ResponseEntity>() {
										@Override
										public void onResponse(ResponseEntity response) {
											closeDialog();
											// The status arrives as a value in modelData and is
											// compared with the string "200"; any other status
											// shows the server's msg.
											String status = response.modelData.get("status").toString();
											if (!"200".equals(status)) {
												ToastUtil.getShortToastByString(appcontext, response.modelData.get("msg").toString());
											} else {
												ComplaintDialog(FeedBackActivity.this, "1", response.modelData.get("msg").toString(), R.layout.complaint_dialog);
											}
										}
									}, new Response.ErrorListener() {
										@Override
										public void onErrorResponse(VolleyError error) {
											closeDialog();
											ToastUtil.getShortToastByString(appcontext, "反馈失败,请重试");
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
			// Without images, the same request goes out with an empty serverParamName and an empty
			// file list.
			RequestService.addFeedBack(this,
					SharedPreferenceUtil.getStringSPAttrs(appcontext
							, SharedPreferenceUtil.AttrInfo.USER_ID, ""),
					SharedPreferenceUtil.getStringSPAttrs(appcontext
							, SharedPreferenceUtil.AttrInfo.USER_LOGINUSERNAME, ""),
					SharedPreferenceUtil.getStringSPAttrs(appcontext
							, SharedPreferenceUtil.AttrInfo.USER_MOBILE, ""), feedback
					, serverParamName, mFileList, new Response.Listener<ResponseEntity>() {
						@Override
						public void onResponse(ResponseEntity response) {
							closeDialog();
							String status = response.modelData.get("status").toString();
							if (!"200".equals(status)) {
								ToastUtil.getShortToastByString(appcontext, response.modelData.get("msg").toString());
							} else {
								ComplaintDialog(FeedBackActivity.this, "1", response.modelData.get("msg").toString(), R.layout.complaint_dialog);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							closeDialog();
							ToastUtil.getShortToastByString(appcontext, "反馈失败,请重试");
						}
					});
		}
	}

	/**
	 * The layout must contain complaints_dialog_content and complaints_dialog_okay. The dialog
	 * cannot be cancelled, so its only way out is the button, which also finishes this activity.
	 */
	public Dialog ComplaintDialog(Context context, String addState, String content, int layoutId) {
		complaintdialog = new Dialog(context, R.style.UpdateDialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(layoutId, null);

		TextView complaints_dialog_content = (TextView) layout.findViewById(R.id.complaints_dialog_content);
		complaints_dialog_content.setText(content);

		Button complaints_dialog_okay = (Button) layout.findViewById(R.id.complaints_dialog_okay);
		complaints_dialog_okay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				complaintdialog.dismiss();
				finish();
			}
		});
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Margins are in pixels, leaving 20 pixels on the left and right of a full-width dialog.
		lp.setMargins(20, 0, 20, 0);
		complaintdialog.setContentView(layout, lp);
		complaintdialog.setCancelable(false);
		complaintdialog.show();
		return complaintdialog;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
			if (data == null) {
				return;
			}
			selectedImgs.clear();
			// The list is replaced by the picker's result instead of being filled in place.
			selectedImgs = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);

			deleteImgs.clear();
			// Example: the editor held a and b, and the picker returns b and c. Then a is deleted
			// from the editor, c is inserted, and b stays as it was.
			for (String path : selectedPictures) {
				if (!selectedImgs.contains(path)) {
					deleteImgs.add(path);
				}
			}
			activity_feed_back_rich_edt_content.deleteAgoImages(deleteImgs);
			for (String path : selectedImgs) {
				if (!selectedPictures.contains(path)) {
					// Newly picked images are sized to the editor's measured width.
					activity_feed_back_rich_edt_content.insertImage(path, activity_feed_back_rich_edt_content.getMeasuredWidth());
				}
			}
		}
	}

}
