/*
 * Shows a patent's legal-status history and its family members in two ListViews, each with an
 * empty-view label. The adapters are created once over initially empty lists; each response from
 * Constant.PATENTDETAILS is parsed by ParserJsonFromNet.ParserLaw into a map whose
 * semicolon-separated strings are split into new lists and handed to the adapters through
 * reloadListView. The request runs from onCreateView and again on every resume.
 */
package com.quaroto.crown_rights.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quaroto.crown_rights.R;
import com.quaroto.crown_rights.utils.Constant;
import com.quaroto.crown_rights.adapter.FamilyAdapter;
import com.quaroto.crown_rights.adapter.LawStatusAdapter;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 详情的家族
 */
public class DetailsFamiliesFragment extends BaseFragment {

	private String pn = "";
	public SharedPreferences.Editor editor = null;
	public SharedPreferences shared;
	public HttpUtils httpUtils = null;
	public HttpHandler<String> handler = null;
	private ListView familystatus_list;
	private ListView law_status_list;
	private LawStatusAdapter law_adapter;
	private FamilyAdapter family_adapter;
	private List<Map<String, String>> law_list = new ArrayList<Map<String, String>>();
	private List<String> family_list = new ArrayList<String>();
	private View view;
	// 暂无家族
	private TextView no_family;
	// 暂无法律状态
	private TextView no_law;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_families, container, false);
		pn = getArguments().getString("pn");
		httpUtils = new HttpUtils();
		shared = getActivity().getSharedPreferences("userinfo", Activity.MODE_PRIVATE);
		editor = shared.edit();
		Initview();
		// setEmptyView makes each ListView show its no_law or no_family label while its adapter is
		// empty, so an empty result needs no extra visibility handling.
		law_adapter = new LawStatusAdapter(law_list, getActivity());
		law_status_list.setAdapter(law_adapter);
		law_status_list.setEmptyView(no_law);
		family_adapter = new FamilyAdapter(family_list, getActivity());
		familystatus_list.setAdapter(family_adapter);
		familystatus_list.setEmptyView(no_family);
		initdata();
		return view;
	}

	private void initdata() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", shared.getString("token", ""));
		try {
			params.addBodyParameter("pn", ThreeDes.encode(pn));
			params.addBodyParameter("secretKey", ThreeDes.encode(DateUtils.getcurrentTime() + shared.getString("token", "")));
			httpUtils.send(HttpRequest.HttpMethod.POST,
					Constant.PATENTDETAILS, params,
					new RequestCallBack<String>() {

				private Map<String, String> parserLaw;

				@Override
				public void onFailure(HttpException error, String msg) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					parserLaw = ParserJsonFromNet.ParserLaw(responseInfo.result);
					if (parserLaw != null) {
						if (Boolean.parseBoolean(parserLaw.get("success"))) {
							// Spaces are removed before splitting, so lgd "20150101; 20160101"
							// with lg "A; B" becomes two rows, 20150101 paired with A and 20160101
							// with B. An empty string still splits into one empty element, so two
							// empty values give one row built from empty text.
							String[] lgds = parserLaw.get("lgd").replace(" ", "").split(";");
							String[] lges = parserLaw.get("lg").replace(" ", "").split(";");
							List<Map<String, String>> Lawlist = new ArrayList<Map<String, String>>();
							// Dates and events are paired by index only when both counts match;
							// otherwise Lawlist stays empty and the reload clears the list, which
							// brings up the no_law label.
							if (lgds.length == lges.length) {
								for (int i = 0; i < lgds.length; i++) {
									Map<String, String> map = new HashMap<String, String>();
									map.put("lgd", DateUtils.getdataformat(lgds[i]));
									// The event text is stored under the key lge, not lg, and that
									// is the key a row offers to the adapter.
									map.put("lge", lges[i]);
									Lawlist.add(map);
								}
							}
							law_adapter.reloadListView(Lawlist);
							// The family list is reloaded only when cf is non-empty, so an empty
							// cf keeps whatever rows the list already shows, which before any data
							// is none.
							if (parserLaw.get("cf").length() > 0) {
								String[] cfs = parserLaw.get("cf").replace(" ", "").split(";");
								List<String> Cflist = new ArrayList<String>();
								for (int i = 0; i < cfs.length; i++) {
									Cflist.add(cfs[i]);
								}
								family_adapter.reloadListView(Cflist);
							}
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void Initview() {
		law_status_list = (ListView) view.findViewById(R.id.law_status);
		familystatus_list = (ListView) view.findViewById(R.id.familystatus);
		no_family = (TextView) view.findViewById(R.id.no_family);
		no_law = (TextView) view.findViewById(R.id.no_law);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DetailsFamiliesFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		initdata();
		MobclickAgent.onPageStart("DetailsFamiliesFragment");
	}
}
