/*
 * Lets a signed-in user set a new nickname. Clicking the submit button rejects an empty field,
 * then POSTs the nickname, the stored token and a secretKey to Constant.CHANGENICKNAME. The reply
 * is parsed into a map, and its "success" entry decides whether a success toast appears. The
 * screen closes after any parsed reply, while a network failure only shows a toast and leaves it
 * open.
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
import com.quaroto.crown_rights.utils.ThreeDes;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;

public class ChangeNicknameActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton changenickname_back;
	private EditText changenickname_ed;
	private Button btn_changenickname;
	/**
	 * This field hides the inherited context field; both hold this activity.
	 */
	private Context context;
	private Map<String, String> ChangenicknameMap;
	public ChangeNicknameActivity() {
		super();
		context = this;
		ChangenicknameMap = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chang_nickname);
		initview();
	}

	private void initview() {
		changenickname_ed = (EditText) findViewById(R.id.changenickname_ed);
		changenickname_back = (ImageButton) findViewById(R.id.changenickname_back);
		btn_changenickname = (Button) findViewById(R.id.btn_changenickname);

		changenickname_back.setOnClickListener(this);
		btn_changenickname.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.changenickname_back:
			finish();
			break;
		case R.id.btn_changenickname:
			
			// Only an exactly empty string is rejected, so a nickname of spaces is still sent.
			if(changenickname_ed.getText().toString().equals("")) {
				Toast.makeText(context, "昵称不能为空", Toast.LENGTH_SHORT).show();
				return;
			}

			RequestParams params = new RequestParams();
			params.addBodyParameter("nickname",changenickname_ed.getText().toString());
			params.addBodyParameter("token",shared.getString("token", ""));
			try {
				// secretKey is the Triple-DES encoding of the current time string followed by the
				// token. If encoding or sending throws, the catch below only prints the error, so
				// no request is made and no toast appears.
				params.addBodyParameter("secretKey", ThreeDes.encode(DateUtils.getcurrentTime() + shared.getString("token", "")));

			handler = httpUtils.send(HttpRequest.HttpMethod.POST,Constant.CHANGENICKNAME, params,new RequestCallBack<String>() {

						@Override
						public void onLoading(long total,long current, boolean isUploading) {
							
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							ChangenicknameMap = ParserJsonFromNet.ParserRegister(responseInfo.result);
							// Boolean.parseBoolean gives false for a missing entry or any text
							// other than "true" in any case, so only a true reply shows the toast.
							if(Boolean.parseBoolean(ChangenicknameMap.get("success"))) {
							
							Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
							}
							android.util.Log.i(TAG, "========"+ responseInfo.result);
							// finish runs whether or not the server reported success.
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
