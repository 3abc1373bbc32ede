/*
 * A tab page whose whole view is a centred TextView showing the title given to getInstance.
 */
package com.valmetor.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * A tab page that shows its title only.
 */
public class SimpleCardFragment extends Fragment {
    private String title;

    public static SimpleCardFragment getInstance(String title) {
        SimpleCardFragment fragment = new SimpleCardFragment();
        fragment.title = title;
        Bundle args = new Bundle();
        // The title is also stored in the arguments because a fragment the system recreates loses
        // its fields; onCreateView reads it back from there.
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            title = getArguments().getString("title");
        }
        TextView v = new TextView(getActivity());
        v.setGravity(Gravity.CENTER);
        v.setText(title);
        return v;
    }
}
