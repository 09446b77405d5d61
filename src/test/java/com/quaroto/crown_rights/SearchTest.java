/*
 * Exercises keyword search with its result list, filters and refresh, plus the inspiration and
 * idea-score screens. search starts from IndexActivity, checks the empty-keyword toast, then opens
 * PatentListActivity and waits for its total-count label. hits and pns read the loaded patents out
 * of the list adapter, skipping items that are not PatentItemBean. Filters are applied through the
 * drawer, and the query that results is read back from filterQuery in the userinfo preferences.
 */
package com.quaroto.crown_rights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaroto.crown_rights.activity.FindListActivity;
import com.quaroto.crown_rights.activity.IdeascorResultActivity;
import com.quaroto.crown_rights.activity.IndexActivity;
import com.quaroto.crown_rights.activity.PatentListActivity;
import com.quaroto.crown_rights.bean.PatentItemBean;
import com.quaroto.crown_rights.xlistview.XListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class SearchTest extends AppTestBase {

	private PatentListActivity search(String keyWord) {
		IndexActivity index = start(IndexActivity.class);
		click(index, R.id.btn_patentsearch_search);
		// An empty keyword is refused with a toast before any list opens.
		assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
		type(index, R.id.patentsearch_edittex, keyWord);
		click(index, R.id.btn_patentsearch_search);
		PatentListActivity list = next(index, PatentListActivity.class);
		idleUntil(() -> text(list, R.id.totalCount).startsWith("共计"));
		return list;
	}

	private static String pns(XListView list) {
		StringBuilder pns = new StringBuilder();
		for (PatentItemBean hit : hits(list)) {
			pns.append(hit.getPn()).append(' ');
		}
		// Numbers are joined by single spaces and trimmed, so an empty list gives an empty string.
		return pns.toString().trim();
	}

	private static List<PatentItemBean> hits(XListView list) {
		List<PatentItemBean> hits = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Items that are not PatentItemBean are skipped, so the counts cover hits only.
			if (list.getAdapter().getItem(i) instanceof PatentItemBean) {
				hits.add((PatentItemBean) list.getAdapter().getItem(i));
			}
		}
		return hits;
	}

	/**
	 * Checks non-increasing order: each key must compare greater than or equal to the next. "2018"
	 * then "2016" passes, while "2016" then "2018" fails. Keys are compared as strings.
	 */
	private static void assertSorted(List<PatentItemBean> hits, Function<PatentItemBean, String> key) {
		for (int i = 1; i < hits.size(); i++) {
			assertTrue(key.apply(hits.get(i - 1)).compareTo(key.apply(hits.get(i))) >= 0);
		}
	}

	@Test
	public void searchListsTheHitsByPagesSortsAndRefreshes() {
		PatentListActivity list = search("一种");
		XListView listView = (XListView) list.findViewById(R.id.patent_listview);
		// 21 hits at 20 per page: the first page holds 20, ordered by getVlstar from highest to
		// lowest.
		assertEquals("共计21条", text(list, R.id.totalCount));
		assertEquals(20, hits(listView).size());
		assertSorted(hits(listView), PatentItemBean::getVlstar);
		// the "more" footer loads the next page, the last one
		click(listView, R.id.xlistview_footer_content);
		idleUntil(() -> hits(listView).size() == 21);
		// Once the last page is loaded, no footer view remains.
		assertEquals(0, listView.getFooterViewsCount());

		click(list, R.id.b);
		// The list is expected to reload to 20 hits ordered by getPd.
		idleUntil(() -> hits(listView).size() == 20);
		assertSorted(hits(listView), PatentItemBean::getPd);

		// pulled down: the first page again
		listView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// Down at y 10, then moves to 100 and 300, far enough for the header to offer
		// release-to-refresh. The up starts loading, and the hint returns to its pull text when
		// the first page is back.
		listView.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 100, 0));
		listView.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, 300, 0));
		assertEquals("松开刷新数据", text(list, R.id.xlistview_header_hint_textview));
		listView.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 100, 300, 0));
		assertEquals("正在加载...", text(list, R.id.xlistview_header_hint_textview));
		idleUntil(() -> text(list, R.id.xlistview_header_hint_textview).equals("下拉刷新"));
		assertEquals(20, hits(listView).size());
	}

	/** Picks a country (a code of the PNC facet) in the drawer's pop-up. */
	private static void chooseCountry(PatentListActivity list, String code) {
		click(list, R.id.nation1);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView countries = (ListView) popup.getContentView().findViewById(R.id.poplistview);
		// Seven codes are expected once the facet answer arrives. Each item equal to the code is
		// clicked, then the pop-up is submitted.
		idleUntil(() -> countries.getAdapter().getCount() == 7);
		for (int i = 0; i < countries.getAdapter().getCount(); i++) {
			if (countries.getAdapter().getItem(i).equals(code)) {
				countries.performItemClick(null, i, i);
			}
		}
		click(popup.getContentView(), R.id.listviewsubmit);
	}

	@Test
	public void filtersNarrowTheHitsAndClearEmptiesThem() {
		PatentListActivity list = search("电池");
		assertEquals("共计11条", text(list, R.id.totalCount));
		click(list, R.id.d);
		ListView applicants = (ListView) list.findViewById(R.id.poplistview);
		// Five applicants are expected once the facet answer arrives.
		idleUntil(() -> applicants.getAdapter().getCount() == 5);
		assertEquals("华东电池科技有限公司", applicants.getAdapter().getItem(0));// the most frequent first
		((CheckBox) list.findViewById(R.id.youxiao)).setChecked(true);
		for (int i = 0; i < applicants.getAdapter().getCount(); i++) {
			if (applicants.getAdapter().getItem(i).equals("北方智能科技股份有限公司")) {
				applicants.performItemClick(null, i, i);
			}
		}
		chooseCountry(list, "us");
		// The label shows the chosen country's name followed by a space.
		assertEquals("美国 ", text(list, R.id.tv_nation));
		click(list, R.id.confirm);
		idleUntil(() -> text(list, R.id.totalCount).equals("共计1条"));
		// The stored query joins the status, country and applicant terms with "and", each wrapped
		// in double parentheses.
		assertEquals("((status=有效)) and ((pn = us)) and ((ap=北方智能科技股份有限公司))",
				context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("filterQuery", null));

		// Clearing empties the country label. After confirming, the count returns to the
		// unfiltered 11.
		click(list, R.id.clearall);
		assertEquals("", text(list, R.id.tv_nation));
		click(list, R.id.confirm);
		idleUntil(() -> text(list, R.id.totalCount).equals("共计11条"));
	}

	@Test
	public void eventBoxesAndAChinesePatentTypeBuildTheirTerms() {
		PatentListActivity list = search("电池");
		click(list, R.id.d);
		((CheckBox) list.findViewById(R.id.susong)).setChecked(true);
		((CheckBox) list.findViewById(R.id.zhuanrang)).setChecked(true);
		// Code 4 is a Chinese patent type: it becomes one term joining pn=cn and pt=4. The two
		// ticked event boxes are combined with "or".
		chooseCountry(list, "4");
		assertEquals("中国发明授权 ", text(list, R.id.tv_nation));
		click(list, R.id.confirm);
		idleUntil(() -> text(list, R.id.totalCount).equals("共计2条"));
		assertEquals("(((pn=cn) and (pt =4))) and ((lgi-flag=1) or (assign-flag= 1))",
				context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("filterQuery", null));
	}

	@Test
	public void inspirationListsSimilarChinesePatents() {
		IndexActivity index = start(IndexActivity.class);
		type(index, R.id.findinspiration_edittex, "锂电池快速充电");
		click(index, R.id.btn_findinspiration_search);
		FindListActivity find = next(index, FindListActivity.class);
		XListView listView = (XListView) find.findViewById(R.id.find_listview);
		idleUntil(() -> !pns(listView).isEmpty());
		// only Chinese patents of types 1, 2 and 4 (the app's own filter), most similar first
		assertTrue(pns(listView), pns(listView).startsWith("CN105000001A "));
		// Each number must start with CN and end in A, B or U, with at most one space between
		// numbers.
		assertTrue(pns(listView).matches("(CN\\S+[ABU] ?)+"));
	}

	@Test
	public void ideaScoreShowsTheScoreItsVerdictAndTheSimilarPatents() throws Exception {
		loggedIn(newPhone(), "secret1");
		IndexActivity index = start(IndexActivity.class);
		type(index, R.id.ideainscor_qusetion_edittex, "无人机续航时间短");
		click(index, R.id.btn_ideascor_search);
		// With only the problem filled in, the search is refused before any result screen opens.
		assertEquals("请输入要解决的问题和技术手段", ShadowToast.getTextOfLatestToast());
		type(index, R.id.ideascor_technology_edittex, "降落后机械臂自动更换电池");
		click(index, R.id.btn_ideascor_search);
		IdeascorResultActivity result = next(index, IdeascorResultActivity.class);
		idleUntil(() -> text(result, R.id.idresult_idscore).length() > 0);
		ListView patents = (ListView) result.findViewById(R.id.ideascor_listview);
		// The expected score is recomputed from the listed similarities as 100 minus their mean
		// percentage, truncated. For example, 0.3 and 0.5 average 40, which gives 60 and the
		// middle verdict (60 to 79).
		double sum = 0;
		for (int i = 0; i < patents.getAdapter().getCount(); i++) {
			sum += Double.parseDouble(((PatentItemBean) patents.getAdapter().getItem(i)).getSimilarity()) * 100;
		}
		int score = 100 - (int) (sum / patents.getAdapter().getCount());
		assertEquals(String.valueOf(score), text(result, R.id.idresult_idscore));
		assertEquals(score >= 80 ? "哇，你的创意太棒了，赶快申请专利吧！" : score >= 60 ? "呃…你和很多人英雄所见略同啊" : "哎…再继续挖挖脑洞吧…",
				text(result, R.id.tv_evaluate));
		View row = patents.getAdapter().getView(0, null, patents);
		// Each row shows its similarity as a whole percentage.
		assertTrue(((TextView) row.findViewById(R.id.similarity)).getText().toString().matches("相似度:\\d+%"));
		click(result, R.id.share);
		View page = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		ArrayList<View> found = new ArrayList<>();
		// The share page must contain exactly one view whose text holds the score phrase.
		page.findViewsWithText(found, "得到了" + score + "的创意评分", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());

		// nothing similar: the waiting view goes and says so
		type(index, R.id.ideainscor_qusetion_edittex, "xyz");
		type(index, R.id.ideascor_technology_edittex, "qwv");
		click(index, R.id.btn_ideascor_search);
		IdeascorResultActivity none = next(index, IdeascorResultActivity.class);
		idleUntilToast("没有找到相关专利");
		// When nothing is found, the toast appears and the progress view is gone.
		assertEquals(View.GONE, none.findViewById(R.id.idea_progress).getVisibility());
	}
}
