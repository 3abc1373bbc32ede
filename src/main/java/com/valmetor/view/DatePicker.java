/*
 * A year–month–day wheel picker: three ScrollerNumberPicker wheels show suffixed labels such as
 * "1990年", "2月" and "2日", and the current selection is kept in yearStr, monthStr and dayStr.
 * dataInit fills the year list, the month list and four day lists at construction. onFinishInflate
 * inflates the layout, sets each wheel's data and default, and wires one shared listener to all
 * three wheels, told apart by tag. A year or month change rebuilds the day wheel from backDayData
 * and resets it, then Handler messages notify OnSelectingListener and refresh mTvDate when it is
 * set. getGroupDate and getDateLong read the selection back as "y-M-d" text or as epoch
 * milliseconds.
 */
package com.valmetor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmetor.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DatePicker extends LinearLayout {

	private static final int REFRESH_VIEW = 0x07;

	public static final int TYPE_YEAR = 1;

	public static final int TYPE_MONTH = 2;

	public static final int TYPE_DAY = 3;

	/**
	 * Keys into dayMap for the 28-, 29-, 30- and 31-day lists; the code here relies only on the
	 * four values being distinct.
	 */
	public static final int DAY_28 = 40;

	public static final int DAY_29 = 41;

	public static final int DAY_30 = 48;

	public static final int DAY_31 = 49;

	private RelativeLayout mLayout;
	private TextView mTvDate;
	private Button mBtnOK;


	private ScrollerNumberPicker yearPicker;
	private ScrollerNumberPicker monthPicker;
	private ScrollerNumberPicker dayPicker;

	private boolean isShowHead;

	public void setOnClickListen(OnClickListener onclick){

	}

	public DatePicker(Context context) {

		super(context);
		dataInit();
	}

	public DatePicker(final Context context, AttributeSet attrs) {

		super(context, attrs);
		init(context, attrs);
		dataInit();

	}

	private void init(Context context, AttributeSet attrs){

		// Reads the first attribute of the DatePick styleable into isShowHead, defaulting to
		// false. The one-argument constructor skips this, so there isShowHead stays false.
		TypedArray attribute = context.obtainStyledAttributes(attrs, R.styleable.DatePick);
		isShowHead = attribute.getBoolean(0, false);
		attribute.recycle();

	}

	//数据初始化
	private void dataInit() {
		// Years run from indexYear up to endYear exclusive, so 1949..2048 gives 100 entries.
		// setIndexAndEndYear rebuilds yearData for a new range.
		for (int i = indexYear; i < endYear; i++) {
			yearData.add(i + "年");
		}
		for (int i = 1; i < 13; i++) {
			monthData.add(i + "月");
		}
		// Four lists, one per month length, are built in one pass: day i joins every list whose
		// length is at least i, so list_28 ends at 28日 and list_31 at 31日.
		ArrayList<String> list_28 = new ArrayList<String>();
		ArrayList<String> list_29 = new ArrayList<String>();
		ArrayList<String> list_30 = new ArrayList<String>();
		ArrayList<String> list_31 = new ArrayList<String>();
		for (int i = 1; i < 32; i++) {
			String day = String.valueOf(i);
			if (i < 29) {
				list_28.add(day + "日");
			}
			if (i < 30) {
				list_29.add(day + "日");
			}
			if (i < 31) {
				list_30.add(day + "日");
			}
			list_31.add(day + "日");
		}
		dayMap.put(DAY_28, list_28);
		dayMap.put(DAY_29, list_29);
		dayMap.put(DAY_30, list_30);
		dayMap.put(DAY_31, list_31);

	}

	@Override
	protected void onFinishInflate() {

		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.date_picker, this);
		yearPicker = (ScrollerNumberPicker) findViewById(R.id.yearPicker);
		yearPicker.setData(yearData);
		// When the range starts before 1990, the year wheel defaults to 1990: with indexYear 1949
		// the index is 41, giving "1990年". Otherwise the second year is chosen. So the range needs
		// at least two years, and endYear must pass 1990 when indexYear is lower.
		if(indexYear<1990) {
			yearPicker.setDefault(1990-indexYear);
			yearStr = yearData.get(1990-indexYear);
		} else {
			yearPicker.setDefault(1);
			yearStr = yearData.get(1);
		}

		monthPicker = (ScrollerNumberPicker) findViewById(R.id.monthPicker);
		monthPicker.setData(monthData);
		// Index 1 selects the second entry, so the first month is "2月" and the first day is "2日".
		// With the default range the picker starts at 1990-2-2, in a 28-day February because 1990
		// is not a leap year.
		monthPicker.setDefault(1);
		monthStr = monthData.get(1);

		dayPicker = (ScrollerNumberPicker) findViewById(R.id.dayPicker);
		dayPicker.setData(backDayData(yearStr, monthStr));
		dayPicker.setDefault(1);
		dayStr = backDayData(yearStr, monthStr).get(1);

		yearPicker.setTag(TYPE_YEAR);
		yearPicker.setOnSelectListener(onselect);
		monthPicker.setTag(TYPE_MONTH);
		monthPicker.setOnSelectListener(onselect);
		dayPicker.setTag(TYPE_DAY);
		dayPicker.setOnSelectListener(onselect);

	}

	public void setOkOnclick(OnClickListener onClick){
		mBtnOK.setOnClickListener(onClick);
	}

	public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
		this.onSelectingListener = onSelectingListener;
	}

	private OnSelectingListener onSelectingListener;

	private ArrayList<String> yearData = new ArrayList<String>();

	private ArrayList<String> monthData = new ArrayList<String>();

	private ArrayList<String> dayData = new ArrayList<String>();

	/**
	 * backDayData returns these same list instances, so the day wheel holds references into dayMap
	 * and no copies are made here.
	 */
	private Map<Integer, ArrayList<String>> dayMap = new HashMap<Integer, ArrayList<String>>();

	private String yearStr;

	private String monthStr;

	private String dayStr;

	private String format = "yyyy-MM-dd";

	private int indexYear = 1949;

	private int endYear = 2049;

	/**
	 * Strips the 年 and 月 suffixes and picks the day list by month. February follows the Gregorian
	 * rule: 2000, divisible by 400, gets 29 days, while 1900, divisible by 100 but not by 400,
	 * gets 28. A month outside 1–12 returns null.
	 */
	private ArrayList<String> backDayData(String year, String month) {
		int i = Integer.parseInt(year.replace("年", ""));
		ArrayList<String> dayData = null;
		switch (Integer.parseInt(month.replace("月", ""))) {
			// 大月份的天数
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				dayData = dayMap.get(DAY_31);
				break;
			// 小月份的天数
			case 4:
			case 6:
			case 9:
			case 11:
				dayData = dayMap.get(DAY_30);
				break;
			// 平年与闰年的2月份的天数
			case 2:
				if ((i % 4 == 0 && i % 100 != 0) || i % 400 == 0) {// 判断是平年还是闰年
					dayData = dayMap.get(DAY_29);
				} else {
					dayData = dayMap.get(DAY_28);
				}
				break;
		}
		return dayData;
	}

	ScrollerNumberPicker.OnSelectListener onselect = new ScrollerNumberPicker.OnSelectListener() {

		@Override
		public void endSelect(View view, int id, String text) {

			// The tag set in onFinishInflate tells which of the three wheels fired.
			int type = Integer.parseInt(view.getTag().toString());
			switch (type) {
				case TYPE_YEAR:
					yearStr = text;
					// The day list depends on both year and month, so it is rebuilt and the day is
					// reset to the second entry. dayStr is reset along with it so it always names
					// a day in the new list; a previous 31日, for example, would not exist in
					// February.
					ArrayList<String> dayListYear = backDayData(yearStr, monthStr);
					dayPicker.setData(dayListYear);
					dayPicker.setDefault(1);
					dayStr = dayListYear.get(1);
					// The message is posted, not called directly, so the OnSelectingListener runs
					// on a later pass of the Handler's looper, after endSelect has returned.
					handler.sendEmptyMessage(REFRESH_VIEW);
					break;
				case TYPE_MONTH:
					monthStr = text;
					ArrayList<String> dayListMonth = backDayData(yearStr, monthStr);
					dayPicker.setData(dayListMonth);
					dayPicker.setDefault(1);
					dayStr = dayListMonth.get(1);
					handler.sendEmptyMessage(REFRESH_VIEW);
					break;
				case TYPE_DAY:
					dayStr = text;
					break;
			}
			 // Sent for every wheel, day changes included, so the header text is refreshed after
			 // each selection.
			 handler.sendEmptyMessage(101);
		}

		@Override
		public void selecting(View view, int id, String text) {
		}
	};

	// 返回选择的long值
	public long getDateLong(){
		// Parses getGroupDate with yyyy-MM-dd. SimpleDateFormat accepts a single-digit month and
		// day here, and the result is midnight in the default time zone, as epoch milliseconds.
		return getDateByFormat(getGroupDate(),format);
	}

	// 返回选择的数值
	public String getGroupDate() {

		// The suffixes are stripped without zero padding, so "1990年", "2月" and "2日" give
		// "1990-2-2".
		return yearStr.replace("年", "") + "-" + monthStr.replace("月", "") + "-" + dayStr.replace("日", "");
	}

	// 返回年份
	public String getYearStr(){
		return yearStr;
	}

	// 返回月份
	public String getMonthStr(){
		return monthStr;
	}

	// 返回天数
	public String getDayStr(){
		return dayStr;
	}

	// 设置范围年份
	public void setIndexAndEndYear(int indexYear, int endYear){
		// Because endYear is exclusive, indexYear equal to endYear yields an empty list. yearStr
		// is left unchanged, and the wheel is updated only once it has been inflated.
		if(indexYear <= endYear){
			this.indexYear = indexYear;
			this.endYear = endYear;
			yearData.clear();
			for (int i = indexYear; i < endYear; i++) {
				yearData.add(i + "年");
			}
			if (yearPicker != null) {
				yearPicker.setData(yearData);
			}
		}
	}


	//获取毫秒时间
	public long getDateByFormat(String strDate, String format){
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(format);
		Date date = null;
		try {
			date = mSimpleDateFormat.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date.getTime();
	}

	public interface OnSelectingListener {

		public void selected(boolean selected);
	}

	/**
	 * Created with the no-argument constructor, so it binds to the looper of the thread that
	 * constructs the view.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
				case REFRESH_VIEW:
					if (onSelectingListener != null)
						onSelectingListener.selected(true);
					break;
				// Sets the header only when mTvDate exists, then falls through to default.
				case 101:
					if(mTvDate != null){
						mTvDate.setText(getGroupDate());
					}
				default:
					break;
			}
		}
	};
}
