/*
 * Holds the details of one course as seen by the current user: description, name, price, learner
 * count, cover and teacher images, rating, VIP flags and course type. Two fields, isJoinStudy and
 * discountPrice, start at 0 and keep that value unless a setter overwrites it.
 */
package com.talbetec.edu.bean;

import java.io.Serializable;

/**
 * 课程详情 当前用户课程详情数据
 */
public class CourseDetailData implements Serializable{
	/**
	 * Fixed UID keeps serialized instances readable after recompiling; changing a field's type
	 * still breaks that.
	 */
	private static final long serialVersionUID = 1L;
	private String REMARK;// 课程简介
	private String ID;// 课程ID
	private String LE_NAME;// 辅助分类
	private String NAME;// 课程名
	private String PHOTO;// 老师头像
	/**
	 * Prices and counts are whole ints; LESSONCOST and discountPrice are stored as given, with no
	 * unit or currency conversion here.
	 */
	private int  LESSONCOST;// 价格
	private int  STUDYNUM;// 已学习人数
	private String LESSONIMG;// 封面图
	private int  COURSE_REVIEW;// 课程评分
	/**
	 * supportvip and IS_VIP_EXCLUSIVE are ints rather than booleans; any value, not only 0 or 1,
	 * is stored as given.
	 */
	private int  supportvip;// 是否支持VIP
	private int  IS_VIP_EXCLUSIVE;// 是否会员专享
	private int  KJ_TYPE;// 课程类型：0,视频课程，1,直播课程，2,混合课程'
	private int isJoinStudy = 0;//用户是否参加了课程
	/**
	 * Starts at 0, so a detail that never gets a discount set reports 0.
	 */
	private int discountPrice = 0;
	
	public int getKJ_TYPE() {
		return KJ_TYPE;
	}
	public void setKJ_TYPE(int kJ_TYPE) {
		KJ_TYPE = kJ_TYPE;
	}
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String nAME) {
		NAME = nAME;
	}
	public String getREMARK() {
		return REMARK;
	}
	public void setREMARK(String rEMARK) {
		REMARK = rEMARK;
	}
	public int getLESSONCOST() {
		return LESSONCOST;
	}
	public void setLESSONCOST(int lESSONCOST) {
		LESSONCOST = lESSONCOST;
	}
	public int getSTUDYNUM() {
		return STUDYNUM;
	}
	public void setSTUDYNUM(int sTUDYNUM) {
		STUDYNUM = sTUDYNUM;
	}
	public String getLESSONIMG() {
		return LESSONIMG;
	}
	public void setLESSONIMG(String lESSONIMG) {
		LESSONIMG = lESSONIMG;
	}
	public int getCOURSE_REVIEW() {
		return COURSE_REVIEW;
	}
	public void setCOURSE_REVIEW(int cOURSE_REVIEW) {
		COURSE_REVIEW = cOURSE_REVIEW;
	}
	public int getSupportvip() {
		return supportvip;
	}
	public void setSupportvip(int supportvip) {
		this.supportvip = supportvip;
	}
	public int getIS_VIP_EXCLUSIVE() {
		return IS_VIP_EXCLUSIVE;
	}
	public void setIS_VIP_EXCLUSIVE(int iS_VIP_EXCLUSIVE) {
		IS_VIP_EXCLUSIVE = iS_VIP_EXCLUSIVE;
	}
	public String getLE_NAME() {
		return LE_NAME;
	}
	public void setLE_NAME(String lE_NAME) {
		LE_NAME = lE_NAME;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getPHOTO() {
		return PHOTO;
	}
	public void setPHOTO(String pHOTO) {
		PHOTO = pHOTO;
	}
	public int getIsJoinStudy() {
		return isJoinStudy;
	}
	public void setIsJoinStudy(int isJoinStudy) {
		this.isJoinStudy = isJoinStudy;
	}
	public int getDiscountPrice() {
		return discountPrice;
	}
	public void setDiscountPrice(int discountPrice) {
		this.discountPrice = discountPrice;
	}
	
	
	
	
	
}
