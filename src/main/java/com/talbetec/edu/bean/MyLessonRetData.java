/*
 * Holds the user's lesson list; getList hands back that same list.
 */
package com.talbetec.edu.bean;

import java.util.ArrayList;

/**
 * 我的课程ret 数据
 */
public class MyLessonRetData {

	private ArrayList<LessonListData> list;

	public ArrayList<LessonListData> getList() {
		return list;
	}
}
