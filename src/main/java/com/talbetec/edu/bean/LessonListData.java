/*
 * Holds one course in a course list: id, name, label, price, teacher photo, learner count and
 * cover image, with a getter and setter per field. Unlike IndexCourseTypeData it carries the
 * teacher photo and is not Serializable.
 */
package com.talbetec.edu.bean;

/**
 * 课程列表数据
 */
public class LessonListData {
	/**
	 *  辅助分类 
	 */
	private  String NAME;
	/**
	 * 标签
	 */
	private  String LE_NAME;
	/**
	 * 课程id
	 */
	private  String ID;
	/**
	 * 价格
	 */
	private  int LESSONCOST;
	/**
	 * 老师头像
	 */
	private  String PHOTO;
	/**
	 * 学习人数
	 */
	private  int STUDYNUM;
	/**
	 * 课程封面
	 */
	private  String LESSONIMG;
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String nAME) {
		NAME = nAME;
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
	 * LESSONCOST and STUDYNUM are ints, so a value never set reads as 0, not null.
	 */
	public int getLESSONCOST() {
		return LESSONCOST;
	}
	public void setLESSONCOST(int lESSONCOST) {
		LESSONCOST = lESSONCOST;
	}
	public String getPHOTO() {
		return PHOTO;
	}
	public void setPHOTO(String pHOTO) {
		PHOTO = pHOTO;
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
