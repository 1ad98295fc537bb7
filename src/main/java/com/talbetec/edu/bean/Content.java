/*
 * Holds one chat message as public fields with no accessors, read and written directly.
 */
package com.talbetec.edu.bean;

/**
 * 聊天消息内容
 */
public class Content {
	 public String avater;

     public int kid;

     public String msg;

     public String name;

     public long date;//发送时间

     public int type;// 消息类型

     public int duration;

}
