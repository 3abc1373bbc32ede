/*
 * Shows a list of image URLs as swipeable pages in a full-size ViewPager. Each call to
 * setImageResources installs a new page listener and a new adapter over the given list. Each page
 * is a center-cropped ImageView loaded through ImageLoadingConfig, and a tap on it reaches the
 * listener with the page's index. Both listeners are called directly, so both must be given.
 */
package com.valmetor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valmetor.R;
import com.valmetor.util.ImageLoadingConfig;

import java.util.ArrayList;

/**
 * A case's pictures, one page each, swiped sideways. Reports a tap on a picture and each page
 * turned to.
 */
public class CaseDetailImageCycleView extends FrameLayout {
    private final ViewPager pager;

    public CaseDetailImageCycleView(Context context) {
        this(context, null);
    }

    public CaseDetailImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageResources(final ArrayList<String> imageUrls, final ImageCycleViewListener listener,
                                  final ImageCycleViewSrollListener scrollListener) {
        // Removes the listener of any earlier call, so each page change reaches only the latest
        // scrollListener.
        pager.clearOnPageChangeListeners();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                scrollListener.onSroll(position);
            }
        });
        // A new adapter on every call makes the pager rebuild all of its pages from the new list.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(getContext());
                // CENTER_CROP fills the page while keeping the picture's proportions, cutting off
                // whatever overflows.
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // case_banner_default is passed for both drawable arguments of displayImage.
                ImageLoadingConfig.displayImage(imageUrls.get(position), image,
                        R.drawable.case_banner_default, R.drawable.case_banner_default);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is fixed when the page is built, so it is that picture's index
                        // in imageUrls.
                        listener.onImageClick(position, v);
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public interface ImageCycleViewListener {
        void onImageClick(int position, View imageView);
    }

    public interface ImageCycleViewSrollListener {
        void onSroll(int position);
    }
}
