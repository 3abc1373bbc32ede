// Stand-in for SettingView (not served): a settings row laid out horizontally: icon (when given),
// title, subtitle and a right arrow, built in code.
package com.dtr.settingview.lib.item;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dtr.settingview.lib.entity.SettingData;

public class BasicItemViewH extends LinearLayout {
    private final ImageView mIcon;
    private final TextView mTitle;
    private final TextView mSubTitle;
    private final TextView mArrow;

    public BasicItemViewH(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp(50));
        setPadding(dp(15), 0, dp(15), 0);

        mIcon = new ImageView(context);
        LayoutParams iconParams = new LayoutParams(dp(24), dp(24));
        iconParams.rightMargin = dp(12);
        addView(mIcon, iconParams);

        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitle.setTextColor(0xFF333333);
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        mSubTitle = new TextView(context);
        mSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mSubTitle.setTextColor(0xFF999999);
        addView(mSubTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mArrow = new TextView(context);
        mArrow.setText("\u203A");
        mArrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        mArrow.setTextColor(0xFFBBBBBB);
        LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowParams.leftMargin = dp(8);
        addView(mArrow, arrowParams);
    }

    int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Shows the row's data. */
    public void fill(SettingData data) {
        mIcon.setImageDrawable(data.getDrawable());
        mIcon.setVisibility(data.getDrawable() != null ? View.VISIBLE : View.GONE);
        mTitle.setText(data.getTitle());
        mSubTitle.setText(data.getSubTitle());
    }

    public void setArrowHidden(boolean hidden) {
        mArrow.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }
}
