/*
 * Holds one course review: reviewer name and photo, review id, score, time, text, and the ids of
 * the course and the user. It is Serializable with a fixed UID, so instances can be passed whole
 * where Java serialization is used.
 */
package com.talbetec.edu.bean;

import java.io.Serializable;

/**
 * 课程评论数据
 */
public class CourseEvalutionData implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * 用户名 
	 */
	private String  NAME;
	/**
	 * 评论id
	 */
	private String  ID;
	/**
	 * 评分
	 */
	private int  EVALUATION_SCORE;
	/**
	 * 评论时间
	 */
	private int  EVALUATION_DATE;
	/**
	 * 评论内容
	 */
	private String  EVALUATION_CONTENT;
	/**
	 * 头像
	 */
	private String  PHOTO;
	/**
	 * 课程id
	 */
	private int  LESSON_ID;
	/**
	 * 用户id
	 */
	private int  US_ID;
	
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String nAME) {
		NAME = nAME;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public int getEVALUATION_SCORE() {
		return EVALUATION_SCORE;
	}
	public void setEVALUATION_SCORE(int eVALUATION_SCORE) {
		EVALUATION_SCORE = eVALUATION_SCORE;
	}
	/**
	 * The review time is held as an int, not text; no conversion to a date is done here.
	 */
	public int getEVALUATION_DATE() {
		return EVALUATION_DATE;
	}
	public void setEVALUATION_DATE(int eVALUATION_DATE) {
		EVALUATION_DATE = eVALUATION_DATE;
	}
	public String getEVALUATION_CONTENT() {
		return EVALUATION_CONTENT;
	}
	public void setEVALUATION_CONTENT(String eVALUATION_CONTENT) {
		EVALUATION_CONTENT = eVALUATION_CONTENT;
	}
	public String getPHOTO() {
		return PHOTO;
	}
	public void setPHOTO(String pHOTO) {
		PHOTO = pHOTO;
	}
	/**
	 * LESSON_ID and US_ID are ints while the review ID is a String, so comparing them with String
	 * ids needs a conversion.
	 */
	public int getLESSON_ID() {
		return LESSON_ID;
	}
	public void setLESSON_ID(int lESSON_ID) {
		LESSON_ID = lESSON_ID;
	}
	public int getUS_ID() {
		return US_ID;
	}
	public void setUS_ID(int uS_ID) {
		US_ID = uS_ID;
	}
	
	
	
	
	
}
