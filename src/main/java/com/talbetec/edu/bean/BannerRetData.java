/*
 * Wraps the list of banners in one field named JSON; the list stays null until setJSON assigns it.
 */
package com.talbetec.edu.bean;

import java.util.ArrayList;

/**
 * 首页 banner ret 数据
 */
public class BannerRetData {
	/**
	 * json
	 */
	private ArrayList<BannerData> JSON;

	public ArrayList<BannerData> getJSON() {
		return JSON;
	}

	public void setJSON(ArrayList<BannerData> jSON) {
		JSON = jSON;
	}

}
