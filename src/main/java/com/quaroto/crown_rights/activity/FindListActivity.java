/*
 * Shows patent search results for the keyword passed in the launching Intent under "sentence".
 * onCreate binds an XListView to a PatentListAdapter built on totallist and then calls initdata,
 * which posts the keyword and a fixed type filter to the INSPIRATION endpoint. The response
 * callback hides the loading views, shows a reload button on failure or an empty-result label, and
 * ends the list's refresh state through onLoad on every path. Pull-to-refresh and the reload
 * button both rerun initdata. Tapping a row needs a stored token; when one exists, the activity
 * logs in again with the stored credentials and opens the details screen only after that login
 * succeeds, saving the new token.
 */
package com.quaroto.crown_rights.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quaroto.crown_rights.R;
import com.quaroto.crown_rights.utils.Constant;
import com.quaroto.crown_rights.adapter.PatentListAdapter;
import com.quaroto.crown_rights.bean.PatentItemBean;
import com.quaroto.crown_rights.bean.StatusBean;
import com.quaroto.crown_rights.utils.DateUtils;
import com.quaroto.crown_rights.utils.ParserJsonFromNet;
import com.quaroto.crown_rights.xlistview.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FindListActivity extends BaseActivity implements XListView.IXListViewListener{
	private Context context = this;
	private String keyWord="";
	private XListView find_listview;
	private ImageButton findList_back;
	private ImageView imageView_totop_find;
	private TextView tvfind_null;
	private ProgressBar progressBar_find;
	private Button button;
	private TextView textView_empty;
	private int count = 0;
	private PatentListAdapter adapter = null;
	/**
	 * Given to the adapter at construction; the row click handler reads each tapped item's fields
	 * from this list by position.
	 */
	private List<PatentItemBean> totallist =new ArrayList<PatentItemBean>();
	private TextView tv_none;
	/**
	 * Sent as filterQuery on every search, so results are limited to pt values 1, 2 or 4.
	 */
	private String filterQueryString = "(pt=1) or (pt=2) or (pt=4)";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_list);
		Intent intent = getIntent();
		// getStringExtra returns null when the extra is absent, and keyWord is passed on unchanged
		// as the "sentence" parameter.
		keyWord = intent.getStringExtra("sentence");
		initview();
		find_listview.setPullLoadEnable(true);//上拉加载
		find_listview.setVerticalScrollBarEnabled(true); //上下滚动条显示
		adapter=new PatentListAdapter(context, totallist);
		find_listview.setAdapter(adapter);
		// tvfind_null is the view the list shows while the adapter has no rows.
		find_listview.setEmptyView(tvfind_null);
		find_listview.setXListViewListener(this);

		// The first search starts only after the adapter and listener are attached, so its
		// callback can reload the adapter and stop the list's refresh state.
		initdata();
	}

	private void initdata() {
		RequestParams param = new RequestParams();
		param.addBodyParameter("sentence", keyWord);
		param.addBodyParameter("filterQuery", filterQueryString);
		param.addBodyParameter("sortField", "");
		param.addBodyParameter("sortType", "desc");
		param.addBodyParameter("company_id", "YOUR_COMPANY_ID");
		// Asks the server for up to 100 items in one request.
		param.addBodyParameter("count", "100");
		
		// The returned handler goes into the inherited field, and each later request overwrites
		// it.
		handler = httpUtils.send(HttpRequest.HttpMethod.POST, Constant.INSPIRATION,param, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String arg1) {
				progressBar_find.setVisibility(View.GONE);
				textView_empty.setVisibility(View.GONE);
				button.setVisibility(View.VISIBLE);
				Toast("网络不好请稍后再试...");
				Log("============"+e.toString()+"+"+arg1);
				// Without this the pull header or footer would keep spinning after a failed
				// request.
				onLoad();
			}

			@Override
			public void onStart() {
				tv_none.setVisibility(View.INVISIBLE);
				super.onStart();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log(responseInfo.result);
				StatusBean statusBean = ParserJsonFromNet.ParserPatentList(responseInfo.result);
				// success arrives as a string, and Boolean.parseBoolean treats anything other than
				// "true" (ignoring case), null included, as failure.
				if(!Boolean.parseBoolean(statusBean.getSuccess())){//失败
					progressBar_find.setVisibility(View.GONE);
					textView_empty.setVisibility(View.GONE);
					button.setVisibility(View.VISIBLE);
					onLoad();
				}else{//成功
					progressBar_find.setVisibility(View.GONE);
					textView_empty.setVisibility(View.GONE);
					// Fewer than 20 items turns off pull-up loading: 12 results disables it, while
					// 20 or more leaves the setting made in onCreate.
					if(statusBean.getDatas().size()<20){
						find_listview.setPullLoadEnable(false);

					}
					if(statusBean.getDatas().size()==0){
						// tv_none was hidden in onStart before the request, so it shows only for
						// an empty result set.
						tv_none.setVisibility(View.VISIBLE);
					}
		
						adapter.reloadListView(statusBean.getDatas(), true);
						onLoad();
						
				}
				// Reattached after every response, success or failure, replacing the previous
				// listener.
				find_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// A missing or empty token means the user is not logged in, so the login
						// screen opens instead of the details.
						if(shared.getString("token", "").equals("")){//未登录
							startActivity(new Intent(context,LoginActivity.class));
						}else{//已登录
							Intent intent = new Intent(context,PatentDetailsActivity.class);
						Bundle bundle = new Bundle();
						// The position is reduced by one before indexing, so the row at position 1
						// reads totallist index 0.
						bundle.putString("pn", totallist.get(position-1).getPn());
						bundle.putString("tio", totallist.get(position-1).getTio());
						bundle.putString("pd", totallist.get(position-1).getPd());
						bundle.putString("status", totallist.get(position-1).getStatus());
						bundle.putString("image", "http://"+totallist.get(position-1).getImage());
						bundle.putString("pdfUrl", totallist.get(position-1).getPdfUrl());
						bundle.putString("pnc", totallist.get(position-1).getPnc());
						bundle.putString("ap_or", totallist.get(position-1).getAp_or());
						bundle.putString("pdy", totallist.get(position-1).getPdy());
						bundle.putBoolean("favorite", totallist.get(position-1).isFavorited());
						intent.putExtras(bundle);

						//刷新token
							RequestParams params = new RequestParams();
							params.addBodyParameter("password", shared.getString("password", ""));
							params.addBodyParameter("username", shared.getString("username", ""));
							// Before the details screen opens, the stored username and password
							// are posted to LOGIN. The prepared intent is started only if that
							// login reports success.
							handler = httpUtils.send(HttpRequest.HttpMethod.POST, Constant.LOGIN,params, new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0, String arg1) {
									Toast("服务器开小差啦...");
								}


								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									Map<String, String> Loginmap=ParserJsonFromNet.ParserLogin(responseInfo.result);
									Log.i("tag","==========刷新token");
									if(Boolean.parseBoolean(Loginmap.get("success"))){
										startActivity(intent);
										// The new token is saved after startActivity is called;
										// commit writes it synchronously.
										editor.putString("token", Loginmap.get("token"));
										editor.commit();
									}else{
										Toast(Loginmap.get("message"));
									}
								}
							});
						}


					}
				});
			}
		});
	}
	private void onLoad() {
		// Both the pull-down refresh and the pull-up load indicators are stopped, because the
		// callers do not track which gesture started the request.
		find_listview.stopRefresh();
		find_listview.stopLoadMore();
		find_listview.setRefreshTime(DateUtils.getflushime());
	}
	private void initview() {
		button = (Button) findViewById(R.id.resload);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reruns the search and swaps the reload button back for the progress views.
				initdata();
				button.setVisibility(View.GONE);
				progressBar_find.setVisibility(View.VISIBLE);
				textView_empty.setVisibility(View.VISIBLE);
			}
		});
		findList_back = (ImageButton) findViewById(R.id.findList_back);
		tv_none= (TextView) findViewById(R.id.find_enpty);
		tvfind_null = (TextView) findViewById(R.id.tvfind_null);
		tv_none.setVisibility(View.INVISIBLE);
		find_listview = (XListView) findViewById(R.id.find_listview);
		progressBar_find = (ProgressBar) findViewById(R.id.progressBar_fragment_find);
		tv_none.setVisibility(View.INVISIBLE);
		imageView_totop_find = (ImageView) findViewById(R.id.imageView_fragment_totop_find);
		textView_empty = (TextView) findViewById(R.id.textView_empty);
		imageView_totop_find.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Selecting position 1 matches the one-row offset the click handler applies.
				find_listview.setSelection(1);
			}
		});
		findList_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public void onRefresh() {
		// Resets count and reruns the same search with unchanged parameters.
		count=0;
		initdata();
	}
	@Override
	public void onLoadMore() {

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Sends the same re-login request as the row click but only stores the returned token on
	 * success; a failure shows a toast.
	 */
	private void flushToken(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("password", shared.getString("password", ""));
		params.addBodyParameter("username", shared.getString("username", ""));
		handler = httpUtils.send(HttpRequest.HttpMethod.POST, Constant.LOGIN,params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(context, "服务器开小差啦",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Map<String, String> Loginmap=ParserJsonFromNet.ParserLogin(responseInfo.result);
				if(Boolean.parseBoolean(Loginmap.get("success"))){
					editor.putString("token", Loginmap.get("token"));
					editor.commit();
				}
			}
		});
	}
}
