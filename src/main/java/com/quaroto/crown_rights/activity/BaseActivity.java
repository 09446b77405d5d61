/*
 * Base for the app's screens. onCreate sets up a title-less window with an enter animation, the
 * "userinfo" preferences and their editor, an HttpUtils client, and a SwipeBackLayout attached to
 * the activity. It also checks connectivity once, showing a toast when no network is active.
 * Subclasses must call super.onCreate before touching shared, editor or httpUtils, because they
 * stay null until then. onResume and onPause report to MobclickAgent, finish and back presses play
 * the exit animation, and getResources resets the configuration each time it is read.
 */
package com.quaroto.crown_rights.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.Toast;

import com.quaroto.crown_rights.R;
import com.quaroto.crown_rights.customview.SwipeBackLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public abstract class BaseActivity extends FragmentActivity{

	public Context context;
	public static String TAG = "Tag";
	public SharedPreferences shared;
	public SharedPreferences.Editor editor;
	public HttpUtils httpUtils;
	public HttpHandler<String> handler;
	public SwipeBackLayout swipeBackLayout;
	private ConnectivityManager connectivityManager;

	/**
	 * The fields stay null until onCreate fills them; context refers to this activity itself.
	 */
	public BaseActivity() {
		context=BaseActivity.this;
		shared = null;
		editor = null;
		httpUtils = null;
		handler = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// requestWindowFeature has to run before any content is added, so it precedes
		// super.onCreate and every subclass's setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.activity_ani_enter, 0); 
        // The preferences hold the token, username and password that the subclasses read and write
        // through editor.
        shared = getSharedPreferences("userinfo", MODE_PRIVATE);
        editor = shared.edit();
        httpUtils=new HttpUtils();
        
        getWindow().setBackgroundDrawable(new ColorDrawable(0));  
        getWindow().getDecorView().setBackgroundDrawable(null);
	    // The swipe layout inflated from R.layout.base is hooked into this activity;
	    // setSwipeBackEnable later turns its gesture on or off.
	    swipeBackLayout=(SwipeBackLayout) LayoutInflater.from(this).inflate(R.layout.base, null);
	    swipeBackLayout.attachToActivity(this);
	    connectivityManager  = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    // testOne reads connectivityManager, so it must run after the manager is fetched on the
	    // line above.
	    testOne();
	    PushAgent.getInstance(context).onAppStart();

	}


	@Override
	protected void onResume() {
		
		super.onResume();
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

		MobclickAgent.onPageStart(getRunningActivityName());
		MobclickAgent.onResume(context);

	}

	public void Toast(String promot) {
		Toast.makeText(context, promot, Toast.LENGTH_SHORT).show();
	}

	public void Log(String info) {
		android.util.Log.i("Tag", "========" + info);
	}

	/**
	 * Only the no-network case has any effect: a null or unavailable active network shows a long
	 * toast, and the WIFI and Mobile branches do nothing.
	 */
	private void testOne() {
		
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			String name = info.getTypeName();
			if ("WIFI".equals(name)) {
			} else if ("Mobile".equals(name)) {
			}
		} else {
			Toast.makeText(this, "当前手机无网络，请检查网络!", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.activity_ani_exist); 
	}
	
	   public void setSwipeBackEnable(boolean enable) {
	        swipeBackLayout.setEnableGesture(enable);
	    }
	    
		@Override
		public void finish() {
			super.finish();
			overridePendingTransition(0, R.anim.activity_ani_exist); 
		}
		

		@Override
		protected void onPause() {
			super.onPause();
			MobclickAgent.onPageEnd(getClass().getName());
			MobclickAgent.onPause(context);
		}

		/**
		 * Takes the class name of the top activity of the most recent running task, which becomes
		 * the page name reported when the page starts.
		 */
		private String getRunningActivityName() {
			ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			String runningActivity = activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
			return runningActivity;
		}
		
	    /**
	     * Every call resets the resource configuration to defaults, such as a font scale of 1, so
	     * device settings are overridden whenever resources are read.
	     */
	    @Override
	    public Resources getResources() {
	    	Resources res = super.getResources();    
	        Configuration config=new Configuration();    
	        config.setToDefaults(); 
	        res.updateConfiguration(config,res.getDisplayMetrics() );
	        
	    	
	        return res;
	    }


}
