// Stand-in for SettingView (not served): one settings row, its data and the row view that shows it.
package com.dtr.settingview.lib.entity;

import com.dtr.settingview.lib.item.BasicItemViewH;

public class SettingViewItemData {
    private SettingData data;
    private BasicItemViewH itemView;

    public SettingData getData() {
        return data;
    }

    public void setData(SettingData data) {
        this.data = data;
    }

    public BasicItemViewH getItemView() {
        return itemView;
    }

    public void setItemView(BasicItemViewH itemView) {
        this.itemView = itemView;
    }
}
