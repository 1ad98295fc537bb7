/*
 * Builds the "me" profile screen. onCreateView inflates the layout, wires the recharge and
 * settings buttons, reads the session key and user id from the "userInfo" preferences, and starts
 * two requests. Their callbacks fill the name, VIP label, balance, avatar and purchased-course
 * list, and write profile fields back into the same preferences. Static helpers ask the user to
 * confirm an update and then start VersionUpdateService with the download URL. A click listener
 * switches the app locale, finishes the host activity and broadcasts a language-change action.
 */
package com.talbetec.edu.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talbetec.edu.R;
import com.talbetec.edu.activity.RechargeActivity;
import com.talbetec.edu.activity.SettingActivity;
import com.talbetec.edu.adapter.MyCourseListAdapter;
import com.talbetec.edu.bean.MyInfoData;
import com.talbetec.edu.bean.MyLessonRetData;
import com.talbetec.edu.service.VersionUpdateService;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Locale;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;

public class MeFragment extends Fragment {
	TextView myname;
	TextView userindetify;
	TextView leaveMoney;
	ImageView headphoto;
	TextView allMy;
	TextView allLive;
	TextView allBunch;
	TextView versionInfo;
	ListView mylessonListView;
	private SharedPreferences share;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the Fragment machinery adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.me_main, container, false);

		TextView title = (TextView) rootView.findViewById(R.id.title_text);
		myname = (TextView) rootView.findViewById(R.id.myname);
		userindetify = (TextView) rootView.findViewById(R.id.user_indetify);
		leaveMoney = (TextView) rootView.findViewById(R.id.leave_money);
		headphoto = (ImageView) rootView.findViewById(R.id.headphoto);

		ImageView backBtn = (ImageView) rootView.findViewById(R.id.back);

		allMy = (TextView) rootView.findViewById(R.id.all_my);
		allLive = (TextView) rootView.findViewById(R.id.all_live);
		allBunch = (TextView) rootView.findViewById(R.id.all_cost);
		mylessonListView = (ListView) rootView
				.findViewById(R.id.mylessonListView);
		// The recharge button opens RechargeActivity; nothing is returned from it to this
		// fragment.
		TextView rechargeBtn = (TextView) rootView.findViewById(R.id.recharge);
		//充值
		rechargeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent backIntent = new Intent(getActivity(),
						RechargeActivity.class);
				startActivity(backIntent);

			}
		});

		allMy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});

		allLive.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});

		allBunch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});

		// 返回到其他页面
		backBtn.setImageResource(R.drawable.coach_menu);
		// The "back" button shows a menu icon but actually opens SettingActivity.
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent backIntent = new Intent(getActivity(),
						SettingActivity.class);
				startActivity(backIntent);

			}
		});

		// This is the same preference file that the profile callback writes into. With no stored
		// login, both keys fall back to "0", and the requests are sent with that token and id.
		SharedPreferences userInfo = getActivity().getSharedPreferences(
				"userInfo", Context.MODE_PRIVATE);
		String sessionkey = userInfo.getString("sessionkey", "0");
		String userId = userInfo.getString("userId", "0");
		// The two requests run independently and each updates different views, so the order in
		// which their responses arrive does not matter.
		requestMyInfo(sessionkey, userId);
		requestMyBuyLessonInfo(sessionkey, userId);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * Returns whole numbers without a fractional part: for 3.0, round gives 3 and 3 - 3.0 is 0, so
	 * the result is "3". For 3.5, round gives 4 and 4 - 3.5 is not 0, so the result is "3.5".
	 */
	public String doubleTrans(double num) {
		if (Math.round(num) - num == 0) {
			return String.valueOf((long) num);
		}
		return String.valueOf(num);
	}

	/**
	 * 请求我的信息
	 */
	private void requestMyInfo(String sessionkey, String userId) {
		HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		// A new client is built per request and its cache is cleared first, so the profile is
		// fetched again on each view creation.
		kjh.cleanCache();
		HttpParams params = new HttpParams();

		params.put("token", sessionkey);
		params.put("userid", userId);

		// Posts token and userid; the JSON body is mapped onto MyInfoData by Gson.
		kjh.post("https://api.example:8899/user/info", params, new HttpCallBack() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// Any parse or view-update exception is only printed, leaving the views with their
				// layout defaults.
				try {
					Gson mGson = new Gson();
					MyInfoData info = mGson.fromJson(t, MyInfoData.class);

					if (info != null) {
						// A VIP value above zero selects the VIP label; zero or negative gives the
						// regular-user label.
						if (info.getVIP() > 0) {
							userindetify.setText("vip用户");
						} else {
							userindetify.setText("普通用户");
						}
						myname.setText(info.getNAME());
						leaveMoney.setText("金额：" + info.getMoney() + "币");

						ImageLoader.getInstance().displayImage(
								info.getPHOTO(), headphoto);

						SharedPreferences userInfo = getActivity()
								.getSharedPreferences("userInfo",
										Context.MODE_PRIVATE);
						// Each field gets its own edit and synchronous commit, so each line writes
						// the preference file separately.
						userInfo.edit().putString("photo", info.getPHOTO())
								.commit();
						userInfo.edit().putString("nickname", info.getNAME())
								.commit();
						userInfo.edit().putString("phone", info.getPHONE())
								.commit();
						userInfo.edit().putString("email", info.getEMAIL())
								.commit();
						// 1 stores "男" and 2 stores "女". Any other value writes nothing, so a
						// previously stored "sex" entry stays.
						if (info.getSex() == 1) {
							userInfo.edit().putString("sex", "男").commit();
						} else if (info.getSex() == 2){
							userInfo.edit().putString("sex", "女").commit();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				// Failures only reach the base handler, so the screen keeps whatever it showed
				// before.
				super.onFailure(errorNo, strMsg);

			}

		});
	}

	/**
	 * 请求我购买的课程信息
	 */
	private void requestMyBuyLessonInfo(String sessionkey, String userId) {
		HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		HttpParams params = new HttpParams();

		// Asks for the first page of five lessons with kjType 0.
		params.put("userid", userId);
		params.put("kjType", 0);
		params.put("page", 1);
		params.put("rows", 5);
		params.put("token", sessionkey);

		kjh.get("https://api.example:8899/account/getMyLesson", params, new HttpCallBack() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					Gson mGson = new Gson();
					MyLessonRetData ret = mGson.fromJson(t, MyLessonRetData.class);

					// The list is made visible and given an adapter only when at least one lesson
					// came back. An empty or missing list leaves its visibility as the layout set
					// it.
					if (ret != null && ret.getList() != null && ret.getList().size() > 0) {
						mylessonListView.setVisibility(View.VISIBLE);
						mylessonListView.setAdapter(new MyCourseListAdapter(
								getActivity(), ret.getList()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);

			}

		});
	}
	

	/**
	 * 发现新版本的提示
	 */
	public static void showNoticeDialog(final Context context, final String url) {
		// Confirm dismisses the dialog and starts the download; cancel has a null listener, so it
		// only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(
				context.getResources().getString(R.string.soft_update_title))
				.setPositiveButton(
						context.getResources().getString(R.string.confirm),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// 下载新版本
								updateAppVersion(context, url);
							}
						})
				.setNegativeButton(
						context.getResources().getString(R.string.cancle), null)
				.show();
	}
	
	/**
	 * 下载新版本
	 */
	public static void updateAppVersion(final Context mContext, String url) {

		// Only "url" is passed, so the service reads "showNotifition" as its default of true and
		// shows progress.
		mContext.startService(new Intent(mContext, VersionUpdateService.class)
				.putExtra("url", url));
	}

	/**
	 * Each of the three language buttons sets the locale, finishes the host activity, broadcasts
	 * the language action and updates the language label. Any other view id falls through to
	 * default and does nothing.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			// 构建广播
			final String action = "com.mobile.language";
			// One intent carrying only the action string serves every case of the switch.
			Intent intent = new Intent(action);
			switch (v.getId()) {
			case R.id.zw_btn:
				switchLanguage(Locale.CHINESE);
				getActivity().finish();
				getActivity()
						.sendBroadcast(intent);
				languageName.setText(getResources().getString(
						R.string.chinese));
				break;
			case R.id.yw_btn:
				switchLanguage(Locale.ENGLISH);
				getActivity().finish();
				getActivity()
						.sendBroadcast(intent);
				languageName.setText(getResources().getString(
						R.string.english));
				break;
			case R.id.rw_btn:
				switchLanguage(Locale.JAPANESE);
				getActivity().finish();
				getActivity()
						.sendBroadcast(intent);
				languageName.setText(getResources().getString(
						R.string.japanes));
				break;
			default:
				break;
			}

		}

	};
	private TextView languageName;
	private Button exitBtn;

	/**
	 * Changes the locale on the current Configuration of this fragment's Resources and applies it
	 * with updateConfiguration, so later string lookups resolve for that locale.
	 */
	public void switchLanguage(Locale locale) {
		Resources resources = getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		config.locale = locale;
		resources.updateConfiguration(config, dm);
	}

}
