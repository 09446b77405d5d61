/*
 * Splash screen: after 2000 ms a Handler on the main thread starts IndexActivity and finishes this
 * activity, so Back does not return here.
 */
package com.quaroto.crown_rights.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.quaroto.crown_rights.R;

/**
 * 启动页：停留约两秒后进入首页
 */
public class StartActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(context, IndexActivity.class));
				finish();
			}
		}, 2000);
	}
}
