/*
 * Wraps the courses of a category in one field named JSON, null until setJSON assigns a list.
 */
package com.talbetec.edu.bean;

import java.util.ArrayList;

/**
 * 课程分类 ret 数据
 */
public class IndexCourseTypeRetData {
	/**
	 * json
	 */
	private ArrayList<IndexCourseTypeData> JSON;

	public ArrayList<IndexCourseTypeData> getJSON() {
		return JSON;
	}

	public void setJSON(ArrayList<IndexCourseTypeData> jSON) {
		JSON = jSON;
	}
	
	
	
}
