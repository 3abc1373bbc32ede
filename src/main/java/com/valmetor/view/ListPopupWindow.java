package com.valmetor.view;

/**
 * The popup menus' item listener (GenderPopupWindow): a picked item, or closed without one.
 */
public class ListPopupWindow {

    public interface OnPopItemClickListener<T> {
        void onItemClick(T item);

        void onClose();
    }
}
