package com.valmetor.custom.dropdownmenu;

import android.view.View;

/**
 * Dropdown menu's listener
 * @param view 当前view
 * @param pos 选中条目的位置
 */
public interface OnMenuSelectedListener {
	/**
	 * pos is the chosen entry's position. item is passed on exactly as the firing menu supplies
	 * it.
	 */
	void onSelected(View view, int pos, int item);
}
