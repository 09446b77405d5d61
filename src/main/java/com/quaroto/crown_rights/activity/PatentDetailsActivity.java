/*
 * Shows one patent's details: header fields taken from the launching intent's extras, colored
 * legal-status badges, and a five-page ViewPager of detail fragments whose tab row follows both
 * swipes and taps. onCreate reads the extras, builds the views, builds the pager, then posts a
 * details request; the reply fills the title and arms the favorite toggle. The favorite toggle and
 * the email-PDF option post the stored token plus a time-based secretKey. The download option
 * writes pdfUrl to external storage with a progress notification and reports completion by a
 * broadcast that a receiver, registered on first download, listens for.
 */
package com.quaroto.crown_rights.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.quaroto.crown_rights.R;
import com.quaroto.crown_rights.utils.Constant;
import com.quaroto.crown_rights.Receiver.MyDownloadReceiver;
import com.quaroto.crown_rights.bean.Details_Status;
import com.quaroto.crown_rights.fragment.DetailsClaimsFragment;
import com.quaroto.crown_rights.fragment.DetailsDigestFragment;
import com.quaroto.crown_rights.fragment.DetailsFamiliesFragment;
import com.quaroto.crown_rights.fragment.DetailsImageFragment;
import com.quaroto.crown_rights.fragment.DetailsSpecificationFragment;
import com.quaroto.crown_rights.utils.DateUtils;
import com.quaroto.crown_rights.utils.ParserJsonFromNet;
import com.quaroto.crown_rights.utils.ThreeDes;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PatentDetailsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * pnc                专利地区
	 * tio                专利标题
	 * ap_or              专利申请人
	 * status             专利法律状态
	 * image              专利首图
	 */
	private String pn="",pd="",tio="",status="",ap_or="",pdy="",pnc="",pdfUrl="";
	/**
	 * pnc with every double-quote character removed; the PDF-button region check and the share
	 * links use it, so "\"CN\"" from the extras becomes "CN".
	 */
	private String unquoted_pnc="";
	private String image="";

	/**
	 * The adapter reads the fragments list below on each getItem/getCount call, so the list must
	 * be filled before the adapter is set on the pager.
	 */
	private DetailsFragmentAdapter adapter=null;
	private List<Fragment> fragments;
	private Context context=this;
	private ViewPager details_viewpager;
	private FragmentManager fm;
	/**
	 * Handle of the PDF download started from the dialog's second option; it is assigned there and
	 * not read anywhere else in this class.
	 */
	private HttpHandler<File> handler1;
	private TextView details_ap_op,details_pd,details_pn,details_tio,detial_index_tv_digest;
	private LinearLayout details_status,layout_digest,layout_claim,layout_specification,
			layout_families,layout_image;

	private ImageView index_im_digest,index_im_claim,index_im_specification,index_im_families,
			index_im_image;
	private TextView detial_index_tv_claim,detial_index_tv_specification,detial_index_tv_families,detial_index_tv_image;

	private ImageButton details_back,details_share;
	private ToggleButton details_collection;
	private Button btn_pdf;

	//广播
	private MyDownloadReceiver receiver=null;
	private boolean favorite;

	/**
	 * downloadPath is set when a download starts and is later sent in the completion broadcast;
	 * discCachePath is chosen in showShare as the folder for the shared image.
	 */
	private String downloadPath="",discCachePath="";
	/**
	 * Every extra is read from getExtras() without a null check, and pnc is dereferenced right
	 * away, so the launching intent must carry a bundle with a non-null "pnc". initview must run
	 * first because initDataRous sets the adapter on the pager view that initview finds, and
	 * initdata's reply writes into the title and favorite views found there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patent_details);

		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		pn=bundle.getString("pn");
		pd=bundle.getString("pd");
		image=bundle.getString("image");
		tio=bundle.getString("tio");
		pdfUrl=bundle.getString("pdfUrl");
		favorite=bundle.getBoolean("favorite");
		status=bundle.getString("status");
		ap_or=bundle.getString("ap_or");
		favorite=bundle.getBoolean("favorite");
		pdy=bundle.getString("pdy");
		pnc=bundle.getString("pnc");
		// Example: a pnc extra of "\"US\"" becomes "US", which then matches the PDF region list in
		// initview.
		unquoted_pnc=pnc.replace("\"","");
		initview();
		initDataRous();
		initdata();
	}
	/**
	 * Five fragments receive the same arguments bundle holding only pn and pdy, so each one loads
	 * its own content from those two keys. Their order here fixes the page indexes that the tab
	 * code uses: 0 digest, 1 claims, 2 specification, 3 families, 4 image.
	 */
	private void initDataRous() {
		fragments=new ArrayList<Fragment>();
		DetailsDigestFragment digestFragment=new DetailsDigestFragment();
		DetailsClaimsFragment claimsFragment=new DetailsClaimsFragment();
		DetailsSpecificationFragment detailsSpecificationFragment=new DetailsSpecificationFragment();
		DetailsFamiliesFragment familiesFragment=new DetailsFamiliesFragment();
		DetailsImageFragment imageFragment=new DetailsImageFragment();
		Bundle bundle=new Bundle();
		bundle.putString("pn", pn);
		bundle.putString("pdy", pdy);
		digestFragment.setArguments(bundle);
		claimsFragment.setArguments(bundle);
		detailsSpecificationFragment.setArguments(bundle);
		familiesFragment.setArguments(bundle);
		imageFragment.setArguments(bundle);

		fragments.add(digestFragment);
		fragments.add(claimsFragment);
		fragments.add(detailsSpecificationFragment);
		fragments.add(familiesFragment);
		fragments.add(imageFragment);

		fm=getSupportFragmentManager();
		adapter=new DetailsFragmentAdapter(fm);
		details_viewpager.setAdapter(adapter);
	}

	/**
	 * FragmentPagerAdapter returns the prebuilt fragment at each position, and getCount is the
	 * list size, which is five as filled in initDataRous.
	 */
	class DetailsFragmentAdapter extends FragmentPagerAdapter{
		public DetailsFragmentAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int arg0) {
			return fragments.get(arg0);
		}
		@Override
		public int getCount() {
			return fragments.size();
		}
	}


	/**
	 * Fills the header from the extras, turns the comma-separated status into badges, wires the
	 * tab row, back, PDF and share buttons, and hooks the pager's page listener. The initial tab
	 * state it sets (digest highlighted, its icon disabled) matches page 0, which the pager shows
	 * first.
	 */
	private void initview() {
		details_ap_op=(TextView) findViewById(R.id.details_ap_op);
		details_ap_op.setText(ap_or);
		details_pd=(TextView) findViewById(R.id.details_pd);
		details_pd.setText(pd);
		details_pn=(TextView) findViewById(R.id.details_pn);
		details_pn.setText(pn);
		details_status=(LinearLayout) findViewById(R.id.details_status);
		// 动态改变布局文件
		Log(status);
		LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// One LayoutParams object with a 10-pixel right margin is shared by every badge, so every
		// badge gets the same spacing.
		para.setMargins(0, 0, 10, 0);
		// Example: status "有效,诉讼" splits into two labels: a green badge for the first and a blue
		// one for the second. Only the listed labels get text and a background. Anything else is
		// still added to the row, but as a GONE view, so it takes no space.
		if(status.length()>0){
			String[] split = status.split(",");
			for(int i=0;i<split.length;i++){
				TextView tv=new TextView(context);
				tv.setTextColor(Color.parseColor("#ffffff"));
				tv.setLayoutParams(para);
				tv.setTextSize(10);
				if(split[i].equals("有效")){
					tv.setText("有效");
					tv.setBackgroundResource(R.drawable.status_green);
				}else if(split[i].equals("失效")){
					tv.setText("失效");
					tv.setBackgroundResource(R.drawable.status_gary);
				}else if(split[i].equals("审中")){
					tv.setText("审中");
					tv.setBackgroundResource(R.drawable.status_yellow);
				}else if(split[i].equals("诉讼")){
					tv.setText("诉讼");
					tv.setBackgroundResource(R.drawable.status_blue);
				}else if(split[i].equals("质押")){
					tv.setText("质押");
					tv.setBackgroundResource(R.drawable.status_blue);
				}else if(split[i].equals("转让")){
					tv.setText("转让");
					tv.setBackgroundResource(R.drawable.status_blue);
				}else if(split[i].equals("许可")){
					tv.setText("许可");
					tv.setBackgroundResource(R.drawable.status_blue);
				}else if(split[i].equals("复审")){
					tv.setText("复审");
					tv.setBackgroundResource(R.drawable.status_blue);
				}else if(split[i].equals("无效宣告")){
					tv.setText("无效宣告");
					tv.setBackgroundResource(R.drawable.status_blue);
					tv.setLayoutParams(para);
				}else if(split[i].equals("无效申请")){
					tv.setText("无效申请");
					tv.setBackgroundResource(R.drawable.status_blue);
				}else if(split[i].equals("中国同族")){
					tv.setText("中国同族");
					tv.setBackgroundResource(R.drawable.status_blue);
				}else if(split[i].length()>=5){
					tv.setVisibility(View.GONE);
				}else if(split[i].equals("不确定")){
					tv.setVisibility(View.GONE);
				}else{
					tv.setVisibility(View.GONE);
				}
				details_status.addView(tv);
			}
		}else{
			// An empty status still adds one hidden badge, so details_status always gets at least
			// one child.
			TextView tv=new TextView(context);
			tv.setLayoutParams(para);
			tv.setTextSize(10);
			tv.setVisibility(View.GONE);
			tv.setBackgroundResource(R.drawable.status_blue);
			tv.setTextColor(Color.parseColor("#ffffff"));
			details_status.addView(tv);
		}


		detial_index_tv_claim=(TextView) findViewById(R.id.detial_index_tv_claim);
		detial_index_tv_specification=(TextView) findViewById(R.id.detial_index_tv_specification);
		detial_index_tv_digest=(TextView) findViewById(R.id.detial_index_tv_digest);
		detial_index_tv_image=(TextView) findViewById(R.id.detial_index_tv_image);
		detial_index_tv_families=(TextView) findViewById(R.id.detial_index_tv_families);

		index_im_digest=(ImageView) findViewById(R.id.index_im_digest);
		index_im_claim=(ImageView) findViewById(R.id.index_im_claim);
		index_im_specification=(ImageView) findViewById(R.id.index_im_specification);
		index_im_families=(ImageView) findViewById(R.id.index_im_families);
		index_im_image=(ImageView) findViewById(R.id.index_im_image);

		details_tio=(TextView) findViewById(R.id.details_tio);

		layout_digest=(LinearLayout) findViewById(R.id.layout_digest);
		layout_claim=(LinearLayout) findViewById(R.id.layout_claim);
		layout_specification=(LinearLayout) findViewById(R.id.layout_specification);
		layout_families=(LinearLayout) findViewById(R.id.layout_families);
		layout_image=(LinearLayout) findViewById(R.id.layout_image);
		layout_digest.setOnClickListener(this);
		layout_claim.setOnClickListener(this);
		layout_specification.setOnClickListener(this);
		layout_families.setOnClickListener(this);
		layout_image.setOnClickListener(this);

		index_im_digest.setOnClickListener(this);
		index_im_claim.setOnClickListener(this);
		index_im_specification.setOnClickListener(this);
		index_im_families.setOnClickListener(this);
		index_im_image.setOnClickListener(this);

		// A disabled icon and the #ef5033 text color together mark the current tab; onPageSelected
		// and onClick set the same pair for each page.
		detial_index_tv_digest.setTextColor(Color.parseColor("#ef5033"));
		index_im_digest.setEnabled(false);
		index_im_claim.setEnabled(true);
		index_im_specification.setEnabled(true);
		index_im_families.setEnabled(true);
		index_im_image.setEnabled(true);
		//返回按钮
		details_back=(ImageButton) findViewById(R.id.details_back);
		details_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//收藏按钮
		details_collection=(ToggleButton) findViewById(R.id.details_collection);

		//pdf按钮
		btn_pdf=(Button) findViewById(R.id.btn_pdf);
		// The PDF button stays visible only for these region codes. For any other code it becomes
		// INVISIBLE, so it keeps its space in the layout but cannot be tapped.
		if(unquoted_pnc.equals("CN")||unquoted_pnc.equals("US")||unquoted_pnc.equals("WO")
				||unquoted_pnc.equals("EP")||unquoted_pnc.equals("GB")||unquoted_pnc.equals("FR")
				||unquoted_pnc.equals("KR")||unquoted_pnc.equals("RU")||unquoted_pnc.equals("JP")
				||unquoted_pnc.equals("DE")||unquoted_pnc.equals("SU")||unquoted_pnc.equals("HK")
				||unquoted_pnc.equals("TW")||unquoted_pnc.equals("MO")
				){
		}else{
			btn_pdf.setVisibility(View.INVISIBLE);
		}
		// requestPermissions only starts an asynchronous prompt, so the choice dialog below is
		// shown at once whether storage write access is granted or not. The answer arrives later
		// in onRequestPermissionsResult under request code 2.
		btn_pdf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 检查用户是否允许过"读写SD卡"权限
				if (ContextCompat.checkSelfPermission(context,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions((Activity) context,
							new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
							2);
					if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest
							.permission.RECORD_AUDIO)) {
						//表示应用程序以前请求过此权限，但用户拒绝了请求。 这个方法也返回true
						//，一般流程是弹出警告或是其他方式"引导"用户再次去授权

					}
				}


				AlertDialog.Builder builder=new AlertDialog.Builder(context);
				// The list index decides the branch in onClick below: 0 sends the PDF by email, 1
				// downloads it to the device.
				String[] select = new String[]{"发送至您的邮箱","下载到本地"};
				builder.setTitle("发送PDF");
				builder.setItems(select, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case 0:
								AlertDialog.Builder builder=new AlertDialog.Builder(context);
								builder.setTitle("请输入您的邮箱");
								View view = getLayoutInflater().inflate(R.layout.sendpdfcustomdialog, null);
								final EditText ed_email=(EditText) view.findViewById(R.id.dialog);
								// Pre-fills the input with the address saved from the last
								// successful entry, so a repeat user only has to confirm.
								if(!shared.getString("email", "").equals("")) {
									ed_email.setText(shared.getString("email", ""));
								}
								builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										String email = ed_email.getText().toString();
										// The only format check is the presence of "@". A passing
										// address is saved under "email" before the request is
										// sent, so it is kept even if the send then fails.
										if (email.contains("@")){
											editor.putString("email", email);
											editor.commit();
											RequestParams params=new RequestParams();
											params.addBodyParameter("pn", pn);
											params.addBodyParameter("pdy", pdy);
											params.addBodyParameter("email", email);
											params.addBodyParameter("token",shared.getString("token",""));
											try {
												// secretKey is ThreeDes.encode applied to the
												// current time from DateUtils followed by the stored
												// token, the same construction that initdata and the
												// favorite requests use. An exception here skips the
												// request silently apart from the stack trace.
												params.addBodyParameter("secretKey",
														ThreeDes.encode(DateUtils.getcurrentTime()+shared.getString("token","")));
												handler=httpUtils.send(HttpRequest.HttpMethod.POST,
														Constant.SENDPDF,
														params, new RequestCallBack<String>() {
															@Override
															public void onFailure(HttpException arg0, String arg1) {
																Toast("网络不好，请稍后再试...");
															}
															@Override
															public void onSuccess(ResponseInfo<String> arg0) {
																Map<String, String> Loginmap = ParserJsonFromNet.ParserLogin(arg0.result);
																// Boolean.parseBoolean returns false for null and
																// for any text other than "true" (ignoring case), so
																// a missing "success" key takes the error branch and
																// shows the server's message.
																if(Boolean.parseBoolean(Loginmap.get("success"))) {
																	Toast.makeText(context, "我们已将pdf文件发送至您的邮箱，请注意查收", Toast.LENGTH_SHORT).show();
																}else{
																	Toast(Loginmap.get("message"));
																}
															}
														});
											} catch (Exception e) {
												e.printStackTrace();
											}
										}else{
											Toast.makeText(context, "请输入正确邮箱格式", Toast.LENGTH_SHORT).show();
										}
									}
								}).setNegativeButton("取消", null);
								builder.setView(view);
								builder.create().show();
								break;

							case 1:
								// The receiver listens for the same action string that
								// downloadSuccess broadcasts. Registering it only when it is null
								// avoids a second registration on a later download.
								if(receiver==null) {
									receiver=new MyDownloadReceiver();
									registerReceiver(receiver, new IntentFilter("com.quaroto.incopat"));
								}
								pdfUrl.replace(Constant.BaseUrl + "/api","").replace("/downloadPdf","").replace(".pdf","");
								// Every download targets the same file name, "1.pdf", inside a
								// "quaroto" folder at the root of external storage.
								downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath()
										+File.separator + "quaroto" + File.separator + "1.pdf";
								Log.i("tag", "=======地址"+pdfUrl);
								handler1=httpUtils.download(pdfUrl, downloadPath, true, true, new RequestCallBack<File>() {
									// The notification manager and builder are fields of this
									// callback, so onStart, onLoading, onSuccess and onFailure all
									// update one notification under id 1.
									NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
									NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
									private String path;

									@Override
									public void onStart() {
										super.onStart();
										builder.setSmallIcon(R.drawable.download)
												.setContentTitle("正在下载...")
												.setContentText("已下载" + "0%")
												.setAutoCancel(true);
										notificationManager.notify(1, builder.build());
									}

									@Override
									public void onLoading(long total, long current, boolean isUploading) {
										super.onLoading(total, current, isUploading);
										// Percent is computed in float and truncated: 512 of 2048
										// bytes gives 25. If total is 0, the float division gives
										// NaN (cast to 0) when current is 0, or Infinity (cast to
										// Integer.MAX_VALUE) otherwise.
										int progress = (int) (current / (float) total * 100);
										Log.i("tag", "=======progress" + progress + "     " + current);
										builder.setProgress(100, progress, false);
										builder.setContentText("已下载" + progress + "%");
										notificationManager.notify(1, builder.build());
									}

									@Override
									public void onSuccess(ResponseInfo<File> responseInfo) {
										builder.setContentTitle("下载完成！");
										builder.setContentText("点击阅读");
										Intent intent = new Intent();
										intent.setAction(Intent.ACTION_VIEW);
										// 去掉末尾的 "1.pdf"，改用专利号作文件名
										String name = downloadPath.substring(0,downloadPath.length()-5);
										path = name + pn + ".pdf";
										Uri apkUri;
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
											apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));//在AndroidManifest中的android:authorities值
											intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
										}else{
											apkUri = Uri.fromFile(new File(path));
										}
										intent.setDataAndType(apkUri, "application/pdf");
										// 1 << 30 is the value of PendingIntent.FLAG_ONE_SHOT, so
										// tapping the notification opens the PDF viewer only once.
										PendingIntent pIntent = PendingIntent.getActivity(context, 1, intent, 1 << 30);
										builder.setContentIntent(pIntent);
										notificationManager.notify(1, builder.build());
										downloadSuccess();
									}

									@Override
									public void onFailure(HttpException arg0, String info) {
										Log.i("tag", "========="+arg0.getMessage());
										// indexOf returns -1 when the text is absent and 0 when it
										// starts the message, so only a failure message containing
										// "completely" after its first character counts as already
										// downloaded. That case still broadcasts success. Either
										// way the progress notification is removed.
										if (info.indexOf("completely")>0) {
											Toast.makeText(context, "文件已经下载完毕！", Toast.LENGTH_SHORT).show();
											downloadSuccess();
										} else {
											Toast.makeText(context, "文件下载失败！", Toast.LENGTH_SHORT).show();
											LogUtils.d("--->" + info);
										}
										notificationManager.cancel(1);
									}
								});
								break;
						}
					}

				}).setNegativeButton("取消", null);
				builder.create().show();
			}
		});

		//分享按钮
		details_share=(ImageButton) findViewById(R.id.details_share);
		details_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShare();
			}
		});
		details_viewpager=(ViewPager) findViewById(R.id.details_viewpager);
		// Swiping fires onPageSelected with the new index, and each case mirrors the tab state
		// that onClick sets for the same page, so the tab row stays right whether the user swipes
		// or taps.
		details_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageSelected(int arg0) {
				switch (arg0) {
					case 0:
						index_im_digest.setEnabled(false);
						index_im_claim.setEnabled(true);
						index_im_specification.setEnabled(true);
						index_im_families.setEnabled(true);
						index_im_image.setEnabled(true);

						detial_index_tv_digest.setTextColor(Color.parseColor("#ef5033"));
						detial_index_tv_claim.setTextColor(Color.parseColor("#a6a6a6"));
						detial_index_tv_specification.setTextColor(Color.parseColor("#a6a6a6"));
						detial_index_tv_families.setTextColor(Color.parseColor("#a6a6a6"));
						detial_index_tv_image.setTextColor(Color.parseColor("#a6a6a6"));
						break;
					case 1:
						index_im_digest.setEnabled(true);
						index_im_claim.setEnabled(false);
						index_im_specification.setEnabled(true);
						index_im_families.setEnabled(true);
						index_im_image.setEnabled(true);

						detial_index_tv_digest.setTextColor(Color.parseColor("#a6a6a6"));
						detial_index_tv_claim.setTextColor(Color.parseColor("#ef5033"));
						detial_index_tv_specification.setTextColor(Color.parseColor("#a6a6a6"));
						detial_index_tv_families.setTextColor(Color.parseColor("#a6a6a6"));
						detial_index_tv_image.setTextColor(Color.parseColor("#a6a6a6"));
						break;
					case 2:
						index_im_digest.setEnabled(true);
						index_im_claim.setEnabled(true);
						index_im_specification.setEnabled(false);
						index_im_families.setEnabled(true);
						index_im_image.setEnabled(true);

						detial_index_tv_digest.setTextColor(Color.parseColor("#a6a6a6"));
						detial_index_tv_claim.setTextColor(Color.parseColor("#a6a6a6"));
						detial_index_tv_specification.setTextColor(Color.parseColor("#ef5033"));
						detial_index_tv_families.setTextColor(Color.parseColor("#a6a6a6"));
						detial_index_tv_image.setTextColor(Color.parseColor("#a6a6a6"));
						break;
					case 3:
						index_im_digest.setEnabled(true);
						index_im_claim.setEnabled(true);
						index_im_specification.setEnabled(true);
						index_im_families.setEnabled(false);
						index_im_image.setEnabled(true);

						detial_index_tv_digest.setTextColor(Color.parseColor("#a6a6a6"));
						detial_index_tv_claim.setTextColor(Color.parseColor("#a6a6a6"));
						detial_index_tv_specification.setTextColor(Color.parseColor("#a6a6a6"));
						detial_index_tv_families.setTextColor(Color.parseColor("#ef5033"));
						detial_index_tv_image.setTextColor(Color.parseColor("#a6a6a6"));
						break;
					case 4:
						index_im_digest.setEnabled(true);
						index_im_claim.setEnabled(true);
						index_im_specification.setEnabled(true);
						index_im_families.setEnabled(true);
						index_im_image.setEnabled(false);

						detial_index_tv_digest.setTextColor(Color.parseColor("#a6a6a6"));
						detial_index_tv_claim.setTextColor(Color.parseColor("#a6a6a6"));
						detial_index_tv_specification.setTextColor(Color.parseColor("#a6a6a6"));
						detial_index_tv_families.setTextColor(Color.parseColor("#a6a6a6"));
						detial_index_tv_image.setTextColor(Color.parseColor("#ef5033"));
						break;
				}
			}

			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * The receiver is registered only after a download is chosen, so the null check keeps
	 * unregisterReceiver from being called on a receiver that was never registered.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(receiver!=null) {
			unregisterReceiver(receiver);
		}
	}

	/**
	 * Posts the stored username and password to the login endpoint and, only when "success" parses
	 * as true, replaces the stored token with the new one. A failure leaves the old token in place
	 * without any message.
	 */
	private void flushToken() {
		RequestParams params=new RequestParams();
		params.addBodyParameter("password", shared.getString("password",""));
		params.addBodyParameter("username", shared.getString("username", ""));
		handler=httpUtils.send(HttpRequest.HttpMethod.POST,
				Constant.LOGIN, params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Map<String, String> Loginmap = ParserJsonFromNet.ParserLogin(arg0.result);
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


	/**
	 * Unlike the PDF and favorite requests, this one sends pn encoded with ThreeDes.encode. An
	 * exception while encoding skips the request, so the title stays empty and the toggle is never
	 * wired.
	 */
	private void initdata() {
		RequestParams params=new RequestParams();
		params.addBodyParameter("token", shared.getString("token", ""));
		try {
			params.addBodyParameter("pn", ThreeDes.encode(pn));
			params.addBodyParameter("secretKey",
					ThreeDes.encode(DateUtils.getcurrentTime()+shared.getString("token","")));
			httpUtils.send(HttpRequest.HttpMethod.POST,
					Constant.PATENTDETAILS,
					params, new RequestCallBack<String>() {
						private Details_Status parserDetail_Design;
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Toast("网络不好，请稍后再试...");
						}
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							parserDetail_Design=ParserJsonFromNet.ParserDetail_Design(arg0.result);
							// A null parse result means the reply carried no usable details, which
							// this code treats as the token not being accepted, so it asks the
							// user to log in.
							if(parserDetail_Design==null) {// 没有数据：token未被接受
								Toast("请先登录");
								return;
							}
							Log.i("tag", "======sc"+parserDetail_Design.getMap().get("tio"));
							if(Boolean.parseBoolean(parserDetail_Design.getSuccess())){
								details_tio.setText(parserDetail_Design.getMap().get("tio"));
								// The checked state is set before the listener is attached. That
								// way, showing the server's favorite state does not itself send an
								// add or cancel request.
								details_collection.setChecked(Boolean.parseBoolean(parserDetail_Design.getMap().get("favorited")));
								details_collection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
									@Override
									public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
										// The listener keeps a reference to itself so that
										// setCollected can detach and reattach it when a failed
										// request has to roll the toggle back.
										final CompoundButton.OnCheckedChangeListener listener=this;
										// Unchecking sends a cancel request, and checking sends an
										// add request. On a network failure or a false "success",
										// the toggle is put back to its previous state through
										// setCollected, so the star always matches the server.
										if(isChecked==false){
											RequestParams params=new RequestParams();
											params.addBodyParameter("token", shared.getString("token", ""));
											params.addBodyParameter("pn", pn);
											try {
												params.addBodyParameter("secretKey",
														ThreeDes.encode(DateUtils.getcurrentTime()+shared.getString("token","")));
												httpUtils.send(HttpRequest.HttpMethod.POST,
														Constant.CANCELCOLLECT,
														params, new RequestCallBack<String>() {
															@Override
															public void onFailure(HttpException arg0, String arg1) {
																setCollected(true, listener);
																Toast.makeText(context, "取消失败", Toast.LENGTH_SHORT).show();
															}
															@Override
															public void onStart() {
																super.onStart();
															}
															@Override
															public void onSuccess(ResponseInfo<String> arg0) {
																String success = ParserJsonFromNet.ParserCollectionResult(arg0.result);
																if(Boolean.parseBoolean(success)){
																	Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
																}else{
																	setCollected(true, listener);
																	Toast.makeText(context, "取消失败", Toast.LENGTH_SHORT).show();
																}
															}
														});
											} catch (Exception e) {
												e.printStackTrace();
											}

										}else{
											RequestParams params=new RequestParams();
											params.addBodyParameter("token", shared.getString("token", ""));
											params.addBodyParameter("pn", pn);
											try {
												params.addBodyParameter("secretKey",
														ThreeDes.encode(DateUtils.getcurrentTime()+shared.getString("token","")));
												httpUtils.send(HttpRequest.HttpMethod.POST,
														Constant.SEARCHCOLLECT,
														params, new RequestCallBack<String>() {
															@Override
															public void onFailure(HttpException arg0, String arg1) {
																setCollected(false, listener);
																Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
															}
															@Override
															public void onStart() {
																super.onStart();
															}
															@Override
															public void onSuccess(ResponseInfo<String> arg0) {
																String success = ParserJsonFromNet.ParserCollectionResult(arg0.result);
																if(Boolean.parseBoolean(success)){
																	Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
																}else{
																	setCollected(false, listener);
																	Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
																}
															}
														});
											} catch (Exception e) {
												e.printStackTrace();
											}

										}
									}
								});
							}else{
								Toast.makeText(context,parserDetail_Design.getMessage(), Toast.LENGTH_SHORT).show();
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		// The row layout and the icon of each tab lead to the same page. setCurrentItem(index,
		// false) jumps without the sliding animation, and the page indexes follow the fragment
		// order built in initDataRous.
		switch (v.getId()) {
			case R.id.layout_digest:
				details_viewpager.setCurrentItem(0, false);
				index_im_digest.setEnabled(false);
				index_im_claim.setEnabled(true);
				index_im_specification.setEnabled(true);
				index_im_families.setEnabled(true);
				index_im_image.setEnabled(true);

				detial_index_tv_digest.setTextColor(Color.parseColor("#ef5033"));
				detial_index_tv_claim.setTextColor(Color.parseColor("#a6a6a6"));
				detial_index_tv_specification.setTextColor(Color.parseColor("#a6a6a6"));
				detial_index_tv_families.setTextColor(Color.parseColor("#a6a6a6"));
				detial_index_tv_image.setTextColor(Color.parseColor("#a6a6a6"));
				break;
			case R.id.index_im_digest:
				details_viewpager.setCurrentItem(0, false);
				index_im_digest.setEnabled(false);
				index_im_claim.setEnabled(true);
				index_im_specification.setEnabled(true);
				index_im_families.setEnabled(true);
				index_im_image.setEnabled(true);

				detial_index_tv_digest.setTextColor(Color.parseColor("#ef5033"));
				detial_index_tv_claim.setTextColor(Color.parseColor("#a6a6a6"));
				detial_index_tv_specification.setTextColor(Color.parseColor("#a6a6a6"));
				detial_index_tv_families.setTextColor(Color.parseColor("#a6a6a6"));
				detial_index_tv_image.setTextColor(Color.parseColor("#a6a6a6"));
				break;
			case R.id.layout_claim:
				details_viewpager.setCurrentItem(1, false);
				index_im_digest.setEnabled(true);
				index_im_claim.setEnabled(false);
				index_im_specification.setEnabled(true);
				index_im_families.setEnabled(true);
				index_im_image.setEnabled(true);

				detial_index_tv_digest.setTextColor(Color.parseColor("#a6a6a6"));
				detial_index_tv_claim.setTextColor(Color.parseColor("#ef5033"));
				detial_index_tv_specification.setTextColor(Color.parseColor("#a6a6a6"));
				detial_index_tv_families.setTextColor(Color.parseColor("#a6a6a6"));
				detial_index_tv_image.setTextColor(Color.parseColor("#a6a6a6"));
				break;
			case R.id.index_im_claim:
				details_viewpager.setCurrentItem(1, false);
				index_im_digest.setEnabled(true);
				index_im_claim.setEnabled(false);
				index_im_specification.setEnabled(true);
				index_im_families.setEnabled(true);
				index_im_image.setEnabled(true);

				detial_index_tv_digest.setTextColor(Color.parseColor("#a6a6a6"));
				detial_index_tv_claim.setTextColor(Color.parseColor("#ef5033"));
				detial_index_tv_specification.setTextColor(Color.parseColor("#a6a6a6"));
				detial_index_tv_families.setTextColor(Color.parseColor("#a6a6a6"));
				detial_index_tv_image.setTextColor(Color.parseColor("#a6a6a6"));
				break;
			case R.id.layout_specification:
				details_viewpager.setCurrentItem(2, false);
				index_im_digest.setEnabled(true);
				index_im_claim.setEnabled(true);
				index_im_specification.setEnabled(false);
				index_im_families.setEnabled(true);
				index_im_image.setEnabled(true);

				detial_index_tv_digest.setTextColor(Color.parseColor("#a6a6a6"));
				detial_index_tv_claim.setTextColor(Color.parseColor("#a6a6a6"));
				detial_index_tv_specification.setTextColor(Color.parseColor("#ef5033"));
				detial_index_tv_families.setTextColor(Color.parseColor("#a6a6a6"));
				detial_index_tv_image.setTextColor(Color.parseColor("#a6a6a6"));
				break;
			case R.id.index_im_specification:
				details_viewpager.setCurrentItem(2, false);
				index_im_digest.setEnabled(true);
				index_im_claim.setEnabled(true);
				index_im_specification.setEnabled(false);
				index_im_families.setEnabled(true);
				index_im_image.setEnabled(true);

				detial_index_tv_digest.setTextColor(Color.parseColor("#a6a6a6"));
				detial_index_tv_claim.setTextColor(Color.parseColor("#a6a6a6"));
				detial_index_tv_specification.setTextColor(Color.parseColor("#ef5033"));
				detial_index_tv_families.setTextColor(Color.parseColor("#a6a6a6"));
				detial_index_tv_image.setTextColor(Color.parseColor("#a6a6a6"));

				break;
			case R.id.layout_families:
				details_viewpager.setCurrentItem(3, false);
				index_im_digest.setEnabled(true);
				index_im_claim.setEnabled(true);
				index_im_specification.setEnabled(true);
				index_im_families.setEnabled(false);
				index_im_image.setEnabled(true);

				detial_index_tv_digest.setTextColor(Color.parseColor("#a6a6a6"));
				detial_index_tv_claim.setTextColor(Color.parseColor("#a6a6a6"));
				detial_index_tv_specification.setTextColor(Color.parseColor("#a6a6a6"));
				detial_index_tv_families.setTextColor(Color.parseColor("#ef5033"));
				detial_index_tv_image.setTextColor(Color.parseColor("#a6a6a6"));
				break;
			case R.id.index_im_families:
				details_viewpager.setCurrentItem(3, false);
				index_im_digest.setEnabled(true);
				index_im_claim.setEnabled(true);
				index_im_specification.setEnabled(true);
				index_im_families.setEnabled(false);
				index_im_image.setEnabled(true);

				detial_index_tv_digest.setTextColor(Color.parseColor("#a6a6a6"));
				detial_index_tv_claim.setTextColor(Color.parseColor("#a6a6a6"));
				detial_index_tv_specification.setTextColor(Color.parseColor("#a6a6a6"));
				detial_index_tv_families.setTextColor(Color.parseColor("#ef5033"));
				detial_index_tv_image.setTextColor(Color.parseColor("#a6a6a6"));
				break;
			case R.id.layout_image:
				details_viewpager.setCurrentItem(4, false);
				index_im_digest.setEnabled(true);
				index_im_claim.setEnabled(true);
				index_im_specification.setEnabled(true);
				index_im_families.setEnabled(true);
				index_im_image.setEnabled(false);

				detial_index_tv_digest.setTextColor(Color.parseColor("#a6a6a6"));
				detial_index_tv_claim.setTextColor(Color.parseColor("#a6a6a6"));
				detial_index_tv_specification.setTextColor(Color.parseColor("#a6a6a6"));
				detial_index_tv_families.setTextColor(Color.parseColor("#a6a6a6"));
				detial_index_tv_image.setTextColor(Color.parseColor("#ef5033"));
				break;
			case R.id.index_im_image:
				details_viewpager.setCurrentItem(4, false);
				index_im_digest.setEnabled(true);
				index_im_claim.setEnabled(true);
				index_im_specification.setEnabled(true);
				index_im_families.setEnabled(true);
				index_im_image.setEnabled(false);

				detial_index_tv_digest.setTextColor(Color.parseColor("#a6a6a6"));
				detial_index_tv_claim.setTextColor(Color.parseColor("#a6a6a6"));
				detial_index_tv_specification.setTextColor(Color.parseColor("#a6a6a6"));
				detial_index_tv_families.setTextColor(Color.parseColor("#a6a6a6"));
				detial_index_tv_image.setTextColor(Color.parseColor("#ef5033"));
				break;
		}
	}

	/** Shows the star as the service has it, without asking the service again. */
	private void setCollected(boolean collected, CompoundButton.OnCheckedChangeListener listener) {
		// Removing the listener before setChecked keeps the reverted state from firing
		// onCheckedChanged, which would otherwise send the opposite request again.
		details_collection.setOnCheckedChangeListener(null);
		details_collection.setChecked(collected);
		details_collection.setOnCheckedChangeListener(listener);
	}

	/**
	 * Broadcasts downloadPath and pn under the action that the receiver registered in the download
	 * branch listens for. Both the success callback and the "already downloaded" failure case call
	 * it.
	 */
	private void downloadSuccess() {
		Intent intent_broadcast = new Intent();
		intent_broadcast.setAction("com.quaroto.incopat");
		Bundle bundle = new Bundle();
		bundle.putString("path", downloadPath);
		bundle.putString("pn", pn);
		intent_broadcast.putExtras(bundle);
		sendBroadcast(intent_broadcast);
	}

	/**
	 * Code 2 is the request code passed by the PDF button's permission request. Only the first
	 * result is checked, because exactly one permission was asked for.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 2) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(context, "请求成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "请在应用管理中打开“”内存”访问权限！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 第三方分享
	 */
	private void showShare() {
		// The share text and the link both point to the openApp page built from pn, pdy and
		// unquoted_pnc. The share sheet opens only once a local copy of the first image exists.
		ShareSDK.initSDK(this);
		final OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setSilent(false);

		oks.setTitle("冠和权专利分享："+tio);

		oks.setText("冠和权专利分享："+tio+"\n "+Constant.BaseUrl+"/api/user/openApp?pn="+ pn+"&pdy="+pdy+"&pnc="+unquoted_pnc);

		oks.setUrl(Constant.BaseUrl + "/api/user/openApp?pn="+pn+"&pdy="+pdy+"&pnc="+unquoted_pnc);

		oks.setSite("合享智慧");

		boolean sdCardExist = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);
		// The image is cached in the external cache folder when external storage is mounted, and
		// in internal files storage otherwise.
		if (sdCardExist) {
			discCachePath = context.getExternalCacheDir().getAbsolutePath();
		}else{
			discCachePath = context.getFilesDir().getAbsolutePath();
		}
		Log(image);
		// Example: an image URL of BaseUrl + "/img/a.png" gives name "/img/a.png", so the cached
		// file is discCachePath + "/img/a.png". A URL not starting with BaseUrl + "/" is kept
		// whole inside the name.
		String name = File.separator + image.replace(Constant.BaseUrl + "/","");
		File f=new File(discCachePath+name);
		// A cached image is shared at once. Otherwise the image is downloaded first, and if that
		// download fails only the message is logged, so the share sheet is not shown at all.
		if(f.exists()){
			oks.setImagePath(discCachePath+name);
			oks.show(context);
		}else{
			httpUtils.download(image, discCachePath+name, true, true, new RequestCallBack<File>() {
				@Override
				public void onSuccess(ResponseInfo<File> responseInfo) {
					oks.setImagePath(responseInfo.result.getPath());
					oks.show(context);
				}
				@Override
				public void onFailure(HttpException e, String s) {
					Log(s);
				}
			});
		}
	}
}
