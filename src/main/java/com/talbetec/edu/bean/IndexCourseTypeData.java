/*
 * Holds one course in a category's course list: its id, name, label, price, learner count and
 * image. It is Serializable with a fixed UID, so instances can be passed whole where Java
 * serialization is used.
 */
package com.talbetec.edu.bean;

import java.io.Serializable;

/**
 * 课程分类 课程列表数据
 */
public class IndexCourseTypeData implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * 辅助标签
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
	 * 学习人数
	 */
	private  int STUDYNUM;
	/**
	 *  课程图片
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
