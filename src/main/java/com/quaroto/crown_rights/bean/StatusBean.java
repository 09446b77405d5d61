/*
 * Holds one patent-list reply: the success flag, message and error type as strings, each with a
 * getter and setter, plus datas, the list of PatentItemBean entries, which stays null until set.
 */
package com.quaroto.crown_rights.bean;

import java.util.List;

/**
 * 专利列表的返回状态
 */
public class StatusBean {

	private String success;// 状态
	private String message;// 提示信息
	private String errorType;// 错误类型
	private List<PatentItemBean> datas;// 专利列表

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getErrorType() {
		return errorType;
	}

	public void setErrorType(String errorType) {
		this.errorType = errorType;
	}

	public List<PatentItemBean> getDatas() {
		return datas;
	}

	public void setDatas(List<PatentItemBean> datas) {
		this.datas = datas;
	}
}
