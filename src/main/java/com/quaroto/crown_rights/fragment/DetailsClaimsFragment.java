/*
 * Shows one section of a patent's detail in a WebView. It posts pn, the stored token and a
 * secretKey to Constant.PATENTDETAILS and, on success, loads the address stored under field. The
 * layout, WebView id, field and analytics page name are protected fields, so another section can
 * reuse the same flow by assigning its own values.
 */
package com.quaroto.crown_rights.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quaroto.crown_rights.R;
import com.quaroto.crown_rights.utils.Constant;
import com.quaroto.crown_rights.utils.DateUtils;
import com.quaroto.crown_rights.utils.ParserJsonFromNet;
import com.quaroto.crown_rights.utils.ThreeDes;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 详情的claims
 */
public class DetailsClaimsFragment extends BaseFragment {

	private String pn = "";
	public SharedPreferences.Editor editor = null;
	public SharedPreferences shared;
	public HttpUtils httpUtils = null;
	public HttpHandler<String> handler = null;
	private View view;
	private WebView claims;
	// 说明书页（DetailsSpecificationFragment）换成自己的布局、控件、字段和页面名
	protected int layoutId = R.layout.fragment_claims, webViewId = R.id.claims;
	protected String field = "claim", pageName = "DetailsClaimsFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// httpUtils and shared must exist and the WebView must be bound before initdata runs,
		// since the request and its callback use them; the arguments must hold a pn string.
		view = inflater.inflate(layoutId, container, false);
		httpUtils = new HttpUtils();
		shared = getActivity().getSharedPreferences("userinfo", Activity.MODE_PRIVATE);
		editor = shared.edit();
		pn = getArguments().getString("pn");
		initview();
		initdata();
		return view;
	}

	private void initview() {
		claims = (WebView) view.findViewById(webViewId);
	}

	private void initdata() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", shared.getString("token", ""));
		try {
			params.addBodyParameter("pn", ThreeDes.encode(pn));
			params.addBodyParameter("secretKey",
					ThreeDes.encode(DateUtils.getcurrentTime() + shared.getString("token", "")));
			httpUtils.send(HttpRequest.HttpMethod.POST,
					Constant.PATENTDETAILS, params,
					new RequestCallBack<String>() {

				private Map<String, String> parserclaimsec;

				@Override
				public void onFailure(HttpException error, String msg) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					parserclaimsec = ParserJsonFromNet.Parserclaimsec(responseInfo.result);
					if (parserclaimsec != null) {
						claims.loadUrl("http://" + parserclaimsec.get(field));
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume re-sends the request, so the first display, which also runs onCreateView,
		// sends it twice.
		initdata();
		MobclickAgent.onPageStart(pageName);
	}
}
