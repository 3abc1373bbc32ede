// Stand-in for SettingView (not served): a settings row with an on/off switch in place of the arrow.
package com.dtr.settingview.lib.item;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.dtr.settingview.lib.entity.SettingData;

public class SwitchItemView extends BasicItemViewH {
    private final Switch mSwitch;
    private CompoundButton.OnCheckedChangeListener mListener;

    public SwitchItemView(Context context) {
        super(context);
        setArrowHidden(true);
        mSwitch = new Switch(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = dp(8);
        addView(mSwitch, params);
    }

    @Override
    public void fill(SettingData data) {
        super.fill(data);
        // Showing the stored state is no change by the user.
        mSwitch.setOnCheckedChangeListener(null);
        mSwitch.setChecked(data.isChecked());
        mSwitch.setOnCheckedChangeListener(mListener);
    }

    public void setOnSwitchChangedListener(CompoundButton.OnCheckedChangeListener listener) {
        mListener = listener;
        mSwitch.setOnCheckedChangeListener(listener);
    }
}
