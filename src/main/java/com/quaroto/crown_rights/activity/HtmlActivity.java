/*
 * Shows one patent's details, either from a normal start or from an ACTION_VIEW link whose query
 * carries pn, pdy and pnc. onCreate reads those values first, then binds the views, builds five
 * detail fragments that share one argument Bundle inside a ViewPager, and posts a details request.
 * That request's callback fills the header, the status labels and the favourite toggle, and stores
 * the PDF address and share values. The pn field, the token in the userinfo preferences and one
 * HttpUtils instance are shared by the details, PDF e-mail, PDF download and favourite requests.
 * Five tab pairs of icon and label mirror the pager's page, and the share action rebuilds an
 * openApp link from the same fields.
 */
package com.quaroto.crown_rights.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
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
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * 专利详情页面（可由外部链接唤起）
 *
 */

public class HtmlActivity extends FragmentActivity implements View.OnClickListener{
    /**
     * 上下文
     */
    private Context context = this;

    /**
     * Stays empty unless the activity is started with ACTION_VIEW and data, and becomes null if
     * that link has no pn parameter. It then feeds the fragment arguments, the details, PDF and
     * favourite requests, the broadcast extras and the share link.
     */
    private String pn = "";// 专利申请号/公告号
    /**
     * Read from the same link as pn and null if absent there. It is passed on unchanged in the
     * fragment arguments, the PDF e-mail request and the share link.
     */
    private String pdy = "";
    /**
     * Target file of the latest PDF download. It is set just before each download starts and read
     * again by that download's success callback and by downloadSuccess, so a second download
     * overwrites the value the first one's callbacks will read.
     */
    private String downloadPath = "";
    /**
     * 详情页 TextView
     */
    private TextView html_ap_op, html_pd, html_pn, html_tio;
    /**
     * LinearLayout
     */
    private LinearLayout html_status;
    /**
     * 详情页ViewPager
     */
    private ViewPager html_viewpager;
    /**
     * 返回按钮
     */
    private ImageButton html_back;
    /**
     * Created in initDataRous only after the fragment list is filled, because its getItem and
     * getCount read that list directly.
     */
    private DetailsFragmentAdapter adapter = null;
    /**
     * Its change listener is attached only after the details response has set the starting state,
     * so that first setChecked sends no favourite request.
     */
    private ToggleButton html_collection;

    /**
     * 分享
     */
    private ImageButton html_share;
    // pdf
    private Button html_pdf;
    private String pdfUrl = "";

    // 广播
    private MyDownloadReceiver receiver = null;
    // 文件下载
    private HttpHandler<File> handler1;

    // 获取用户信息
    private SharedPreferences shared = null;
    /**
     * Editor over the userinfo preferences. The e-mail address and a refreshed token are written
     * through it with commit, which writes synchronously before returning.
     */
    private SharedPreferences.Editor editor = null;

    // xutil内部支持

    private HttpUtils httpUtils = null;

    /**
     * Holds whichever of the PDF e-mail request or the token refresh was sent last; each send
     * replaces the previous handle.
     */
    private HttpHandler<String> handler = null;

    // 分享的内容
    private String html_imageurl = "";// 图片的url地址
    /**
     * Patent title from the details response. It is shown in html_tio, used in the share text and
     * sent, URI-encoded, as the tio parameter of the share link.
     */
    private String html_tiostr = "";
    /**
     * Comma-separated status tags from the details response, turned into coloured labels by
     * addView.
     */
    private String tags = "";
    /**
     * Date string from the details response, appended unencoded as the pd parameter of the share
     * link.
     */
    private String strpd = "";

    /**
     * Five fragments in page order: 0 digest, 1 claims, 2 specification, 3 families, 4 images. The
     * pager positions, onPageSelected and onClick all rely on this order.
     */
    private ArrayList<Fragment> fragments;// 存放Fragment集合
    private FragmentManager fm;// 申明Fragment管理者
    /**
     * 布局控件
     */
    private LinearLayout layout_digest, layout_claim, layout_specification,
            layout_families, layout_image;
    // Fragment的Imageview
    private ImageView html_im_digest, html_im_claim, html_im_specification,
            html_im_families, html_im_image;
    // Fragment的textview
    private TextView html_tv_digest, html_tv_claim, html_tv_specification,
            html_tv_families, html_tv_image;

    // 获取其它应用跳转过来的数据
    private String pnc = "";


    /**
     * The order of steps here matters. The link is parsed before Initview because Initview sets
     * the PDF button's visibility from pnc. Initview runs before initDataRous because that method
     * sets the adapter on html_viewpager. initdata runs last because its callback writes into the
     * views that were bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置渲染布局
        setContentView(R.layout.activity_html);
        //启动推送服务
        PushAgent.getInstance(context).onAppStart();

        // 获取其它应用跳转过来的数据
        Intent i_getvalue = getIntent();
        // Only ACTION_VIEW starts take values from the link; any other action leaves pn, pdy and
        // pnc as empty strings.
        String action = i_getvalue.getAction();

        // 获取共享存储器里面的数据
        shared = this.getSharedPreferences("userinfo", MODE_PRIVATE);
        // The token, e-mail, username and password that the activity reads all come from this one
        // private userinfo store.
        editor = shared.edit();

        // One HttpUtils instance serves every request in the activity, so the cache expiry of
        // 10000 set next applies to all of them.
        httpUtils = new HttpUtils();
        // 设置缓存过期时间
        httpUtils.configCurrentHttpCacheExpiry(10000);


        //如果是唤醒应用
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = i_getvalue.getData();
            if (uri != null) {
                // getQueryParameter returns the decoded value, or null when the parameter is
                // missing.
                pn = uri.getQueryParameter("pn");
                pdy = uri.getQueryParameter("pdy");
                // pnc is read twice, once to test that it is present and once to remove every
                // double quote. For example, a value sent as "CN" with quotes becomes CN and then
                // matches the country list in Initview.
                if (uri.getQueryParameter("pnc") != null) {
                    pnc = uri.getQueryParameter("pnc").replace("\"", "");
                }

            }
        }
        Log.i("tag", "=======pn" + pn);

        // 初始化控件
        Initview();

        // 初始化Fragment
        initDataRous();

        // 获取数据
        initdata();


    }


    /**
     * Every fragment gets the same Bundle instance holding pn and pdy, so all five share one
     * argument object rather than five copies.
     */
    private void initDataRous() {

        // 设置详情展示的数据
        fragments = new ArrayList<Fragment>();
        // The five fragments are created once per activity instance and kept in the list that the
        // adapter serves.
        DetailsDigestFragment digest = new DetailsDigestFragment();
        DetailsClaimsFragment claim = new DetailsClaimsFragment();
        DetailsSpecificationFragment specification = new DetailsSpecificationFragment();
        DetailsFamiliesFragment families = new DetailsFamiliesFragment();
        DetailsImageFragment image = new DetailsImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pn", pn);
        bundle.putString("pdy", pdy);
        digest.setArguments(bundle);
        claim.setArguments(bundle);
        specification.setArguments(bundle);
        families.setArguments(bundle);
        image.setArguments(bundle);
        // 将fragment加到集合当中
        fragments.add(digest);
        fragments.add(claim);
        fragments.add(specification);
        fragments.add(families);
        fragments.add(image);

        // 初始化Fragment管理者
        fm = getSupportFragmentManager();
        adapter = new DetailsFragmentAdapter(fm);
        // This must follow Initview, because html_viewpager is looked up there and is null until
        // then.
        html_viewpager.setAdapter(adapter);

    }

    /**
     * Binds the header views, the five tab rows and their icons, and wires every click. The rows
     * and icons all route to this activity's onClick, while back, share and PDF get their own
     * listeners. The view pager is also given its page listener here, before initDataRous sets its
     * adapter.
     */
    private void Initview() {
        // 详情页Fragment的Imageview
        html_im_digest = (ImageView) findViewById(R.id.html_im_digest);
        html_im_claim = (ImageView) findViewById(R.id.html_im_claim);
        html_im_specification = (ImageView) findViewById(R.id.html_im_specification);
        html_im_families = (ImageView) findViewById(R.id.html_im_families);
        html_im_image = (ImageView) findViewById(R.id.html_im_image);

        // 详情页Fragment的Textview
        html_tv_digest = (TextView) findViewById(R.id.html_tv_digest);
        html_tv_claim = (TextView) findViewById(R.id.html_tv_claim);
        html_tv_specification = (TextView) findViewById(R.id.html_tv_specification);
        html_tv_families = (TextView) findViewById(R.id.html_tv_families);
        html_tv_image = (TextView) findViewById(R.id.html_tv_image);

        // 详情页Fragment的LinearLayout
        layout_digest = (LinearLayout) findViewById(R.id.html_digest);
        layout_claim = (LinearLayout) findViewById(R.id.html_claim);
        layout_specification = (LinearLayout) findViewById(R.id.html_specification);
        layout_families = (LinearLayout) findViewById(R.id.html_families);
        layout_image = (LinearLayout) findViewById(R.id.html_image);

        // 设置点击监听
        // 详情页Fragment的LinearLayout
        layout_digest.setOnClickListener(this);
        layout_claim.setOnClickListener(this);
        layout_specification.setOnClickListener(this);
        layout_families.setOnClickListener(this);
        layout_image.setOnClickListener(this);

        // 详情页Fragment的Imageview
        html_im_digest.setOnClickListener(this);
        html_im_claim.setOnClickListener(this);
        html_im_specification.setOnClickListener(this);
        html_im_families.setOnClickListener(this);
        html_im_image.setOnClickListener(this);

        // 设置默认按钮为Press；

        html_tv_digest.setTextColor(Color.parseColor("#ef5033"));
        // The starting tab state matches page 0: the digest icon is disabled and its label
        // highlighted, and the other four are enabled. onPageSelected and onClick keep exactly one
        // tab in this state.
        html_im_digest.setEnabled(false);
        html_im_claim.setEnabled(true);
        html_im_specification.setEnabled(true);
        html_im_families.setEnabled(true);
        html_im_image.setEnabled(true);


        // 返回
        html_back = (ImageButton) findViewById(R.id.html_back);
        // 收藏
        html_collection = (ToggleButton) findViewById(R.id.html_collection);
        // 专利状态标签容器
        html_status = (LinearLayout) findViewById(R.id.html_status);
        // 申请人专利权人
        html_ap_op = (TextView) findViewById(R.id.html_ap_op);
        // 申请日
        html_pd = (TextView) findViewById(R.id.html_pd);
        // 申请号/公告号
        html_pn = (TextView) findViewById(R.id.html_pn);
        // 专利名称
        html_tio = (TextView) findViewById(R.id.html_tio);
        // 摘要 说明书 说权项 同族 法律状态
        html_viewpager = (ViewPager) findViewById(R.id.html_viewpager);

        // 返回按钮
        html_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                HtmlActivity.this.finish();
            }
        });
        // 分享
        html_share = (ImageButton) findViewById(R.id.html_share);
        // Share reads html_tiostr, html_imageurl, strpd and pnc at tap time, so a tap before the
        // details response arrives sends empty title, image and date values.
        html_share.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showShare();
            }
        });

        // pdf 发送
        html_pdf = (Button) findViewById(R.id.html_pdf);

        // Visibility depends only on pnc from the link. With no link, pnc is empty and the button
        // is INVISIBLE, which keeps its space in the layout, unlike GONE.
        if (pnc.equals("CN") || pnc.equals("US") || pnc.equals("WO")
                || pnc.equals("JP") || pnc.equals("EP") || pnc.equals("GB")
                || pnc.equals("FR") || pnc.equals("KR") || pnc.equals("RU")
                || pnc.equals("JP") || pnc.equals("DE") || pnc.equals("SU")
                || pnc.equals("HK") || pnc.equals("TW") || pnc.equals("MO")) {
            html_pdf.setVisibility(View.VISIBLE);
        } else {
            html_pdf.setVisibility(View.INVISIBLE);
        }
        // Opens a two-item chooser. Item 0 asks for an e-mail address and has the server send the
        // PDF. Item 1 downloads the PDF to external storage and shows its progress in a
        // notification.
        html_pdf.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // The order of this array fixes the which index used below: 0 is the e-mail entry
                // and 1 the download entry.
                final String[] select = {"发送至您的邮箱", "下载到本地"};
                builder.setTitle("发送PDF");
                builder.setItems(select, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the position tapped in select; other values fall to default and
                        // do nothing.
                        switch (which) {
                            case 0:
                                // 发送到邮箱
                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                        context);
                                builder.setTitle("请输入您的邮箱");

                                // Inflated without a parent because setView attaches it to the
                                // e-mail dialog below.
                                LayoutInflater inflater_email = getLayoutInflater();
                                View view_email = inflater_email.inflate(
                                        R.layout.sendpdfcustomdialog, null);

                                // Pre-filled with the last saved e-mail, if there is one, so a
                                // repeat request only needs confirming.
                                final EditText ed_email = (EditText) view_email
                                        .findViewById(R.id.dialog);
                                if (!shared.getString("email", "").equals("")) {
                                    ed_email.setText(shared.getString("email",
                                            ""));
                                }

                                // The positive button both validates the address and sends the
                                // request, and the dialog closes either way when a button is
                                // tapped.
                                builder.setPositiveButton("确认",
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                String email = ed_email
                                                        .getText().toString();
                                                // The only format check is the presence of @. For
                                                // example, a@b passes, while ab shows a toast, and
                                                // nothing is saved or sent in that case.
                                                if (email.contains("@")) {
                                                    // 存储邮箱
                                                    editor.putString("email",
                                                            email);
                                                    // The address is saved before the request, so it is
                                                    // remembered and pre-filled next time even if
                                                    // sending then fails.
                                                    editor.commit();
                                                    // 获取数据
                                                    RequestParams params = new RequestParams();
                                                    params.addBodyParameter("pn",
                                                            pn);
                                                    params.addBodyParameter(
                                                            "pdy", pdy);
                                                    params.addBodyParameter(
                                                            "email", email);
                                                    // The token is read from preferences at click time,
                                                    // so a token stored later by flushToken is used on
                                                    // the next send.
                                                    params.addBodyParameter(
                                                            "token", shared
                                                                    .getString(
                                                                            "token",
                                                                            ""));

                                                    // If ThreeDes.encode throws, the exception is only
                                                    // printed: no request is sent and the user sees no
                                                    // message.
                                                    try {
                                                        params.addBodyParameter(
                                                                "secretKey",
                                                                ThreeDes.encode(DateUtils
                                                                        .getcurrentTime()
                                                                        + shared.getString(
                                                                        "token",
                                                                        "")));
                                                        // Unlike the details request, pn goes here
                                                        // unencoded. Only secretKey, built from the current
                                                        // time followed by the token, passes through
                                                        // ThreeDes.encode.
                                                        handler = httpUtils
                                                                .send(HttpMethod.POST,
                                                                        Constant.SENDPDF,
                                                                        params,
                                                                        new RequestCallBack<String>() {

                                                                            // A transport failure only shows a toast; the saved
                                                                            // e-mail stays stored.
                                                                            @Override
                                                                            public void onFailure(
                                                                                    HttpException error,
                                                                                    String msg) {
                                                                                Toast.makeText(context,
                                                                                        "网络不好，请稍后再试...", Toast.LENGTH_SHORT).show();
                                                                            }

                                                                            @Override
                                                                            public void onSuccess(
                                                                                    ResponseInfo<String> responseInfo) {
                                                                                // ParserLogin yields a string map. success is true
                                                                                // only when its success entry is the text true in
                                                                                // any letter case, and a missing entry counts as
                                                                                // false.
                                                                                Map<String, String> sendPdf = ParserJsonFromNet
                                                                                        .ParserLogin(responseInfo.result);
                                                                                boolean success = Boolean
                                                                                        .parseBoolean(sendPdf
                                                                                                .get("success"));
                                                                                if (success) {
                                                                                    Toast.makeText(
                                                                                            context,
                                                                                            "我们已将pdf文件发送至您的邮箱，请注意查收",
                                                                                            Toast.LENGTH_SHORT)
                                                                                            .show();
                                                                                } else {
                                                                                    // When success is false, the server's message entry
                                                                                    // is shown as it is.
                                                                                    Toast.makeText(context,
                                                                                            sendPdf.get("message"), Toast.LENGTH_SHORT).show();
                                                                                }
                                                                            }
                                                                        });
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                } else {
                                                    Toast.makeText(context,
                                                            "请输入正确邮箱格式", Toast.LENGTH_SHORT)
                                                            .show();
                                                }

                                            }
                                        }).setNegativeButton("取消", null);
                                builder.setView(view_email);
                                AlertDialog dialog_email = builder.create();
                                dialog_email.show();
                                break;
                            // The download path needs no login check here; it relies on pdfUrl
                            // from the earlier details response.
                            case 1:
                                // The receiver is registered once, on the first download choice,
                                // for the same action that downloadSuccess broadcasts. It then
                                // stays registered until onDestroy.
                                if (receiver == null) {
                                    receiver = new MyDownloadReceiver();
                                    registerReceiver(receiver, new IntentFilter(
                                            "com.quaroto.incopat"));
                                }
                                // 发送到本地，直接下载并展示文件操作
                                // 获取pdf文件下载路径
                                String strUrl = pdfUrl
                                        .replace(
                                                Constant.BaseUrl + "/api",
                                                "").replace("/downloadPdf",
                                                "").replace(".pdf", "");
                                // 将下载到获取的路径下
                                downloadPath = Environment
                                        .getExternalStorageDirectory()
                                        .getAbsolutePath()
                                        + File.separator
                                        + "quaroto"
                                        + File.separator
                                        + "1.pdf";

                                // Saves to quaroto/1.pdf under the external storage directory. The
                                // two true flags are the autoResume and autoRename options of
                                // HttpUtils.download, and the returned handle is kept in handler1.
                                handler1 = httpUtils.download(pdfUrl,
                                        downloadPath, true, true,
                                        new RequestCallBack<File>() {
                                            // The notification manager and builder are fields of
                                            // this callback object, so onStart, onLoading and
                                            // onSuccess all update one builder.
                                            NotificationManager notificationManager = (NotificationManager) context
                                                    .getSystemService(Context.NOTIFICATION_SERVICE);
                                            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                                                    context);

                                            @Override
                                            public void onStart() {
                                                super.onStart();
                                                // setAutoCancel makes a tap on the notification
                                                // dismiss it.
                                                builder.setSmallIcon(
                                                        R.drawable.download)
                                                        .setContentTitle("正在下载...")
                                                        .setContentText("已下载0%")
                                                        .setAutoCancel(true);
                                                // Id 1 is used by every notify call and by the
                                                // cancel in onFailure, so each update replaces the
                                                // same notification instead of adding a new one.
                                                notificationManager.notify(1,
                                                        builder.build());

                                            }

                                            @Override
                                            public void onLoading(long total,
                                                                  long current, boolean isUploading) {
                                                super.onLoading(total, current,
                                                        isUploading);
                                                // Computes a percentage from bytes. For example,
                                                // current 512 of total 2048 gives 0.25 times 100,
                                                // which is 25. The float cast keeps integer division
                                                // from turning every partial value into 0.
                                                int progress = (int) ((float) current
                                                        / total * 100);
                                                Log.i("tag", "=======progress"
                                                        + progress + "     "
                                                        + current);
                                                // A maximum of 100 with indeterminate set to false,
                                                // so the bar shows the same integer as the text
                                                // below it.
                                                builder.setProgress(100,
                                                        progress, false);
                                                builder.setContentText("已下载"
                                                        + progress + "%");
                                                notificationManager.notify(1,
                                                        builder.build());
                                            }

                                            // Path given to the viewer Intent; it is set in
                                            // onSuccess.
                                            private String path;

                                            @Override
                                            public void onSuccess(
                                                    ResponseInfo<File> responseInfo) {
                                                builder.setContentTitle("下载完成！");
                                                builder.setContentText("点击阅读");

                                                // The Intent is only wrapped in a PendingIntent
                                                // here; nothing opens until the user taps the
                                                // notification.
                                                Intent intent = new Intent();
                                                intent.setAction("android.intent.action.VIEW");
                                                // 获取下载路径
                                                String substring = downloadPath
                                                        .substring(
                                                                0,
                                                                downloadPath
                                                                        .length() - 5);
                                                // Removes the last five characters of downloadPath,
                                                // which are the 1.pdf name, and appends pn. For
                                                // example, with .../quaroto/1.pdf and pn CN123, the
                                                // viewer is given .../quaroto/CN123.pdf.
                                                path = substring + pn + ".pdf";
                                                // Uri.fromFile gives a file URI, and the PDF MIME
                                                // type lets an app that handles PDFs receive the
                                                // Intent.
                                                intent.setDataAndType(
                                                        Uri.fromFile(new File(
                                                                path)),
                                                        "application/pdf");
                                                // Request code 1 with FLAG_ONE_SHOT means the
                                                // pending intent can be sent only once, so a second
                                                // use of the same pending intent does nothing.
                                                PendingIntent pIntent = PendingIntent
                                                        .getActivity(context,
                                                                1, intent,
                                                                PendingIntent.FLAG_ONE_SHOT);
                                                // 将Intent封装PendingIntent，点击通知后打开PDF文件
                                                builder.setContentIntent(pIntent);
                                                // Replaces the progress notification under the same
                                                // id 1 with the finished title, text and tap action.
                                                notificationManager.notify(1,
                                                        builder.build());
                                                // Broadcasts the stored downloadPath and pn to the
                                                // receiver registered above.
                                                downloadSuccess();
                                            }

                                            @Override
                                            public void onFailure(
                                                    HttpException error,
                                                    String info) {
                                                // indexOf greater than 0 means the failure text
                                                // contains completely somewhere after its first
                                                // character. That case is treated as an already
                                                // complete file, with a toast and the same broadcast
                                                // as success. Text that begins with completely at
                                                // index 0 goes to the failure branch.
                                                if (info.indexOf("completely") > 0) {
                                                    Toast.makeText(context,
                                                            "文件已经下载完毕！", Toast.LENGTH_SHORT)
                                                            .show();
                                                    downloadSuccess();
                                                } else {
                                                    Toast.makeText(context,
                                                            "文件下载失败！", Toast.LENGTH_SHORT).show();
                                                    LogUtils.d("--->" + info);
                                                }
                                                // Runs on both branches, so the progress
                                                // notification is removed even when the file counts
                                                // as already complete.
                                                notificationManager.cancel(1);
                                            }
                                        });
                                break;

                            default:
                                break;
                        }
                    }
                }).setNegativeButton("取消", null);
                builder.create().show();

            }
        });


        // Keeps the tab icons and labels in step with swipes. onClick sets the same state directly
        // when it changes the page.
        html_viewpager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // position follows the fragments order, so case 0 highlights digest and case 4
                // images. Each case disables one icon and highlights one label, and resets the
                // other four.
                switch (position) {
                    case 0:
                        html_im_digest.setEnabled(false);
                        html_im_claim.setEnabled(true);
                        html_im_specification.setEnabled(true);
                        html_im_families.setEnabled(true);
                        html_im_image.setEnabled(true);
                        html_tv_digest.setTextColor(Color.parseColor("#ef5033"));
                        html_tv_claim.setTextColor(Color.parseColor("#a6a6a6"));
                        html_tv_specification.setTextColor(Color
                                .parseColor("#a6a6a6"));
                        html_tv_families.setTextColor(Color.parseColor("#a6a6a6"));
                        html_tv_image.setTextColor(Color.parseColor("#a6a6a6"));
                        break;
                    case 1:
                        html_im_digest.setEnabled(true);
                        html_im_claim.setEnabled(false);
                        html_im_specification.setEnabled(true);
                        html_im_families.setEnabled(true);
                        html_im_image.setEnabled(true);
                        html_tv_digest.setTextColor(Color.parseColor("#a6a6a6"));
                        html_tv_claim.setTextColor(Color.parseColor("#ef5033"));
                        html_tv_specification.setTextColor(Color
                                .parseColor("#a6a6a6"));
                        html_tv_families.setTextColor(Color.parseColor("#a6a6a6"));
                        html_tv_image.setTextColor(Color.parseColor("#a6a6a6"));
                        break;
                    case 2:
                        html_im_digest.setEnabled(true);
                        html_im_claim.setEnabled(true);
                        html_im_specification.setEnabled(false);
                        html_im_families.setEnabled(true);
                        html_im_image.setEnabled(true);
                        html_tv_digest.setTextColor(Color.parseColor("#a6a6a6"));
                        html_tv_claim.setTextColor(Color.parseColor("#a6a6a6"));
                        html_tv_specification.setTextColor(Color
                                .parseColor("#ef5033"));
                        html_tv_families.setTextColor(Color.parseColor("#a6a6a6"));
                        html_tv_image.setTextColor(Color.parseColor("#a6a6a6"));
                        break;
                    case 3:
                        html_im_digest.setEnabled(true);
                        html_im_claim.setEnabled(true);
                        html_im_specification.setEnabled(true);
                        html_im_families.setEnabled(false);
                        html_im_image.setEnabled(true);
                        html_tv_digest.setTextColor(Color.parseColor("#a6a6a6"));
                        html_tv_claim.setTextColor(Color.parseColor("#a6a6a6"));
                        html_tv_specification.setTextColor(Color
                                .parseColor("#a6a6a6"));
                        html_tv_families.setTextColor(Color.parseColor("#ef5033"));
                        html_tv_image.setTextColor(Color.parseColor("#a6a6a6"));
                        break;
                    case 4:
                        html_im_digest.setEnabled(true);
                        html_im_claim.setEnabled(true);
                        html_im_specification.setEnabled(true);
                        html_im_families.setEnabled(true);
                        html_im_image.setEnabled(false);
                        html_tv_digest.setTextColor(Color.parseColor("#a6a6a6"));
                        html_tv_claim.setTextColor(Color.parseColor("#a6a6a6"));
                        html_tv_specification.setTextColor(Color
                                .parseColor("#a6a6a6"));
                        html_tv_families.setTextColor(Color.parseColor("#a6a6a6"));
                        html_tv_image.setTextColor(Color.parseColor("#ef5033"));
                        break;

                    default:
                        break;
                }

            }

            // Scroll offsets and scroll state are not used; only completed page selection changes
            // the tabs.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * 接收下载完成信息
     */
    private void downloadSuccess() {

        // 发送广播
        Intent intent_broadcast = new Intent();
        // The action string matches the IntentFilter registered in the download branch, so
        // MyDownloadReceiver gets this broadcast while it is registered.
        intent_broadcast.setAction("com.quaroto.incopat");
        Bundle bundle = new Bundle();
        // Both extras are read at send time, so they carry the current downloadPath and pn.
        bundle.putString("path", downloadPath);
        bundle.putString("pn", pn);
        intent_broadcast.putExtras(bundle);
        sendBroadcast(intent_broadcast);

    }

    /**
     * 刷新token
     */
    private void flushToken() {

        // Logs in again with the saved username and password to get a fresh token. A failed
        // request is ignored, and a response without success true leaves the stored token
        // unchanged.
        RequestParams params = new RequestParams();
        params.addBodyParameter("password",
                shared.getString("password", ""));
        params.addBodyParameter("username", shared.getString("username", ""));
        // This handle replaces whatever handler held before, such as a pending PDF e-mail request.
        handler = httpUtils.send(HttpMethod.POST, Constant.LOGIN,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The same ParserLogin map is used as for the PDF e-mail reply; here the
                        // token entry is also read.
                        Map<String, String> Loginmap = ParserJsonFromNet
                                .ParserLogin(responseInfo.result);
                        boolean success = Boolean.parseBoolean(Loginmap
                                .get("success"));
                        if (success) {
                            // Requests read the token from preferences when they are built, so
                            // requests built after this commit use the new value.
                            editor.putString("token", Loginmap.get("token"));
                            editor.commit();

                        }

                    }
                });
    }

    /**
     * 获取网络数据重新赋值界面
     */
    private void initdata() {

        // 获取数据
        RequestParams params = new RequestParams();
        // The details request sends the token unencoded, pn through ThreeDes.encode, and secretKey
        // from the current time followed by the token.
        params.addBodyParameter("token", shared.getString("token", ""));
        try {
            // pn goes through ThreeDes.encode only for this request; the favourite and PDF
            // requests send pn unencoded.
            params.addBodyParameter("pn", ThreeDes.encode(pn));
            params.addBodyParameter("secretKey", ThreeDes.encode(DateUtils
                    .getcurrentTime() + shared.getString("token", "")));
            // The result is not kept, so this request has no handle held in a field.
            httpUtils.send(HttpMethod.POST,
                    Constant.PATENTDETAILS, params,
                    new RequestCallBack<String>() {

                        // Starts as an empty Details_Status and is replaced by the parsed result
                        // in onSuccess.
                        private Details_Status parserDetail_Design = new Details_Status();

                        // A transport failure only shows a toast; the header keeps its layout
                        // defaults and the toggle gets no listener.
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            Toast.makeText(context, "服务器开小差啦...", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {

                            // A null parse result is treated as not logged in and sends the user
                            // to LoginActivity. A non-null result whose success is not true shows
                            // the server's message instead.
                            parserDetail_Design = ParserJsonFromNet
                                    .ParserDetail_Design(responseInfo.result);
                            if (parserDetail_Design != null) {
                                if (Boolean.parseBoolean(parserDetail_Design
                                        .getSuccess())) {
                                    pdfUrl = "http://"
                                            + parserDetail_Design.getMap().get(
                                            "pdfUrl");
                                    html_imageurl = parserDetail_Design.getMap()
                                            .get("image");
                                    // 申请人/专利权人（左）
                                    html_ap_op.setText(parserDetail_Design
                                            .getMap().get("ap_or"));
                                    // 申请或公告日（右）
                                    html_pd.setText(parserDetail_Design.getMap()
                                            .get("pd"));
                                    // Kept for the share link as well as shown in html_pd.
                                    strpd = parserDetail_Design.getMap()
                                            .get("pd");
                                    // 申请号/公告号（左）
                                    html_pn.setText(parserDetail_Design.getMap()
                                            .get("pn"));

                                    // 专利名称
                                    html_tiostr = parserDetail_Design.getMap()
                                            .get("tio");
                                    // The title is shown and kept, so the share text can use the
                                    // same value.
                                    html_tio.setText(html_tiostr);
                                    // addView appends labels to html_status without removing
                                    // earlier ones, so each call adds to what is already there.
                                    tags = parserDetail_Design.getMap()
                                            .get("tags");
                                    // 显示状态标签
                                    addView(tags);

                                    // 收藏/取消收藏
                                    html_collection.setChecked(Boolean
                                            .parseBoolean(parserDetail_Design
                                                    .getMap().get("favorited")));
                                    // Attached after setChecked, so the server's starting value
                                    // does not trigger a favourite request. Each later change
                                    // sends an add or a remove request based on the new state.
                                    html_collection
                                            .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                                                @Override
                                                public void onCheckedChanged(
                                                        CompoundButton buttonView,
                                                        boolean isChecked) {
                                                    // Inside the nested callbacks, this would mean the
                                                    // callback, so the listener is captured here for
                                                    // setCollected to attach again.
                                                    final OnCheckedChangeListener listener = this;
                                                    // Unchecked means remove: the request goes to
                                                    // CANCELCOLLECT. On failure or a false result, the
                                                    // toggle goes back to checked.
                                                    if (!isChecked) {
                                                        // 取消收藏
                                                        RequestParams params = new RequestParams();
                                                        // The token is read at toggle time, so a token
                                                        // refreshed since the details load is used.
                                                        params.addBodyParameter(
                                                                "token",
                                                                shared.getString(
                                                                        "token",
                                                                        ""));
                                                        params.addBodyParameter(
                                                                "pn", pn);
                                                        // If encoding throws, no request is sent and the
                                                        // toggle keeps the state the user set.
                                                        try {
                                                            params.addBodyParameter(
                                                                    "secretKey",
                                                                    ThreeDes.encode(DateUtils
                                                                            .getcurrentTime()
                                                                            + shared.getString(
                                                                            "token",
                                                                            "")));

                                                            httpUtils
                                                                    .send(HttpMethod.POST,
                                                                            Constant.CANCELCOLLECT,
                                                                            params,
                                                                            new RequestCallBack<String>() {

                                                                                @Override
                                                                                public void onFailure(
                                                                                        HttpException error,
                                                                                        String msg) {
                                                                                    // Restores the checked state without firing this
                                                                                    // listener, so no second request follows.
                                                                                    setCollected(true, listener);
                                                                                    Toast.makeText(context, "取消失败", Toast.LENGTH_SHORT).show();
                                                                                }

                                                                                @Override
                                                                                public void onStart() {
                                                                                    super.onStart();

                                                                                }

                                                                                @Override
                                                                                public void onSuccess(
                                                                                        ResponseInfo<String> responseInfo) {
                                                                                    // ParserCollectionResult returns the success text.
                                                                                    // Anything other than true in any letter case,
                                                                                    // including null, counts as failure.
                                                                                    String success = ParserJsonFromNet
                                                                                            .ParserCollectionResult(responseInfo.result);
                                                                                    if (Boolean
                                                                                            .parseBoolean(success)) {
                                                                                        // On success the toggle already shows the user's
                                                                                        // choice, so only a toast is needed.
                                                                                        Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
                                                                                    } else {
                                                                                        setCollected(true, listener);
                                                                                        Toast.makeText(context, "取消失败", Toast.LENGTH_SHORT).show();

                                                                                    }

                                                                                }
                                                                            });
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                    } else {
                                                        // 收藏
                                                        RequestParams params = new RequestParams();
                                                        // Checked means add: the request goes to
                                                        // SEARCHCOLLECT. On failure or a false result, the
                                                        // toggle goes back to unchecked.
                                                        params.addBodyParameter(
                                                                "token",
                                                                shared.getString(
                                                                        "token",
                                                                        ""));
                                                        params.addBodyParameter(
                                                                "pn", pn);
                                                        // As with removal, an exception while encoding sends
                                                        // nothing and leaves the toggle as the user set it.
                                                        try {
                                                            params.addBodyParameter(
                                                                    "secretKey",
                                                                    ThreeDes.encode(DateUtils
                                                                            .getcurrentTime()
                                                                            + shared.getString(
                                                                            "token",
                                                                            "")));

                                                            httpUtils
                                                                    .send(HttpMethod.POST,
                                                                            Constant.SEARCHCOLLECT,
                                                                            params,
                                                                            new RequestCallBack<String>() {

                                                                                @Override
                                                                                public void onFailure(
                                                                                        HttpException error,
                                                                                        String msg) {
                                                                                    // Goes back to unchecked the same way, without
                                                                                    // sending a new request.
                                                                                    setCollected(false, listener);
                                                                                    Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
                                                                                }

                                                                                @Override
                                                                                public void onStart() {
                                                                                    super.onStart();

                                                                                }

                                                                                @Override
                                                                                public void onSuccess(
                                                                                        ResponseInfo<String> responseInfo) {
                                                                                    // Same parse and check as for removal; only the
                                                                                    // state restored on failure differs.
                                                                                    String success = ParserJsonFromNet
                                                                                            .ParserCollectionResult(responseInfo.result);
                                                                                    if (Boolean
                                                                                            .parseBoolean(success)) {
                                                                                        Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                                                                                    } else {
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

                                } else {

                                    // Shown when the response parsed but its success flag was not
                                    // true; the header is not filled and the toggle gets no
                                    // listener.
                                    Toast.makeText(context,
                                            parserDetail_Design.getMessage(), Toast.LENGTH_SHORT)
                                            .show();
                                }

                            } else {

                                // Reached only when the parser returned null. The login screen is
                                // started on top, and this activity stays in the back stack.
                                Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                                // 跳入登录界面
                                Intent intent = new Intent(context,
                                        LoginActivity.class);
                                startActivity(intent);
                            }

                        }
                    });
        } catch (Exception e) {
            // Reached when building the encoded parameters throws; nothing is sent.
            e.printStackTrace();
        }

    }

    /**
     * Handles the five tab rows and their five icons, two ids per page. Each case jumps to its
     * page without animation and sets the same tab state that onPageSelected sets.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /**
             * 详情页Fragment的LinearLayout
             */
            case R.id.html_digest:
                // With smoothScroll false the pager moves straight to the page. onPageSelected
                // still fires when the page actually changes and applies this same state again.
                html_viewpager.setCurrentItem(0, false);
                html_im_digest.setEnabled(false);
                html_im_claim.setEnabled(true);
                html_im_specification.setEnabled(true);
                html_im_families.setEnabled(true);
                html_im_image.setEnabled(true);
                html_tv_digest.setTextColor(Color.parseColor("#ef5033"));
                html_tv_claim.setTextColor(Color.parseColor("#a6a6a6"));
                html_tv_specification.setTextColor(Color.parseColor("#a6a6a6"));
                html_tv_families.setTextColor(Color.parseColor("#a6a6a6"));
                html_tv_image.setTextColor(Color.parseColor("#a6a6a6"));
                break;
            // Same effect as the row case above, for a tap on the icon itself; each later page has
            // this same pair of cases.
            case R.id.html_im_digest:
                html_viewpager.setCurrentItem(0, false);
                html_im_digest.setEnabled(false);
                html_im_claim.setEnabled(true);
                html_im_specification.setEnabled(true);
                html_im_families.setEnabled(true);
                html_im_image.setEnabled(true);
                html_tv_digest.setTextColor(Color.parseColor("#ef5033"));
                html_tv_claim.setTextColor(Color.parseColor("#a6a6a6"));
                html_tv_specification.setTextColor(Color.parseColor("#a6a6a6"));
                html_tv_families.setTextColor(Color.parseColor("#a6a6a6"));
                html_tv_image.setTextColor(Color.parseColor("#a6a6a6"));

                break;
            case R.id.html_claim:
                html_viewpager.setCurrentItem(1, false);
                html_im_digest.setEnabled(true);
                html_im_claim.setEnabled(false);
                html_im_specification.setEnabled(true);
                html_im_families.setEnabled(true);
                html_im_image.setEnabled(true);
                html_tv_digest.setTextColor(Color.parseColor("#a6a6a6"));
                html_tv_claim.setTextColor(Color.parseColor("#ef5033"));
                html_tv_specification.setTextColor(Color.parseColor("#a6a6a6"));
                html_tv_families.setTextColor(Color.parseColor("#a6a6a6"));
                html_tv_image.setTextColor(Color.parseColor("#a6a6a6"));
                break;
            case R.id.html_im_claim:
                html_viewpager.setCurrentItem(1, false);
                html_im_digest.setEnabled(true);
                html_im_claim.setEnabled(false);
                html_im_specification.setEnabled(true);
                html_im_families.setEnabled(true);
                html_im_image.setEnabled(true);
                html_tv_digest.setTextColor(Color.parseColor("#a6a6a6"));
                html_tv_claim.setTextColor(Color.parseColor("#ef5033"));
                html_tv_specification.setTextColor(Color.parseColor("#a6a6a6"));
                html_tv_families.setTextColor(Color.parseColor("#a6a6a6"));
                html_tv_image.setTextColor(Color.parseColor("#a6a6a6"));
                break;
            case R.id.html_specification:
                html_viewpager.setCurrentItem(2, false);
                html_im_digest.setEnabled(true);
                html_im_claim.setEnabled(true);
                html_im_specification.setEnabled(false);
                html_im_families.setEnabled(true);
                html_im_image.setEnabled(true);
                html_tv_digest.setTextColor(Color.parseColor("#a6a6a6"));
                html_tv_claim.setTextColor(Color.parseColor("#a6a6a6"));
                html_tv_specification.setTextColor(Color.parseColor("#ef5033"));
                html_tv_families.setTextColor(Color.parseColor("#a6a6a6"));
                html_tv_image.setTextColor(Color.parseColor("#a6a6a6"));
                break;
            case R.id.html_im_specification:
                html_viewpager.setCurrentItem(2, false);
                html_im_digest.setEnabled(true);
                html_im_claim.setEnabled(true);
                html_im_specification.setEnabled(false);
                html_im_families.setEnabled(true);
                html_im_image.setEnabled(true);
                html_tv_digest.setTextColor(Color.parseColor("#a6a6a6"));
                html_tv_claim.setTextColor(Color.parseColor("#a6a6a6"));
                html_tv_specification.setTextColor(Color.parseColor("#ef5033"));
                html_tv_families.setTextColor(Color.parseColor("#a6a6a6"));
                html_tv_image.setTextColor(Color.parseColor("#a6a6a6"));
                break;
            case R.id.html_families:
                html_viewpager.setCurrentItem(3, false);
                html_im_digest.setEnabled(true);
                html_im_claim.setEnabled(true);
                html_im_specification.setEnabled(true);
                html_im_families.setEnabled(false);
                html_im_image.setEnabled(true);
                html_tv_digest.setTextColor(Color.parseColor("#a6a6a6"));
                html_tv_claim.setTextColor(Color.parseColor("#a6a6a6"));
                html_tv_specification.setTextColor(Color.parseColor("#a6a6a6"));
                html_tv_families.setTextColor(Color.parseColor("#ef5033"));
                html_tv_image.setTextColor(Color.parseColor("#a6a6a6"));
                break;
            case R.id.html_im_families:
                html_viewpager.setCurrentItem(3, false);
                html_im_digest.setEnabled(true);
                html_im_claim.setEnabled(true);
                html_im_specification.setEnabled(true);
                html_im_families.setEnabled(false);
                html_im_image.setEnabled(true);
                html_tv_digest.setTextColor(Color.parseColor("#a6a6a6"));
                html_tv_claim.setTextColor(Color.parseColor("#a6a6a6"));
                html_tv_specification.setTextColor(Color.parseColor("#a6a6a6"));
                html_tv_families.setTextColor(Color.parseColor("#ef5033"));
                html_tv_image.setTextColor(Color.parseColor("#a6a6a6"));
                break;
            case R.id.html_image:
                html_viewpager.setCurrentItem(4, false);
                html_im_digest.setEnabled(true);
                html_im_claim.setEnabled(true);
                html_im_specification.setEnabled(true);
                html_im_families.setEnabled(true);
                html_im_image.setEnabled(false);
                html_tv_digest.setTextColor(Color.parseColor("#a6a6a6"));
                html_tv_claim.setTextColor(Color.parseColor("#a6a6a6"));
                html_tv_specification.setTextColor(Color.parseColor("#a6a6a6"));
                html_tv_families.setTextColor(Color.parseColor("#a6a6a6"));
                html_tv_image.setTextColor(Color.parseColor("#ef5033"));

                break;
            case R.id.html_im_image:
                html_viewpager.setCurrentItem(4, false);
                html_im_digest.setEnabled(true);
                html_im_claim.setEnabled(true);
                html_im_specification.setEnabled(true);
                html_im_families.setEnabled(true);
                html_im_image.setEnabled(false);
                html_tv_digest.setTextColor(Color.parseColor("#a6a6a6"));
                html_tv_claim.setTextColor(Color.parseColor("#a6a6a6"));
                html_tv_specification.setTextColor(Color.parseColor("#a6a6a6"));
                html_tv_families.setTextColor(Color.parseColor("#a6a6a6"));
                html_tv_image.setTextColor(Color.parseColor("#ef5033"));

                break;

            default:
                break;
        }

    }

    /** Shows the star as the service has it, without asking the service again. */
    private void setCollected(boolean collected, OnCheckedChangeListener listener) {
        // The listener is detached first because setChecked fires onCheckedChanged, which would
        // otherwise send another add or remove request for the restored state.
        html_collection.setOnCheckedChangeListener(null);
        html_collection.setChecked(collected);
        // Attaches the same listener again so later user taps send requests as before.
        html_collection.setOnCheckedChangeListener(listener);
    }

    /**
     * Removes the download receiver when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver exists only if the download option was chosen. Unregistering a receiver
        // that was never registered throws, so the null check is needed.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Builds the share sheet from the latest details values. The title, image and date stay empty
     * if the details request has not succeeded.
     */
    private void showShare() {
        // ShareSDK.initSDK runs on every share tap, right before the share object is built.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setSilent(false);

        oks.setTitle(getString(R.string.app_name) + "专利分享");
        // The patent title is placed inside the share text; it is empty until the details response
        // arrives.
        oks.setText("我在" + getString(R.string.app_name) + "上查看了这篇专利“" + html_tiostr + "”");
        // 设置图片
        oks.setImageUrl("http://"
                + html_imageurl);
        // Builds an openApp link with the same pn, pdy and pnc query names this activity reads on
        // launch. Only tio goes through Uri.encode, so a title A&B becomes A%26B, while pn, pdy,
        // pnc and pd are appended as they are.
        oks.setUrl(Constant.BaseUrl + "/api/user/openApp?pn="
                + pn + "&pdy=" + pdy + "&pnc=" + pnc + "&tio=" + Uri.encode(html_tiostr)
                + "&pd=" + strpd);
        oks.setSite(getString(R.string.app_name));

        // 启动分享GUI
        oks.show(this);

    }

    /**
     * 根据标签字符串添加专利状态标签控件
     *
     * @param status 逗号分隔的标签
     */
    private void addView(String status) {
        // One LayoutParams object with a left margin of 10 pixels is shared by every label, so all
        // labels are spaced alike.
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        para.setMargins(10, 0, 0, 0);
        // An empty string still adds one hidden TextView, so html_status gains at least one child
        // on every call.
        if (status.length() > 0) {

            // Splits on commas without trimming. For 有效,诉讼, two labels appear, green then blue,
            // while a tag with a space around it matches no known name and is hidden.
            String[] split = status.split(",");
            for (int i = 0; i < split.length; i++) {
                // Each tag gets its own TextView with white text at size 10 sp, and a known name
                // chooses a coloured background drawable.
                TextView textView = new TextView(context);
                textView.setTextColor(Color.parseColor("#ffffff"));
                textView.setLayoutParams(para);
                textView.setTextSize(10);

                // Known names are checked before the length test, so 无效宣告, at four characters, is
                // shown. Every other tag, whether five or more characters, 不确定 or unknown, is
                // added with visibility GONE.
                if (split[i].equals("有效")) {
                    textView.setText("有效");
                    textView.setBackgroundResource(R.drawable.status_green);
                } else if (split[i].equals("失效")) {
                    textView.setText("失效");
                    textView.setBackgroundResource(R.drawable.status_gary);
                } else if (split[i].equals("审中")) {
                    textView.setText("审中");
                    textView.setBackgroundResource(R.drawable.status_yellow);
                } else if (split[i].equals("诉讼")) {
                    textView.setText("诉讼");
                    textView.setBackgroundResource(R.drawable.status_blue);
                } else if (split[i].equals("质押")) {
                    textView.setText("质押");
                    textView.setBackgroundResource(R.drawable.status_blue);
                } else if (split[i].equals("转让")) {
                    textView.setText("转让");
                    textView.setBackgroundResource(R.drawable.status_blue);
                } else if (split[i].equals("许可")) {
                    textView.setText("许可");
                    textView.setBackgroundResource(R.drawable.status_blue);
                    textView.setTextColor(Color.parseColor("#ffffff"));
                    textView.setLayoutParams(para);
                } else if (split[i].equals("复审")) {
                    textView.setText("复审");
                    textView.setBackgroundResource(R.drawable.status_blue);
                } else if (split[i].equals("无效宣告")) {
                    textView.setText("无效宣告");
                    textView.setBackgroundResource(R.drawable.status_blue);
                } else if (split[i].equals("无效申请")) {
                    textView.setText("无效申请");
                    textView.setBackgroundResource(R.drawable.status_blue);
                } else if (split[i].equals("中国同族")) {
                    textView.setText("中国同族");
                    textView.setBackgroundResource(R.drawable.status_blue);
                } else if (split[i].length() >= 5) {
                    textView.setVisibility(View.GONE);
                } else if (split[i].equals("不确定")) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.GONE);
                }
                // Hidden labels are still added as children; GONE keeps them from taking any space
                // in the row.
                html_status.addView(textView);
            }

        } else {
            // Placeholder for an empty tag string; it is added but never visible.
            TextView textView = new TextView(context);
            textView.setLayoutParams(para);
            textView.setTextSize(10);
            textView.setVisibility(View.GONE);
            html_status.addView(textView);
        }

    }

    /**
     * Page and session tracking start here and end in onPause under the same page name, so the two
     * calls must stay paired.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HtmlActivity");
        MobclickAgent.onResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page started in onResume before the session pause is recorded.
        MobclickAgent.onPageEnd("HtmlActivity");

        MobclickAgent.onPause(context);
    }

    /**
     * Serves the outer fragments list by index. FragmentPagerAdapter keeps the pages it creates in
     * the fragment manager and calls getItem only for a position it has not added yet.
     */
    class DetailsFragmentAdapter extends FragmentPagerAdapter {
        public DetailsFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 4 map directly onto the list order set in initDataRous.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Always five once initDataRous has run, which matches the five tabs.
            return fragments.size();
        }

    }

    /**
     * 屏蔽系统字体大小设置
     */
    @Override
    public Resources getResources() {
        // Runs on every resource lookup. A fresh Configuration reset by setToDefaults, whose font
        // scale is 1, is applied before returning, so text sizes ignore the system font-size
        // setting.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

}
