package com.valmetor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;

import java.util.ArrayList;

/**
 * A scrolling wheel of texts (the date picker's year, month and day): setData gives the texts,
 * setDefault the shown one; the listener hears each text the wheel stops on.
 */
public class ScrollerNumberPicker extends NumberPicker {
	private ArrayList<String> data = new ArrayList<String>();
	private OnSelectListener onSelectListener;

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				if (onSelectListener != null) {
					onSelectListener.selecting(ScrollerNumberPicker.this, newVal, data.get(newVal));
					onSelectListener.endSelect(ScrollerNumberPicker.this, newVal, data.get(newVal));
				}
			}
		});
	}

	public void setData(ArrayList<String> data) {
		this.data = data;
		setDisplayedValues(null);
		setMinValue(0);
		setMaxValue(data.size() - 1);
		setDisplayedValues(data.toArray(new String[0]));
		setWrapSelectorWheel(false);
	}

	public void setDefault(int index) {
		setValue(index);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		void endSelect(View view, int id, String text);

		void selecting(View view, int id, String text);
	}
}
