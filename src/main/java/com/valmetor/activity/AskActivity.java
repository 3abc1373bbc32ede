/*
 * Lets the user write a question as a title plus mixed text and images, then posts it and returns
 * the server's answer link to the caller. getEditImg and the photo picker keep the editor's images
 * in step with the picker's choice, adding newly picked photos and removing unpicked ones. On
 * submit, getEditData flattens the editor into a string and fills sendImgs and serverParamName,
 * which putQuestions then reads. When there are images they are compressed with Luban before the
 * upload; without images the upload goes straight out. A loading dialog is open during the request
 * and each callback closes it.
 */
package com.valmetor.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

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
 * 提问页面
 */
public class AskActivity extends BaseActivity {
	private static final String TAG = AskActivity.class.getSimpleName();
	private ImageView bottom_toolbar_pack_up_img;//收起
	private ImageView bottom_toolbar_photograph_img;//拍照
	private ImageView bottom_toolbar_picture_img;//图库

	private EditText activity_ask_title_edt;//标题
	private RichTextEditor activity_ask_rich_edt_content;//图文编辑
/**
 * Image paths currently in the editor, refilled by getEditImg just before the picker opens and
 * compared against the picker's result afterwards.
 */
private ArrayList<String> selectedPictures = new ArrayList<>(); //已经选择的图片
	/**
	 * Replaced wholesale by the picker's returned list in onActivityResult.
	 */
	private ArrayList<String> selectedImgs = new ArrayList<>(); //已经选择的图片
	/**
	 * Editor images the user unticked in the picker, collected anew on each picker result.
	 */
	private ArrayList<String> deleteImgs = new ArrayList<>();//已经删除的图片
	/**
	 * Image paths in editor order, rebuilt by getEditData; putQuestions wraps each one in a File
	 * for upload.
	 */
	private ArrayList<String> sendImgs = new ArrayList<>();//发送的图片
	private List<File> mFileList = new ArrayList<>();//文件集合
	/**
	 * One "imgFile" entry per image, added together with sendImgs so both lists always have the
	 * same length.
	 */
	List<String> serverParamName = new ArrayList<>();


	@Override
	public String getUMPageName() {
		return "我要提问";
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_ask);
	}

	@Override
	public void findViewById() {
		getTitleId();
		mTitleLeftImageButton.setVisibility(View.VISIBLE);
		pageTitleImageView.setVisibility(View.GONE);
		mTitleRightTextView.setVisibility(View.VISIBLE);

		bottom_toolbar_pack_up_img = (ImageView) findViewById(R.id.bottom_toolbar_pack_up_img);
		bottom_toolbar_photograph_img = (ImageView) findViewById(R.id.bottom_toolbar_photograph_img);
		bottom_toolbar_picture_img = (ImageView) findViewById(R.id.bottom_toolbar_picture_img);

		activity_ask_title_edt = (EditText) findViewById(R.id.activity_ask_title_edt);
		activity_ask_rich_edt_content = (RichTextEditor) findViewById(R.id.activity_ask_rich_edt_content);
	}

	@Override
	public void setListener() {
		mTitleLeftImageButton.setOnClickListener(this);
		mTitleRightTextView.setOnClickListener(this);

		bottom_toolbar_pack_up_img.setOnClickListener(this);
		bottom_toolbar_photograph_img.setOnClickListener(this);
		bottom_toolbar_picture_img.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.left_imageview://返回
				CustomCommonUtil.hideKeyboard(v);
				finish();
				break;
			case R.id.right_textview://提问
				//验证数据
				String problem_title = activity_ask_title_edt.getText().toString();
				// An empty title stops submission with a hint toast and no request is sent.
				if (TextUtils.isEmpty(problem_title)){
					ToastUtil.getShortToast(appcontext,R.string.ask_title_hint);
					return;
				}
				// Besides returning the text, this call rebuilds sendImgs and serverParamName, so
				// it must run before putQuestions, which reads both lists.
				String problem_describe = getEditData();
				if (TextUtils.isEmpty(problem_describe)){
					ToastUtil.getShortToast(appcontext,R.string.ask_describe_hint);
					return;
				}
				//提问
				createLoadingDialog(this, getString(R.string.waiting));
				showDialog();
				putQuestions(problem_title,problem_describe);
				break;
			// Collapsing only hides the soft keyboard.
			case R.id.bottom_toolbar_pack_up_img://收起
				CustomCommonUtil.hideKeyboard(v);
				break;
			case R.id.bottom_toolbar_picture_img://图库
				// Opens a picker of up to 9 photos, pre-ticking images already in the editor;
				// getEditImg also refreshes selectedPictures for the diff in onActivityResult, and
				// 233 must match the code checked there.
				PhotoPicker.builder()
						.setPhotoCount(9)
						.setShowCamera(true)
						.setShowGif(false)
						.setPreviewEnabled(false)
						.setGridColumnCount(3)
						.setSelected(getEditImg())
						.start(this, 233);
				break;
		}
	}

	@Override
	public void initData() {
		mTitleTextView.setText(appcontext.getResources().getString(R.string.i_want_to_ask));//标题

		mTitleRightTextView.setText(getApplication().getString(R.string.ask));//提问
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled pickers or results without data leave the editor untouched.
		if (resultCode == RESULT_OK && data != null) {
			if (requestCode == 233) {
				//已经选择的图片加入储存集合
				selectedImgs.clear();
				selectedImgs = data.getStringArrayListExtra("SELECTED_PHOTOS");
				//判断当前正文中有没有选中的图片，没有则删除富文本编辑器中该图片
				deleteImgs.clear();
				// Example: editor holds [a, b], picker returns [b, c]; a goes to deleteImgs and is
				// removed, c is inserted below, b stays where it was.
				for (String item : selectedPictures) {
					if (!selectedImgs.contains(item)) {
						deleteImgs.add(item);
					}
				}
				activity_ask_rich_edt_content.deleteAgoImages(deleteImgs);
				//选中的图片重新插入到富文本编辑器中
				for (String item: selectedImgs) {
					if (!selectedPictures.contains(item)){
						// Only newly picked images are inserted, sized to the editor's measured
						// width.
						activity_ask_rich_edt_content.insertImage(item,activity_ask_rich_edt_content.getMeasuredWidth());
					}
				}
			}
		}
	}

	/**
	 * 将图文混排的数据正确顺序打包
	 *
	 */
	private String getEditData() {
		// Both lists are cleared so repeated submit taps do not pile up entries from earlier
		// attempts.
		serverParamName.clear();
		sendImgs.clear();
		List<RichTextEditor.EditData> editList = activity_ask_rich_edt_content.buildEditData();
		StringBuffer content = new StringBuffer();
		for (RichTextEditor.EditData itemData : editList) {
			// Each entry holds either text or an image. Example: text "a", image x, text "b"
			// yields "a[img] b", serverParamName ["imgFile"] and sendImgs [x].
			if (itemData.inputStr != null) {
				content.append(itemData.inputStr);
			}else if (itemData.imagePath != null){
				content.append("[img] ");
				serverParamName.add("imgFile");
				sendImgs.add(itemData.imagePath);
			}
		}
		return content.toString();
	}

	/**
	 * 将编辑中的图片提取出来
	 *
	 */
	private ArrayList<String> getEditImg() {
		// The same list object is cleared, refilled and returned, so the picker and
		// onActivityResult share it.
		selectedPictures.clear();
		List<RichTextEditor.EditData> editList = activity_ask_rich_edt_content.buildEditData();
		for (RichTextEditor.EditData itemData : editList) {
			if (itemData.imagePath != null) {
				selectedPictures.add(itemData.imagePath);
			}
		}
		return selectedPictures;

	}


	/**
	 * 提问
	 */
	public void putQuestions(final String problem_title,final String problem_describe) {
		Log.d("图文混排数据", problem_describe);

		// Cleared so that the no-image branch sends an empty file list.
		mFileList.clear();
		if (sendImgs.size() > 0) {
			for (String item : sendImgs) {
				mFileList.add(new File(item));
			}
			// Compression runs asynchronously; the question is only posted from onSuccess, using
			// the compressed files rather than the originals.
			Luban.compress(this, mFileList).setMaxSize(100).putGear(4).launch(new OnMultiCompressListener() {
				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(List<File> fileList) {
					/**
					 * 添加问答接口
					 */
					RequestService.addQuestion(AskActivity.this, SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_ID, ""),"",
							problem_title, problem_describe,serverParamName, fileList, new Response.Listener<ResponseEntity>() {
								@Override
								public void onResponse(ResponseEntity response) {
									closeDialog();
									// Status "200" hands toUrl, title and summary back to the
									// caller through setResult and closes the page; any other
									// status shows the server's msg.
									String status = response.modelData.get("status").toString();
									if ("200".equals(status)) {
										Intent data = new Intent();
										data.putExtra("toUrl", response.modelData.get("toUrl").toString());
										data.putExtra("title", response.modelData.get("title").toString());
										data.putExtra("summary", response.modelData.get("summary").toString());
										setResult(RESULT_OK,data);
										finish();
									} else {
										ToastUtil.getShortToastByString(appcontext, response.modelData.get("msg").toString());
									}
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									closeDialog();
									// Network or server errors keep the page open so the user can
									// retry.
									ToastUtil.getShortToastByString(appcontext, "提问失败,请重试");
								}
							});
				}
				@Override
				public void onError(Throwable e) {
					// If compression fails nothing is uploaded and the dialog is dismissed.
					closeDialog();
					ToastUtil.getShortToastByString(appcontext, "压缩图片失败,请重试");
				}
			});
		} else {
			/**
			 * 添加问答接口
			 */
			RequestService.addQuestion(AskActivity.this, SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_ID, ""),"",
					problem_title, problem_describe,serverParamName, mFileList, new Response.Listener<ResponseEntity>() {
						@Override
						public void onResponse(ResponseEntity response) {
							closeDialog();
							String status = response.modelData.get("status").toString();
							if ("200".equals(status)) {
								Intent data = new Intent();
								data.putExtra("toUrl", response.modelData.get("toUrl").toString());
								data.putExtra("title", response.modelData.get("title").toString());
								data.putExtra("summary", response.modelData.get("summary").toString());
								setResult(RESULT_OK,data);
								finish();
							} else {
								ToastUtil.getShortToastByString(appcontext, response.modelData.get("msg").toString());
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							closeDialog();
							ToastUtil.getShortToastByString(appcontext, "提问失败,请重试");
						}
					});
		}
	}
}
