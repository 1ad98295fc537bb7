/*
 * Holds one lesson in a list: name, id, cost, hours, image, validity period and view count, using
 * camel-case field names unlike most sibling beans. It is Serializable with a fixed UID.
 */
package com.talbetec.edu.bean;

import java.io.Serializable;

/**
 * 课程列表数据
 */
public class IndexLessonListData implements Serializable{
	/**
	 * Fixed UID keeps serialized instances readable after recompiling; changing a field's type
	 * still breaks that.
	 */
	private static final long serialVersionUID = 1L;
	
	
	/**
	 * 课程名
	 */
	private String lessonName;
	/**
	 * 课程费用
	 */
	private int lessonCost;
	/**
	 * 课程id
	 */
	private String lessonId;
	/**
	 * 课时
	 */
	private int lessonHour;
	/**
	 * 课程图片
	 */
	private String lessonImg;
	/**
	 * 有效期
	 */
	private int lessonAllowday;
	/**
	 * 浏览量
	 */
	private int browseamount;
	public String getLessonName() {
		return lessonName;
	}
	public void setLessonName(String lessonName) {
		this.lessonName = lessonName;
	}
	public int getLessonCost() {
		return lessonCost;
	}
	public void setLessonCost(int lessonCost) {
		this.lessonCost = lessonCost;
	}
	public String getLessonId() {
		return lessonId;
	}
	public void setLessonId(String lessonId) {
		this.lessonId = lessonId;
	}
	public int getLessonHour() {
		return lessonHour;
	}
	public void setLessonHour(int lessonHour) {
		this.lessonHour = lessonHour;
	}
	public String getLessonImg() {
		return lessonImg;
	}
	public void setLessonImg(String lessonImg) {
		this.lessonImg = lessonImg;
	}
	/**
	 * The validity period is a plain int stored as given; nothing here turns it into a date or
	 * checks it.
	 */
	public int getLessonAllowday() {
		return lessonAllowday;
	}
	public void setLessonAllowday(int lessonAllowday) {
		this.lessonAllowday = lessonAllowday;
	}

	public int getBrowseamount() {
		return browseamount;
	}
	public void setBrowseamount(int browseamount) {
		this.browseamount = browseamount;
	}

}
