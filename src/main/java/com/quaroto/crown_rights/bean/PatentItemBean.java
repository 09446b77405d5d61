/*
 * Holds one patent search result as plain string fields plus a favorited flag, with one getter and
 * setter per field and no validation or conversion. Every value, including totalCount, similarity
 * and vlstar, is kept as text, and any field never set stays null.
 */
package com.quaroto.crown_rights.bean;

/**
 * PatentItemBean
 */
public class PatentItemBean {

	private String tio;// 标题
	private String pn;// 专利
	private String pd;// 公开日
	private String ap_or;// 申请人
	private String image;// 图片的连接
	private String status;// 专利状态
	private String pnc;// 国家
	private String pdfUrl;// PDF地址
	private String totalCount;// 总量
	private String similarity;//相似度
	private String vlstar;//星数
	private String pdy;//图片年

	public boolean isFavorited() {
		return favorited;
	}

	public void setFavorited(boolean favorited) {
		this.favorited = favorited;
	}

	/**
	 * Declared after its accessors; as a primitive boolean it is false until setFavorited is
	 * called.
	 */
	private boolean favorited;

	public String getPdy() {
		return pdy;
	}

	public void setPdy(String pdy) {
		this.pdy = pdy;
	}

	public String getVlstar() {
		return vlstar;
	}

	public void setVlstar(String vlstar) {
		this.vlstar = vlstar;
	}

	public String getSimilarity() {
		return similarity;
	}

	public void setSimilarity(String similarity) {
		this.similarity = similarity;
	}

	public String getPdfUrl() {
		return pdfUrl;
	}

	public void setPdfUrl(String pdfUrl) {
		this.pdfUrl = pdfUrl;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	@Override
	public String toString() {
		// Covers only the seven fields from tio to pnc: pdfUrl, totalCount, similarity, vlstar,
		// pdy and favorited do not appear in the output, and null fields print as the text null.
		return "PatentItemBean [tio=" + tio + ", pn=" + pn + ", pd=" + pd + ", ap_or=" + ap_or + ", image=" + image
				+ ", status=" + status + ", pnc=" + pnc + "]";
	}

	public String getTio() {
		return tio;
	}

	public void setTio(String tio) {
		this.tio = tio;
	}

	public String getPn() {
		return pn;
	}

	public void setPn(String pn) {
		this.pn = pn;
	}

	public String getPd() {
		return pd;
	}

	public void setPd(String pd) {
		this.pd = pd;
	}

	public String getAp_or() {
		return ap_or;
	}

	public void setAp_or(String ap_or) {
		this.ap_or = ap_or;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPnc() {
		return pnc;
	}

	public void setPnc(String pnc) {
		this.pnc = pnc;
	}

}
