/*
 * Home search page with three forms: keyword search, inspiration search from one sentence, and
 * idea scoring from a problem plus technical means. One click handler reads all four text boxes
 * and picks the form by button id. It shows a toast when required text is empty, and otherwise
 * starts the matching activity with the text as extras. MobclickAgent page timing opens in
 * onResume and closes in onPause.
 */
package com.quaroto.crown_rights.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.quaroto.crown_rights.R;
import com.quaroto.crown_rights.activity.FindListActivity;
import com.quaroto.crown_rights.activity.IdeascorResultActivity;
import com.quaroto.crown_rights.activity.PatentListActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 首页检索：专利检索、找灵感、创意评分
 */
public class PatentSearchFragment extends BaseFragment implements View.OnClickListener {

	// 检索字段的单选按钮和对应的fieldType
	private static final int[] FIELD_TYPE_IDS = { R.id.field_type_all, R.id.field_type_ti, R.id.field_type_tiab,
			R.id.field_type_ap, R.id.field_type_in };
	/**
	 * Parallel to FIELD_TYPE_IDS: the radio button at index i selects the value at index i, so
	 * both arrays must keep the same order and length.
	 */
	private static final String[] FIELD_TYPES = { "all", "ti", "tiab", "ap", "in" };
	private View view;
	private EditText patentsearch_edittex;// 关键词
	private EditText findinspiration_edittex;// 找灵感的一句话
	private EditText ideainscor_qusetion_edittex;// 创意评分的问题
	private EditText ideascor_technology_edittex;// 创意评分的技术手段

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept in a field because getFieldType looks up the radio buttons in
		// it at click time.
		view = inflater.inflate(R.layout.fragment_patentsearch, container, false);
		patentsearch_edittex = (EditText) view.findViewById(R.id.patentsearch_edittex);
		findinspiration_edittex = (EditText) view.findViewById(R.id.findinspiration_edittex);
		ideainscor_qusetion_edittex = (EditText) view.findViewById(R.id.ideainscor_qusetion_edittex);
		ideascor_technology_edittex = (EditText) view.findViewById(R.id.ideascor_technology_edittex);
		view.findViewById(R.id.btn_patentsearch_search).setOnClickListener(this);
		view.findViewById(R.id.btn_findinspiration_search).setOnClickListener(this);
		view.findViewById(R.id.btn_ideascor_search).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		String keyWord = patentsearch_edittex.getText().toString();
		String sentence = findinspiration_edittex.getText().toString();
		String problem = ideainscor_qusetion_edittex.getText().toString();
		String means = ideascor_technology_edittex.getText().toString();
		switch (v.getId()) {
		case R.id.btn_patentsearch_search:
			// Only a fully empty box is rejected; text made only of spaces is sent as is.
			if (keyWord.equals("")) {
				Toast.makeText(getActivity(), "请输入关键词", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(getActivity(), PatentListActivity.class);
				intent.putExtra("keyWord", keyWord);
				intent.putExtra("fieldType", getFieldType());
				startActivity(intent);
			}
			break;
		case R.id.btn_findinspiration_search:
			if (sentence.equals("")) {
				Toast.makeText(getActivity(), "请输入一句话描述", Toast.LENGTH_SHORT).show();
			} else {
				startActivity(new Intent(getActivity(), FindListActivity.class).putExtra("sentence", sentence));
			}
			break;
		case R.id.btn_ideascor_search:
			// Either empty box blocks scoring; the single | evaluates both sides, which gives the
			// same result as || here.
			if (problem.equals("") | means.equals("")) {
				Toast.makeText(getActivity(), "请输入要解决的问题和技术手段", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(getActivity(), IdeascorResultActivity.class);
				// This form always sends industry as an empty string.
				intent.putExtra("industry", "");
				intent.putExtra("problem", problem);
				intent.putExtra("means", means);
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * Returns the value for the first checked radio button in array order, or "all" when none is
	 * checked; for example, checking field_type_ap gives "ap".
	 */
	private String getFieldType() {
		for (int i = 0; i < FIELD_TYPE_IDS.length; i++) {
			if (((RadioButton) view.findViewById(FIELD_TYPE_IDS[i])).isChecked()) {
				return FIELD_TYPES[i];
			}
		}
		return "all";
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PatentSearchFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PatentSearchFragment");
	}
}
