/*
 * Fetches a patent's detail record from Constant.PATENTDETAILS and fills nine TextViews with its
 * bibliographic fields and abstract. onCreateView sets up the HTTP client and the userinfo
 * preferences, reads pn from the arguments, binds the views, then sends the request; onResume
 * sends it again and, together with onPause, reports page timing. On a successful response each
 * view gets the map value under its key; otherwise the server's message is shown as a toast.
 */
package com.quaroto.crown_rights.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quaroto.crown_rights.R;
import com.quaroto.crown_rights.utils.Constant;
import com.quaroto.crown_rights.bean.Details_Status;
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

/**
 * 详情摘要页
 */
public class DetailsDigestFragment extends BaseFragment {

	private String pn = "";
	public SharedPreferences.Editor editor = null;
	public SharedPreferences shared;
	public HttpUtils httpUtils = null;
	public HttpHandler<String> handler = null;
	private TextView tv_an;// 申请号
	private TextView tv_pn;// 公开号
	private TextView tv_pd;// 公开日
	private TextView tv_pr;// 优先权日
	private TextView tv_ap_or;// 申请人
	private TextView tv_ap_add;// 申请人地址
	private TextView tv_in;// 发明人
	private TextView tv_abo;// 摘要
	private TextView tv_ad;// 申请日
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_digest, container, false);
		httpUtils = new HttpUtils();
		shared = getActivity().getSharedPreferences("userinfo", Activity.MODE_PRIVATE);
		editor = shared.edit();
		pn = getArguments().getString("pn");
		// Initview must run before initdata so the TextViews are bound by the time the
		// asynchronous callback writes to them.
		Initview();
		initdata();
		return view;
	}

	private void initdata() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", shared.getString("token", ""));
		try {
			// pn and secretKey, which is the DateUtils current time followed by the token, are
			// passed through ThreeDes.encode; the token parameter goes unencoded.
			params.addBodyParameter("pn", ThreeDes.encode(pn));
			params.addBodyParameter("secretKey",
					ThreeDes.encode(DateUtils.getcurrentTime() + shared.getString("token", "")));
			httpUtils.send(HttpRequest.HttpMethod.POST,
					Constant.PATENTDETAILS, params,
					new RequestCallBack<String>() {

				private Details_Status parserDetail_Design;

				@Override
				public void onFailure(HttpException error, String msg) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					parserDetail_Design = ParserJsonFromNet.ParserDetail_Design(responseInfo.result);
					// A null parse result is dropped without any message, and so is a network
					// failure, since onFailure is empty.
					if (parserDetail_Design != null) {
						// Boolean.parseBoolean yields true only for the text true in any letter
						// case, so a missing or null success value takes the toast branch.
						if (Boolean.parseBoolean(parserDetail_Design.getSuccess())) {
							Log.i("tag", "======" + responseInfo.result);
							tv_an.setText(parserDetail_Design.getMap().get("an"));
							// Only the application date goes through DateUtils.getdataformat; pd
							// and pr are shown exactly as received, and a key absent from the map
							// gives null, which a TextView shows as empty.
							tv_ad.setText(DateUtils.getdataformat(parserDetail_Design.getMap().get("ad")));
							tv_pn.setText(parserDetail_Design.getMap().get("pn"));
							tv_pd.setText(parserDetail_Design.getMap().get("pd"));
							tv_pr.setText(parserDetail_Design.getMap().get("pr"));
							tv_ap_or.setText(parserDetail_Design.getMap().get("ap_or"));
							tv_ap_add.setText(parserDetail_Design.getMap().get("ap_add"));
							tv_in.setText(parserDetail_Design.getMap().get("in"));
							tv_abo.setText(parserDetail_Design.getMap().get("abo"));
						} else {
							Toast.makeText(view.getContext(), parserDetail_Design.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void Initview() {
		tv_an = (TextView) view.findViewById(R.id.an);// 申请号
		tv_ad = (TextView) view.findViewById(R.id.ad);// 申请日
		tv_pn = (TextView) view.findViewById(R.id.detial_pn);// 公开号
		tv_pd = (TextView) view.findViewById(R.id.detail_pd);// 公开日
		tv_pr = (TextView) view.findViewById(R.id.pr);// 优先权日
		tv_ap_or = (TextView) view.findViewById(R.id.detail_ap_or);// 申请人
		tv_ap_add = (TextView) view.findViewById(R.id.ap_add);// 申请人地址
		tv_in = (TextView) view.findViewById(R.id.in);// 发明人
		tv_abo = (TextView) view.findViewById(R.id.details_abo);// 摘要
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DetailsDigestFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume re-sends the request and refills the views, so the first display triggers
		// two requests.
		initdata();
		MobclickAgent.onPageStart("DetailsDigestFragment");
	}
}
