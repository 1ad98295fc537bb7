/*
 * Holds one chapter or lesson item of a course: ids, names, entry URL, courseware type, sequence
 * numbers, live-session id and start and end times, with a getter and setter per field. It is
 * Serializable, so instances can be passed whole wherever Java serialization is used.
 */
package com.talbetec.edu.bean;

import java.io.Serializable;

/**
 * 课程章节数据
 */
public class CourseChapterData implements Serializable{
	/**
	 * Fixed UID keeps serialized instances readable after recompiling; renaming or retyping a
	 * field still breaks that.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 创建时间
	 */
	private String CREATEDATE;
	/**
	 * 进入url
	 */
	private String ENTER_URL;
	/**
	 * id
	 */
	private String ID;
	/**
	 * 最小序列
	 */
	private int MIN_SEQUENCE;
	/**
	 * 课程id
	 */
	private String LE_ID;
	/**
	 * 课程名
	 */
	private String LE_NAME;
	/**
	 * 最大序列
	 */
	private int MAX_SEQUENCE;
	/**
	 * 课件类型 0为视频  
	 */
	private int KJ_TYPE;
	/**
	 * 视频序列
	 */
	private int SEQUENCE;
	/**
	 * 直播ID
	 */
	private String LIVEID;
	/**
	 * 开始时间
	 */
	private String  starttime;

	/**
	 * HOUR, VIDEO_STATUS and the sequence fields are ints, so any that are never set read as 0,
	 * not null.
	 */
	private int HOUR;
	
	private int VIDEO_STATUS;

	private String VIDEO_NAME;

	/**
	 * starttime and endtime are kept as text; nothing here parses them into dates or compares
	 * them.
	 */
	private String endtime;
	

	public String getVIDEO_NAME() {
		return VIDEO_NAME;
	}

	public void setVIDEO_NAME(String VIDEO_NAME) {
		this.VIDEO_NAME = VIDEO_NAME;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public int getSEQUENCE() {
		return SEQUENCE;
	}
	public void setSEQUENCE(int sEQUENCE) {
		SEQUENCE = sEQUENCE;
	}
	/**
	 * Returns the raw courseware type as stored; only the value 0 is given a meaning in this
	 * class.
	 */
	public int getKJ_TYPE() {
		return KJ_TYPE;
	}
	public void setKJ_TYPE(int kJ_TYPE) {
		KJ_TYPE = kJ_TYPE;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getLIVEID() {
		return LIVEID;
	}
	public void setLIVEID(String lIVEID) {
		LIVEID = lIVEID;
	}
	public String getLE_ID() {
		return LE_ID;
	}
	public void setLE_ID(String lE_ID) {
		LE_ID = lE_ID;
	}
	
	public int getVIDEO_STATUS() {
		return VIDEO_STATUS;
	}
	public void setVIDEO_STATUS(int vIDEO_STATUS) {
		VIDEO_STATUS = vIDEO_STATUS;
	}
	public String getCREATEDATE() {
		return CREATEDATE;
	}
	public void setCREATEDATE(String cREATEDATE) {
		CREATEDATE = cREATEDATE;
	}
	public String getLE_NAME() {
		return LE_NAME;
	}
	public void setLE_NAME(String lE_NAME) {
		LE_NAME = lE_NAME;
	}
	public String getENTER_URL() {
		return ENTER_URL;
	}
	public void setENTER_URL(String eNTER_URL) {
		ENTER_URL = eNTER_URL;
	}
	/**
	 * MIN_SEQUENCE and MAX_SEQUENCE are set independently; nothing here keeps MIN_SEQUENCE at or
	 * below MAX_SEQUENCE.
	 */
	public int getMIN_SEQUENCE() {
		return MIN_SEQUENCE;
	}
	public void setMIN_SEQUENCE(int mIN_SEQUENCE) {
		MIN_SEQUENCE = mIN_SEQUENCE;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public int getHOUR() {
		return HOUR;
	}
	public void setHOUR(int hOUR) {
		HOUR = hOUR;
	}
	public int getMAX_SEQUENCE() {
		return MAX_SEQUENCE;
	}
	public void setMAX_SEQUENCE(int mAX_SEQUENCE) {
		MAX_SEQUENCE = mAX_SEQUENCE;
	}
	
}
