/*
 * Renders a restaurant's intro text as HTML in a web view. The restaurant JSON comes from the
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

public class RestaurantDetailIntroFragment extends Fragment {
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
        // Text is decoded as UTF-8 and zoom controls are enabled for long intros.
        mWebSetting.setDefaultTextEncodingName("utf-8");
        mWebSetting.setBuiltInZoomControls(true);
        mWebSetting.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不加载缓存内容
        // A missing intro key yields the first fallback message, and an empty string is replaced
        // by a second one, so the loaded content is never empty.
        String content = item.getString("intro", "该餐厅没有介绍内容。");
        if (content.equals("")) {
            content = "该餐厅没有介绍内容";
        }
        String html = "";
        html += content;
        mWebView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
    }
}
