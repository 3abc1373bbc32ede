// Stand-in for SettingView (not served): a vertical list of settings rows (icon, title, subtitle,
// arrow or switch) separated by thin lines. A tap on row i calls onItemClick(i); flipping the
// switch of row i calls onSwitchChanged(i, isChecked).
package com.dtr.settingview.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dtr.settingview.lib.entity.SettingData;
import com.dtr.settingview.lib.entity.SettingViewItemData;
import com.dtr.settingview.lib.item.BasicItemViewH;
import com.dtr.settingview.lib.item.SwitchItemView;

import java.util.List;

public class SettingView extends LinearLayout {

    public interface onSettingViewItemClickListener {
        void onItemClick(int index);
    }

    public interface onSettingViewItemSwitchListener {
        void onSwitchChanged(int index, boolean isChecked);
    }

    private List<SettingViewItemData> mItems;
    private onSettingViewItemClickListener mClickListener;
    private onSettingViewItemSwitchListener mSwitchListener;

    public SettingView(Context context) {
        this(context, null);
    }

    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnSettingViewItemClickListener(onSettingViewItemClickListener listener) {
        mClickListener = listener;
    }

    public void setOnSettingViewItemSwitchListener(onSettingViewItemSwitchListener listener) {
        mSwitchListener = listener;
    }

    public void setAdapter(List<SettingViewItemData> items) {
        mItems = items;
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            final SettingData data = items.get(i).getData();
            BasicItemViewH row = items.get(i).getItemView();
            if (row.getParent() != null) {
                ((ViewGroup) row.getParent()).removeView(row);
            }
            row.fill(data);
            row.setOnClickListener(v -> {
                if (mClickListener != null) {
                    mClickListener.onItemClick(index);
                }
            });
            if (row instanceof SwitchItemView) {
                ((SwitchItemView) row).setOnSwitchChangedListener((button, isChecked) -> {
                    data.setChecked(isChecked);
                    if (mSwitchListener != null) {
                        mSwitchListener.onSwitchChanged(index, isChecked);
                    }
                });
            }
            if (i > 0) {
                View line = new View(getContext());
                line.setBackgroundColor(0xFFE5E5E5);
                addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void modifySubTitle(String subTitle, int index) {
        SettingViewItemData item = mItems.get(index);
        item.getData().setSubTitle(subTitle);
        item.getItemView().fill(item.getData());
    }

    public String getSubTitle(int index) {
        return mItems.get(index).getData().getSubTitle();
    }

    public void ishideArrow(boolean hide, int index) {
        mItems.get(index).getItemView().setArrowHidden(hide);
    }
}
