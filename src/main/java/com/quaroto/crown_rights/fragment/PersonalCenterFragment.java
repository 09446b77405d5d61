/*
 * Personal-center page with login, collection and account-management entries. Login state is read
 * fresh from the "userinfo" preferences on each check, and a non-empty "token" counts as logged
 * in. The login and account entries go to LoginActivity when logged out, while the collection
 * entry always opens CollectionActivity.
 */
package com.quaroto.crown_rights.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaroto.crown_rights.R;
import com.quaroto.crown_rights.activity.CollectionActivity;
import com.quaroto.crown_rights.activity.LoginActivity;
import com.quaroto.crown_rights.activity.UserManangeActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 个人中心：登录、我的收藏、账号管理
 */
public class PersonalCenterFragment extends BaseFragment implements View.OnClickListener {

	private SharedPreferences shared;
	private TextView textview_login;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_personalcenter, container, false);
		shared = getActivity().getSharedPreferences("userinfo", Activity.MODE_PRIVATE);
		textview_login = (TextView) view.findViewById(R.id.textview_login);
		view.findViewById(R.id.personal_login).setOnClickListener(this);
		view.findViewById(R.id.personal_collection).setOnClickListener(this);
		view.findViewById(R.id.personal_usernamemanage).setOnClickListener(this);
		return view;
	}

	private boolean isLogin() {
		// A missing token reads as the empty default, so a fresh install counts as logged out.
		return !shared.getString("token", "").equals("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_login:
			// When the user is already logged in, this tap does nothing.
			if (!isLogin()) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;
		case R.id.personal_collection:
			startActivity(new Intent(getActivity(), CollectionActivity.class));
			break;
		case R.id.personal_usernamemanage:
			startActivity(new Intent(getActivity(), isLogin() ? UserManangeActivity.class : LoginActivity.class));
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PersonalCenterFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		// 登录状态可能已变，刷新显示
		textview_login.setText(isLogin() ? shared.getString("username", "") : "登录/注册");
		MobclickAgent.onPageStart("PersonalCenterFragment");
	}
}
