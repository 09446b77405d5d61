/*
 * Changes the signed-in user's password. The submit click requires both fields to be non-empty and
 * equal, then POSTs the SHA form of the new password with the stored token and a time-based
 * secretKey to Constant.CHANGEPASSWD. When the parsed reply reports success, the same SHA value
 * replaces "password" in the userinfo preferences. The screen closes after any parsed reply; a
 * network failure only shows a toast.
 */
package com.quaroto.crown_rights.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.quaroto.crown_rights.R;
import com.quaroto.crown_rights.utils.Constant;
import com.quaroto.crown_rights.utils.DateUtils;
import com.quaroto.crown_rights.utils.ParserJsonFromNet;
import com.quaroto.crown_rights.utils.Sha;
import com.quaroto.crown_rights.utils.ThreeDes;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton changepassword_back;
	private Context context;
	private EditText changpassword_ed,rechangpassword_ed;
	private Button btn_changepassword;
	private  Map<String, String> ChangepasswdMap;
	public ChangePasswordActivity() {
		super();
		context = this;
		ChangepasswdMap = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		initview();
	}

	private void initview() {
		changepassword_back =  (ImageButton) findViewById(R.id.changepassword_back);
		changpassword_ed = (EditText) findViewById(R.id.changpassword_ed);
		rechangpassword_ed = (EditText) findViewById(R.id.rechangpassword_ed);
		btn_changepassword = (Button) findViewById(R.id.btn_changepassword);
		changepassword_back.setOnClickListener(this);
		btn_changepassword.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.changepassword_back:
			finish();
			break;
		case R.id.btn_changepassword:
			// The non-short-circuit | reads both fields; if either is empty, as with "" and "abc",
			// a toast appears and no request is sent.
			if(changpassword_ed.getText().toString().equals("")|
					rechangpassword_ed.getText().toString().equals("")) {
				Toast.makeText(context, "输入不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// The comparison is exact and case sensitive, so "Abc" against "abc" is refused.
			if(!changpassword_ed.getText().toString().equals
			(rechangpassword_ed.getText().toString())) {
				Toast.makeText(context, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
				return;
			}
			
			RequestParams params = new RequestParams();
			// Only the SHA digest of the typed text is sent as the new password.
			params.addBodyParameter("newpassword", Sha.encryptToSHA(changpassword_ed.getText().toString()));
			params.addBodyParameter("token",shared.getString("token", ""));
			try {
				// secretKey is the Triple-DES encoding of the current time followed by the token;
				// an exception here skips the request and is only printed.
				params.addBodyParameter("secretKey", ThreeDes.encode(DateUtils.getcurrentTime() + shared.getString("token", "")));
			handler = httpUtils.send(HttpRequest.HttpMethod.POST,Constant.CHANGEPASSWD, params,
					new RequestCallBack<String>() {

						@Override
						public void onLoading(long total,long current, boolean isUploading) {
							
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							ChangepasswdMap = ParserJsonFromNet.ParserRegister(responseInfo.result);
							if(Boolean.parseBoolean(ChangepasswdMap.get("success"))) {
							
							Toast("修改成功");
							// The field still holds the typed text, so hashing it again stores the
							// same digest that was sent; CollectionActivity's flushToken posts
							// this stored value when it logs in again.
							editor.putString("password",Sha.encryptToSHA(changpassword_ed.getText().toString()));
							editor.commit();
							}
							finish();
							
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Toast("服务器开小差啦...");
						}
					});
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

}
