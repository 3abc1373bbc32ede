/*
 * A drop-down menu with one row per NoteMenuEntity, each showing an icon chosen by the entry's
 * type and the entry's name. The constructor builds everything. A row click dismisses the window
 * and then passes the entity and the clicked row to OnMenuItemClickListener, and showPopupWindow
 * toggles the window below an anchor view.
 */
package com.valmetor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valmetor.R;
import com.valmetor.entity.NoteMenuEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoteMenuPopWindow extends PopupWindow {

    public static interface OnMenuItemClickListener{

        public void OnItemClick(NoteMenuEntity noteMenuEntity, View view);

    }

    //编辑
    public static final Integer ITEM_EDIT = 1;

    //删除
    public static final Integer ITEM_DELETE = 2;

    //图标集
    private static final Map<Integer, Integer> menuIconIds;
    static {
        // Maps each menu type to its icon. getType() must return one of these keys: a missing key
        // gives null, which cannot unbox to the int resource id.
        menuIconIds = new HashMap<>();
        menuIconIds.put(ITEM_EDIT, R.drawable.ic_menu_edit);//编辑
        menuIconIds.put(ITEM_DELETE,R.drawable.ic_menu_delete);//删除
    }


    private OnMenuItemClickListener onMenuItemClickListener;

    public NoteMenuPopWindow(final Activity context, List<NoteMenuEntity> data, OnMenuItemClickListener onMenuItemClickListener) {

        this.onMenuItemClickListener = onMenuItemClickListener;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FrameLayout contentView = (FrameLayout) inflater.inflate(R.layout.note_menu_layout, null);
        LinearLayout menuView = (LinearLayout) contentView.findViewById(R.id.menu_layout);
        for (final NoteMenuEntity menu : data) {
            View menuItemView = inflater.inflate(R.layout.note_menu_item_layout, null);
            menuItemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The window is dismissed first, so the listener always runs with the menu
                    // already closed.
                    dismiss();
                    NoteMenuPopWindow.this.onMenuItemClickListener.OnItemClick(menu, v);
                }
            });
            ImageView menuIcon = (ImageView) menuItemView.findViewById(R.id.icon);
            menuIcon.setImageResource(menuIconIds.get(menu.getType()));
            TextView menuName = (TextView) menuItemView.findViewById(R.id.name);
            menuName.setText(menu.getName());

            menuView.addView(menuItemView);
        }

        context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();

        this.setContentView(contentView);
        // The width is a fixed fraction of the screen width; a 1080 px screen, for example, gives
        // 385 px.
        this.setWidth((int)(w/2.8));// 调整悬浮框显示宽度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup receives key events such as back. Together with outside touch
        // and the background set below, this lets a tap outside close it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // 0x000000 has zero alpha, so the background is fully transparent.
        ColorDrawable dw = new ColorDrawable(0x000000);
        this.setBackgroundDrawable(dw);
    }

    public void showPopupWindow(View parent) {
        // Acts as a toggle: a call while the menu is showing dismisses it instead of showing it
        // again.
        if (!this.isShowing()) {
            this.showAsDropDown(parent, 0, 0);

        } else {
            this.dismiss();
        }
    }
}
