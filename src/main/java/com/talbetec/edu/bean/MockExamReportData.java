/*
 * Holds the result of a mock exam: counts of right, wrong and unanswered questions, the mark, the
 * points for right answers, and an answered value kept as text.
 */
package com.talbetec.edu.bean;

/**
 * 模拟考试报告数据
 */
public class MockExamReportData {
	/**
	 * 正确题数目
	 */
	private int RIGHT;
	/**
	 * 得分
	 */
	private double MARK;
	/**
	 * 未答题数目
	 */
	private int UNANSWER;
	/**
	 * 正确分数
	 */
	private double RIGHTPOINT;
	/**
	 * 已答题数目
	 */
	private String ANSWERPOINT;
	/**
	 * 错误题数目
	 */
	private int WRONG;
	
	public int getRIGHT() {
		return RIGHT;
	}
	public void setRIGHT(int rIGHT) {
		RIGHT = rIGHT;
	}
	public double getMARK() {
		return MARK;
	}
	public void setMARK(double mARK) {
		MARK = mARK;
	}
	public int getUNANSWER() {
		return UNANSWER;
	}
	public void setUNANSWER(int uNANSWER) {
		UNANSWER = uNANSWER;
	}
	public double getRIGHTPOINT() {
		return RIGHTPOINT;
	}
	/**
	 * Takes an int, which Java widens to the double field, so setting 3 stores 3.0 and
	 * getRIGHTPOINT then returns 3.0.
	 */
	public void setRIGHTPOINT(int rIGHTPOINT) {
		RIGHTPOINT = rIGHTPOINT;
	}
	public String getANSWERPOINT() {
		return ANSWERPOINT;
	}
	public void setANSWERPOINT(String aNSWERPOINT) {
		ANSWERPOINT = aNSWERPOINT;
	}
	public int getWRONG() {
		return WRONG;
	}
	public void setWRONG(int wRONG) {
		WRONG = wRONG;
	}
	

}
