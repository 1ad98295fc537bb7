/*
 * Two public fields, a file name and a status, with no accessors.
 */
package com.talbetec.edu.bean;

/**
 * http 解析结果（HttpParserHelper）
 */
public class HttpParserInfo {

	public String FILENAME;

	public String status;
}
