/*
 * Holds one home-page banner entry: its id, display order, status, creation time as text, target
 * URL and image path, each exposed through a plain getter and setter.
 */
package com.talbetec.edu.bean;

/**
 *  首页 banner数据 
 */
public class BannerData {
	/**
	 * banner顺序
	 */
	private int BANNER_ORDER ;
	/**
	 * 创建时间
	 */
	private String CREATE_TIME;
	/**
	 * ID
	 */
	private String ID;
	/**
	 * 状态
	 */
	private int STATUS;
	
	/**
	 * url
	 */
	private String URL;
	/**
	 * 图片路径
	 */
	private String IMG_PATH;
	/**
	 * BANNER_ORDER and STATUS are ints, so a value never set reads as 0 rather than null, unlike
	 * the String fields.
	 */
	public int getBANNER_ORDER() {
		return BANNER_ORDER;
	}
	public void setBANNER_ORDER(int bANNER_ORDER) {
		BANNER_ORDER = bANNER_ORDER;
	}
	public String getCREATE_TIME() {
		return CREATE_TIME;
	}
	public void setCREATE_TIME(String cREATE_TIME) {
		CREATE_TIME = cREATE_TIME;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public int getSTATUS() {
		return STATUS;
	}
	public void setSTATUS(int sTATUS) {
		STATUS = sTATUS;
	}
	public String getURL() {
		return URL;
	}
	public void setURL(String uRL) {
		URL = uRL;
	}
	public String getIMG_PATH() {
		return IMG_PATH;
	}
	public void setIMG_PATH(String iMG_PATH) {
		IMG_PATH = iMG_PATH;
	}
	
	
	
}
