/*
 * Holds the message list; getList hands back that same list.
 */
package com.talbetec.edu.bean;

import java.util.ArrayList;

/**
 * 消息列表ret 数据
 */
public class NoticeRetData {

	private ArrayList<NoticeData> list;

	public ArrayList<NoticeData> getList() {
		return list;
	}
}
