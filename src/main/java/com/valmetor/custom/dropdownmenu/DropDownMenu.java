/*
 * Builds a fixed-height bar of equal-width column tabs, each a title and an arrow, above one
 * shared ListView that shows only the open column's rows. Setters that change the bar's look or
 * number of tabs call buildBar to rebuild every tab. The others take effect on the next open or
 * the next row bind. Tapping a tab toggles its list, and open sizes the list to at most mShowCount
 * rows before RowAdapter re-reads the open column. Picking a row records it in mSelectedRows,
 * copies its text into the title, closes the list, then calls the listener.
 */
package com.valmetor.custom.dropdownmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar of filter menus (one title per column) over a drop-down list. Tapping a title opens that
 * column's list under the bar (tapping it again closes it); picking a row shows it as the column's
 * title, closes the list and calls the OnMenuSelectedListener with (list, row, column). Lay it out
 * over the content it filters: the open list covers what lies under the bar.
 */
public class DropDownMenu extends LinearLayout {
    private static final String TAG = "DropDownMenu";

    /**
     * The number of tabs buildBar creates. It is not tied to the size of mMenuItems, and a tab
     * with no rows behind it does nothing when tapped.
     */
    private int mMenuCount;
    private boolean mShowCheck;
    private boolean mShowDivider;
    private boolean mIsDebug;
    /**
     * Text sizes are applied in sp. Colours are ARGB ints with full alpha.
     */
    private int mMenuTitleTextSize = 14;
    private int mMenuTitleTextColor = 0xff333333;
    private int mMenuListTextSize = 14;
    private int mMenuListTextColor = 0xff333333;
    private int mMenuBackColor = 0xffffffff;
    /**
     * Used only for the open tab. Its default matches mMenuBackColor, so by default only the title
     * colour and the arrow change.
     */
    private int mMenuPressedBackColor = 0xffffffff;
    private int mMenuPressedTitleTextColor = 0xffff7a1a;
    /**
     * Drawable resource ids. Zero means unset, and styleTab and getView skip any zero id.
     */
    private int mCheckIcon;
    private int mUpArrow;
    private int mDownArrow;
    private int mArrowMarginTitle;
    private int mShowCount = 5;
    private String[] mDefaultMenuTitle;
    private List<String[]> mMenuItems = new ArrayList<String[]>();
    private OnMenuSelectedListener mMenuSelectedListener;

    private final LinearLayout mBar;
    private final ListView mList;
    private final List<TextView> mTitles = new ArrayList<TextView>();
    private final List<ImageView> mArrows = new ArrayList<ImageView>();
    /**
     * The picked row of each column, or -1 before any pick. It is sized by setmMenuItems, so it
     * stays empty until rows are given.
     */
    private int[] mSelectedRows = new int[0];
    /** The column whose list is open, or -1. */
    private int mOpenColumn = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mBar = new LinearLayout(context);
        mBar.setOrientation(HORIZONTAL);
        // The bar is always 44dp high. Row heights use the same 44dp.
        addView(mBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        mList = new ListView(context);
        mList.setVisibility(GONE);
        // The list sits under the bar and stays GONE until a tab opens it.
        addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mList.setAdapter(new RowAdapter());
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read before close(), which sets mOpenColumn back to -1.
                int column = mOpenColumn;
                mSelectedRows[column] = position;
                mTitles.get(column).setText(mMenuItems.get(column)[position]);
                if (mIsDebug) {
                    Log.d(TAG, "column " + column + " row " + position);
                }
                // Closing first means the listener sees the menu already shut.
                close();
                if (mMenuSelectedListener != null) {
                    mMenuSelectedListener.onSelected(mList, position, column);
                }
            }
        });
    }

    public void setmMenuCount(int menuCount) {
        mMenuCount = menuCount;
        buildBar();
    }

    public void setShowCheck(boolean showCheck) {
        // Read only in RowAdapter.getView, so it shows on the next open.
        mShowCheck = showCheck;
    }

    public void setmMenuTitleTextSize(int size) {
        mMenuTitleTextSize = size;
        buildBar();
    }

    public void setmMenuTitleTextColor(int color) {
        mMenuTitleTextColor = color;
        buildBar();
    }

    public void setmMenuListTextSize(int size) {
        // No rebuild happens here. Rows created from now on use the new size.
        mMenuListTextSize = size;
    }

    public void setmMenuListTextColor(int color) {
        mMenuListTextColor = color;
    }

    public void setmMenuBackColor(int color) {
        mMenuBackColor = color;
        buildBar();
    }

    public void setmMenuPressedBackColor(int color) {
        mMenuPressedBackColor = color;
    }

    public void setmMenuPressedTitleTextColor(int color) {
        mMenuPressedTitleTextColor = color;
    }

    public void setmCheckIcon(int res) {
        mCheckIcon = res;
    }

    public void setmUpArrow(int res) {
        mUpArrow = res;
    }

    public void setmDownArrow(int res) {
        mDownArrow = res;
        // Rebuilds so closed tabs show the new arrow. The up arrow needs no rebuild because
        // styleTab sets it only on open.
        buildBar();
    }

    public void setDefaultMenuTitle(String[] titles) {
        mDefaultMenuTitle = titles;
        buildBar();
    }

    public void setShowDivider(boolean showDivider) {
        mShowDivider = showDivider;
        if (!showDivider) {
            // Passing true keeps the list's current divider. The height math in open adds one
            // pixel per row for it.
            mList.setDivider(null);
        }
    }

    public void setmMenuListBackColor(int color) {
        mList.setBackgroundColor(color);
    }

    public void setmMenuListSelectorRes(int res) {
        mList.setSelector(res);
    }

    /** The gap between a title and its arrow, in pixels. */
    public void setmArrowMarginTitle(int margin) {
        mArrowMarginTitle = margin;
        buildBar();
    }

    /** At most this many rows show at once; a longer list scrolls. */
    public void setmShowCount(int showCount) {
        mShowCount = showCount;
    }

    /** One array of row texts per column, in column order. */
    public void setmMenuItems(List<String[]> menuItems) {
        mMenuItems = menuItems;
        // Each column starts with no pick (-1), and any earlier picks are dropped.
        mSelectedRows = new int[menuItems.size()];
        for (int i = 0; i < mSelectedRows.length; i++) {
            mSelectedRows[i] = -1;
        }
    }

    public void setMenuSelectedListener(OnMenuSelectedListener listener) {
        mMenuSelectedListener = listener;
    }

    /** Logs each pick when on. */
    public void setIsDebug(boolean isDebug) {
        mIsDebug = isDebug;
    }

    private void buildBar() {
        // A rebuild sets every title back to its default text, while mSelectedRows is kept as it
        // is.
        mBar.removeAllViews();
        mTitles.clear();
        mArrows.clear();
        for (int i = 0; i < mMenuCount; i++) {
            // A final copy of the loop index, so each click listener keeps its own column.
            final int column = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setBackgroundColor(mMenuBackColor);
            TextView title = new TextView(getContext());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, mMenuTitleTextSize);
            title.setTextColor(mMenuTitleTextColor);
            title.setSingleLine(true);
            // A missing default leaves that title blank until a row is picked.
            if (mDefaultMenuTitle != null && i < mDefaultMenuTitle.length) {
                title.setText(mDefaultMenuTitle[i]);
            }
            tab.addView(title);
            ImageView arrow = new ImageView(getContext());
            // With no down arrow set, the empty image still takes its 10dp square.
            if (mDownArrow != 0) {
                arrow.setImageResource(mDownArrow);
            }
            LayoutParams arrowParams = new LayoutParams(dp(10), dp(10));
            arrowParams.leftMargin = mArrowMarginTitle;
            tab.addView(arrow, arrowParams);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the open tab closes it. Tapping any other tab switches the list to
                    // that column.
                    if (mOpenColumn == column) {
                        close();
                    } else {
                        open(column);
                    }
                }
            });
            // Weight 1 with zero width splits the bar evenly among the tabs.
            mBar.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mTitles.add(title);
            mArrows.add(arrow);
        }
    }

    private void open(int column) {
        if (column >= mMenuItems.size()) {
            // the column's rows are not there (yet)
            return;
        }
        // This restyles the previously open tab back to normal before the new one is styled as
        // open.
        close();
        mOpenColumn = column;
        styleTab(column, true);
        int rows = Math.min(mMenuItems.get(column).length, mShowCount);
        ViewGroup.LayoutParams params = mList.getLayoutParams();
        // For example, with 8 rows, mShowCount 5 and dividers shown, rows becomes 5. At density 3
        // the height is 5 × 132 + 5 = 665px, and the other rows scroll.
        params.height = rows * dp(44) + (mShowDivider ? rows : 0);
        mList.setLayoutParams(params);
        ((BaseAdapter) mList.getAdapter()).notifyDataSetChanged();
        mList.setVisibility(VISIBLE);
    }

    private void close() {
        if (mOpenColumn >= 0) {
            styleTab(mOpenColumn, false);
        }
        mOpenColumn = -1;
        mList.setVisibility(GONE);
    }

    private void styleTab(int column, boolean open) {
        ((View) mTitles.get(column).getParent()).setBackgroundColor(open ? mMenuPressedBackColor : mMenuBackColor);
        mTitles.get(column).setTextColor(open ? mMenuPressedTitleTextColor : mMenuTitleTextColor);
        int arrow = open ? mUpArrow : mDownArrow;
        // With no arrow drawable set, the tab keeps whatever image it already shows.
        if (arrow != 0) {
            mArrows.get(column).setImageResource(arrow);
        }
    }

    private int dp(int value) {
        // The result is truncated to an int. At density 2.75, dp(44) is 121.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The open column's rows: text, and the check icon on the picked row. */
    private class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // With no column open, the list has no rows.
            return mOpenColumn < 0 ? 0 : mMenuItems.get(mOpenColumn).length;
        }

        @Override
        public Object getItem(int position) {
            return mMenuItems.get(mOpenColumn)[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is built on every call, and convertView is not reused.
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(15), 0, dp(15), 0);
            row.setMinimumHeight(dp(44));
            TextView text = new TextView(getContext());
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, mMenuListTextSize);
            text.setTextColor(mMenuListTextColor);
            text.setText(mMenuItems.get(mOpenColumn)[position]);
            row.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            // The check appears only when showCheck is on, an icon is set, and this row is the
            // column's recorded pick.
            if (mShowCheck && mCheckIcon != 0 && mSelectedRows[mOpenColumn] == position) {
                ImageView check = new ImageView(getContext());
                check.setImageResource(mCheckIcon);
                row.addView(check, new LayoutParams(dp(16), dp(16)));
            }
            return row;
        }
    }
}
