/*
 * Shows the patent-similarity score for an idea whose industry, problem and means arrive as Intent
 * extras, and lets the user share it or open a matching patent. onCreate binds the views, reads
 * the extras and then posts them with the stored token and a time-based secretKey to the scoring
 * endpoint. The response callback fills the list, averages each patent's similarity into a 0–100
 * score and picks an evaluation sentence. It also installs the item click handler, which re-logs
 * in with the stored credentials to refresh the token before opening PatentDetailsActivity.
 * showShare reads the problem, means and idscore fields that this flow fills.
 */
package com.quaroto.crown_rights.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.quaroto.crown_rights.R;
import com.quaroto.crown_rights.utils.Constant;
import com.quaroto.crown_rights.adapter.IdeaScoreAdapter;
import com.quaroto.crown_rights.bean.PatentItemBean;
import com.quaroto.crown_rights.bean.StatusBean;
import com.quaroto.crown_rights.utils.DateUtils;
import com.quaroto.crown_rights.utils.ParserJsonFromNet;
import com.quaroto.crown_rights.utils.ThreeDes;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 评分结果界面
 */
public class IdeascorResultActivity extends  BaseActivity{
private Context context = this;
    private ImageButton idscor_back;
    private TextView tv_evaluate;
    private TextView textViewa;
    /**
     * Filled from the Intent extras in onCreate and reused both as request parameters and in the
     * share text.
     */
    private String industry = "";
    private String problem = "";
    private String means = "";
    private View green_line;
    private TextView idresult_idscore;
    private ImageButton share;
    private ListView ideascor_listview;
    private LinearLayout idea_progress;
    private IdeaScoreAdapter adapter;
   /**
    * The list object handed to IdeaScoreAdapter; the item click handler reads the tapped row's
    * patent fields from it by position.
    */
   private List<PatentItemBean> totallist =  new ArrayList<PatentItemBean>();
    private RelativeLayout score_layout;
    private Handler han;
    /**
     * Holds the final score as text so showShare can quote it; it stays empty until a successful
     * response with at least one patent.
     */
    private String idscore ="";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ideascor_result);
        // Views are bound before initdata runs because the network callbacks write straight into
        // them.
        initview();
        // The extras must carry "industry", "problem" and "means"; a missing extra leaves the
        // matching field null, and a missing extras Bundle makes this line throw.
        Bundle bundle = getIntent().getExtras();
        industry = bundle.getString("industry");
        problem = bundle.getString("problem");
        means = bundle.getString("means");
        initdata();
    }

    private void initview() {
        idscor_back = (ImageButton)findViewById(R.id. idscor_back);
        idscor_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_evaluate=(TextView)findViewById(R.id. tv_evaluate);
        textViewa = (TextView)findViewById(R.id.textViewa);
        green_line = findViewById(R.id.green_line);
        idresult_idscore = (TextView)findViewById(R.id.idresult_idscore);
        share = (ImageButton)findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();
            }
        });
        ideascor_listview = (ListView)findViewById(R.id.ideascor_listview);
        idea_progress = (LinearLayout)findViewById(R.id.idea_progress);
        // The adapter and list exist before any data does, so the list starts empty.
        adapter = new IdeaScoreAdapter(context,totallist);
        ideascor_listview.setAdapter(adapter);
        // While the list has no rows the progress layout acts as its empty view; the callbacks
        // hide it explicitly once a reply or failure arrives.
        ideascor_listview.setEmptyView(idea_progress);
        score_layout = (RelativeLayout)findViewById(R.id.score_layout);

    }
    private void showShare() {
        // The SDK is initialised on each share rather than once at start-up.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setSilent(false);

        // title标题
        oks.setTitle(getString(R.string.app_name));
        // Builds the share sentence from the problem, the means and idscore, so sharing before
        // scoring succeeds sends an empty score.
        oks.setText("针对"+problem+",我的创意:“"+means+"”,在"+getString(R.string.app_name)+"上得到了"+idscore+"的创意评分");
        // Both the image and the link are built from Constant.BaseUrl, so they follow whatever
        // server that constant points at.
        oks.setImageUrl(Constant.BaseUrl + "/resources/icon/icon.png");
        oks.setUrl(Constant.BaseUrl + "/api/user/openApp?schema=start");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // 启动分享GUI
        oks.show(this);
    }
    private void initdata(){
   	 // 准备上传参数
    	
   	 RequestParams params = new RequestParams();
        // The token saved by LoginActivity is sent with the request; with no login it falls back
        // to an empty string.
        params.addBodyParameter("token",shared.getString("token", ""));
   	 params.addBodyParameter("industry", industry);
	 params.addBodyParameter("problem", problem);
	 params.addBodyParameter("means", means);
	 // Asks the server for ten similar patents, and the score below averages over however many
	 // actually come back.
	 params.addBodyParameter("count", "10");
    	try {
    	// The secretKey is the 3DES encoding of the current time string followed by the token; an
    	// exception from encoding lands in the catch below, and the request is never sent.
    	String	secretKey = ThreeDes.encode(DateUtils.getcurrentTime()+ shared.getString("token", ""));
		params.addBodyParameter("secretKey", secretKey);
             httpUtils.send(HttpRequest.HttpMethod.POST,
                     Constant.MARK,
                     params,
                     new RequestCallBack<String>() {

                         @Override
                         public void onFailure(HttpException arg0, String arg1) {
                             // Hides the progress view on failure too, otherwise the empty view
                             // would keep spinning over an empty list.
                             idea_progress.setVisibility(View.GONE);
                             Toast("网络不好，请稍候再试...");
                         }

                         @Override
                         public void onSuccess(ResponseInfo<String> responseInfo) {
                             Log.i("TAG","=========="+"idea"+responseInfo.result);
                             // The raw body is parsed into a StatusBean that carries the success
                             // flag, a message and the patent list.
                             StatusBean bean = ParserJsonFromNet.ParserPatentList(responseInfo.result);
                             idea_progress.setVisibility(View.GONE);
                             String status =bean.getSuccess();
                         
                           // Boolean.parseBoolean is true only for the text "true" in any case, so
                           // a null or other value is treated as failure and shows the server
                           // message.
                           boolean isSuccess = Boolean.parseBoolean(status);
                             if (!isSuccess){
                              
                                 Toast.makeText(context, bean.getMessage(), Toast.LENGTH_SHORT).show();
                                
                             }else{
                            	
                            
                            	 List<PatentItemBean> datas = bean.getDatas();
                            	 // With an empty result no score is computed, the score widgets
                            	 // stay in their layout state, and only a "no related patents"
                            	 // toast is shown.
                            	 if (datas.size()>0){
                                	  
                            		 textViewa.setVisibility(View.VISIBLE);
                                	 share.setVisibility(View.VISIBLE);
                                	 
                                	 green_line.setVisibility(View.VISIBLE);
                                   
                                    score_layout.setBackgroundColor(Color.WHITE);
                                 
                                	   // Each similarity is a decimal string scaled by 100 and
                                	   // summed; for example "0.25" and "0.30" add up to 55.
                                	   double shu=0;
                                	 for(int i=0;i<datas.size();i++) {
                                	 String similarity_string = datas.get(i).getSimilarity();
                                	 shu+=Double.parseDouble(similarity_string)*100;
                                	
                                	
                                	 }
                                	 // The sum is divided by the patent count and truncated by the
                                	 // int cast: 55 / 2 = 27.5 becomes 27, so the score shown is
                                	 // 100 - 27 = 73.
                                	 double shu2=shu/datas.size();
                                	 int shu3 = (int) shu2;
                                  idscore = 100-shu3+"";
                                	 idresult_idscore.setText(100-shu3+"");
                                	
                                	// The score picks one of three messages: 80–100, 60–79 and
                                	// 0–59. The example score of 73 gets the second one, and a
                                	// score outside 0–100 leaves the evaluation text unchanged.
                                	if(100-shu3<=100&&100-shu3>=80){
                                		tv_evaluate.setText("哇，你的创意太棒了，赶快申请专利吧！");
                                	}else if(100-shu3>=60&&100-shu3<=79){
																							tv_evaluate.setText("呃…你和很多人英雄所见略同啊");
                                	}else if(100-shu3>=0&&100-shu3<=59){
																							tv_evaluate.setText("哎…再继续挖挖脑洞吧…");
                                	}	
                                	 
                                    // Passes the fresh results to the adapter so the rows replace
                                    // the progress view.
                                    adapter.reloadListView(datas, true);
                                 } else {
                                     Toast("没有找到相关专利");
                                 }
                             }
                             // The click handler is installed after every response that reaches
                             // onSuccess, whether the server reported success or not.
                             ideascor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                 @Override
                                 public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                                     
                                    // final so the login callback below can start this Intent once
                                    // the token refresh succeeds.
                                    final Intent intent = new Intent(context,PatentDetailsActivity.class);
                                                                           Bundle bundle  =  new Bundle();
			                                                             bundle.putString("pn", totallist.get(position).getPn());
			                                                             bundle.putString("tio", totallist.get(position).getTio());
			                                                             bundle.putString("pd", totallist.get(position).getPd());
			                                                             bundle.putString("pdfUrl", totallist.get(position).getPdfUrl());
			                                                             bundle.putString("pnc", totallist.get(position).getPnc());
			                                                             bundle.putString("status", totallist.get(position).getStatus());
			                                                             bundle.putString("image", "http://"+totallist.get(position).getImage());
			                                                             bundle.putString("ap_or", totallist.get(position).getAp_or());
			                                                             bundle.putString("pdy", totallist.get(position).getPdy());
		                                                                 boolean favorited = totallist.get(position).isFavorited();
	                                                                     bundle.putBoolean("favorite",favorited);
                                                                         intent.putExtras(bundle);
                                                                         
                                                                         
                                                                         //同步token同时跳转
                                                                         RequestParams params = new RequestParams();
                                                                         // Logs in again with the stored username and the
                                                                         // stored password; LoginActivity saves the password
                                                                         // already SHA-hashed, so it is sent as it is without
                                                                         // hashing again.
                                                                         params.addBodyParameter("password", shared.getString("password",""));
                                                                         params.addBodyParameter("username", shared.getString("username","") );


                                                                         // The request handle is kept in the inherited
                                                                         // handler field.
                                                                         handler =
                                                                                 httpUtils.send(HttpRequest.HttpMethod.POST,
                                                                                         Constant.LOGIN,
                                                                                         params,
                                                                                         new RequestCallBack<String>() {



                                                                                             @Override
                                                                                             public void onSuccess(ResponseInfo<String> responseInfo) {
                                                                                               Map<String, String> Loginmap = ParserJsonFromNet.ParserLogin(responseInfo.result);

                                                                                                 Log.i("tag", "==========刷新token");
                                                                                                 // Only a successful re-login opens the detail
                                                                                                 // screen; otherwise the server's message is toasted
                                                                                                 // and the user stays on the list.
                                                                                                 if(Boolean.parseBoolean(Loginmap.get("success"))){

                                                                                                     // The detail activity is started before the new
                                                                                                     // token is saved, and the commit follows right
                                                                                                     // after.
                                                                                                     startActivity(intent);

                                                    editor.putString("token", Loginmap.get("token"));
                                                    editor.commit();
                                                                                                 } else {
                                                                                                     Toast(Loginmap.get("message"));
                                                                                                 }
                                                                                             }

                                                                                             @Override
                                                                                             public void onFailure(HttpException arg0, String arg1) {
                                                                                                 Toast("服务器开小差啦...");
                                                                                             }
                                                                                         });
                                 }
                         });
                     }
                 });
	} catch (Exception e) {
		// Any exception thrown while the request is built is only printed, so the screen keeps its
		// progress view with no request sent.
		e.printStackTrace();
	} 
    }
}
