/*
 * Customises the ShareSDK authorization page on creation: logo hidden, title blank and centred on
 * a white bar, and the default pop-up animation replaced by a one-second slide-in from the left.
 */
package com.quaroto.crown_rights.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import cn.sharesdk.framework.TitleLayout;
import cn.sharesdk.framework.authorize.AuthorizeAdapter;

//隐藏授权页标题与ShareSDK标识
public class HideAdapter extends AuthorizeAdapter { 
	@Override 
	public void onCreate() { 
		hideShareSDKLogo(); 
		TitleLayout llTitle = getTitleLayout(); 
		llTitle.getTvTitle().setText(""); 
		llTitle.setBackgroundColor(Color.parseColor("#ffffff"));
		llTitle.getTvTitle().setGravity(Gravity.CENTER);
		disablePopUpAnimation(); 
		   
		View rv = (View) getBodyView().getParent(); 
		// Offsets are fractions of the view's own width, so it starts one full width to the left.
		TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF,-1,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF, 0,Animation.RELATIVE_TO_SELF,0); 
		ta.setDuration(1000);
		rv.setAnimation(ta);
	} 	
}
