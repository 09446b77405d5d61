/*
 * Lets a user reset a password by phone number in two steps. The send-captcha button checks the
 * username field, starts a 60-second TimeCount that locks the button, and posts the number to
 * SENDCAPTCHA with type "find-captcha". The submit button needs all three fields filled. It posts
 * the username, the captcha and the SHA-hashed new password to FIND. On a success reply with a
 * non-empty userid and username, it stores the username and hashed password in shared preferences,
 * opens LoginActivity and closes itself. Failed checks and server errors are reported with toasts.
 */
package com.quaroto.crown_rights.activity;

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

/**
 * 忘记密码
 *
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
	private Context context = this;
	private ImageButton forgetpassword_back;
	private Button btn_sendcaptcha_forget,btn_forget_submit;
	private Map<String, String> SendCaptchaMap = null;
	private Map<String, String> ForgetMap = null;
	private EditText forget_ed_username,forget_ed_captcha,forget_ed_password;
	private TimeCount time;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_froget_password);
		initview();
		// 60000 ms in total, ticking every 1000 ms. It is created after initview because its
		// callbacks change the send button.
		time = new TimeCount(60000, 1000);
	}

	private void initview() {
		forgetpassword_back = (ImageButton) findViewById(R.id.forgetpassword_back);
		btn_sendcaptcha_forget = (Button) findViewById(R.id.btn_sendcaptcha_forget);
		btn_forget_submit = (Button) findViewById(R.id.btn_forget_submit);
		forget_ed_username = (EditText) findViewById(R.id.forget_ed_username);
		forget_ed_captcha= (EditText) findViewById(R.id.forget_ed_captcha);
		forget_ed_password = (EditText) findViewById(R.id.forget_ed_password);

		forgetpassword_back.setOnClickListener(this);
		btn_sendcaptcha_forget.setOnClickListener(this);
		btn_forget_submit.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.forgetpassword_back:
			finish();
			break;
		case R.id.btn_sendcaptcha_forget:
			if(!forget_ed_username.getText().toString().equals("")){
				// The only format check is that the text is exactly 11 characters long.
				if(forget_ed_username.getText().toString().length()==11){
					// The timer starts before the request is sent, so the button stays locked for
					// the full countdown even if sending fails.
					time.start();
					RequestParams params = new RequestParams();
					params.addBodyParameter("username", forget_ed_username.getText().toString());
					params.addBodyParameter("type", "find-captcha");
					handler = httpUtils.send(HttpRequest.HttpMethod.POST,
							Constant.SENDCAPTCHA, params,
							new RequestCallBack<String>() {
								
								@Override
								public void onLoading(long total, long current, boolean isUploading) {
		
								}
								
								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									SendCaptchaMap = ParserJsonFromNet.ParserSendCaptcha(responseInfo.result);
									if(Boolean.parseBoolean(SendCaptchaMap.get("success"))){
										Toast.makeText(context, "发送成功，请注意查收", Toast.LENGTH_SHORT).show();
									}else{
										Toast.makeText(context, SendCaptchaMap.get("message"), Toast.LENGTH_SHORT).show();
									}
								}
								
								@Override
								public void onFailure(HttpException e, String arg1) {
									Toast("服务器开小差啦...");
								}
							});
				}else{
					Toast.makeText(context, "请输入正确11位手机号", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(context, "手机号不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_forget_submit:
			// The non-short-circuit & evaluates all three checks, but the result is the same as
			// &&: any empty field gives the "incomplete" toast.
			if((!forget_ed_captcha.getText().toString().equals(""))&(!forget_ed_password.getText().toString().equals(""))&(!forget_ed_username.getText().toString().equals(""))){
				RequestParams params = new RequestParams();
				params.addBodyParameter("username", forget_ed_username.getText().toString());
				params.addBodyParameter("captcha", forget_ed_captcha.getText().toString());
				// The password is hashed before sending, and the same hash is what gets stored on
				// success and later sent by the token refresh in FindListActivity.
				params.addBodyParameter("password",Sha.encryptToSHA(forget_ed_password.getText().toString()));
				handler = httpUtils.send(HttpRequest.HttpMethod.POST,
						Constant.FIND, params,
						new RequestCallBack<String>() {
							
							@Override
							public void onLoading(long total, long current, boolean isUploading) {
	
							}
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								ForgetMap = ParserJsonFromNet.ParserRegister(responseInfo.result);
								Log.i(TAG,"========"+responseInfo.result);
								if(Boolean.parseBoolean(ForgetMap.get("success"))){
									// A success reply with an empty userid or username shows no
									// message and leaves the screen open.
									if((ForgetMap.get("userid")).length()>0&&ForgetMap.get("username").length()>0){
										editor.putString("username", forget_ed_username.getText().toString());
										editor.putString("password", Sha.encryptToSHA(forget_ed_password.getText().toString()));
										editor.commit();
										Toast.makeText(context, "修改成功  userid=" + ForgetMap.get("userid"), Toast.LENGTH_SHORT).show();
										startActivity(new Intent(context,LoginActivity.class));
										finish();
									}
								}else{
									Toast.makeText(context, ForgetMap.get("message"), Toast.LENGTH_SHORT).show();
								}
							}
							
							@Override
							public void onFailure(HttpException e, String arg1) {
								Toast("服务器开小差啦...");
							}
						});
			}else{
		        Toast.makeText(context, "请输入完整信息", Toast.LENGTH_SHORT).show();
				}
			break;
	    default:
	    	  break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops onTick and onFinish from touching the button after the activity is
		// destroyed.
		time.cancel();
	}
	// 计时器
		class TimeCount extends CountDownTimer {
			public TimeCount(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
			}

			@Override
			public void onFinish() {// 计时完毕时触发
				// When the countdown ends, the button is relabelled and becomes clickable again
				// for another request.
				btn_sendcaptcha_forget.setText("重新验证");
				btn_sendcaptcha_forget.setClickable(true);
			}

			@Override
			public void onTick(long millisUntilFinished) {// 计时过程显示
				btn_sendcaptcha_forget.setClickable(false);
				// Integer division shows whole seconds left: 45300 ms remaining displays as "45秒".
				btn_sendcaptcha_forget.setText(millisUntilFinished / 1000 + "秒");
			}
		}
}
