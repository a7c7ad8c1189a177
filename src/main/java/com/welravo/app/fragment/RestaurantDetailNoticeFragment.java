/*
 * Shows a restaurant's notice text as HTML in a web view. The restaurant JSON comes from the
 * "item" extra of the hosting activity's intent, which must be present before initView runs.
 */
package com.welravo.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.eclipsesource.json.JsonObject;
import com.welravo.app.R;

public class RestaurantDetailNoticeFragment extends Fragment {
    JsonObject item;
    @Bind(R.id.content_webview)
    WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_webview, null);
        ButterKnife.bind(this, view);
        item = (JsonObject) getActivity().getIntent().getExtras().getSerializable("item");
        initView(view);
        return view;
    }

    private void initView(View view) {
        WebSettings mWebSetting = mWebView.getSettings();
        // The settings match the intro page: UTF-8 text, zoom controls and no cache.
        mWebSetting.setDefaultTextEncodingName("utf-8");
        mWebSetting.setBuiltInZoomControls(true);
        mWebSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // A missing notice key gives the default message, and an empty notice is replaced with a
        // similar one, so the web view is never given empty content.
        String content = item.getString("notice", "该餐厅没有发布公告。");
        if (content.equals("")) {
            content = "该餐厅没有发布公告";
        }
        mWebView.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
    }
}
