/*
 * Wraps the list of course categories in one field named JSON; getJSON returns null until setJSON
 * assigns it.
 */
package com.talbetec.edu.bean;

import java.util.ArrayList;

/**
 * 课程分类ret 数据
 */
public class CourseCategoryRetData {
	/**
	 * json
	 */
	private ArrayList<CourseCategoryData> JSON;

	public ArrayList<CourseCategoryData> getJSON() {
		return JSON;
	}

	public void setJSON(ArrayList<CourseCategoryData> jSON) {
		JSON = jSON;
	}
    
}
