// Stand-in for ShareSDK's social-share service (not rebuilt): the hook that the app's manifest names
// (meta-data "AuthorizeAdapter") to shape the share page; OnekeyShare creates it for each page.
package cn.sharesdk.framework.authorize;

import android.view.View;

import cn.sharesdk.framework.TitleLayout;

public class AuthorizeAdapter {
	private TitleLayout titleLayout;
	private View bodyView;
	private boolean logoHidden;
	private boolean popUpAnimationDisabled;

	/** Called once the page holds its title bar and body; subclasses shape them here. */
	public void onCreate() {
	}

	public void setPage(TitleLayout titleLayout, View bodyView) {
		this.titleLayout = titleLayout;
		this.bodyView = bodyView;
	}

	public void hideShareSDKLogo() {
		logoHidden = true;
	}

	public boolean isLogoHidden() {
		return logoHidden;
	}

	public void disablePopUpAnimation() {
		popUpAnimationDisabled = true;
	}

	public boolean isPopUpAnimationDisabled() {
		return popUpAnimationDisabled;
	}

	public TitleLayout getTitleLayout() {
		return titleLayout;
	}

	public View getBodyView() {
		return bodyView;
	}
}
