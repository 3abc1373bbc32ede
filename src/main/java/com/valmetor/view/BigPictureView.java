/*
 * Pages through a list of picture URLs in a black, full-screen ViewPager, with one Glide-loaded
 * ImageView per page. setImages or showPictures replaces the list and the listeners and jumps to a
 * page, and addPictures appends more pictures. The shared mUrls list supplies both the adapter's
 * count and each page's URL. The three listener fields are read when an event happens, so
 * replacing them also affects pages that are already built.
 */
package com.valmetor.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图片查看部分: a full-screen pager over picture URLs, one picture a page. Pictures can be
 * appended while it shows (the effect-picture viewer loads its next page at the last picture).
 */
public class BigPictureView extends LinearLayout {
	private final ViewPager mPager;
	/**
	 * Backs both getCount and instantiateItem, so every change to it must be followed by
	 * notifyDataSetChanged to keep the pager's count in step.
	 */
	private final List<String> mUrls = new ArrayList<String>();
	private ClickListener mClickListener;
	private LongClickListener mLongClickListener;
	private PageListener mPageListener;

	public BigPictureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPager = new ViewPager(context);
		mPager.setBackgroundColor(Color.BLACK);
		addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// mAdapter is declared further down, but as a field initializer it has already run before
		// this constructor body, so it is not null here.
		mPager.setAdapter(mAdapter);
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (mPageListener != null) {
					mPageListener.onPageChanged(position);
				}
			}
		});
	}

	/** Shows the pictures from the one at position on. */
	public void setImages(List<String> urls, int position, ClickListener clickListener,
			LongClickListener longClickListener, PageListener pageListener) {
		mClickListener = clickListener;
		mLongClickListener = longClickListener;
		mPageListener = pageListener;
		mUrls.clear();
		mUrls.addAll(urls);
		mAdapter.notifyDataSetChanged();
		// The data change is notified first so the pager knows the new count; false jumps to the
		// page without a scroll animation.
		mPager.setCurrentItem(position, false);
	}

	/** As setImages; the click listeners get the position and the number of pictures. */
	public void showPictures(ArrayList<String> urls, int position, final OnPictureClickListener clickListener,
			final OnPictureLongClickListener longClickListener, final OnPageChangeListener pageListener) {
		// Wraps the count-reporting listeners. The count is read at click time, so it includes
		// pictures added by addPictures since this call.
		setImages(urls, position, new ClickListener() {
			@Override
			public void onItemClick(int position, View view) {
				clickListener.onPictureClick(position, mUrls.size());
			}
		}, new LongClickListener() {
			@Override
			public void onItemLongClick(int position, View view) {
				longClickListener.onPictureLongClick(position, mUrls.size());
			}
		}, new PageListener() {
			@Override
			public void onPageChanged(int position) {
				pageListener.onPageChange(position);
			}
		});
	}

	/** Appends pictures after the last one. */
	public void addPictures(List<String> urls) {
		mUrls.addAll(urls);
		// Appending keeps every existing page at its index, which fits PagerAdapter's default of
		// leaving already built pages in place.
		mAdapter.notifyDataSetChanged();
	}

	public interface ClickListener {
		void onItemClick(int position, View view);
	}

	public interface LongClickListener {
		void onItemLongClick(int position, View view);
	}

	public interface PageListener {
		void onPageChanged(int position);
	}

	public interface OnPictureClickListener {
		void onPictureClick(int position, int count);
	}

	public interface OnPictureLongClickListener {
		void onPictureLongClick(int position, int count);
	}

	public interface OnPageChangeListener {
		void onPageChange(int position);
	}

	private final PagerAdapter mAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return mUrls.size();
		}

		@Override
		public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
			// instantiateItem returns the page's ImageView itself as the key, so an identity check
			// is enough.
			return view == object;
		}

		@NonNull
		@Override
		public Object instantiateItem(@NonNull ViewGroup container, final int position) {
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// When a page falls outside the pager's offscreen limit it is destroyed; swiping back
			// to it rebuilds it here and loads its URL again.
			Glide.with(image).load(mUrls.get(position)).into(image);
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mClickListener != null) {
						// position was captured when this page was built, so it is the index of
						// the picture tapped.
						mClickListener.onItemClick(position, v);
					}
				}
			});
			image.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (mLongClickListener != null) {
						mLongClickListener.onItemLongClick(position, v);
					}
					// Consuming the long press stops the same touch from also firing the click
					// listener.
					return true;
				}
			});
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
			container.removeView((View) object);
		}
	};
}
