/*
 * Checks the patent details screen with its tabs, favourite star, PDF actions and sharing, and
 * HtmlActivity, which opens the same patent from a shared link. Most tests log in a new user,
 * search the stub data for one keyword and tap the first hit, which is expected to be
 * CN106000002B. They wait for the service's answers before asserting on views. texts flattens a
 * view tree into the text of its visible TextViews, so status tags, list rows and the share page
 * can be compared as single strings.
 */
package com.quaroto.crown_rights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaroto.crown_rights.activity.HtmlActivity;
import com.quaroto.crown_rights.activity.ImageActivity;
import com.quaroto.crown_rights.activity.LoginActivity;
import com.quaroto.crown_rights.activity.PatentDetailsActivity;
import com.quaroto.crown_rights.activity.PatentListActivity;
import com.quaroto.crown_rights.utils.Constant;
import com.quaroto.crown_rights.xlistview.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

public class DetailsTest extends AppTestBase {
	/**
	 * The patent that tapFirstHit is expected to open. The titles, dates, page URLs and file names
	 * asserted below all belong to it.
	 */
	private static final String PN = "CN106000002B";

	/** Searches 无人机 and taps its first hit, CN106000002B. */
	private PatentListActivity tapFirstHit() {
		PatentListActivity list = start(PatentListActivity.class,
				new Intent(context, PatentListActivity.class).putExtra("keyWord", "无人机").putExtra("fieldType", "all"));
		// The total-count label is filled when the search answer arrives, so it marks the list as
		// loaded.
		idleUntil(() -> text(list, R.id.totalCount).startsWith("共计"));
		((XListView) list.findViewById(R.id.patent_listview)).performItemClick(null, 1, 1);
		// The intent is only peeked, so the caller can check which screen opened: LoginActivity
		// when logged out, PatentDetailsActivity otherwise.
		idleUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
		return list;
	}

	private PatentDetailsActivity details() throws Exception {
		// A stored login is needed; without one the tap leads to LoginActivity, as the first test
		// checks.
		loggedIn(newPhone(), "secret1");
		PatentDetailsActivity details = next(tapFirstHit(), PatentDetailsActivity.class);
		// The title is filled only once the details answer has arrived.
		idleUntil(() -> text(details, R.id.details_tio).length() > 0);
		return details;
	}

	/**
	 * Depth-first walk. A TextView adds its text and a space only if its own visibility is
	 * VISIBLE, and any other ViewGroup adds its children's texts in order. So two visible tags
	 * give "有效 转让 " with a trailing space, while a hidden tag adds nothing.
	 */
	private static String texts(View view) {
		if (view instanceof TextView) {
			return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + " " : "";
		}
		StringBuilder texts = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts.toString();
	}

	@Test
	public void tappingAHitOpensItsDetailsAndEveryTab() throws Exception {
		// This runs before details() stores any login, so the same tap must open LoginActivity.
		next(tapFirstHit(), LoginActivity.class);

		PatentDetailsActivity details = details();
		assertEquals("无人机电池自动更换装置", text(details, R.id.details_tio));
		assertEquals("华东电池科技有限公司", text(details, R.id.details_ap_op));
		assertEquals("2018-06-12", text(details, R.id.details_pd));
		assertEquals(PN, text(details, R.id.details_pn));
		assertEquals("有效 转让 ", texts(details.findViewById(R.id.details_status)));
		// The application number is waited for separately from the title; the date and inventor
		// are read after it.
		idleUntil(() -> text(details, R.id.an).length() > 0);
		assertEquals("2016-04-05", text(details, R.id.ad));
		assertEquals("张强", text(details, R.id.in));
		WebView claims = (WebView) details.findViewById(R.id.claims);
		// The claims are checked only through the URL that the WebView last loaded, which must end
		// with the claim page path for PN.
		idleUntil(() -> String.valueOf(shadowOf(claims).getLastLoadedUrl()).endsWith("/api/page/claim/" + PN + ".html"));

		click(details, R.id.layout_specification);
		WebView description = (WebView) details.findViewById(R.id.specation);
		idleUntil(() -> String.valueOf(shadowOf(description).getLastLoadedUrl()).endsWith("/api/page/des/" + PN + ".html"));

		click(details, R.id.layout_families);
		ListView events = (ListView) details.findViewById(R.id.law_status);
		// Three legal events and three family members are expected. The third event row is
		// rendered through the adapter's getView and flattened with texts.
		idleUntil(() -> events.getAdapter().getCount() == 3);
		assertEquals("2019-03-01 专利权的转移 ", texts(events.getAdapter().getView(2, null, events)));
		assertEquals(3, ((ListView) details.findViewById(R.id.familystatus)).getAdapter().getCount());

		click(details, R.id.layout_image);
		GridView pictures = (GridView) details.findViewById(R.id.gridView_main);
		idleUntil(() -> pictures.getAdapter().getCount() == 2);
		// Tapping the second picture opens ImageActivity with its indicator at 2/2.
		pictures.performItemClick(null, 1, 1);
		ImageActivity image = next(details, ImageActivity.class);
		assertEquals("2/2", text(image, R.id.indicator));

		// a token that the service no longer takes
		context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putString("token", "refused").commit();
		// Reopening with the same intent while the service refuses the stored token must end in
		// the login prompt toast.
		start(PatentDetailsActivity.class, details.getIntent());
		idleUntilToast("请先登录");
	}

	@Test
	public void theStarAddsAndRemovesTheFavourite() throws Exception {
		PatentDetailsActivity details = details();
		// Each press toggles the favourite: add, remove, add again. Each toast is awaited before
		// the next press.
		details.findViewById(R.id.details_collection).performClick();
		idleUntilToast("收藏成功");
		details.findViewById(R.id.details_collection).performClick();
		idleUntilToast("取消成功");
		details.findViewById(R.id.details_collection).performClick();
		idleUntilToast("收藏成功");
	}

	@Test
	public void pdfGoesToTheMailOrIsDownloadedUnderItsNumber() throws Exception {
		PatentDetailsActivity details = details();
		assertEquals(View.VISIBLE, details.findViewById(R.id.btn_pdf).getVisibility());
		click(details, R.id.btn_pdf);
		// Without storage permission, the first press only requests it; the test then grants it
		// and presses again to get the choice dialog.
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(details).getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		click(details, R.id.btn_pdf);
		// Item 0 of the choice mails the PDF. An address that fails the format check is refused
		// with a toast, and a valid one makes the service leave a file ending in PN.txt in its
		// outbox.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		AlertDialog mail = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) mail.findViewById(R.id.dialog)).setText("nobody");
		mail.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntilToast("请输入正确邮箱格式");

		click(details, R.id.btn_pdf);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		mail = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) mail.findViewById(R.id.dialog)).setText("reader@example.com");
		mail.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntilToast("我们已将pdf文件发送至您的邮箱，请注意查收");
		try (Stream<Path> mails = Files.list(Paths.get("target/appservice-outbox"))) {
			assertTrue(mails.anyMatch(path -> path.toString().endsWith(PN + ".txt")));
		}

		click(details, R.id.btn_pdf);
		// Item 1 downloads the PDF to quaroto/PN.pdf in external storage. Notification id 1 then
		// carries the reading prompt.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		File pdf = new File(Environment.getExternalStorageDirectory(), "quaroto/" + PN + ".pdf");
		idleUntil(pdf::exists);
		// ISO-8859-1 maps each byte to one char, so the first four bytes compare directly with the
		// %PDF signature.
		assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("点击阅读", shadowOf(shadowOf(notifications).getNotification(1)).getContentText());
	}

	/** Shares the open patent and returns the link that the share hands to Android's chooser. */
	private static String sharedLink(PatentDetailsActivity details) {
		click(details, R.id.details_share);
		// The share page is shown as a dialog, and the test waits until one exists.
		idleUntil(() -> ShadowDialog.getLatestDialog() != null);
		View content = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// HideAdapter blanked the title bar's text (the leading " "); the body starts with the share title
		assertTrue(texts(content), texts(content).startsWith(" 冠和权专利分享：无人机电池自动更换装置 "));
		assertTrue(!texts(content).contains("ShareSDK"));
		// The body is the second child of the first child of the content frame. Its last child is
		// the entry that hands the share to Android's chooser.
		LinearLayout body = (LinearLayout) ((ViewGroup) ((ViewGroup) content.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
		body.getChildAt(body.getChildCount() - 1).performClick();
		Intent chooser = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		// The link is the last line of the shared text, and the page itself must show the same
		// link.
		String link = text.substring(text.lastIndexOf('\n') + 1);
		assertTrue(texts(content).contains(link));
		return link;
	}

	@Test
	public void shareShowsThePageShapedByHideAdapterAndHandsOnTheLink() throws Exception {
		// The link is the base URL plus openApp, with pn, pdy and pnc query parameters for this
		// patent.
		assertEquals(Constant.BaseUrl + "/api/user/openApp?pn=" + PN + "&pdy=2018&pnc=CN", sharedLink(details()));
	}

	@Test
	public void aSharedLinkOpensTheDetailsOrAsksForALogin() throws Exception {
		// the tests' service runs on this machine; a real link starts with the address that the manifest names
		String shared = sharedLink(details());
		// The base is swapped for the manifest's host so resolveActivity checks the manifest's
		// intent filter. setClass then sends the intent to HtmlActivity directly.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://appserver.example/appservice" + shared.substring(Constant.BaseUrl.length())));
		assertEquals(HtmlActivity.class.getName(), context.getPackageManager().resolveActivity(link, 0).activityInfo.name);
		link.setClass(context, HtmlActivity.class);
		HtmlActivity loggedIn = start(HtmlActivity.class, link);
		idleUntil(() -> text(loggedIn, R.id.html_tio).length() > 0);
		assertEquals("无人机电池自动更换装置", text(loggedIn, R.id.html_tio));
		assertEquals(PN, text(loggedIn, R.id.html_pn));
		assertEquals("有效 转让 ", texts(loggedIn.findViewById(R.id.html_status)));
		assertEquals(View.VISIBLE, loggedIn.findViewById(R.id.html_pdf).getVisibility());
		// The same link without the pnc parameter must still find the patent.
		HtmlActivity noCountry = start(HtmlActivity.class, new Intent(link).setData(Uri.parse(link.getDataString().replace("&pnc=CN", ""))));
		idleUntil(() -> text(noCountry, R.id.html_tio).length() > 0);
		assertEquals(PN, text(noCountry, R.id.html_pn));

		// With the stored login cleared, opening the link shows the login toast and leads to
		// LoginActivity.
		context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().clear().commit();
		HtmlActivity html = start(HtmlActivity.class, link);
		idleUntilToast("请先登录");
		next(html, LoginActivity.class);
	}

	@Test
	public void aRefusalThatArrivesAfterTheDetailsAreLeftIsShown() throws Exception {
		loggedIn(newPhone(), "secret1");
		ActivityController<HtmlActivity> controller = Robolectric.buildActivity(HtmlActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.BaseUrl + "/api/user/openApp?pn=CN000000000A&pdy=2018&pnc=CN"))).setup();
		View decor = controller.get().getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		click(controller.get(), R.id.html_image);// the pictures tab asks for the pictures
		// The activity is destroyed before the answer arrives, yet the refusal toast is still
		// expected. showedToast searches every toast shown, not only the latest.
		controller.pause().stop().destroy();
		idleUntil(() -> ShadowToast.showedToast("没有这件专利"));
	}
}
