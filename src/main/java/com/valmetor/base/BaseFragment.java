/*
 * Base fragment that reports a Umeng page start on resume and a page end on pause under
 * getUMPageName, and hands subclasses the host activity as an OnDataFragmentInterface.
 */
package com.valmetor.base;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {

    protected OnDataFragmentInterface dataFragmentInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must implement OnDataFragmentInterface, or this cast throws
        // ClassCastException.
        dataFragmentInterface = (OnDataFragmentInterface) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getUMPageName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getUMPageName());
    }

    public void initData(){

    }

    public abstract String getUMPageName();

    public interface OnDataFragmentInterface{
        public String getMaterialUrl();
        public String getOrderNo();
        public String getAddress();
    }
}
