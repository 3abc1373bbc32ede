// Stand-in for Android-PickerView 3.x (not served): the options picker with one list. show()
// opens a bottom dialog with a NumberPicker over the items (an IPickerViewData shows its
// getPickerViewText(), anything else its toString()); confirming calls the listener with the
// chosen position.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private final PickerDialog frame = new PickerDialog();
        private int contentTextSize = 18;
        private boolean linkage = true;
        private boolean centerLabel;
        private boolean cyclic;
        private int option1;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setSubmitText(String text) {
            frame.submitText = text;
            return this;
        }

        public Builder setCancelText(String text) {
            frame.cancelText = text;
            return this;
        }

        /** Size in sp of the confirm and cancel texts. */
        public Builder setSubCalSize(int size) {
            frame.barTextSize = size;
            return this;
        }

        public Builder setSubmitColor(int color) {
            frame.submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            frame.cancelColor = color;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            frame.barBgColor = color;
            return this;
        }

        /** Wheel text size in sp. */
        public Builder setContentTextSize(int size) {
            this.contentTextSize = size;
            return this;
        }

        /** Kept for the call; with one list there is nothing to link. */
        public Builder setLinkage(boolean linkage) {
            this.linkage = linkage;
            return this;
        }

        /** Kept for the call; this picker shows no labels. */
        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        /** Only the first wheel exists here, so only the first flag is used. */
        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            this.cyclic = cyclic1;
            return this;
        }

        public Builder setSelectOptions(int option1) {
            this.option1 = option1;
            return this;
        }

        public <E> OptionsPickerView<E> build() {
            return new OptionsPickerView<>(this);
        }
    }

    private final Builder b;
    private List<T> items = new ArrayList<>();
    private int selected;

    private OptionsPickerView(Builder builder) {
        this.b = builder;
        this.selected = builder.option1;
    }

    public void setPicker(List<T> optionsItems) {
        this.items = optionsItems;
    }

    public void show() {
        Context context = b.context;
        final NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        PickerDialog.textSize(wheel, b.contentTextSize);
        int count = items == null ? 0 : items.size();
        if (count > 0) {
            String[] texts = new String[count];
            for (int i = 0; i < count; i++) {
                T item = items.get(i);
                texts[i] = item instanceof IPickerViewData
                        ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
            }
            wheel.setMinValue(0);
            wheel.setMaxValue(count - 1);
            wheel.setDisplayedValues(texts);
            wheel.setValue(Math.max(0, Math.min(selected, count - 1)));
        }
        wheel.setWrapSelectorWheel(b.cyclic);

        LinearLayout row = new LinearLayout(context);
        int pad = PickerDialog.dp(context, 8);
        row.setPadding(pad, pad, pad, pad);
        row.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        b.frame.show(context, row, () -> {
            selected = wheel.getValue();
            b.listener.onOptionsSelect(selected, 0, 0, null);
        });
    }
}
