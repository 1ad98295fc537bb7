/*
 * Holds the open-lesson list; getList hands back that same list.
 */
package com.talbetec.edu.bean;

import java.util.ArrayList;

/**
 * 公共课列表ret 数据
 */
public class FindAllOpenLessonsData {

	private ArrayList<OpenLessonsData> list;

	public ArrayList<OpenLessonsData> getList() {
		return list;
	}
}
