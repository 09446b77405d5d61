/*
 * Login screen that sends the username and SHA-hashed password to the login endpoint and, on
 * success, stores the token, username, hashed password and user id in shared preferences before
 * closing. Links lead to registration or password reset and close this screen, and the back button
 * just finishes it. A loading layout is shown while the request is in flight and is hidden on
 * success, on a rejected login and on network failure. The stored values are what other screens
 * read later, for example the token for API calls and the credentials for a silent re-login.
 */
package com.quaroto.crown_rights.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    private EditText edittext_username,edittext_passwrod;
    private TextView tv_register,tv_forgetpassword;
    private ImageButton regiser_back;
    private Button button_login;
    /**
     * Holds the parsed login reply, with keys such as success, token, userid and message.
     */
    private Map<String, String> Loginmap = null;
    /**
     * Shown while the request is in flight and hidden again in every callback branch.
     */
    private LinearLayout login_loading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initview();

    }
    private void initview() {
        login_loading = (LinearLayout)findViewById(R.id.login_loading);
        edittext_username = (EditText)findViewById(R.id.edittext_username);
        // Prefills the username from the last successful login, or leaves it empty if there was
        // none.
        edittext_username.setText(shared.getString("username",""));
        edittext_passwrod = (EditText)findViewById(R.id.edittext_passwrod);

        tv_register = (TextView)findViewById(R.id.tv_register);
        tv_register.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);  //下划线
        tv_forgetpassword = (TextView)findViewById(R.id.tv_forgetpassword);
        tv_forgetpassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);  //下划线
        regiser_back = (ImageButton)findViewById(R.id.regiser_back);
        button_login = (Button)findViewById(R.id.button_login);
        button_login.setOnClickListener(this);
        regiser_back.setOnClickListener(this);
        tv_forgetpassword.setOnClickListener(this);
        tv_register.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_register:
                //跳转到注册页面
                startActivity(new Intent(context,RegisterActivity.class));
                // Login is finished when the user moves to register, so going back from there does
                // not return here.
                finish();
                break;
            case R.id.regiser_back:
                finish();
                break;
            case R.id.tv_forgetpassword:
                //跳转到重置页面
    startActivity(new Intent(context,ForgetPasswordActivity.class));
                 finish();
                break;
            case R.id.button_login:

                // Checks both fields before any request; if either is empty only a toast is shown.
                if(edittext_passwrod.getText().toString().equals("")|edittext_username.getText().toString().equals("")){
                    Toast.makeText(context,"用户名/密码不能为空",Toast.LENGTH_SHORT).show();
                }else {
                    try {

                        // Shown before the request is built, so an exception in the try block
                        // leaves the loading view visible.
                        login_loading.setVisibility(View.VISIBLE);
                        //登录
                        RequestParams params = new RequestParams();
                        // The password is hashed on the device, and only the hash is sent.
                        params.addBodyParameter("password", Sha.encryptToSHA(edittext_passwrod.getText().toString()));
                        params.addBodyParameter("username", edittext_username.getText().toString());


                        handler =
                                httpUtils.send(HttpRequest.HttpMethod.POST,
                                        Constant.LOGIN,
                                        params,
                                        new RequestCallBack<String>() {
                                            @Override
                                            public void onLoading(long total, long current, boolean isUploading) {
                                            }

                                            @Override
                                            public void onStart() {
                                                super.onStart();
                                            }

                                            @Override
                                            public void onSuccess(ResponseInfo<String> responseInfo) {

                                                Log.i(TAG, "========");
                                                // A non-"true" success value, including a missing
                                                // one, counts as a rejected login.
                                                Loginmap = ParserJsonFromNet.ParserLogin(responseInfo.result);
                                                if (Boolean.parseBoolean(Loginmap.get("success"))) {
                                                    //存储token，用户名,密码
                                                    editor.putString("token", Loginmap.get("token"));
                                                    // The hashed form is stored, not the typed text, and
                                                    // other screens re-send it as it is when they
                                                    // re-login to refresh the token.
                                                    editor.putString("username", edittext_username.getText().toString());
                                                    editor.putString("password", Sha.encryptToSHA(edittext_passwrod.getText().toString()));
                                                    editor.putString("userid", Loginmap.get("userid"));
                                                    // commit writes the values synchronously before the
                                                    // activity finishes, so the next screen can read the
                                                    // new token.
                                                    editor.commit();
                                                    login_loading.setVisibility(View.INVISIBLE);
                                                    Toast.makeText(LoginActivity.this.context, "登录成功", Toast.LENGTH_SHORT).show();
                                                    // The user id is read back from preferences right
                                                    // after the commit and passed to the analytics
                                                    // sign-in.
                                                    MobclickAgent.onProfileSignIn(shared.getString("userid",""));
                                                    // Closing returns to whichever screen opened the
                                                    // login.
                                                    finish();
                                                } else {
                                                    login_loading.setVisibility(View.INVISIBLE);
                                                    Toast.makeText(LoginActivity.this.context, Loginmap.get("message"), Toast.LENGTH_SHORT).show();
                                                }


                                            }

                                            @Override
                                            public void onFailure(HttpException error, String msg) {
                                                // On network failure the loading view is hidden and
                                                // a generic server-error toast is shown, and the
                                                // fields keep their text for a retry.
                                                login_loading.setVisibility(View.INVISIBLE);
                                               Toast("服务器开小差啦...");

                                            }
                                        });


                    } catch (Exception e) {
                        // Exceptions thrown while the request is built are only printed.
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }

    }
}
