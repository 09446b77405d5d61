/*
 * Shows paged patent search results for the keyWord and fieldType passed in the Intent, with sort
 * buttons, a right-hand filter drawer and a pop-up country list. Each filter control turns its
 * selections into query fragments and stores them under "status", "flag", "apor" and "country"
 * through editor. initdata reads those four back, joins the non-empty ones into "filterQuery",
 * posts the search with sort field and page, then refreshes the country and applicant facet lists
 * with the same stored filter. Page 0 replaces the adapter's rows and later pages append.
 * onDestroy clears every stored filter key, so filters do not carry over to the next visit.
 */
package com.quaroto.crown_rights.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaroto.crown_rights.R;
import com.quaroto.crown_rights.utils.Constant;
import com.quaroto.crown_rights.adapter.ApptAdapter;
import com.quaroto.crown_rights.adapter.CnAdapter;
import com.quaroto.crown_rights.adapter.PatentListAdapter;
import com.quaroto.crown_rights.bean.PatentItemBean;
import com.quaroto.crown_rights.bean.StatusBean;
import com.quaroto.crown_rights.utils.DateUtils;
import com.quaroto.crown_rights.utils.GetString;
import com.quaroto.crown_rights.utils.ParserJsonFromNet;
import com.quaroto.crown_rights.xlistview.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The refresh and load-more callbacks from the list arrive through IXListViewListener and drive
 * the page counter that initdata sends.
 */
public class PatentListActivity extends BaseActivity implements XListView.IXListViewListener {

	/**
	 * Used by the anonymous listeners, where plain this would refer to the listener and not the
	 * activity.
	 */
	private Context context = this;
	private XListView listView;
	private PatentListAdapter adapter;
	private String keyWord = "";
	/**
	 * Backing list handed to PatentListAdapter; item clicks read rows from it, so it must stay the
	 * list the adapter shows.
	 */
	private List<PatentItemBean> totallist = new ArrayList<PatentItemBean>();
	private Button sortDefaultButton;
	private Button sortByDateButton;
	private Button sortByValueButton;
	private TextView totalCount;

	private Button drawer_cancel;
	private Button btn;
	private Button confirm;
	private TextView tv_null;
	private ProgressBar progressBar_fragment;
	private TextView textView_empty;

	private RelativeLayout nation;
	private TextView tv_nation;

	private CheckBox youxiao, wuxiao, shenzhong, susong, fushen, zhiya, zhuanrang, wuxiaoxuangao, xuke;

	/**
	 * Set only by the drawer listener; the list's touch listener reads it to cancel touches while
	 * the drawer is open.
	 */
	private boolean isDrawering;// 判断当前抽屉是否处于开启状态
	private ApptAdapter ap_adapter;
	private CnAdapter cn_adapter;
	private View view;
	private ListView ap_listview;
	private View cancle_country;
	private Button listviewsubmit;
	private ListView poplistview;
	private Button cancle;
	/**
	 * Selection state for applicant rows, indexed by row position and shared with ApptAdapter; the
	 * applicant item-click handler reads and flips it.
	 */
	private HashMap<Integer, Boolean> isSelected = new HashMap<>();
	/**
	 * Selection state for country rows, indexed by row position and shared with CnAdapter; the
	 * country item-click handler reads and flips it.
	 */
	private HashMap<Integer, Boolean> cnisSelected = new HashMap<>();
	/**
	 * Zero-based page number sent as pageNumber; 0 also tells the success handler to replace
	 * rather than append.
	 */
	private int curpage = 0;
	private ImageButton PatentList_back;
	private String fieldType;
	private PopupWindow window;
	private DrawerLayout lydrawer;
	private ArrayList<String> aplist = new ArrayList<>();
	private ArrayList<String> cnlist = new ArrayList<>();
	/**
	 * Starts as "VL", the same value the sort-by-value button sets.
	 */
	private String sortField = "VL";
	/**
	 * Status fragments from the three status checkboxes, each shaped like "(status=<box text>)".
	 */
	private List<String> statuslist = new ArrayList<>();
	/**
	 * Holds the raw stored status, country, apor and flag strings in that order, rebuilt on every
	 * initdata call.
	 */
	private List<String> filterQuery = new ArrayList<>();
	/**
	 * The non-empty entries of filterQuery, each wrapped in one more pair of parentheses.
	 */
	private List<String> newfilterQuery = new ArrayList<>();

	/**
	 * Applicant fragments such as "(ap=<name>)"; cleared whenever applicant facets are reloaded.
	 */
	private List<String> aporlist = new ArrayList<>();
	/**
	 * Country fragments built by the country item-click handler; the exact strings added must
	 * match the ones removed.
	 */
	private List<String> countrylist = new ArrayList<>();
	/**
	 * Flag fragments from the six flag checkboxes; two of the boxes add the same "(ree-flag=1)"
	 * string.
	 */
	private List<String> flag = new ArrayList<>();

	private String filterQueryString = "";

	/**
	 * Reused buffer for the country labels shown in tv_nation; emptied before each rebuild.
	 */
	private StringBuffer sb = new StringBuffer();
	private TextView tv_none;
	private ImageView imageView_fragment_totop;
	private ScrollView scroll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patent_list);
		// Both extras are sent unchanged as request parameters by initdata, and keyWord is also
		// sent by the facet loaders.
		keyWord = getIntent().getStringExtra("keyWord");
		fieldType = getIntent().getStringExtra("fieldType");
		// initview must run first because it binds every widget used below, including listView and
		// tv_null.
		initview();
		listView.setPullLoadEnable(true);
		listView.setVerticalScrollBarEnabled(true);

		adapter = new PatentListAdapter(context, totallist);
		listView.setAdapter(adapter);
		listView.setEmptyView(tv_null);
		listView.setXListViewListener(this);
		// Starts the first page load; this also triggers the country and applicant facet requests.
		initdata();

	}

	/**
	 * Builds and posts the search request for curpage, then reloads both facet lists. Example:
	 * stored status "(status=A)", empty country and apor, flag "(lgi-flag=1)" give newfilterQuery
	 * ["((status=A))", "((lgi-flag=1))"]. Its toString "[((status=A)), ((lgi-flag=1))]" becomes
	 * "((status=A)) and ((lgi-flag=1))".
	 */
	private void initdata() {

		// Both lists are fields, so they are cleared first; otherwise fragments from the previous
		// call would pile up.
		filterQuery.clear();
		newfilterQuery.clear();
		RequestParams params = new RequestParams();
		params.addBodyParameter("keyWord", keyWord);
		filterQuery.add(shared.getString("status", ""));
		filterQuery.add(shared.getString("country", ""));
		filterQuery.add(shared.getString("apor", ""));
		filterQuery.add(shared.getString("flag", ""));
		// Only non-empty groups are kept, so an empty group adds no stray " and ()" to the query.
		for (int i = 0; i < filterQuery.size(); i++) {
			if (filterQuery.get(i).length() > 0) {
				newfilterQuery.add("(" + filterQuery.get(i) + ")");
			}
		}
		// Brackets are removed and each ", " separator becomes " and ". Any comma inside a
		// fragment would be changed the same way.
		filterQueryString = newfilterQuery.toString().replace("[", "").replace("]", "").replace(",", " and");
		// Stored before the request is built because the parameter below and the facet loaders
		// read filterQuery back from storage.
		editor.putString("filterQuery", filterQueryString);
		editor.commit();
		Log.i("tag", "======" + shared.getString("filterQuery", ""));
		params.addBodyParameter("filterQuery", shared.getString("filterQuery", ""));
		params.addBodyParameter("fieldType", fieldType);
		params.addBodyParameter("sortField", sortField);
		params.addBodyParameter("sortType", "desc");
		params.addBodyParameter("company_id", "YOUR_COMPANY_ID");
		params.addBodyParameter("pageNumber", curpage + "");
		// Must agree with the threshold of 20 in onSuccess that turns off load-more.
		params.addBodyParameter("pageSize", "20");
		handler = httpUtils.send(HttpRequest.HttpMethod.POST,
				Constant.SEARCH,
				params, new RequestCallBack<String>() {
					private StatusBean statusBean;

					@Override
					public void onFailure(HttpException error, String msg) {
						Log(msg);
						progressBar_fragment.setVisibility(View.GONE);
						textView_empty.setVisibility(View.GONE);
						Toast("网络有问题，轻稍后再试...");
						onLoad();
					}

					@Override
					public void onStart() {
						// Hides the no-results label while a request is in flight; onSuccess shows
						// it again only for an empty page.
						tv_none.setVisibility(View.INVISIBLE);
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log(responseInfo.result);
						statusBean = ParserJsonFromNet.ParserPatentList(responseInfo.result);
						if (Boolean.parseBoolean(statusBean.getSuccess())) {
							progressBar_fragment.setVisibility(View.GONE);
							textView_empty.setVisibility(View.GONE);

							// A page shorter than pageSize 20 is taken as the last one, so
							// pull-to-load is turned off. Nothing in this file turns it back on
							// after a later refresh.
							if (statusBean.getDatas().size() < 20) {
								listView.setPullLoadEnable(false);
							}

							if (statusBean.getDatas().size() == 0) {
								tv_none.setVisibility(View.VISIBLE);
							}

							if (statusBean.getDatas().size() > 0) {
								// The total is read from the first row of the page, so an empty
								// page shows a zero total instead.
								totalCount.setText("共计" + statusBean.getDatas().get(0).getTotalCount() + "条");
							} else {
								totalCount.setText("共计0条");
							}
							// Page 0, from a refresh, a sort change, confirm or the first load,
							// replaces the rows; any later page is appended.
							if (curpage == 0) {
								adapter.reloadListView(statusBean.getDatas(), true);
							} else {
								adapter.reloadListView(statusBean.getDatas(), false);
							}
							// Ends the list's refresh or load-more animation and updates its
							// last-refresh time.
							onLoad();
						} else {
							// On a failed search only error type "2" clears the spinner and empty
							// text; other failures leave them as they are.
							if (statusBean.getErrorType().equals("2")) {
								progressBar_fragment.setVisibility(View.GONE);
								textView_empty.setVisibility(View.GONE);
							}
						}
						// Set again after every response; each call replaces the previous
						// listener.
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

								// Without a stored token the user is sent to LoginActivity instead
								// of the details screen.
								if (shared.getString("token", "").equals("")) {
									startActivity(new Intent(context, LoginActivity.class));
								} else {
									final Intent intent = new Intent(context, PatentDetailsActivity.class);
									Bundle bundle = new Bundle();
									// List positions are one ahead of totallist indexes, so
									// clicked position 1 reads index 0.
									bundle.putString("pn", totallist.get(position - 1).getPn());
									bundle.putString("tio", totallist.get(position - 1).getTio());
									bundle.putString("pd", totallist.get(position - 1).getPd());
									bundle.putString("pnc", totallist.get(position - 1).getPnc());
									bundle.putString("image", "http://" + totallist.get(position - 1).getImage());
									bundle.putString("pdfUrl", totallist.get(position - 1).getPdfUrl());
									bundle.putString("status", totallist.get(position - 1).getStatus());
									Log(totallist.get(position - 1).getStatus());
									bundle.putString("ap_or", totallist.get(position - 1).getAp_or());
									bundle.putString("pdy", totallist.get(position - 1).getPdy());
									bundle.putBoolean("favorite", totallist.get(position - 1).isFavorited());

									
									intent.putExtras(bundle);
									
									// Refresh the token by logging in again before opening the details
									RequestParams params = new RequestParams();
									params.addBodyParameter("password", shared.getString("password", ""));
									params.addBodyParameter("username", shared.getString("username", ""));
									// Logs in again with the stored username and password and
									// saves the new token before opening the details. The details
									// screen opens only if the login succeeds.
									handler = httpUtils.send(HttpRequest.HttpMethod.POST,
											Constant.LOGIN,
											params, new RequestCallBack<String>() {

												@Override
												public void onSuccess(ResponseInfo<String> responseInfo) {
													Map<String, String> Loginmap = ParserJsonFromNet.ParserLogin(responseInfo.result);
													if (Boolean.parseBoolean(Loginmap.get("success"))) {
														editor.putString("token", Loginmap.get("token"));
														editor.commit();
														startActivity(intent);
													} else {
														Toast(Loginmap.get("message"));
													}
												}

												@Override
												public void onFailure(HttpException error, String msg) {
													Toast("服务器开小差啦...");
												}
											});

								}
							}
						});

					}

				});
		// Both facet requests read the filterQuery just stored, so their counts match the search
		// that was sent.
		loadnation();
		lodaCondition();
	}

	/**
	 * Logs in again with the stored username and password and saves the returned token on success.
	 * A failure is ignored and the old token stays.
	 */
	private void flushToken() {

		RequestParams params = new RequestParams();
		params.addBodyParameter("password", shared.getString("password", ""));
		params.addBodyParameter("username", shared.getString("username", ""));
		handler = httpUtils.send(HttpRequest.HttpMethod.POST,
				Constant.LOGIN, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Map<String, String> Loginmap = ParserJsonFromNet.ParserLogin(responseInfo.result);
						if (Boolean.parseBoolean(Loginmap.get("success"))) {
							editor.putString("token", Loginmap.get("token"));
							editor.commit();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	/**
	 * Called from both success and failure paths so the list's pull indicators never stay stuck.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(DateUtils.getflushime());
	}

	private void initview() {
		listView = (XListView) findViewById(R.id.patent_listview);

		// While the drawer is open, each touch is turned into ACTION_CANCEL so the list underneath
		// does not scroll or click. Returning false still lets the event pass on.
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (isDrawering) {
					event.setAction(MotionEvent.ACTION_CANCEL);
				}
				return false;
			}

		});

		totalCount = (TextView) findViewById(R.id.totalCount);
		PatentList_back = (ImageButton) findViewById(R.id.patentList_back);
		lydrawer = (DrawerLayout) findViewById(R.id.drawerLayout);
		// Locked closed, so swiping cannot open the drawer; only the filter button's openDrawer
		// call does.
		lydrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		
		lydrawer.setDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerStateChanged(int newState) {

			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {

			}

			@Override
			public void onDrawerOpened(View drawerView) {
				isDrawering = true;
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				isDrawering = false;
			}
		});

		tv_nation = (TextView) findViewById(R.id.tv_nation);
		drawer_cancel = (Button) findViewById(R.id.drawer_cancel);
		drawer_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lydrawer.closeDrawer(Gravity.RIGHT);
			}
		});

		nation = (RelativeLayout) findViewById(R.id.nation1);
		// Shows the country pop-up and at once requests a fresh country facet list for the current
		// stored filter.
		nation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopwindow();
				loadnation();
			}
		});
		sortDefaultButton = (Button) findViewById(R.id.a);
		sortByDateButton = (Button) findViewById(R.id.b);
		sortByValueButton = (Button) findViewById(R.id.c);
		btn = (Button) findViewById(R.id.d);
		tv_null = (TextView) findViewById(R.id.tv_null);

		PatentList_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 国别pop中的列表
		view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popaplistview, null);

		cancle_country = (Button) view.findViewById(R.id.cancle_country);
		// Clears the country selection and the stored combined filter, then reloads country facets
		// with no filter. The next initdata rebuilds filterQuery from the remaining keys.
		cancle_country.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editor.putString("country", "");
				editor.putString("filterQuery", "");
				tv_nation.setText("");
				editor.commit();
				loadnation();
			}
		});
		listviewsubmit = (Button) view.findViewById(R.id.listviewsubmit);
		// Joins the selected country fragments with " or " and stores them, then strips the query
		// syntax to get bare codes for the label. Example: "(pn = ab) or ((pn=cn) and (pt =x))"
		// becomes "(pn=ab),((pn=cn)and(pt=x))" after "or" and spaces go, and ends as "ab,x" once
		// pn, pt, brackets, "=", "and" and "cn" are removed. Each code is mapped through
		// GetString.getPnc and separated by a space.
		listviewsubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
				String cnlist = countrylist.toString().replace("[", "").replace("]", "").replace(",", " or");
				editor.putString("country", cnlist);
				editor.commit();

				String codes = cnlist.replace("or", ",").replace(" ", "").replace("pn", "").replace("pt", "")
						.replace("(", "").replace(")", "").replace("=", "").replace("and", "").replace("cn", "");
				
				// With nothing selected the codes string is empty and the label is cleared instead
				// of showing a blank entry.
				if (codes.length() > 0) {
					sb.setLength(0);
					String[] split = codes.split(",");
					for (int i = 0; i < split.length; i++) {
						sb.append(GetString.getPnc(split[i])+" ");
					}
					tv_nation.setText(sb.toString());
				} else {
					tv_nation.setText("");
				}
				// Clears the total because it no longer matches the new country choice until the
				// next search.
				totalCount.setText("");
				Log.i("tag", "========" + shared.getString("country", ""));


			}
		});
		poplistview = (ListView) view.findViewById(R.id.poplistview);
		cn_adapter = new CnAdapter(cnlist, context, cnisSelected);
		poplistview.setAdapter(cn_adapter);

		confirm = (Button) findViewById(R.id.confirm);
		confirm.setVisibility(View.INVISIBLE);
		// This lookup is on the activity layout, so it is a different list from the pop-up's
		// poplistview above.
		ap_listview = (ListView) findViewById(R.id.poplistview);
		cancle = (Button) findViewById(R.id.clearall);
		// confirm and clear stay hidden until lodaCondition gets applicant facets back.
		cancle.setVisibility(View.INVISIBLE);

		youxiao = (CheckBox) findViewById(R.id.youxiao);
		wuxiao = (CheckBox) findViewById(R.id.wuxiao);
		shenzhong = (CheckBox) findViewById(R.id.shenzhong);

		
		// Each status box adds or removes a fragment built from its own text and stores the list
		// joined with " or ". Example: two boxes with texts A and B give "(status=A) or
		// (status=B)".
		youxiao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					youxiao.setTextColor(Color.parseColor("#ef5033"));
					statuslist.add("(status=" + buttonView.getText().toString() + ")");
				} else {
					youxiao.setTextColor(Color.parseColor("#000000"));
					statuslist.remove("(status=" + buttonView.getText().toString() + ")");
				}
				String condition = statuslist.toString().replace("[", "").replace("]", "").replace(",", " or");

				editor.putString("status", condition);
				editor.commit();

			}

		});
		wuxiao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					wuxiao.setTextColor(Color.parseColor("#ef5033"));
					statuslist.add("(status=" + buttonView.getText().toString() + ")");
				} else {
					wuxiao.setTextColor(Color.parseColor("#000000"));
					statuslist.remove("(status=" + buttonView.getText().toString() + ")");
				}
				String condition = statuslist.toString().replace("[", "").replace("]", "").replace(",", " or");

				editor.putString("status", condition);
				editor.commit();

			}
		});
		shenzhong.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					shenzhong.setTextColor(Color.parseColor("#ef5033"));
					statuslist.add("(status=" + buttonView.getText().toString() + ")");
				} else {
					shenzhong.setTextColor(Color.parseColor("#000000"));
					statuslist.remove("(status=" + buttonView.getText().toString() + ")");
				}
				String condition = statuslist.toString().replace("[", "").replace("]", "").replace(",", " or");

				editor.putString("status", condition);
				editor.commit();

			}

		});
		// Each flag box below adds or removes one fixed flag fragment and stores the flag list
		// joined with " or ".
		susong = (CheckBox) findViewById(R.id.susong);
		susong.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					susong.setTextColor(Color.parseColor("#ef5033"));
					flag.add("(lgi-flag=1)");
				} else {
					susong.setTextColor(Color.parseColor("#000000"));
					flag.remove("(lgi-flag=1)");
				}
				String condition = flag.toString().replace("[", "").replace("]", "").replace(",", " or");

				editor.putString("flag", condition);
				editor.commit();

			}

		});
		fushen = (CheckBox) findViewById(R.id.fushen);
		fushen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					fushen.setTextColor(Color.parseColor("#ef5033"));
					flag.add("(ree-flag=1)");
				} else {
					fushen.setTextColor(Color.parseColor("#000000"));
					flag.remove("(ree-flag=1)");
				}
				String condition = flag.toString().replace("[", "").replace("]", "").replace(",", " or");

				editor.putString("flag", condition);
				editor.commit();

			}

		});
		zhiya = (CheckBox) findViewById(R.id.zhiya);
		zhiya.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					zhiya.setTextColor(Color.parseColor("#ef5033"));
					flag.add("(plege-flag=1)");
				} else {
					zhiya.setTextColor(Color.parseColor("#000000"));
					flag.remove("(plege-flag=1)");
				}
				String condition = flag.toString().replace("[", "").replace("]", "").replace(",", " or");

				editor.putString("flag", condition);
				editor.commit();

			}

		});
		zhuanrang = (CheckBox) findViewById(R.id.zhuanrang);
		zhuanrang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					zhuanrang.setTextColor(Color.parseColor("#ef5033"));
					flag.add("(assign-flag= 1)");
				} else {
					zhuanrang.setTextColor(Color.parseColor("#000000"));
					flag.remove("(assign-flag= 1)");
				}
				String condition = flag.toString().replace("[", "").replace("]", "").replace(",", " or");

				editor.putString("flag", condition);
				editor.commit();

			}

		});
		wuxiaoxuangao = (CheckBox) findViewById(R.id.wuxiaoxuangao);
		wuxiaoxuangao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					wuxiaoxuangao.setTextColor(Color.parseColor("#ef5033"));
					// Uses the same fragment as fushen. Because remove drops one matching entry,
					// checking both and unchecking one keeps one copy.
					flag.add("(ree-flag=1)");
				} else {
					wuxiaoxuangao.setTextColor(Color.parseColor("#000000"));
					flag.remove("(ree-flag=1)");
				}
				String condition = flag.toString().replace("[", "").replace("]", "").replace(",", " or");

				editor.putString("flag", condition);
				editor.commit();

			}

		});
		xuke = (CheckBox) findViewById(R.id.xuke);
		xuke.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					xuke.setTextColor(Color.parseColor("#ef5033"));
					flag.add("(licence-flag=1)");
				} else {
					xuke.setTextColor(Color.parseColor("#000000"));
					flag.remove("(licence-flag=1)");
				}
				String condition = flag.toString().replace("[", "").replace("]", "").replace(",", " or");

				editor.putString("flag", condition);
				editor.commit();

			}

		});

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		float density = metric.density;
		// The width is 330 density-independent pixels turned into pixels; at density 2.0 that is
		// 660 px. The height fills the parent.
		window = new PopupWindow(view, (int) (330 * density), ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable with a background drawable, so a touch outside or the back key closes the
		// pop-up.
		window.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#ffffff"));
		window.setBackgroundDrawable(dw);
		window.setAnimationStyle(R.style.mypopwindow_anim_style);

		ap_adapter = new ApptAdapter(aplist, context, isSelected);
		ap_listview.setAdapter(ap_adapter);

		// 清除按钮
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editor.putString("country", "");
				editor.putString("apor", "");
				editor.putString("status", "");
				editor.putString("flag", "");
				editor.putString("filterQuery", "");
				editor.commit();
				tv_nation.setText("");

				youxiao.setChecked(false);
				wuxiao.setChecked(false);
				shenzhong.setChecked(false);

				susong.setChecked(false);
				fushen.setChecked(false);
				zhiya.setChecked(false);
				zhuanrang.setChecked(false);
				wuxiaoxuangao.setChecked(false);
				xuke.setChecked(false);

				Log.i("tag", "=====清除后" + shared.getString("country", ""));
				lodaCondition();
				loadnation();
			}
		});

		// 确认按钮
		confirm.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {

				lydrawer.closeDrawer(Gravity.RIGHT);
				// The filter button is highlighted when any of the four stored groups is non-empty
				// and greyed otherwise.
				if (shared.getString("apor", "").length() > 0 || shared.getString("country", "").length() > 0
						|| shared.getString("flag", "").length() > 0 || shared.getString("status", "").length() > 0) {
					btn.setTextColor(Color.parseColor("#ef5033"));
				} else {
					btn.setTextColor(Color.parseColor("#ababab"));
				}

				adapter.reloadListView(totallist, true);
				// Resetting to page 0 before initdata makes the response replace the list instead
				// of appending to the old results.
				curpage = 0;
				progressBar_fragment.setVisibility(View.VISIBLE);
				textView_empty.setVisibility(View.VISIBLE);
				initdata();
				// Position 1 is the first data row, given the one-row offset used by the item
				// click handler.
				listView.setSelection(1);
			}
		});

		// 默认功能
		sortDefaultButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sortDefaultButton.setTextColor(Color.parseColor("#ef5033"));
				sortByDateButton.setTextColor(Color.parseColor("#ababab"));
				sortByValueButton.setTextColor(Color.parseColor("#ababab"));
				sortField = "";
				adapter.reloadListView(totallist, true);
				curpage = 0;
				progressBar_fragment.setVisibility(View.VISIBLE);
				textView_empty.setVisibility(View.VISIBLE);
				initdata();
				listView.setSelection(1);
			}
		});

		// 按日期
		sortByDateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				sortDefaultButton.setTextColor(Color.parseColor("#ababab"));
				sortByDateButton.setTextColor(Color.parseColor("#ef5033"));
				sortByValueButton.setTextColor(Color.parseColor("#ababab"));
				sortField = "PD";
				adapter.reloadListView(totallist, true);
				curpage = 0;
				progressBar_fragment.setVisibility(View.VISIBLE);
				textView_empty.setVisibility(View.VISIBLE);
				initdata();
				listView.setSelection(1);
			}
		});

		// 按价值
		sortByValueButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sortDefaultButton.setTextColor(Color.parseColor("#ababab"));
				sortByDateButton.setTextColor(Color.parseColor("#ababab"));
				sortByValueButton.setTextColor(Color.parseColor("#ef5033"));
				sortField = "VL";
				adapter.reloadListView(totallist, true);
				curpage = 0;
				progressBar_fragment.setVisibility(View.VISIBLE);
				textView_empty.setVisibility(View.VISIBLE);
				initdata();
				listView.setSelection(1);
			}
		});

		// 筛选按钮
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The applicant selection is cleared each time the drawer opens, and lodaCondition
				// then rebuilds its list with every row unselected.
				editor.putString("apor", "");
				editor.commit();
				lydrawer.openDrawer(Gravity.RIGHT);
				lodaCondition();

			}
		});

		// These are bound only after the click listeners above, which is safe because those
		// listeners run only later, on user action.
		textView_empty = (TextView) findViewById(R.id.textView_empty);
		progressBar_fragment = (ProgressBar) findViewById(R.id.progressBar_fragment);

		imageView_fragment_totop = (ImageView) findViewById(R.id.imageView_fragment_totop);
		tv_none=(TextView) findViewById(R.id.tv_none);
		tv_none.setVisibility(View.INVISIBLE);
		imageView_fragment_totop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listView.setSelection(1);
				
			}
		});

	}

	/**
	 * Pull-to-refresh reloads from page 0, replacing the current rows.
	 */
	@Override
	public void onRefresh() {
		curpage = 0;
		initdata();

	}

	/**
	 * Load-more asks for the next page; the success handler appends it because curpage is no
	 * longer 0.
	 */
	@Override
	public void onLoadMore() {
		curpage++;
		initdata();
	}

	/**
	 * Anchors the country pop-up under the country row.
	 */
	private void showPopwindow() {
		window.showAsDropDown(findViewById(R.id.nation1));
	}

	// 国家列表的加载
	private void loadnation() {

		RequestParams params = new RequestParams();
		params.addBodyParameter("keyWord", keyWord);
		params.addBodyParameter("filterQuery", shared.getString("filterQuery", ""));
		params.addBodyParameter("field", "PNC");
		params.addBodyParameter("count", "120");
		handler = httpUtils.send(HttpRequest.HttpMethod.POST,
				Constant.GETFACETS, params,

				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(context, "服务器开小差啦...", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("tag", "=re" + responseInfo.result);
						Map<String, String> parserCountry = ParserJsonFromNet.ParserCountry(responseInfo.result);
						if (Boolean.parseBoolean(parserCountry.get("success"))) {
							String datas = parserCountry.get("data");

							if (datas.length() > 0) {

								// The facet data arrives as one string with entries separated by
								// ";;;".
								String[] split = datas.split(";;;");
								List<String> name = new ArrayList<String>();
								HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
								for (int i = 0; i < split.length; i++) {
									// Entries containing "cn" and single-space entries are left
									// out of the list.
									if (split[i].contains("cn") || split[i].equals(" ")) {

									} else {
										name.add(split[i]);
									}
								}

								for (int i = 0; i < name.size(); i++) {
									isSelected.put(i, false);

								}
								// The adapter gets a fresh all-false map, and the old country
								// fragments are dropped so they stay in step with the unselected
								// rows.
								cn_adapter.reloadListView(name, isSelected);
								countrylist.clear();

								// Toggles the row's state in cnisSelected and adds or removes its
								// fragment. A one-character name gives "((pn=cn) and (pt =X))", a
								// two-character name gives "(pn = X)", and other lengths change no
								// fragment.
								poplistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										if (cnisSelected.get(position)) {
											cnisSelected.put(position, false);
											cn_adapter.notifyDataSetChanged();
											if (name.get(position).length() == 1) {
												countrylist.remove("((pn=cn) and (pt =" + name.get(position)
														+ "))");
											} else if (name.get(position).length() == 2) {
												countrylist.remove("(pn = " + name.get(position) + ")");
											}
										} else if (!cnisSelected.get(position)) {
											cnisSelected.put(position, true);
											cn_adapter.notifyDataSetChanged();
											if (name.get(position).length() == 1) {
												countrylist.add("((pn=cn) and (pt =" + name.get(position) + "))");
											} else if (name.get(position).length() == 2) {
												countrylist.add("(pn = " + name.get(position) + ")");
											}
										}

										// Stored at once, so the choice is already saved even
										// before the pop-up's submit button is pressed.
										String cnlist = countrylist.toString().replace("[", "").replace("]", "")
												.replace(",", " or");
										editor.putString("country", cnlist);
										editor.commit();
									}
								});

							}
						}

					}

				});

	}

	// 筛选条件的加载
	private void lodaCondition() {
		RequestParams paramap = new RequestParams();
		paramap.addBodyParameter("keyWord", keyWord);
		paramap.addBodyParameter("filterQuery", shared.getString("filterQuery", ""));

		paramap.addBodyParameter("field", "APTT");
		paramap.addBodyParameter("count", "10");
		handler = httpUtils.send(HttpRequest.HttpMethod.POST,
				Constant.GETFACETS, paramap,

				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Map<String, String> parserCountry = ParserJsonFromNet.ParserCountry(responseInfo.result);
						if (Boolean.parseBoolean(parserCountry.get("success"))) {
							String datas = parserCountry.get("data");
							List<String> list = new ArrayList<String>();
							HashMap<Integer, Boolean> selected = new HashMap<Integer, Boolean>();
							// An empty data string gives an empty list, and empty entries between
							// separators are skipped.
							if (datas.length() > 0) {
								String[] split = datas.split(";;;");
								for (int i = 0; i < split.length; i++) {
									if (split[i].length() > 0) {
										list.add(split[i]);

									}
								}
							}

							for (int i = 0; i < list.size(); i++) {
								selected.put(i, false);
							}
							ap_adapter.reloadListView(list, selected);

							confirm.setVisibility(View.VISIBLE);
							cancle.setVisibility(View.VISIBLE);
							aporlist.clear();
							ap_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
									// Toggles the row's state in isSelected, the map given to
									// ApptAdapter. The fragment added must match the one removed,
									// "(ap=<name>)".
									if (isSelected.get(position)) {
										aporlist.remove("(ap=" + list.get(position) + ")");
										isSelected.put(position, false);
										dataChanged();
									} else if (!isSelected.get(position)) {
										isSelected.put(position, true);
										aporlist.add("(ap=" + list.get(position) + ")");
										isSelected.put(position, true);
										dataChanged();
									}

									// Selected applicants are joined with " or " and stored under
									// "apor" for the next initdata.
									String apstring = aporlist.toString().replace("[", "").replace("]", "").replace(",",
											" or");

									editor.putString("apor", apstring);
									editor.commit();
									Log.i("tag", "====ap" + apstring);
								}
							});
						}
					}
				});
	}

	/**
	 * Redraws the applicant rows so their checked state follows isSelected.
	 */
	private void dataChanged() {
		ap_adapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Clears every stored filter key, so a new visit to this screen starts with no filter,
		// since initdata reads the filter from storage.
		super.onDestroy();
		editor.putString("country", "");
		editor.putString("apor", "");
		editor.putString("status", "");
		editor.putString("flag", "");
		editor.putString("filterQuery", "");
		editor.commit();
	}

}
