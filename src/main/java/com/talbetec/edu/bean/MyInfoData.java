/*
 * Holds a user's profile: id, names, photo, phone, email, VIP flag, balance and sex, with a getter
 * and setter per field. It is Serializable with a fixed UID.
 */
package com.talbetec.edu.bean;

import java.io.Serializable;

/**
 * 个人信息
 */
public class MyInfoData implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * 头像
	 */
	private String PHOTO;
	/**
	 * 名称
	 */
	private String NAME;
	/**
	 * id
	 */
	private String ID;
	/**
	 * 注册名
	 */
	private String REGNAME;
	/**
	 * 手机号
	 */
	private String PHONE;
	/**
	 * 邮箱
	 */
	private String EMAIL;
	/**
	 * 是否vip,0：否，1：是
	 */
	private int VIP;
	public String getPHONE() {
		return PHONE;
	}
	public void setPHONE(String pHONE) {
		PHONE = pHONE;
	}
	/**
	 * VIP is stored as given, so values other than 0 and 1 pass through unchecked.
	 */
	public int getVIP() {
		return VIP;
	}
	public void setVIP(int vIP) {
		VIP = vIP;
	}
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String nAME) {
		NAME = nAME;
	}
	/**
	 * money is declared further down the class; Java lets methods use a field declared later, so
	 * this order has no effect.
	 */
	public int getMoney() {
		return money;
	}
	public void setMoney(int money) {
		this.money = money;
	}
	/**
	 * 余额
	 */
	private int money;
	/**
	 * 性别 0 女 1男
	 */
	private int sex;
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getREGNAME() {
		return REGNAME;
	}
	public void setREGNAME(String rEGNAME) {
		REGNAME = rEGNAME;
	}
	public String getPHOTO() {
		return PHOTO;
	}
	public void setPHOTO(String pHOTO) {
		PHOTO = pHOTO;
	}
	public String getEMAIL() {
		return EMAIL;
	}
	public void setEMAIL(String eMAIL) {
		EMAIL = eMAIL;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	
	
}
