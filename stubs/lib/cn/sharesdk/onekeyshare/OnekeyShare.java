// Stand-in for ShareSDK's one-key share page (the share service is not rebuilt): it shows what it was
// given and hands the text and address to Android's own share chooser.
package cn.sharesdk.onekeyshare;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.TitleLayout;
import cn.sharesdk.framework.authorize.AuthorizeAdapter;

public class OnekeyShare {
	private String title = "", text = "", imageUrl = "", imagePath = "", url = "", site = "";
	private boolean silent;

	public void disableSSOWhenAuthorize() {
		// no platform client is signed in to here, so there is no single sign-on to turn off
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void show(final Context context) {
		if (silent) {
			share(context);
			return;
		}
		Dialog page = new Dialog(context, android.R.style.Theme_Light_NoTitleBar);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		TitleLayout titleLayout = new TitleLayout(context);
		titleLayout.getTvTitle().setText("分享");
		root.addView(titleLayout);
		LinearLayout body = new LinearLayout(context);
		body.setOrientation(LinearLayout.VERTICAL);
		body.setPadding(20, 20, 20, 20);
		for (String line : new String[] { title, text, url, site, imagePath.isEmpty() ? imageUrl : "" }) {
			TextView textView = new TextView(context);
			textView.setText(line);
			body.addView(textView);
		}
		ImageView image = new ImageView(context);
		image.setImageBitmap(BitmapFactory.decodeFile(imagePath));
		body.addView(image, new LinearLayout.LayoutParams(200, 200));
		Button button = new Button(context);
		button.setText("分享");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share(context);
			}
		});
		body.addView(button);
		root.addView(body);
		AuthorizeAdapter adapter = createAdapter(context);
		adapter.setPage(titleLayout, body);
		adapter.onCreate();
		if (!adapter.isLogoHidden()) {
			TextView logo = new TextView(context);
			logo.setText("ShareSDK");
			root.addView(logo);
		}
		if (!adapter.isPopUpAnimationDisabled()) {
			page.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
		}
		page.setContentView(root);
		page.show();
	}

	/**
	 * Whether or not the page is shown, sharing goes to Android's own share chooser as plain text,
	 * with the title as subject and the text plus url as body; the image and site are never sent,
	 * whereas ShareSDK's OnekeyShare posts to each platform through ShareSDK and includes the
	 * image.
	 */
	private void share(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, text + "\n" + url);
		context.startActivity(Intent.createChooser(send, "分享"));
	}

	/** The adapter that the manifest names in the application's meta-data "AuthorizeAdapter", else the plain one. */
	private AuthorizeAdapter createAdapter(Context context) {
		try {
			String name = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
					.metaData.getString("AuthorizeAdapter");
			return (AuthorizeAdapter) Class.forName(name).newInstance();
		} catch (Exception e) {
			Log.w("OnekeyShare", "no AuthorizeAdapter in the manifest", e);
			return new AuthorizeAdapter();
		}
	}
}
