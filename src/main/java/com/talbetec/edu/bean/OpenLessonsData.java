/*
 * Holds one open course: its category name, course name, id, price, learner count and cover image,
 * each with a plain getter and setter.
 */
package com.talbetec.edu.bean;

/**
 * 公共课数据
 */
public class OpenLessonsData {
	/**
	 * 分类名称
	 */
	private String KNOWLEDGENAME;

	/**
	 * 课程名
	 */
	private String LE_NAME;
	/**
	 * 课程id
	 */
	private String ID;
	/**
	 * 价格
	 */
	private int LESSONCOST;
	/**
	 * 学习人数
	 */
	private int STUDYNUM;
	/**
	 * 课程封面
	 */
	private String LESSONIMG;

	public String getKNOWLEDGENAME() {
		return KNOWLEDGENAME;
	}

	public void setKNOWLEDGENAME(String kNOWLEDGENAME) {
		KNOWLEDGENAME = kNOWLEDGENAME;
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

	/**
	 * LESSONCOST and STUDYNUM are ints, so a value never set reads as 0, and the price is kept as
	 * a whole number with no unit applied here.
	 */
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

}
