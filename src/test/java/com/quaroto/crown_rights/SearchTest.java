package com.quaroto.crown_rights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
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
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppTestBase {

	private PatentListActivity search(String keyWord) {
		IndexActivity index = start(IndexActivity.class);
		click(index, R.id.btn_patentsearch_search);
		assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
		type(index, R.id.patentsearch_edittex, keyWord);
		click(index, R.id.btn_patentsearch_search);
		PatentListActivity list = next(index, PatentListActivity.class);
		idleUntil(() -> text(list, R.id.totalCount).startsWith("共计"));
		return list;
	}

	private static String pns(Context unused, XListView list) {
		StringBuilder pns = new StringBuilder();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof PatentItemBean) {
				pns.append(((PatentItemBean) item).getPn()).append(' ');
			}
		}
		return pns.toString().trim();
	}

	@Test
	public void searchListsTheHitsSortsAndRefreshes() {
		PatentListActivity list = search("无人机");
		XListView listView = (XListView) list.findViewById(R.id.patent_listview);
		assertEquals("共计4条", text(list, R.id.totalCount));
		// value first (the default sort), then by date
		assertEquals("CN106000002B EP3300002A1 CN109000007A JP2019000002A", pns(context, listView));
		click(list, R.id.b);
		idleUntil(() -> pns(context, listView).startsWith("CN109000007A"));
		assertEquals("CN109000007A JP2019000002A CN106000002B EP3300002A1", pns(context, listView));
		// fewer than a page: no "more" footer
		assertEquals(0, listView.getFooterViewsCount());
	}

	@Test
	public void filtersNarrowTheHitsAndClearEmptiesThem() {
		PatentListActivity list = search("电池");
		assertEquals("共计9条", text(list, R.id.totalCount));
		click(list, R.id.d);
		ListView applicants = (ListView) list.findViewById(R.id.poplistview);
		idleUntil(() -> applicants.getAdapter().getCount() == 5);
		((CheckBox) list.findViewById(R.id.youxiao)).setChecked(true);
		applicants.performItemClick(null, 1, 1);// 北方智能科技股份有限公司, the second most frequent
		click(list, R.id.nation1);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView countries = (ListView) popup.getContentView().findViewById(R.id.poplistview);
		idleUntil(() -> countries.getAdapter().getCount() == 7);
		for (int i = 0; i < countries.getAdapter().getCount(); i++) {
			if (countries.getAdapter().getItem(i).equals("us")) {
				countries.performItemClick(null, i, i);
			}
		}
		click(popup.getContentView(), R.id.listviewsubmit);
		assertEquals("美国 ", text(list, R.id.tv_nation));
		click(list, R.id.confirm);
		idleUntil(() -> text(list, R.id.totalCount).equals("共计1条"));
		assertEquals("((status=有效)) and ((pn = us)) and ((ap=北方智能科技股份有限公司))",
				context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("filterQuery", null));

		click(list, R.id.clearall);
		assertEquals("", text(list, R.id.tv_nation));
		click(list, R.id.confirm);
		idleUntil(() -> text(list, R.id.totalCount).equals("共计9条"));
	}

	@Test
	public void inspirationListsSimilarChinesePatents() {
		IndexActivity index = start(IndexActivity.class);
		type(index, R.id.findinspiration_edittex, "锂电池快速充电");
		click(index, R.id.btn_findinspiration_search);
		FindListActivity find = next(index, FindListActivity.class);
		XListView listView = (XListView) find.findViewById(R.id.find_listview);
		idleUntil(() -> !pns(context, listView).isEmpty());
		// only Chinese patents of types 1, 2 and 4 (the app's own filter), most similar first
		assertTrue(pns(context, listView), pns(context, listView).startsWith("CN105000001A "));
		assertTrue(pns(context, listView).matches("(CN\\S+[ABU] ?)+"));
	}

	@Test
	public void ideaScoreShowsTheScoreItsVerdictAndTheSimilarPatents() throws Exception {
		loggedIn(newPhone(), "secret1");
		IndexActivity index = start(IndexActivity.class);
		type(index, R.id.ideainscor_qusetion_edittex, "无人机续航时间短");
		click(index, R.id.btn_ideascor_search);
		assertEquals("请输入要解决的问题和技术手段", ShadowToast.getTextOfLatestToast());
		type(index, R.id.ideascor_technology_edittex, "降落后机械臂自动更换电池");
		click(index, R.id.btn_ideascor_search);
		IdeascorResultActivity result = next(index, IdeascorResultActivity.class);
		idleUntil(() -> text(result, R.id.idresult_idscore).length() > 0);
		ListView patents = (ListView) result.findViewById(R.id.ideascor_listview);
		double sum = 0;
		for (int i = 0; i < patents.getAdapter().getCount(); i++) {
			sum += Double.parseDouble(((PatentItemBean) patents.getAdapter().getItem(i)).getSimilarity()) * 100;
		}
		int score = 100 - (int) (sum / patents.getAdapter().getCount());
		assertEquals(String.valueOf(score), text(result, R.id.idresult_idscore));
		assertEquals(score >= 80 ? "哇，你的创意太棒了，赶快申请专利吧！" : score >= 60 ? "呃…你和很多人英雄所见略同啊" : "哎…再继续挖挖脑洞吧…",
				text(result, R.id.tv_evaluate));
		View row = patents.getAdapter().getView(0, null, patents);
		assertTrue(((TextView) row.findViewById(R.id.similarity)).getText().toString().matches("相似度:\\d+%"));
		assertEquals(View.VISIBLE, result.findViewById(R.id.share).getVisibility());
	}
}
