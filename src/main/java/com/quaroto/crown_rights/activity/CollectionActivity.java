/*
 * Shows the user's saved patents in an XListView and lets a long press remove one. Without a
 * stored token, onCreate opens LoginActivity and closes this screen. Otherwise it renews the token
 * by posting the stored username and password to Constant.LOGIN and fetches the list from
 * Constant.USERCOLLECT; the fetch is repeated in every onResume and refresh. Item clicks and the
 * delete action both read totallist at position minus one. Deleting posts the patent number to
 * Constant.CANCELCOLLECT and drops the row locally when the server reports success.
 */
package com.quaroto.crown_rights.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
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
import com.quaroto.crown_rights.utils.ThreeDes;
import com.quaroto.crown_rights.xlistview.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollectionActivity extends BaseActivity implements View.OnClickListener ,XListView.IXListViewListener {

	private ImageButton collection_back;
	private StatusBean statusBean;
	private List<PatentItemBean> totallist;
	private Context context;
	private PatentListAdapter adapter;
	private XListView collection_listview;
	/**
	 * Holds the adapter position from the last context menu, counting the header row; delete reads
	 * and removes totallist at index-1.
	 */
	private int index;
	private TextView emptyview;
    private ProgressBar collection_progressBar;
    private TextView collection_textView_empty;
	public CollectionActivity() {
		super();
		// This list is handed to the adapter, and both the click handler and the delete action
		// look rows up in it.
		totallist = new ArrayList<PatentItemBean>();
		context = this;
		index =0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection);
		initview();
		collection_listview.setPullLoadEnable(true);
		collection_listview.setVerticalScrollBarEnabled(true);
		adapter = new PatentListAdapter(context, totallist);
		collection_listview.setEmptyView(emptyview);
		collection_listview.setAdapter(adapter);
		// These calls turn pull-refresh and pull-load off, overriding the earlier
		// setPullLoadEnable(true).
		collection_listview.setPullRefreshEnable(false);
		collection_listview.setPullLoadEnable(false);
		collection_listview.setXListViewListener(this);
		// Registering the list makes a long press on a row open the menu built in
		// onCreateContextMenu.
		registerForContextMenu(collection_listview);
		if(shared.getString("token", "").equals(""))
		{
			startActivity(new Intent(context,LoginActivity.class));
			finish();
		}
		else
		{
			// initdata runs at once with the token already stored; it does not wait for
			// flushToken's reply.
			flushToken();
			initdata();
		}

	}
	
	/**
	 * Logs in again with the stored username and the stored password digest. On a success reply it
	 * saves the new token for later requests; failures are ignored.
	 */
	private void flushToken()
	{
		RequestParams params = new RequestParams();
		params.addBodyParameter("password", shared.getString("password", ""));
		params.addBodyParameter("username",shared.getString("username", ""));
		handler = httpUtils.send(HttpRequest.HttpMethod.POST,Constant.LOGIN, params,
				new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Map<String, String> Loginmap = ParserJsonFromNet.ParserLogin(responseInfo.result);
			    if(Boolean.parseBoolean(Loginmap.get("success"))) {

					editor.putString("token", Loginmap.get("token"));
					editor.commit();
			    }
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}
		});

	}

	private void initview() {
		collection_back = (ImageButton) findViewById(R.id.collection_back);
		collection_progressBar = (ProgressBar) findViewById(R.id.collection_progressBar);
		collection_textView_empty = (TextView) findViewById(R.id.collection_textView_empty);
		collection_back.setOnClickListener(this);
		emptyview = (TextView) findViewById(R.id.collection_empty);
		emptyview.setVisibility(View.INVISIBLE);
		collection_listview = (XListView) findViewById(R.id.collection_listview);
	}

	/**
	 * Requests the saved list with the token and a secretKey made from the current time plus the
	 * token. A network failure shows a toast and hides the progress bar and the empty text.
	 */
	private void initdata() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", shared.getString("token", ""));
		
		try {
			params.addBodyParameter("secretKey", ThreeDes.encode(DateUtils.getcurrentTime() + shared.getString("token", "")));
			handler = httpUtils.send(HttpRequest.HttpMethod.POST,Constant.USERCOLLECT, params, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Toast("网络不好，请稍后再试...");
							collection_progressBar.setVisibility(View.GONE);
							collection_textView_empty.setVisibility(View.GONE);
						}

						@Override
						public void onStart() {
							
							emptyview.setVisibility(View.INVISIBLE);
							super.onStart();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log(responseInfo.result);
							collection_progressBar.setVisibility(View.GONE);
							collection_textView_empty.setVisibility(View.GONE);
							statusBean = ParserJsonFromNet.ParserPatentList(responseInfo.result);
							// When success is false, the server's message is shown only if
							// errorType is "2". Any other failure just leaves the progress views
							// hidden.
							if (!Boolean.parseBoolean(statusBean.getSuccess())) {
								if(statusBean.getErrorType().equals("2")) {
		                             Toast.makeText(context, statusBean.getMessage(), Toast.LENGTH_SHORT).show();
								}

							} else {
								android.util.Log.i("tag", "=========请求失败" + responseInfo.result);
								onLoad();
								// On success the refresh state is ended and the parsed rows are
								// passed to the adapter.
								adapter.reloadListView(
										statusBean.getDatas(), true);

							}
							// The click listener is set again on each successful reply, replacing
							// the previous one.
							collection_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// the list position counts the XListView header row
									Intent intent = new Intent(context,
											PatentDetailsActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("pn", totallist.get(position - 1).getPn());
									bundle.putString("tio", totallist.get(position - 1).getTio());
									bundle.putString("pd", totallist.get(position - 1).getPd());
									bundle.putString("image", "http://"+totallist.get(position - 1).getImage());
									bundle.putString("pdfUrl", totallist.get(position - 1).getPdfUrl());
									bundle.putString("status", totallist.get(position - 1).getStatus());
									bundle.putString("pnc", totallist.get(position - 1).getPnc());
									bundle.putString("ap_or", totallist.get(position - 1).getAp_or());
									bundle.putString("pdy", totallist.get(position - 1).getPdy());
									bundle.putBoolean("favorite", totallist.get(position - 1).isFavorited());
									intent.putExtras(bundle);
									startActivity(intent);

								}
							});

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		}

	/**
	 * Ends any refresh or load-more animation and sets the refresh label to "just now".
	 */
	private void onLoad() {
		collection_listview.stopRefresh();
		collection_listview.stopLoadMore();
		collection_listview.setRefreshTime("刚刚");
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.collection_back:
			finish();
			break;

		default:
			break;
		}
	}
     
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		getMenuInflater().inflate(R.menu.menu_context, menu);
		// This cast holds because the menu is registered on an AdapterView, which supplies
		// AdapterContextMenuInfo.
		AdapterView.AdapterContextMenuInfo mmi = (AdapterView.AdapterContextMenuInfo) menuInfo;
        index = mmi.position;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
	 switch (item.getItemId()) {
	case R.id.delete:
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", shared.getString("token", ""));
		// Subtracting one skips the header row; for example, a long press on the first patent
		// gives position 1 and reads totallist index 0.
		params.addBodyParameter("pn", totallist.get(index-1).getPn());
		try {
			params.addBodyParameter("secretKey", ThreeDes.encode(DateUtils.getcurrentTime() + shared.getString("token", "")));
			httpUtils.send(HttpRequest.HttpMethod.POST,Constant.CANCELCOLLECT, params, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {

						}

						@Override
						public void onStart() {
							
							super.onStart();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String success = ParserJsonFromNet.ParserCollectionResult(responseInfo.result);
								if(Boolean.parseBoolean(success)) {
								     Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
								     // The row at the same index is removed, and
								     // notifyDataSetChanged redraws the list without it.
								     totallist.remove(index-1);
								     adapter.notifyDataSetChanged();
								}else {
								     Toast.makeText(context, "取消失败", Toast.LENGTH_SHORT).show();
								}

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		break;
	default:
		break;
	}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onResume() {
		// Each time the screen returns to the foreground the list is fetched again, so
		// cancellations made elsewhere are picked up.
		initdata();
		super.onResume();
	}

	@Override
	public void onRefresh() {
		
		initdata();
	}

	/**
	 * Load-more does nothing, since the whole list comes back in one request.
	 */
	@Override
	public void onLoadMore() {
		
		
	}
}
