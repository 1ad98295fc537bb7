/*
 * One message: its id, content and send time as strings, readable through getters only.
 */
package com.talbetec.edu.bean;

/**
 * 消息数据
 */
public class NoticeData {

	private String id;

	/**
	 * 消息内容
	 */
	private String content;

	/**
	 * 发送时间
	 */
	private String createDate;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getCreateDate() {
		return createDate;
	}
}
