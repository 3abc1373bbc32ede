/*
 * Full-screen image viewer reached by the "/big/image" route. The int "type" extra picks where the
 * image URLs come from: chat history JSON, BigPicture JSON, a JSON URL list, or a URL list passed
 * directly. In every case the URLs end up in imageUrls for BigPictureView. currentPosition and the
 * "n/total" title follow the page callbacks, and a long press opens SaveDialog to save the current
 * image. In types 5 and 6 the user can delete images, and type 5 also posts a NotesImgEvent for
 * each deleted URL. Leaving by the back arrow or the back key returns the remaining URLs under
 * "SELECTED_PHOTOS" when the count has changed.
 */
package com.valmetor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.base.util.StatusBarUtil;
import com.base.util.ToastUtils;
import com.valmetor.R;
import com.valmetor.application.IKJApp;
import com.valmetor.base.KActivity;
import com.valmetor.event.Event;
import com.valmetor.entity.BigPicture;
import com.valmetor.entity.ChatHistory_Bean;
import com.valmetor.util.CustomCommonUtil;
import com.valmetor.view.BigPictureView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 查看大图
 */
@Route(path = "/big/image")
public class SeeBigPictureActivity extends KActivity implements View.OnClickListener {

    private ImageView backImage;
    private TextView titleText;
    private BigPictureView bigPictureView;
    private ImageView defaultImage;
    private Button deleteButton;

    private String bigPictureJson;
    /**
     * Index into imageUrls of the page on screen. It is set from the intent, moved by pageListener
     * and by deletes, and read by the save action.
     */
    private int currentPosition=0;
    private List<BigPicture> bigPictures = new ArrayList<>();
    /**
     * The list handed to BigPictureView. In types 5 and 6 this field is replaced by the list read
     * from the intent.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * 1: JSON chat history, opened at "currentimgurl"; 2: JSON list of BigPicture; 4: JSON list of
     * URL strings; 5 and 6: URL list extras with a delete button. Other values only show a toast.
     */
    private int pictureType;
    /**
     * Size of the list received in types 5 and 6. It is compared with the current size on exit to
     * tell whether any image was deleted.
     */
    private int originalCount;//原始图片的数量


    @Override
    public void initViews() {
        setContentView(R.layout.activity_see_big_picture);
        StatusBarUtil.INSTANCE.setTransparentStatusBar(this);
        //设置黑字体
        StatusBarUtil.INSTANCE.setLightStatusBar(this, true);
        findViews();
        loadIntentData();
    }

    private void findViews() {
        backImage = (ImageView) findViewById(R.id.activity_see_big_picture_return_img);
        titleText = (TextView) findViewById(R.id.activity_see_big_picture_title_text);
        bigPictureView = (BigPictureView) findViewById(R.id.activity_see_big_picture_bigpictureview);
        defaultImage = (ImageView) findViewById(R.id.activity_see_big_picture_bigpictureview_default);
        deleteButton = (Button) findViewById(R.id.delete);
        // Hidden by default and shown only by types 5 and 6, so the delete branch runs only on a
        // URL list from those types.
        deleteButton.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        deleteButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        handleClick(v);
    }

    private void handleClick(View v) {
        switch (v.getId()) {
            case R.id.activity_see_big_picture_return_img:
                // Deletes shrink imageUrls, so a different size means at least one delete
                // happened. Only then is a result with the remaining URLs set; otherwise no result
                // is set before finishing.
                if ((pictureType == 5 || pictureType == 6) && originalCount != imageUrls.size()) {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("SELECTED_PHOTOS", imageUrls);
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;

            case R.id.delete:
                // remove returns the URL taken out, which type 5 passes on in its event.
                String url = imageUrls.remove(currentPosition);
                //阶段备注图片删除
                if (pictureType == 5) {
                    EventBus.getDefault().post(new Event.NotesImgEvent(url));
                }

                // Any position above 0 steps back one; position 0 stays. Example: with 3 images at
                // position 1, the second image is removed and position 0 shows the first, titled
                // "1/2". At position 0 the first image is removed, and index 0 now shows the
                // former second one, also titled "1/2".
                if (currentPosition > 0) {
                    currentPosition--;
                }
                // Deleting the last remaining image always returns the empty list and closes,
                // whatever originalCount was.
                if (imageUrls.size() == 0) {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("SELECTED_PHOTOS", imageUrls);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    titleText.setText(String.valueOf(currentPosition + 1) + "/" + imageUrls.size());
                    // The whole shortened list is passed again so the viewer rebuilds its pages
                    // from it.
                    bigPictureView.setImages(imageUrls, currentPosition, clickListener, longClickListener, pageListener);
                }
                break;
        }
    }

    private void loadIntentData() {
        // The default 0 matches no case, so it only reaches the toast.
        pictureType = getIntent().getIntExtra("type", 0);
        switch (pictureType) {
            //聊天记录查看大图
            case 1:
                String currentImgUrl = getIntent().getStringExtra("currentimgurl");
                bigPictureJson = getIntent().getStringExtra("bigpicturejson");
                imageUrls.clear();
                // Only records whose type is "img" become pages; other chat records are skipped.
                for (ChatHistory_Bean record : JSON.parseArray(bigPictureJson, ChatHistory_Bean.class)) {
                    if (record.getType().equals("img")) {
                        imageUrls.add(record.getUrl());
                    }
                }
                // indexOf gives -1 when the URL is not among the image records, and that value is
                // used as is for the title and the start page.
                currentPosition = imageUrls.indexOf(currentImgUrl);
                titleText.setText(String.valueOf(currentPosition + 1) + "/" + imageUrls.size());
                if (imageUrls.size() > 0) {
                    defaultImage.setVisibility(View.GONE);
                    bigPictureView.setVisibility(View.VISIBLE);
                    bigPictureView.setImages(imageUrls, currentPosition, clickListener, longClickListener, pageListener);
                } else {
                    defaultImage.setVisibility(View.VISIBLE);
                    bigPictureView.setVisibility(View.GONE);
                }
                break;
            case 2:
                currentPosition = getIntent().getIntExtra("currentposition", 0);
                bigPictureJson = getIntent().getStringExtra("bigpicturejson");
                // Kept in the field so pageListener can size the title from it; loadImages copies
                // its URLs into imageUrls.
                bigPictures = JSON.parseArray(bigPictureJson, BigPicture.class);
                titleText.setText(String.valueOf(currentPosition + 1) + "/" + bigPictures.size());
                if (bigPictures.size()>0){
                    defaultImage.setVisibility(View.GONE);
                    bigPictureView.setVisibility(View.VISIBLE);
                    loadImages();
                }else {
                    defaultImage.setVisibility(View.VISIBLE);
                    bigPictureView.setVisibility(View.GONE);
                }
                break;
            case 4:
                // Type 4 reads "currentposition" in lower case, while types 5 and 6 read
                // "currentPosition".
                currentPosition = getIntent().getIntExtra("currentposition", 0);
                bigPictureJson = getIntent().getStringExtra("bigpicturejson");
                // This local list hides the field of the same name, so for type 4 the field stays
                // empty and later titles are sized from imageUrls.
                List<String> bigPictures = JSON.parseArray(bigPictureJson, String.class);
                titleText.setText(String.valueOf(currentPosition + 1) + "/" + bigPictures.size());
                if (bigPictures.size() > 0) {
                    imageUrls.clear();
                    for (int i = 0; i < bigPictures.size(); i++) {
                        imageUrls.add(bigPictures.get(i));
                    }
                    defaultImage.setVisibility(View.GONE);
                    bigPictureView.setVisibility(View.VISIBLE);
                    bigPictureView.setImages(imageUrls, currentPosition, clickListener, longClickListener, pageListener);
                } else {
                    defaultImage.setVisibility(View.VISIBLE);
                    bigPictureView.setVisibility(View.GONE);
                }
                break;

            //阶段图片资料查看大图
            case 5:
                deleteButton.setVisibility(View.VISIBLE);
                currentPosition = getIntent().getIntExtra("currentPosition", 0);
                // Types 5 and 6 differ only in the extra key read here and in type 5 posting
                // NotesImgEvent on delete. Neither one changes defaultImage visibility.
                imageUrls = getIntent().getStringArrayListExtra("noteStagesImages");
                originalCount = imageUrls.size();
                titleText.setText(String.valueOf(currentPosition + 1) + "/" + originalCount);
                bigPictureView.setImages(imageUrls, currentPosition, clickListener, longClickListener, pageListener);
                break;

            //凭证图片查看
            case 6:
                deleteButton.setVisibility(View.VISIBLE);
                currentPosition = getIntent().getIntExtra("currentPosition", 0);
                imageUrls = getIntent().getStringArrayListExtra("voucherImages");
                originalCount = imageUrls.size();
                titleText.setText(String.valueOf(currentPosition + 1) + "/" + originalCount);
                bigPictureView.setImages(imageUrls, currentPosition, clickListener, longClickListener, pageListener);
                break;
            default:
                ToastUtils.showToast(IKJApp.appContext, "未知错误,请重试");
                break;

        }
    }


    /** 把效果图的地址填入图片列表并显示 */
    public void loadImages() {
        // Cleared first so a repeated call does not add the URLs twice.
        imageUrls.clear();
        for (BigPicture object : bigPictures) {
            imageUrls.add(object.getImgUrl());
        }
        bigPictureView.setImages(imageUrls, currentPosition, clickListener, longClickListener, pageListener);
    }

    /** 翻页监听器，更新当前位置和标题 */
    private BigPictureView.PageListener pageListener = new BigPictureView.PageListener() {
        @Override
        public void onPageChanged(int position) {
            // Both the delete branch and the save button act on this index.
            currentPosition = position;
            // For type 2 both lists are the same length, because loadImages copied every entry.
            // Types not listed leave the title unchanged.
            if (pictureType == 1 || pictureType == 4 || pictureType == 5 || pictureType == 6) {
                titleText.setText(String.valueOf(position + 1) + "/" + imageUrls.size());
            } else if (pictureType == 2) {
                titleText.setText(String.valueOf(position + 1) + "/" + bigPictures.size());
            }
        }
    };

    /** 图片点击事件监听器 */
    private BigPictureView.ClickListener clickListener = new BigPictureView.ClickListener() {
        @Override
        public void onItemClick(int position, View view) {

        }
    };

    /** 图片长按事件监听器 */
    private BigPictureView.LongClickListener longClickListener = new BigPictureView.LongClickListener() {

        @Override
        public void onItemLongClick(int position, View view) {
            // The dialog receives the pressed position, but its save button uses currentPosition.
            new SaveDialog(SeeBigPictureActivity.this, position).show();
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same exit path as the back arrow. Returning true consumes the key so the default
            // back handling does not also run.
            if ((pictureType == 5 || pictureType == 6) && originalCount != imageUrls.size()) {
                Intent intent = new Intent();
                intent.putStringArrayListExtra("SELECTED_PHOTOS", imageUrls);
                setResult(RESULT_OK, intent);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getPageName() {
        return "查看大图";
    }


    /**
     * Bottom sheet with save and cancel. Save passes the URL at currentPosition to
     * CustomCommonUtil.saveImage and closes the dialog.
     */
    public   class SaveDialog extends Dialog {
        private int position;

        private FrameLayout saveView;
        private FrameLayout cancelView;


        public SaveDialog(Context context, int position) {
            super(context, R.style.car_belong_city_dialog_style);
            this.position = position;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.see_bigpicture_save_dialog);
            // Runs after setContentView, and the view lookups after it rely on that content
            // already being set.
            setupWindow();
            findDialogViews();
            bindListeners();
        }

        private void findDialogViews() {
            saveView = (FrameLayout) findViewById(R.id.save_see_bigpicture_save_dialog);
            cancelView = (FrameLayout)findViewById(R.id.cancle__see_bigpicture_save_dialog);
        }

        private void bindListeners() {
            saveView.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomCommonUtil.saveImage(SeeBigPictureActivity.this.appContext, imageUrls.get(currentPosition));
                    dismiss();
                }
            });

            cancelView.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }

        private void setupWindow() {//使这个dialog范围接近屏幕宽度
            Window window = getWindow();
            window.setWindowAnimations(R.style.popwin_anim_style);//设置窗口弹出动画
            WindowManager.LayoutParams wlp = window.getAttributes();
            // Takes the full display width, so together with bottom gravity the dialog spans the
            // bottom of the screen.
            wlp.width = SeeBigPictureActivity.this.getWindowManager().getDefaultDisplay().getWidth();
            wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wlp);
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
