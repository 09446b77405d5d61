/*
 * Holds one patent-detail reply through plain getters and setters: the success flag, message and
 * error type as strings, and the details as a map of string keys to string values.
 */
package com.quaroto.crown_rights.bean;

import java.util.Map;

/**
 * 专利详情的返回状态
 */
public class Details_Status {

	private String success;// 状态
	private String errorType;// 错误类型
	private String message;// 提示信息
	private Map<String, String> map;// 详情

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public void setErrorType(String errorType) {
		this.errorType = errorType;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Map<String, String> getMap() {
		return map;
	}

	public void setMap(Map<String, String> map) {
		this.map = map;
	}
}
