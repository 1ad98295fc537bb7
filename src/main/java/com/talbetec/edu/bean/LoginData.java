/*
 * Login result of success flag, token and user id, readable through getters only.
 */
package com.talbetec.edu.bean;

/**
 * 登录返回数据
 */
public class LoginData {

	private boolean success;

	private String token;

	private String userid;

	public boolean isSuccess() {
		return success;
	}

	public String getToken() {
		return token;
	}

	public String getUserid() {
		return userid;
	}
}
