/*
 * Course tab: each time its view is created it posts the stored session token for the lesson
 * categories, parses the JSON array reply into categories and lists their names. Tapping a row
 * opens the second-level screen with that category's id and name. Categories and shown names are
 * filled in the same order, so a row position indexes the categories list directly.
 */
package com.talbetec.edu.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talbetec.edu.R;
import com.talbetec.edu.activity.SecondLessonCategoryActivity;
import com.talbetec.edu.bean.AllCourseCategoryData;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 课程页：一级分类列表，点击进入该分类
 */
public class CourseFragment extends Fragment {
	ListView categoryListView;
	/**
	 * Filled only by the success callback and read by the click handler; index i holds the
	 * category named in row i.
	 */
	List<AllCourseCategoryData> categories = new ArrayList<AllCourseCategoryData>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.course_main, container, false);
		categoryListView = (ListView) rootView.findViewById(R.id.categoryListView);
		categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AllCourseCategoryData data = categories.get(position);
				Intent intent = new Intent(getActivity(), SecondLessonCategoryActivity.class);
				Bundle bundle = new Bundle();
				// The second-level screen reads the category id under "kId" and its name under
				// "kName".
				bundle.putString("kId", data.getId());
				bundle.putString("kName", data.getKnowledgeName());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		requestFirstCategory();
		return rootView;
	}

	/**
	 * 请求一级分类
	 */
	private void requestFirstCategory() {
		HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		// Clears the cache so the categories are fetched anew rather than answered from a stored
		// reply.
		kjh.cleanCache();
		HttpParams params = new HttpParams();
		SharedPreferences userSP = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// When no sessionkey has been saved, the token sent is the string "0".
		params.put("token", userSP.getString("sessionkey", "0"));
		kjh.post("https://service.example:8899/lesson/doFindLessonCategory", params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Gson gson = new Gson();
				List<String> names = new ArrayList<String>();
				// Cleared before parsing, so a repeated reply replaces the categories instead of
				// appending to them.
				categories.clear();
				try {
					// The reply must be a top-level JSON array; anything else throws, is only
					// printed, and leaves the current adapter in place.
					for (JsonElement obj : JsonParser.parseString(t).getAsJsonArray()) {
						AllCourseCategoryData data = gson.fromJson(obj, AllCourseCategoryData.class);
						categories.add(data);
						names.add(data.getKnowledgeName());
					}
					// The reply can arrive after the fragment has left its activity, when
					// getActivity is null and no adapter can be built.
					if (getActivity() != null) {
						categoryListView.setAdapter(new ArrayAdapter<String>(getActivity(),
								R.layout.item_zsfl, R.id.tv_knowledge, names));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
