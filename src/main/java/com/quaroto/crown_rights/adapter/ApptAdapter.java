/*
 * Same rows and checkbox selection as CnAdapter, but getName shows each applicant string unchanged
 * instead of passing it through GetString.getPnc.
 */
package com.quaroto.crown_rights.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

//申请人筛选适配器：与国别相同，显示申请人名称
public class ApptAdapter extends CnAdapter {

	public ApptAdapter(ArrayList<String> list, Context context, HashMap<Integer, Boolean> isSelected) {
		super(list, context, isSelected);
	}

	@Override
	protected String getName(String item) {
		return item;
	}
}
