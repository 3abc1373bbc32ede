package com.valmetor.im.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.easemob.util.ImageUtils;
import com.valmetor.R;
import com.valmetor.util.ImageCache;
import com.valmetor.view.PinchImageView;

/**
 * Decodes a chat picture file off the main thread, scaled to about width x height, into the view
 * and the image cache (under the file's path).
 */
public class ChatLoadLocalBigImgTask extends AsyncTask<Void, Void, Bitmap> {
	private final String path;
	private final PinchImageView photoView;
	private final int width;
	private final int height;

	public ChatLoadLocalBigImgTask(Context context, String path, PinchImageView photoView, int width, int height) {
		this.path = path;
		this.photoView = photoView;
		this.width = width;
		this.height = height;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return ImageUtils.decodeScaleImage(path, width, height);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			ImageCache.getInstance().put(path, bitmap);
			photoView.setImageBitmap(bitmap);
		} else {
			photoView.setImageResource(R.drawable.case_banner_default);
		}
	}
}
