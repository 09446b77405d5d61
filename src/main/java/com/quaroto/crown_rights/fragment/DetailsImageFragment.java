package com.quaroto.crown_rights.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaroto.crown_rights.R;
import com.quaroto.crown_rights.utils.Constant;
import com.quaroto.crown_rights.activity.ImageActivity;
import com.quaroto.crown_rights.adapter.ImageGrideViewAdapter;
import com.quaroto.crown_rights.bean.ImageBean;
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

/**
 * 详情的相关图片
 */
@SuppressWarnings("unchecked")
public class DetailsImageFragment extends BaseFragment {

	private String pdy = "";
	private String pn = "";
	private ArrayList<String> totlArrayList = new ArrayList<String>();
	private GridView gridView_main;
	private View view;
	private ImageGrideViewAdapter adapter = null;
	public SharedPreferences.Editor editor = null;
	public SharedPreferences shared;
	public HttpUtils httpUtils = null;
	public HttpHandler<String> handler = null;
	private ArrayList<String> urllist;
	// 暂无图片
	private TextView no_pic;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_images, container, false);
		Bundle bundle = getArguments();
		pdy = bundle.getString("pdy");
		pn = bundle.getString("pn");
		httpUtils = new HttpUtils();
		shared = getActivity().getSharedPreferences("userinfo", Activity.MODE_PRIVATE);
		editor = shared.edit();
		initview();
		initData();
		adapter = new ImageGrideViewAdapter(getActivity(), totlArrayList);
		gridView_main.setAdapter(adapter);
		return view;
	}

	private void initview() {
		gridView_main = (GridView) view.findViewById(R.id.gridView_main);
		no_pic = (TextView) view.findViewById(R.id.no_pic);
	}

	private void initData() {
		RequestParams params = new RequestParams();
		// pn and pdy go as plain text; only secretKey, the DateUtils time followed by the token,
		// is passed through ThreeDes.encode.
		params.addBodyParameter("pn", pn);
		params.addBodyParameter("pdy", pdy);
		params.addBodyParameter("token", shared.getString("token", ""));
		try {
			params.addBodyParameter("secretKey",
					ThreeDes.encode(DateUtils.getcurrentTime() + shared.getString("token", "")));
			httpUtils.send(HttpRequest.HttpMethod.POST,
					Constant.ALLPIC, params,
					new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					ImageBean imageUrl = ParserJsonFromNet.ParserImageUrl(responseInfo.result);
					if (imageUrl != null) {

						// The no_pic label follows whether urldata is non-empty, decided before
						// and independent of the success flag.
						if (imageUrl.getUrldata() != null && imageUrl.getUrldata().length() > 0) {
							no_pic.setVisibility(View.GONE);
						} else {
							no_pic.setVisibility(View.VISIBLE);
						}
						if (Boolean.parseBoolean(imageUrl.getSuccess())) {
							String[] split = imageUrl.getUrldata().split(",");
							// A fresh list is built per response, and the click listener reads
							// this field at tap time, so it always sees the latest successful set.
							urllist = new ArrayList<String>();
							for (int i = 0; i < split.length; i++) {
								if (split[i].length() > 3) {
									// 去掉两端的引号和转义斜杠
									String substring = split[i].substring(1, split[i].length() - 1);
									String url = "http://" + substring.replace("\\", "");
									urllist.add(url);
								}
							}
							Log(urllist.toString());
							// Setting the listener here rather than in onCreateView means taps do
							// nothing until the first successful response; each later success
							// replaces the previous listener.
							gridView_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									Intent intent = new Intent(getActivity(),ImageActivity.class);
									intent.putExtra("position", position);
									// ImageActivity receives the tapped position and the whole
									// address list under the key ulrs, spelled exactly as here.
									intent.putStringArrayListExtra("ulrs", urllist);
									startActivity(intent);
								}
							});
							adapter.reloadListView(urllist);
						} else {
							Toast.makeText(view.getContext(), imageUrl.getMessage(), Toast.LENGTH_SHORT).show();
						}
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
		MobclickAgent.onPageEnd("DetailsImageFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("DetailsImageFragment");
	}
}
