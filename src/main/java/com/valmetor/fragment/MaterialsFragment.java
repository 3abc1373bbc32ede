/*
 * Shows a web page in a WebView. The address is RemoteAPI.HOST plus the material URL supplied by
 * dataFragmentInterface, with the stored user token added as a query parameter. JavaScript is
 * enabled, and links clicked in the page load inside the same view.
 */
package com.valmetor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valmetor.R;
import com.valmetor.base.BaseFragment;
import com.valmetor.base.RemoteAPI;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.StringUtil;

public class MaterialsFragment extends BaseFragment {

    private WebView fragment_materials_wv;

    @Override
    public String getUMPageName() {
        return "材料清单";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_materials, null);
        fragment_materials_wv = (WebView) v.findViewById(R.id.fragment_materials_wv);
        WebSettings webSettings = fragment_materials_wv.getSettings();  //获取设置
        webSettings.setJavaScriptEnabled(true);  //支持js
        webSettings.setUseWideViewPort(true);  //将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true);  // 缩放至屏幕的大小
        webSettings.setUserAgentString("valmetor");

        fragment_materials_wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loadUrl keeps navigation inside this WebView instead of
                // handing the link to another app.
                view.loadUrl(url);
                return true;
            }
        });
        return v;
    }

    @Override
    public void initData() {
        fragment_materials_wv.loadUrl(addToken(RemoteAPI.HOST + dataFragmentInterface.getMaterialUrl()));
    }


    /**
     * Adds the token only when a token is stored and url is non-null; otherwise url comes back
     * unchanged. With token abc, "/m" becomes "/m?token=abc" and "/m?id=5" becomes
     * "/m?id=5&token=abc". A url that already contains "token" gets nothing appended, but any
     * "token=null" in it is replaced with the real token.
     */
    private String addToken(String url) {
        String token = SharedPreferenceUtil.getStringSPAttrs(getActivity(), SharedPreferenceUtil.AttrInfo.USER_TOKEN, "");
        if (!StringUtil.isEmpty(token) && url != null) {
            if (!url.contains("?")) {
                url = url + "?";
            }
            if (!url.contains("token")) {
                if (!url.endsWith("?")) {
                    url = url + "&token=" + token;
                } else {
                    url = url + "token=" + token;
                }
            }
            if (url.contains("token=null")) {
                url = url.replace("token=null", "token=" + token);
            }
        }
        return url;
    }
}
