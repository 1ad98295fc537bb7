/*
 * Wraps the list of a course's chapters in one field named JSON, null until setJSON assigns a
 * list.
 */
package com.talbetec.edu.bean;

import java.util.ArrayList;

/**
 * 课程章节ret 数据 
 *  chapter 章节
 */
public class CourseChapterRetData {
	/**
	 * json
	 */
	private ArrayList<CourseChapterData> JSON;

	public ArrayList<CourseChapterData> getJSON() {
		return JSON;
	}

	public void setJSON(ArrayList<CourseChapterData> jSON) {
		JSON = jSON;
	}

	
}
