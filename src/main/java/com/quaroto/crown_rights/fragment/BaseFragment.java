/*
 * Fragment base that adds Log, which prints info-level lines under tag "Tag".
 */
package com.quaroto.crown_rights.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

	public void Log(String info) {
		android.util.Log.i("Tag", "========" + info);
	}
}
