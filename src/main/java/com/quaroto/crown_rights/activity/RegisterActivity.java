/*
 * Runs the sign-up screen, where a phone number is the username, a captcha is sent by text and a
 * password is chosen. The send-captcha button checks the number, starts a 60-second countdown that
 * locks the button, and posts to Constant.SENDCAPTCHA. The register button needs all three fields,
 * posts to Constant.REGISTER with a hashed password, and shows a progress dialog until the reply
 * arrives. A reply with success and a non-empty userid and username opens LoginActivity and closes
 * this screen. onDestroy stops the countdown.
 */
package com.quaroto.crown_rights.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.quaroto.crown_rights.R;
import com.quaroto.crown_rights.utils.Constant;
import com.quaroto.crown_rights.utils.ParserJsonFromNet;
import com.quaroto.crown_rights.utils.Sha;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;

public class RegisterActivity extends BaseActivity {

	private Context context=this;
	private Map<String, String> RegisterMap;
	private ProgressDialog dialog=null;
	private EditText register_ed_username,register_ed_captcha,register_ed_password;
	private Button btn_register,btn_sendcaptcha;
	private Map<String, String> SendCaptchaMap;
	private TimeCount time;
	private ImageButton regiser_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// 60000 ms in total, ticking every 1000 ms, so the button counts down for one minute per
		// captcha request.
		time = new TimeCount(60000, 1000);
		// Sets the current cache expiry of httpUtils to 10 * 1000 = 10,000 ms.
		httpUtils.configCurrentHttpCacheExpiry(10*1000);
		initview();
		// The dialog is created once and reused; it is shown in onStart and dismissed in onFailure
		// and onSuccess.
		dialog=new ProgressDialog(context);


	}

	private void initview() {
		register_ed_username=(EditText) findViewById(R.id.register_ed_username);
		register_ed_captcha=(EditText) findViewById(R.id.register_ed_captcha);
		register_ed_password=(EditText) findViewById(R.id.register_ed_password);
		btn_sendcaptcha=(Button) findViewById(R.id.btn_sendcaptcha);
		regiser_back=(ImageButton) findViewById(R.id.regiser_back);
		regiser_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RegisterActivity.this.finish();
			}
		});
		btn_register=(Button) findViewById(R.id.btn_register);
		btn_register.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// All three fields must be non-empty. With the non-short-circuit | every test is
				// still evaluated, but the outcome is the same as with ||.
				if(register_ed_username.getText().toString().equals("")|register_ed_captcha.getText().toString().equals("")|register_ed_password.getText().toString().equals("")){
				Toast.makeText(context, "请输入完整信息", Toast.LENGTH_SHORT).show();
			 }else{
				 RequestParams params = new RequestParams();
				 params.addBodyParameter("username",register_ed_username.getText().toString());
				 params.addBodyParameter("captcha",register_ed_captcha.getText().toString());
				 // Each sign-up sends the fixed user type "10".
				 params.addBodyParameter("userType","10");

				 // Hashing and sending share one try. Any exception is only printed, so no
				 // request, dialog or message appears.
				 try {
					 params.addBodyParameter("password", Sha.encryptToSHA(register_ed_password.getText().toString()));
					 handler = httpUtils.send(HttpRequest.HttpMethod.POST,
								Constant.REGISTER, params,
								 new RequestCallBack<String>() {
									 
									 @Override
									 public void onStart() {
										 super.onStart();
										 dialog.setTitle("请稍等...");
										 dialog.show();
									 }

									@Override
									public void onLoading(long total, long current,
											boolean isUploading) {
									}
									@Override
									public void onFailure(HttpException error,String msg) {
										dialog.dismiss();
										Toast("服务器开小差啦...");
									}

									@Override
									public void onSuccess(ResponseInfo<String> responseInfo) {
										// The parsed map is read for the keys success, userid,
										// username and message.
										RegisterMap = ParserJsonFromNet.ParserRegister(responseInfo.result);
										Log.i(TAG, "========"+responseInfo.result);
										// Boolean.parseBoolean gives true only for "true" in any
										// letter case. A missing or other value gives false, which
										// leads to the message branch.
										boolean success = Boolean.parseBoolean(RegisterMap.get("success"));
										dialog.dismiss();
										if(success){
											// Success alone is not enough; both userid and
											// username must be non-empty. Otherwise the dialog is
											// already gone and the screen simply stays open.
											if((RegisterMap.get("userid")).length()>0&&(RegisterMap.get("username")).length()>0){
												Toast.makeText(context, "注册成功  userid="+RegisterMap.get("userid"), Toast.LENGTH_SHORT).show();
												startActivity(new Intent(context,LoginActivity.class));
												RegisterActivity.this.finish();
											}
										}else {
											Toast.makeText(context, RegisterMap.get("message"), Toast.LENGTH_SHORT).show();
										}
									}
								});
				} catch (Exception e) {
					e.printStackTrace();
				}
			
				
			}
			}
		});
		btn_sendcaptcha.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				if(!register_ed_username.getText().toString().equals("")){
					// Only the character count is tested. For example, a 10-character entry gets
					// the "enter a correct 11-digit number" toast.
					if(register_ed_username.getText().toString().length()==11){
						// The countdown starts before the request is sent, so the button stays
						// locked for the full minute even if the request fails.
						time.start();
						RequestParams params = new RequestParams();
						params.addBodyParameter("username",register_ed_username.getText().toString());
						params.addBodyParameter("type","register-captcha");
						 handler = httpUtils.send(HttpRequest.HttpMethod.POST,
								Constant.SENDCAPTCHA, params,
								 new RequestCallBack<String>() {

									@Override
									public void onLoading(long total, long current,
											boolean isUploading) {
									}
									@Override
									public void onFailure(HttpException error,String msg) {
										// Unlike registration, this request shows no progress
										// dialog, so only a toast is shown on failure.
										Toast("服务器开小差啦...");
									}

									@Override
									public void onSuccess(ResponseInfo<String> responseInfo) {
										SendCaptchaMap = ParserJsonFromNet.ParserSendCaptcha(responseInfo.result);
										boolean success = Boolean.parseBoolean(SendCaptchaMap.get("success"));
										if(success){
											Toast.makeText(context, "发送成功，请注意查收", Toast.LENGTH_SHORT).show();
										}else{
											Toast.makeText(context, SendCaptchaMap.get("message"), Toast.LENGTH_SHORT).show();
										}
									}
								});
					}else {
						 Toast.makeText(context, "请输入正确11位手机号", Toast.LENGTH_SHORT).show();
					}
					
				}else{
					Toast.makeText(context, "手机号不能为空", Toast.LENGTH_SHORT).show();
				}
			}
			
				
			});
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further onTick and onFinish calls from touching this screen's button
		// after it is destroyed.
		time.cancel();
	}


	/**
	 * Drives the send-captcha button. Each tick disables it and shows the remaining seconds, and
	 * finishing makes it clickable again with a retry label.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_sendcaptcha.setText("重新验证");
			btn_sendcaptcha.setClickable(true);

		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_sendcaptcha.setClickable(false);
			// Integer division drops the remainder, so 42500 ms left shows "42秒".
			btn_sendcaptcha.setText(millisUntilFinished / 1000+"秒");
		}
	}
}
