/*
 * Wraps a list of course details together with its own isJoinStudy and discountPrice, both
 * starting at 0.
 */
package com.talbetec.edu.bean;

import java.util.ArrayList;

/**
 * 课程详情  ret 数据
 */
public class CourseDetailRetData {
	/**
	 * 课程详情 返回数据
	 */
	private ArrayList<CourseDetailData> CourseDetails;
	/**
	 * These two fields are separate from the same-named fields in each CourseDetailData; setting
	 * one here does not change the list's entries.
	 */
	private int isJoinStudy = 0;//用户是否参加了课程
	private int discountPrice = 0;
	
	
	public ArrayList<CourseDetailData> getCourseDetails() {
		return CourseDetails;
	}

	public void setCourseDetails(ArrayList<CourseDetailData> courseDetails) {
		CourseDetails = courseDetails;
	}

	public int getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(int discountPrice) {
		this.discountPrice = discountPrice;
	}

	public int getIsJoinStudy() {
		return isJoinStudy;
	}

	public void setIsJoinStudy(int isJoinStudy) {
		this.isJoinStudy = isJoinStudy;
	}

}
