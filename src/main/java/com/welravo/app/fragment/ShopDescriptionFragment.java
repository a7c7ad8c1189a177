/*
 * Shows a shop's description as HTML in a WebView. onCreateView binds the view and reads the
 * JsonObject stored under the "item" extra of the hosting activity's intent; initView then renders
 * its "description" field.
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

public class ShopDescriptionFragment extends Fragment {

	@Bind(R.id.content_webview)
	WebView mWebView;
	JsonObject item ;	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_webview, null);
		ButterKnife.bind(this, view);
		
        // The activity must have been started with extras holding an "item"; the list fragments
        // put the clicked JsonObject under that key.
        item = (JsonObject) getActivity().getIntent().getExtras().getSerializable("item");
        
		initView(view);
		
		return view;
	}

	private void initView(final View view) {
    	WebSettings mWebSetting = mWebView.getSettings();
        mWebSetting.setDefaultTextEncodingName("utf-8");
        mWebSetting.setBuiltInZoomControls(true);		
        mWebSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        
        // A missing description gets the default text and an empty one gets a fixed fallback, so
        // the WebView never loads blank content.
        String content = item.getString("description", "该店铺没有详情内容。");
        if(content.equals("")){
        	content = "该店铺没有详情内容";
        }
        
		String templat = "";
		templat += content;
		
		mWebView.loadDataWithBaseURL("", templat, "text/html", "UTF-8", "");
	}
	

	
}
