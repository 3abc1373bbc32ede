// Stand-in for SettingView (not served): what one settings row shows (icon, title, subtitle,
// switch state).
package com.dtr.settingview.lib.entity;

import android.graphics.drawable.Drawable;

public class SettingData {
    private String title;
    private String subTitle;
    private Drawable drawable;
    private boolean checked;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
