/*
 * Parses a JSON string into HttpParserInfo with Gson, then reads FILENAME and status again with
 * org.json and stores them on the result.
 */
package com.talbetec.edu.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: HttpParserHelper 
 * @Description: http解析帮助类 
 *
 */
public class HttpParserHelper {

    /**
     * @Title: getParserInfo 
     * @Description: 获取解析的json 数据
     * @return HttpParserInfo
     */
	public static HttpParserInfo getParserInfo(String json) {
		//GSON 解析
		 Gson gson = new Gson();
	     Type type = new TypeToken< HttpParserInfo>(){}.getType();
	     HttpParserInfo info = gson.fromJson(json, type);
		 try {
			JSONObject object = new JSONObject(json);
			// A missing key throws JSONException, which is printed; info returns as left, so
			// FILENAME survives a missing status.
			info.FILENAME = object.getString("FILENAME");
			info.status = object.getString("status");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 return info;
	}
	

}
