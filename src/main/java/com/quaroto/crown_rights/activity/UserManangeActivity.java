/*
 * Shows the account settings menu, where one click handler routes by view id. The handler covers
 * going back, opening the password or nickname screens, and logging out. Logging out asks for
 * confirmation in a dialog that cannot be dismissed, then posts the stored token and a secretKey
 * to Constant.LOGOUT. Only a successful reply clears the stored token, ends the analytics profile
 * and returns to LoginActivity. On failure the token is kept and the user stays here.
 */
package com.quaroto.crown_rights.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.quaroto.crown_rights.R;
import com.quaroto.crown_rights.utils.Constant;
import com.quaroto.crown_rights.utils.DateUtils;
import com.quaroto.crown_rights.utils.ThreeDes;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

public class UserManangeActivity extends BaseActivity implements View.OnClickListener{

	private Context context = this;
	private RelativeLayout manage_changenickname,manage_changepassword,manage_exitlogin;
	private ImageButton usermanger_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_manange);
		initview();
	}

	private void initview() {
		manage_changepassword=(RelativeLayout) findViewById(R.id.manage_changepassword);
		manage_changenickname=(RelativeLayout) findViewById(R.id.manage_changenickname);
		usermanger_back=(ImageButton) findViewById(R.id.usermanger_back);
		manage_exitlogin=(RelativeLayout) findViewById(R.id.manage_exitlogin);
		// All four views share this activity as their listener, so onClick must have a case for
		// each id.
		manage_changepassword.setOnClickListener(this);
		manage_changenickname.setOnClickListener(this);
		usermanger_back.setOnClickListener(this);
		manage_exitlogin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.usermanger_back:
			finish();
			break;

		case R.id.manage_changepassword:
			startActivity(new Intent(context,ChangePasswordActivity.class));
			break;
		case R.id.manage_changenickname:
			startActivity(new Intent(context,ChangeNicknameActivity.class));
			break;
		case R.id.manage_exitlogin:
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("注销登录").setMessage("是否注销登录?");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					RequestParams params = new RequestParams();
					// A missing token is sent as "".
					params.addBodyParameter("token", shared.getString("token", ""));
					try {
						// secretKey is the 3DES-encoded current time followed by the token
						params.addBodyParameter("secretKey", ThreeDes.encode(DateUtils.getcurrentTime()+shared.getString("token", "")));
						httpUtils.send(HttpRequest.HttpMethod.POST,
								Constant.LOGOUT, params,
								new RequestCallBack<String>() {

									@Override
									public void onFailure(HttpException error, String msg) {
										Toast("服务器开小差啦...");
									}

									@Override
									public void onSuccess(ResponseInfo<String> responseInfo) {
										Log.i("tag", "=====logout"+responseInfo.result);
										// The token is overwritten with "" rather than removed.
										// Reads that default to "" see the same value either way.
										// commit writes synchronously before the next screen
										// starts.
										editor.putString("token", "");
										editor.commit();
										 // Ends the signed-in user profile in Umeng analytics,
										 // matching the cleared token.
										 MobclickAgent.onProfileSignOff(); 
										startActivity(new Intent(context, LoginActivity.class));
										UserManangeActivity.this.finish();
									}
								});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).setNegativeButton("取消", null);
			// With cancelling disabled, the dialog closes only through the confirm or cancel
			// button.
			builder.setCancelable(false);
			AlertDialog dialog = builder.create();
			dialog.show();
			break;
		default:
			break;
		}
	}
}
