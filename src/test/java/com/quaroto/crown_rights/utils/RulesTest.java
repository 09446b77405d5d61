package com.quaroto.crown_rights.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quaroto.crown_rights.bean.Details_Status;
import com.quaroto.crown_rights.bean.ImageBean;
import com.quaroto.crown_rights.bean.PatentItemBean;
import com.quaroto.crown_rights.bean.StatusBean;

import org.junit.Test;

import java.util.Map;

/** The rules that searching and the detail screens rest on: the answers' parsers, dates and country names. */
public class RulesTest {

	@Test
	public void loginParserGivesTheUserAndNothingForARejectedTokenOrABrokenAnswer() {
		Map<String, String> login = ParserJsonFromNet.ParserLogin(
				"{\"success\":\"true\",\"data\":{\"username\":\"13900000000\",\"token\":\"t1\",\"nickname\":\"n\",\"userid\":\"7\"}}");
		assertEquals("t1", login.get("token"));
		assertEquals("7", login.get("userid"));
		assertEquals("用户名或密码错误",
				ParserJsonFromNet.ParserLogin("{\"success\":\"false\",\"errorType\":\"1\",\"message\":\"用户名或密码错误\"}").get("message"));
		assertNull(ParserJsonFromNet.ParserLogin("{\"success\":\"false\",\"errorType\":\"2\"}"));
		assertNull(ParserJsonFromNet.ParserLogin("<html>502</html>"));
		assertNull(ParserJsonFromNet.ParserLogin(null));
	}

	@Test
	public void captchaAndRegisterParsersKeepTheStatusWithoutData() {
		Map<String, String> sent = ParserJsonFromNet.ParserSendCaptcha("{\"success\":\"false\",\"message\":\"该手机号已注册\"}");
		assertEquals("false", sent.get("success"));
		assertFalse(sent.containsKey("captcha"));
		assertEquals("123456", ParserJsonFromNet.ParserSendCaptcha("{\"success\":\"true\",\"data\":{\"captcha\":\"123456\"}}").get("captcha"));
		assertFalse(ParserJsonFromNet.ParserRegister("{\"success\":\"false\"}").containsKey("userid"));
		assertEquals("1001", ParserJsonFromNet.ParserRegister("{\"success\":\"true\",\"data\":{\"username\":\"u\",\"userid\":\"1001\"}}").get("userid"));
	}

	@Test
	public void patentListParserFormatsEachHitAndDropsAListWithABrokenElement() {
		StatusBean list = ParserJsonFromNet.ParserPatentList("{\"success\":\"true\",\"data\":[{\"tio\":\"t\",\"pn\":\"CN1A\","
				+ "\"pd\":\"20150915\",\"pnc\":[\"CN\"],\"pdfUrl\":\"h/a.pdf\",\"vlstar\":\"6\",\"favorited\":\"true\",\"totalCount\":\"9\"}]}");
		PatentItemBean item = list.getDatas().get(0);
		assertEquals("2015-09-15", item.getPd());
		assertEquals("\"CN\"", item.getPnc());
		assertEquals("http://h/a.pdf", item.getPdfUrl());
		assertTrue(item.isFavorited());
		assertEquals("9", item.getTotalCount());
		assertNull(ParserJsonFromNet.ParserPatentList("{\"success\":\"true\",\"data\":[\"CN1A\"]}"));
		assertNull(ParserJsonFromNet.ParserPatentList("not json"));
		assertEquals("2", ParserJsonFromNet.ParserPatentList("{\"success\":\"false\",\"errorType\":\"2\"}").getErrorType());
	}

	@Test
	public void detailParsersNeedDataAndKeepTheLastElement() {
		assertNull(ParserJsonFromNet.ParserDetail_Design("{\"success\":\"false\",\"errorType\":\"2\"}"));
		Details_Status details = ParserJsonFromNet.ParserDetail_Design(
				"{\"success\":\"true\",\"data\":[{\"tio\":\"first\"},{\"tio\":\"last\",\"pd\":\"20180612\",\"ad\":\"20160405\"}]}");
		assertEquals("last", details.getMap().get("tio"));
		assertEquals("2018-06-12", details.getMap().get("pd"));
		assertEquals("20160405", details.getMap().get("ad"));
		String page = "{\"success\":\"true\",\"data\":[{\"claim\":\"h/c.html\",\"des\":\"h/d.html\",\"lgd\":\"20150915;20160120\",\"lg\":\"公开;实审\",\"cf\":\"CN1A\"}]}";
		assertEquals("h/d.html", ParserJsonFromNet.Parserclaimsec(page).get("des"));
		assertEquals("公开;实审", ParserJsonFromNet.ParserLaw(page).get("lg"));
		assertNull(ParserJsonFromNet.Parserclaimsec("{\"success\":\"false\",\"errorType\":\"2\"}"));
		assertNull(ParserJsonFromNet.ParserLaw("{\"success\":\"1\",\"data\":[]}"));
		assertNull(ParserJsonFromNet.Parserclaimsec("{\"success\":\"true\"}"));
		assertNull(ParserJsonFromNet.ParserLaw("{\"success\":\"true\",\"data\":null}"));
	}

	@Test
	public void imageParserStripsTheBracketsAndFavouriteParserGivesTheRawSuccess() {
		ImageBean images = ParserJsonFromNet.ParserImageUrl("{\"success\":\"true\",\"data\":[\"h\\/p\\/1.png\",\"h\\/p\\/2.png\"]}");
		assertEquals("\"h\\/p\\/1.png\",\"h\\/p\\/2.png\"", images.getUrldata());
		assertNull(ParserJsonFromNet.ParserImageUrl("{\"success\":\"false\",\"message\":\"m\"}").getUrldata());
		assertEquals("true", ParserJsonFromNet.ParserCollectionResult("{\"success\":\"true\"}"));
		assertEquals("", ParserJsonFromNet.ParserCollectionResult("{}"));
		assertNull(ParserJsonFromNet.ParserCollectionResult("]"));
		assertEquals("us;;;1", ParserJsonFromNet.ParserCountry("{\"success\":\"true\",\"data\":\"us;;;1\"}").get("data"));
	}

	@Test
	public void datesAreFormattedOnlyWhenThereIsOne() {
		assertEquals("2015-09-15", DateUtils.getdataformat("20150915"));
		assertEquals("", DateUtils.getdataformat(""));
		assertEquals(8, DateUtils.getcurrentTime().length());
	}

	@Test
	public void countryCodesAndChinesePatentTypesGetTheirNames() {
		assertEquals("美国", GetString.getPnc("us"));
		assertEquals("欧洲", GetString.getPnc("ep"));
		assertEquals("中国发明申请", GetString.getPnc("1"));
		assertEquals("中国实用新型", GetString.getPnc("2"));
		assertEquals("中国发明授权", GetString.getPnc("4"));
		assertEquals("US", GetString.getPnc("US"));
	}
}
