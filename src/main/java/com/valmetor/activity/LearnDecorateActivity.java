/*
 * Shows a learning screen with five tabs, where a SlidingTabLayout is linked to a ViewPager of
 * fragments. findViewById builds one fragment per entry of mTitles, in the same order. The pager
 * adapter then serves fragment i together with title i. Tab selection callbacks do nothing, and
 * the title bar's left button finishes the activity.
 */
package com.valmetor.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.valmetor.R;
import com.valmetor.base.BaseActivity;
import com.valmetor.fragment.CommonProblemFragment;
import com.valmetor.fragment.DecorateThingsFragment;
import com.valmetor.fragment.DecorationNotesFragment;
import com.valmetor.fragment.FamilyKnowledgeFragment;
import com.valmetor.fragment.HotFragment;
import com.valmetor.fragment.SimpleCardFragment;
import com.valmetor.util.ResourceUtils;

import java.util.ArrayList;

public class LearnDecorateActivity extends BaseActivity implements OnTabSelectListener {
    private SlidingTabLayout activity_ld_tl;
    private ViewPager activity_ld_vp;
    private MyPagerAdapter mAdapter;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Order matters: each index gives both the tab label and, through the loop in findViewById,
     * which fragment sits on that page.
     */
    private String[] mTitles = {"热门", "常见问题", "家装知识", "装修笔记","装修那些事"};

    @Override
    public String getUMPageName() {
        return "学装修";
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_learn_decorate);
    }

    @Override
    public void findViewById() {
        getTitleId();
        mTitleLeftImageButton.setVisibility(View.VISIBLE);
        pageTitleImageView.setVisibility(View.GONE);
        mTitleTextView.setText(ResourceUtils.getString(R.string.learn_decoration));


        activity_ld_tl = (SlidingTabLayout) findViewById(R.id.activity_ld_tl);
        activity_ld_vp = (ViewPager) findViewById(R.id.activity_ld_vp);
        // Each title maps to its own fragment type, and any other title falls back to
        // SimpleCardFragment. All five current titles match a branch, so mFragments ends up with
        // five entries.
        for (String title : mTitles) {
            if ("热门".equals(title)) {
                mFragments.add(new HotFragment());
            } else if ("常见问题".equals(title)) {
                mFragments.add(new CommonProblemFragment());
            } else if ("家装知识".equals(title)) {
                mFragments.add(new FamilyKnowledgeFragment());
            } else if ("装修笔记".equals(title)) {
                mFragments.add(new DecorationNotesFragment());
            }else if ("装修那些事".equals(title)){
                mFragments.add(new DecorateThingsFragment());
            }else {
                mFragments.add(SimpleCardFragment.getInstance(title));
            }
        }
        // Created only after mFragments is filled, because getCount and getItem read that list.
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        activity_ld_vp.setAdapter(mAdapter);

        // Linked after the pager has its adapter, so the tabs can take their labels from
        // getPageTitle.
        activity_ld_tl.setViewPager(activity_ld_vp);
        activity_ld_tl.setOnTabSelectListener(this);
    }

    @Override
    public void setListener() {
        mTitleLeftImageButton.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.left_imageview:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * Returns the fragment instances built in findViewById rather than creating new ones per page.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Relies on mTitles and mFragments having the same length and order; for example,
            // position 2 gives the third title together with the third fragment.
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
