/*
 * Start-up advert screen that leaves for MainActivity in one of three ways: when the 3-second
 * timer runs out, when skip is pressed, or when an image that has a link is tapped.
 */
package com.valmetor.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valmetor.R;
import com.valmetor.base.BaseActivity;
import com.valmetor.dec.ui.MainActivity;
import com.valmetor.util.WebRouter;

/**
 * 启动广告页: shows the advert image ("url") for 3 seconds, then the start goes on to the home
 * screen; skipping goes on at once, tapping the image also opens its link ("toUrl") when it has one.
 */
public class AdvertisementActivity extends BaseActivity {

    private ImageView advertImage;
    /**
     * The handler is created with the activity, so goOn runs on the main thread.
     */
    private final Handler handler = new Handler();
    private final Runnable goOn = new Runnable() {
        @Override
        public void run() {
            toHome();
        }
    };

    @Override
    public String getUMPageName() {
        return "广告页";
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_advertisement);
    }

    @Override
    public void findViewById() {
        advertImage = (ImageView) findViewById(R.id.advertisement_img);
    }

    @Override
    public void setListener() {
        advertImage.setOnClickListener(this);
        findViewById(R.id.advertisement_skip).setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.advertisement_img:
                String toUrl = getIntent().getStringExtra("toUrl");
                // With no link, tapping the image does nothing and the timer keeps running.
                if (!TextUtils.isEmpty(toUrl)) {
                    // The home screen is started before the link is opened.
                    toHome();
                    WebRouter.INSTANCE.openUrl(toUrl);
                }
                break;
            case R.id.advertisement_skip:
                toHome();
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        Glide.with(this).load(getIntent().getStringExtra("url")).into(advertImage);
        handler.postDelayed(goOn, 3000);
    }

    private void toHome() {
        // Cancels the pending timer, so a skip or a tap does not start MainActivity a second time.
        handler.removeCallbacks(goOn);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Leaving by back before the 3 s are up also cancels the timer, so no home screen opens
        // afterwards.
        handler.removeCallbacks(goOn);
        super.onDestroy();
    }
}
