/*
 * Shows the courses of one category passed in through the intent extras "kName" and "kId". A grid
 * of sub-categories is fetched once, and a course list is fetched again each time a filter tab is
 * chosen. The flag field holds the selected tab and decides which filter parameter
 * requestSecondCategoryAllCourse sends. A broadcast receiver is registered in initWidget and
 * unregistered in onDestroy. It refreshes the list when another screen broadcasts
 * "com.electric.coursedetail.change" with what == 1. Both requests send the session token from the
 * "userInfo" preferences.
 */
package com.talbetec.edu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talbetec.edu.R;
import com.talbetec.edu.adapter.LessonSecondCategoryGridAdapter;
import com.talbetec.edu.adapter.SecondCourseListAdapter;
import com.talbetec.edu.bean.AllCourseCategoryData;
import com.talbetec.edu.bean.FindAllOpenLessonsData;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class SecondLessonCategoryActivity extends BaseActivity
{
	/**
	 * Replaced on every sub-category response; it is never updated in place.
	 */
	LessonSecondCategoryGridAdapter mGridAdapter;
	
	/**
	 * Looked up with findViewById in initWidget rather than bound by annotation, so it is null
	 * until initWidget has run.
	 */
	GridView moreSub_sub_gv;
	/**
	 * Selected tab, in order all_mycourse = 0, all_free = 1, all_cost = 2, all_live = 3, all_bunch
	 * = 4, all_hot = 5, all_latest = 6. Zero is the default, so the first load sends no filter.
	 */
	int flag = 0;
	
	
	ListView indexlessonListView;
	
	@BindView(id = R.id.secondcategory_name)
	TextView secondcategory_name;
	@BindView(id = R.id.fanhui, click = true)
	ImageView fanhui;
	
	
	//***所有课程
	@BindView(id = R.id.all_mycourse, click = true)
	TextView all_mycourse;
	@BindView(id = R.id.all_free, click = true)
	TextView all_free;
	@BindView(id = R.id.all_cost, click = true)
	TextView all_cost;
	@BindView(id = R.id.all_live, click = true)
	TextView all_live;
	@BindView(id = R.id.all_bunch, click = true)
	TextView all_bunch;
	@BindView(id = R.id.all_hot, click = true)
	TextView all_hot;
	@BindView(id = R.id.all_latest, click = true)
	TextView all_latest;
	
	
	/**
	 * The base setup runs first, then the window features are requested; both must come before
	 * setContentView.
	 */
	@Override
	public void setRootView()
	{
		super.setRootView();
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		setContentView(R.layout.aty_secondcategory_list);
	}

	@Override
	public void initWidget()
	{
		super.initWidget();
		// Assumes the starting intent carries extras. Without them getExtras() returns null and
		// this line throws.
		secondcategory_name.setText(getIntent().getExtras().getString("kName"));
		moreSub_sub_gv = (GridView) findViewById(R.id.moresub_sub_gv);
		
		indexlessonListView = (ListView) findViewById(R.id.courselistView);
		
		fanhui.setOnClickListener(this);
		all_mycourse.setOnClickListener(this);
		all_free.setOnClickListener(this);
		all_cost.setOnClickListener(this);
		all_live.setOnClickListener(this);
		all_bunch.setOnClickListener(this);
		all_hot.setOnClickListener(this);
		all_latest.setOnClickListener(this);
		
		// The receiver is registered after all views exist, because its callback reloads the list
		// view. The unregister in onDestroy pairs with this call.
		IntentFilter mintentFilter = new IntentFilter();
		mintentFilter.addAction("com.electric.coursedetail.change");
		registerReceiver(questionnairelistReceiver, mintentFilter);
		
		
		//***二级目录
		requestSecondCategoryCourse();
		//***查询所有课程
		requestSecondCategoryAllCourse();
	}

	@Override
	public void widgetClick(View v)
	{
		super.widgetClick(v);
		switch (v.getId())
		{
			case R.id.fanhui:
				finish();
				break;
				
				//***选课
			case R.id.all_mycourse:
				// Every tab case follows one pattern: store its flag, color only the chosen tab
				// with course_selected and the other six with course_normal, then refetch. The
				// request is asynchronous, so whether the refetch is called before or after the
				// recoloring makes no visible difference.
				flag = 0;
				requestSecondCategoryAllCourse();
				all_mycourse.setTextColor(getResources().getColor(R.color.course_selected));
				all_free.setTextColor(getResources().getColor(R.color.course_normal));
				all_cost.setTextColor(getResources().getColor(R.color.course_normal));
				all_live.setTextColor(getResources().getColor(R.color.course_normal));
				all_bunch.setTextColor(getResources().getColor(R.color.course_normal));
				all_hot.setTextColor(getResources().getColor(R.color.course_normal));
				all_latest.setTextColor(getResources().getColor(R.color.course_normal));
				break;
			case R.id.all_free:
				flag = 1;
				all_mycourse.setTextColor(getResources().getColor(R.color.course_normal));
				all_free.setTextColor(getResources().getColor(R.color.course_selected));
				all_cost.setTextColor(getResources().getColor(R.color.course_normal));
				all_live.setTextColor(getResources().getColor(R.color.course_normal));
				all_bunch.setTextColor(getResources().getColor(R.color.course_normal));
				all_hot.setTextColor(getResources().getColor(R.color.course_normal));
				all_latest.setTextColor(getResources().getColor(R.color.course_normal));
				requestSecondCategoryAllCourse();
				break;
			case R.id.all_cost:
				flag = 2;
				all_mycourse.setTextColor(getResources().getColor(R.color.course_normal));
				all_free.setTextColor(getResources().getColor(R.color.course_normal));
				all_cost.setTextColor(getResources().getColor(R.color.course_selected));
				all_live.setTextColor(getResources().getColor(R.color.course_normal));
				all_bunch.setTextColor(getResources().getColor(R.color.course_normal));
				all_hot.setTextColor(getResources().getColor(R.color.course_normal));
				all_latest.setTextColor(getResources().getColor(R.color.course_normal));
				requestSecondCategoryAllCourse();
				break;
			case R.id.all_live:
				flag = 3;
				all_mycourse.setTextColor(getResources().getColor(R.color.course_normal));
				all_free.setTextColor(getResources().getColor(R.color.course_normal));
				all_cost.setTextColor(getResources().getColor(R.color.course_normal));
				all_live.setTextColor(getResources().getColor(R.color.course_selected));
				all_bunch.setTextColor(getResources().getColor(R.color.course_normal));
				all_hot.setTextColor(getResources().getColor(R.color.course_normal));
				all_latest.setTextColor(getResources().getColor(R.color.course_normal));
				requestSecondCategoryAllCourse();
				break;
			case R.id.all_bunch:
				flag = 4;
				all_mycourse.setTextColor(getResources().getColor(R.color.course_normal));
				all_free.setTextColor(getResources().getColor(R.color.course_normal));
				all_cost.setTextColor(getResources().getColor(R.color.course_normal));
				all_live.setTextColor(getResources().getColor(R.color.course_normal));
				all_bunch.setTextColor(getResources().getColor(R.color.course_selected));
				all_hot.setTextColor(getResources().getColor(R.color.course_normal));
				all_latest.setTextColor(getResources().getColor(R.color.course_normal));
				requestSecondCategoryAllCourse();
				break;
			case R.id.all_hot:
				flag = 5;
				all_mycourse.setTextColor(getResources().getColor(R.color.course_normal));
				all_free.setTextColor(getResources().getColor(R.color.course_normal));
				all_cost.setTextColor(getResources().getColor(R.color.course_normal));
				all_live.setTextColor(getResources().getColor(R.color.course_normal));
				all_bunch.setTextColor(getResources().getColor(R.color.course_normal));
				all_hot.setTextColor(getResources().getColor(R.color.course_selected));
				all_latest.setTextColor(getResources().getColor(R.color.course_normal));
				requestSecondCategoryAllCourse();
				break;
			case R.id.all_latest:
				flag = 6;
				all_mycourse.setTextColor(getResources().getColor(R.color.course_normal));
				all_free.setTextColor(getResources().getColor(R.color.course_normal));
				all_cost.setTextColor(getResources().getColor(R.color.course_normal));
				all_live.setTextColor(getResources().getColor(R.color.course_normal));
				all_bunch.setTextColor(getResources().getColor(R.color.course_normal));
				all_hot.setTextColor(getResources().getColor(R.color.course_normal));
				all_latest.setTextColor(getResources().getColor(R.color.course_selected));
				requestSecondCategoryAllCourse();
				break;
		}
	}
	
	/**
	 * Posts the token and the category id from the "kId" extra. The reply must be a top-level JSON
	 * array whose elements map to AllCourseCategoryData.
	 */
	public void requestSecondCategoryCourse()
	{
		HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		HttpParams params = new HttpParams();
		SharedPreferences userSP = getSharedPreferences("userInfo", MODE_PRIVATE);//系统默认用户信息文件
		String session_key = userSP.getString("sessionkey", "0");
		params.put("token", session_key);
		params.put("knowledgeId",getIntent().getExtras().getString("kId"));
		kjh.post("https://service.example:8899/lesson/doFindLessonCategory", params, new HttpCallBack()
		{
			@Override
			public void onSuccess(String t)
			{
				super.onSuccess(t);
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				try {
					JsonArray jsonArray = parser.parse(t).getAsJsonArray();
					List<AllCourseCategoryData> msgData = new ArrayList<AllCourseCategoryData>();
					// An empty array leaves the grid showing whatever adapter it had before.
					if (jsonArray.size() > 0)
					{

						for (JsonElement obj : jsonArray)
						{
							AllCourseCategoryData data = gson.fromJson(obj, AllCourseCategoryData.class);
							msgData.add(data);
							// A new adapter over the growing list is set on each pass. With 3
							// elements, adapters are built over 1, 2 and then 3 items, and the
							// last one shows all three.
							mGridAdapter= new LessonSecondCategoryGridAdapter(msgData, SecondLessonCategoryActivity.this);
							moreSub_sub_gv.setAdapter(mGridAdapter);
						}
					}
				} catch (Exception e) {
					// A reply that is not a JSON array ends up here: the error is printed and the
					// grid is unchanged.
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int errorNo, String strMsg)
			{
				// Failures are not shown to the user; the grid simply stays as it was.
				super.onFailure(errorNo, strMsg);
			}
		});
	}

	
	/**
	 *  请求所有课程
	 */
	public void requestSecondCategoryAllCourse()
	{
		// Fetches the course list with a GET. At most one filter parameter is added, chosen by
		// flag, and the token is always added.
		HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		HttpParams params = new HttpParams();
		SharedPreferences userSP = getSharedPreferences("userInfo", MODE_PRIVATE);//系统默认用户信息文件
		String session_key = userSP.getString("sessionkey", "0");

		
		// Flag 0, or any value outside 1–6, adds no filter. Each of 1–6 adds exactly one of
		// lessonCost, kjType or type. For example, flag 4 sends kjType=6 plus the token.
		if(flag == 1)
		{
			params.put("lessonCost", 0);
		}else
			if(flag == 2)
			{
				params.put("lessonCost", 1);
			}else
				if(flag == 3)
				{
					params.put("kjType", 2);
				}else
					if(flag == 4)
					{
						params.put("kjType", 6);
					}else
						if(flag == 5)
						{
							params.put("type", 1);
						}else
							if(flag == 6)
							{
								params.put("type", 0);
							}
		params.put("token", session_key);
		kjh.get("https://service.example:8899/lesson/FindAllOpenLessons", params, new HttpCallBack()
		{

			@Override
			public void onSuccess(String t)
			{
				super.onSuccess(t);
				Gson gson = new Gson();
				try {
					// The reply is mapped to FindAllOpenLessonsData, and its getList() result goes
					// into a new adapter that replaces the old list. If parsing fails, the
					// previous list stays on screen.
					FindAllOpenLessonsData openLessonsData = gson.fromJson(t, FindAllOpenLessonsData.class);
					indexlessonListView.setAdapter(new SecondCourseListAdapter(SecondLessonCategoryActivity.this,openLessonsData.getList()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onFailure(int errorNo, String strMsg)
			{
				super.onFailure(errorNo, strMsg);
			}
		});
	}
	
	
	/**
	 * 课程详情页面数据返回时,界面发生变化
	 */
	private BroadcastReceiver questionnairelistReceiver = new BroadcastReceiver()
	{
		
		// Assumes the broadcast carries extras. Bundle.getInt returns 0 when "what" is missing,
		// which falls to the default branch and does nothing.
		@Override
		public void onReceive(Context context, Intent intent)
		{

			int what = intent.getExtras().getInt("what");
			switch (what)
			{
			case 1:
				// The refetch reads the current flag, so the tab the user selected is kept in the
				// reloaded list.
				requestSecondCategoryAllCourse();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Unregistering here matches the registerReceiver call in initWidget, so the receiver does
		// not outlive the activity.
		unregisterReceiver(questionnairelistReceiver);
	}
}
