/*
 * Holds one image-address reply through plain getters and setters: the success flag, message and
 * error type as strings, and urldata carrying the image address as one string.
 */
package com.quaroto.crown_rights.bean;

/**
 * 图片地址的返回状态
 */
public class ImageBean {

	private String success;// 状态
	private String errorType;// 错误类型
	private String message;// 提示信息
	private String urldata;// 图片地址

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

	public String getUrldata() {
		return urldata;
	}

	public void setUrldata(String urldata) {
		this.urldata = urldata;
	}
}
