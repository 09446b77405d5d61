/*
 * Reuses DetailsClaimsFragment as is, setting only its layout, web view id, field key "des" and
 * page name in the constructor.
 */
package com.quaroto.crown_rights.fragment;

import com.quaroto.crown_rights.R;

/**
 * 详情的说明书：与权利要求页相同，显示des的页面
 */
public class DetailsSpecificationFragment extends DetailsClaimsFragment {

	public DetailsSpecificationFragment() {
		layoutId = R.layout.fragment_specification;
		webViewId = R.id.specation;
		field = "des";
		pageName = "DetailsSpecificationFragment";
	}
}
