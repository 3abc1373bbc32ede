/*
 * Shows a photo from the album (request 1) or the camera (request 2) and crops its centre to a
 * fixed width-to-height ratio of 1586:1000. The crop is kept in a field for the confirm button.
 * Confirm writes the crop as a JPEG named after the slot number to the cache directory and returns
 * its path. A cancelled or unreadable pick closes the page with no result.
 */
package com.valmetor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.valmetor.R;
import com.valmetor.base.BaseActivity;
import com.valmetor.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 裁剪: takes a photo (camera) or picks one (album), cuts the middle of it to the shape of an ID
 * card and, on 确定, returns the cut image's path under the key of the slot it is for (judge 1-5).
 */
public class CutActivity extends BaseActivity {
    /**
     * Indexed by the "judge" extra, so it only works for judge 0 to 5; any other value throws
     * ArrayIndexOutOfBoundsException when the result is built.
     */
    private static final String[] PATH_KEYS = {"", "positivePath", "negativePath", "propertyPath", "areaPath", "personPath"};
    private ImageView image;
    /**
     * Stays null until a picture has been decoded, and confirm saves nothing while it is null.
     */
    private Bitmap cut;

    public static Intent getJumpIntent(Activity activity, boolean fromAlbum, int judge) {
        return new Intent(activity, CutActivity.class).putExtra("fromAlbum", fromAlbum).putExtra("judge", judge);
    }

    @Override
    public String getUMPageName() {
        return "裁剪";
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_cut);
    }

    @Override
    public void findViewById() {
        getTitleId();
        mTitleLeftImageButton.setVisibility(View.VISIBLE);
        mTitleRightTextView.setVisibility(View.VISIBLE);
        mTitleRightTextView.setText(R.string.confirm);
        mTitleTextView.setText(R.string.cut);
        image = (ImageView) findViewById(R.id.cut_image);
    }

    @Override
    public void initData() {
        // A missing extra counts as the album.
        if (getIntent().getBooleanExtra("fromAlbum", true)) {
            stepToChooseImg(1);
        } else {
            // No output URI is given, so the camera returns only a small bitmap in the result's
            // "data" extra, which is what the request-2 branch reads.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap picture = null;
        // A cancelled result, a null intent, a failed stream and a camera result without extras
        // all leave picture null, and the page then finishes.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 1) {
                try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                    picture = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    picture = null;
                }
            } else if (data.getExtras() != null) {
                picture = (Bitmap) data.getExtras().get("data");
            }
        }
        if (picture == null) {
            finish();
            return;
        }
        // Takes the widest box of that ratio that fits. For 4000x3000: w = min(4000,
        // 3000*1586/1000 = 4758) = 4000 and h = min(3000, 4000*1000/1586 = 2522) = 2522.
        int w = Math.min(picture.getWidth(), picture.getHeight() * 1586 / 1000);
        int h = Math.min(picture.getHeight(), w * 1000 / 1586);
        // The offsets centre the box; for the 4000x3000 case they are (0, 239).
        cut = Bitmap.createBitmap(picture, (picture.getWidth() - w) / 2, (picture.getHeight() - h) / 2, w, h);
        image.setImageBitmap(cut);
    }

    @Override
    public void setListener() {
        mTitleLeftImageButton.setOnClickListener(this);
        mTitleRightTextView.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View view) {
        if (view == mTitleRightTextView && cut != null) {
            int judge = getIntent().getIntExtra("judge", 1);
            // One file per slot, so cutting again for the same slot overwrites the earlier image.
            File file = new File(getCacheDir(), "cut_" + judge + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                cut.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                ToastUtil.getShortToastByString(appcontext, "保存失败");
                // Stays open after a failed write so the user can try again.
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra(PATH_KEYS[judge], file.getPath()));
        }
        // Also reached by the back button and by confirm with nothing cut; neither sets a result,
        // so the caller sees RESULT_CANCELED.
        finish();
    }
}
