/*
 * Lists material brands in pinyin order next to a letter index. The title's right text cycles a
 * brand filter through all, principal and auxiliary, and each step requests the list again.
 * Scrolling highlights the letter of the first visible row. Touching a letter jumps to that
 * letter's first row through the adapter's section lookup.
 */
package com.valmetor.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.valmetor.R;
import com.valmetor.adapter.MaterialBrandAdapter;
import com.valmetor.base.BaseActivity;
import com.valmetor.entity.BrandEntity;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.service.RequestService;
import com.valmetor.util.PinyinComparator;
import com.valmetor.view.LetterIndexView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 材料品牌界面
 * */
public class MaterialBrandActivity extends BaseActivity implements
		LetterIndexView.LetterIndexCallback {
	// 品牌切换标记 0--全部 1--主 2--辅
	private int judge = 0;

	private LetterIndexView mLetterIndexView;
	private ListView activity_mb_lv;
	private MaterialBrandAdapter mb_Adapter;

	// 排序实例
	private PinyinComparator pinyinComparator;

	// 品牌实体集合
	private List<BrandEntity> mList = new ArrayList<BrandEntity>();

	@Override
	public String getUMPageName() {
		return "材料品牌";
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_material_brand);
	}

	@Override
	public void findViewById() {
		getTitleId();
		mTitleLeftImageButton.setVisibility(View.VISIBLE);
		pageTitleImageView.setVisibility(View.GONE);
		mTitleRightTextView.setVisibility(View.VISIBLE);

		mLetterIndexView = (LetterIndexView) findViewById(R.id.letter_index_view);
		mTitleTextView.setText(appcontext.getResources().getString(
				R.string.material_brand));
		mTitleRightTextView.setText(appcontext.getResources().getString(
				R.string.whole));

		activity_mb_lv = (ListView) findViewById(R.id.activity_mb_lv);

		mb_Adapter = new MaterialBrandAdapter(this, mList);
		activity_mb_lv.setAdapter(mb_Adapter);
	}

	@Override
	public void setListener() {
		mTitleLeftImageButton.setOnClickListener(this);
		mTitleRightTextView.setOnClickListener(this);

		mLetterIndexView.setCallback(this);

		activity_mb_lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Runs on every scroll and maps the first visible row to its letter, so the index
				// follows the list.
				mLetterIndexView.setCurrentLetter(mb_Adapter
						.getForPosition(firstVisibleItem));
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.left_imageview:
			finish();
			break;
		case R.id.right_textview:
			// 点击切换
			if (judge == 2) {
				judge = 0;
			} else {
				judge++;
			}

			// judge cycles 0, 1, 2, then back to 0, sending the brand types "", "1" and "2" with
			// matching labels. Three taps starting from 0 return to the unfiltered list.
			switch (judge) {
			case 0:
				mTitleRightTextView.setText(appcontext.getResources().getString(
						R.string.whole));
				getMaterialBrand("");
				break;
			case 1:
				mTitleRightTextView.setText(appcontext.getResources().getString(
						R.string.principal));
				getMaterialBrand("1");
				break;
			case 2:
				mTitleRightTextView.setText(appcontext.getResources().getString(
						R.string.auxiliary));
				getMaterialBrand("2");
				break;

			default:
				break;
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void initData() {
		// 按条件排序
		pinyinComparator = new PinyinComparator();

		// Builds the comparator first because the response sorts with it; the first request is
		// unfiltered.
		getMaterialBrand("");
	}

	/**
	 * 获取品牌集合
	 * */
	public void getMaterialBrand(String brandtype) {
		RequestService.getMaterialBrand(this, brandtype,
				new Response.Listener<ResponseEntity>() {
					@Override
					public void onResponse(ResponseEntity response) {
						// A response without brandList keeps the previously shown brands.
						if (response.modelData.containsKey("brandList")) {
							mList.clear();
							// Sorts the newly parsed list by pinyin so that adapter positions
							// follow A to Z order for the letter lookup.
							mList = JSON.parseArray(response.modelData.get(
									"brandList").toString(), BrandEntity.class);
							// 按照A-Z排序
							Collections.sort(mList, pinyinComparator);
							// Passes the list through setData because mList now refers to the
							// newly parsed list, not the one the adapter was built with.
							mb_Adapter.setData(mList);
						}
					}
				});
	}

	@Override
	public void onFingerDown(boolean isFingerDown) {
	}

	@Override
	public void onLetterChanged(String letter) {
		if (letter.equals("#")) {
			activity_mb_lv.setSelection(mb_Adapter.getPositionForSection("A"
					.charAt(0)));
		}
		// Jumps to the adapter's first position for the letter's first character.
		activity_mb_lv.setSelection(mb_Adapter.getPositionForSection(letter
				.charAt(0)));
	}
}
