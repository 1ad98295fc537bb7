/*
 * Runs a three-step password reset screen: the user enters a phone number or email, asks for a
 * verification code, types the code, then sets a new password. Clicks arrive in widgetClick, which
 * either calls getPhoneVerityCode to check the input, switch the UI to step two and post a code
 * request, or calls registInfo to post the account, code and new password. Both network methods
 * read the session token from the "userInfo" preferences. Each one re-checks phone_editText to
 * pick the phone or mail endpoint, so that field must keep its value through all three steps. A
 * successful final post opens the login screen and closes this one.
 */
package com.talbetec.edu.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.edu.R;
import com.talbetec.edu.util.CommonMethod;

import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

public class RetrievePwdActivity extends BaseActivity
{

	@BindView(id = R.id.back, click = true)
	ImageView back;
	@BindView(id = R.id.fanhui, click = true)
	ImageView fanhui;
	@BindView(id = R.id.next_step, click = true)
	Button next_step;
	@BindView(id = R.id.finish_step, click = true)
	Button finish_step;
	@BindView(id = R.id.loginTextView, click = true)
	TextView loginTextView;
	@BindView(id = R.id.get_yzm, click = true)
	Button get_yzm;
	
	/**
	 * Only one of these three input panels is meant to show at a time: getPhoneVerityCode swaps
	 * the phone panel for the code panel, and the next_step click swaps the code panel for the
	 * password panel.
	 */
	@BindView(id = R.id.phone_relativeLayout)
	RelativeLayout phone_relativeLayout;
	@BindView(id = R.id.pwd_relativeLayout)
	RelativeLayout pwd_relativeLayout;
	@BindView(id = R.id.yzm_relativeLayout)
	RelativeLayout yzm_relativeLayout;
	@BindView(id = R.id.mail_regist, click = true)
	TextView mail_regist;
	

	/**
	 * Step indicator: the current step's circle uses register_step_tip_shape and its label uses
	 * color t, while the other steps use the _normal shape and color t1.
	 */
	@BindView(id = R.id.one_step_circle)
	TextView one_step_circle;
	@BindView(id = R.id.second_step_circle, click = true)
	TextView second_step_circle;
	@BindView(id = R.id.third_step_circle, click = true)
	TextView third_step_circle;
	@BindView(id = R.id.first_step_txt)
	TextView first_step_txt;
	@BindView(id = R.id.second_step_txt)
	TextView second_step_txt;
	@BindView(id = R.id.third_step_txt)
	TextView third_step_txt;
	
	@BindView(id = R.id.phone_editText)
	EditText phone_editText;
	@BindView(id = R.id.yzm_editText)
	EditText yzm_editText;
	@BindView(id = R.id.pwd_editText)
	EditText pwd_editText;
	
	
	/**
	 * Window features must be requested before setContentView, so the layout is inflated last.
	 */
	@Override
	public void setRootView()
	{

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
		setContentView(R.layout.find_phonepwd);
	}

	@Override
	public void widgetClick(View v)
	{
		switch (v.getId())
		{
		case R.id.fanhui:
			finish();
			break;
		case R.id.loginTextView:
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.get_yzm:
			getPhoneVerityCode();
			break;
		// Moves the UI to step three without contacting the server; the entered code is only sent
		// later, together with the password, in registInfo.
		case R.id.next_step:
			one_step_circle.setBackgroundResource(R.drawable.register_step_tip_shape_normal);
			second_step_circle.setBackgroundResource(R.drawable.register_step_tip_shape_normal);
			third_step_circle.setBackgroundResource(R.drawable.register_step_tip_shape);
			first_step_txt.setTextColor(getResources().getColor(R.color.t1));
			second_step_txt.setTextColor(getResources().getColor(R.color.t1));
			third_step_txt.setTextColor(getResources().getColor(R.color.t));
			get_yzm.setVisibility(View.GONE);
			next_step.setVisibility(View.GONE);
			finish_step.setVisibility(View.VISIBLE);
			phone_relativeLayout.setVisibility(View.GONE);
			yzm_relativeLayout.setVisibility(View.GONE);
			pwd_relativeLayout.setVisibility(View.VISIBLE);
			mail_regist.setVisibility(View.GONE);
			break;
		case R.id.finish_step:
			registInfo();
			break;
		case R.id.mail_regist:
			Intent mintent = new Intent(this, MailRegisterActivity.class);
			startActivity(mintent);
			break;
		default:
			break;
		}
		// The base handler runs after this switch, so the local actions above happen first.
		super.widgetClick(v);
	}

	@Override
	public void initWidget()
	{
		super.initWidget();
		loginTextView.setOnClickListener(this);
		get_yzm.setOnClickListener(this);
		next_step.setOnClickListener(this);
		finish_step.setOnClickListener(this);
		mail_regist.setOnClickListener(this);
		// Clicks on the two step circles reach widgetClick but fall through to its default branch.
		second_step_circle.setOnClickListener(this);
		third_step_circle.setOnClickListener(this);
		fanhui.setOnClickListener(this);
	}

	
	
	
	
	
	
	/**
	 * 获取验证码接口
	 */
	private void getPhoneVerityCode()
	{
		// An empty input or one that is neither a mobile number nor an email only shows a toast.
		// In both cases the step UI is left unchanged.
		if(StringUtils.isEmpty(phone_editText.getText().toString()))
			ViewInject.toast("请输入手机号/邮箱");
		else if (!CommonMethod.isMobileNO(phone_editText.getText().toString()) && !CommonMethod.isEmail(phone_editText.getText().toString()))
			ViewInject.toast("请输入正确的手机号/邮箱");
		else
		{
			// The UI advances to step two before the request is sent, so the step changes even if
			// the request later fails.
			one_step_circle.setBackgroundResource(R.drawable.register_step_tip_shape_normal);
			second_step_circle.setBackgroundResource(R.drawable.register_step_tip_shape);
			third_step_circle.setBackgroundResource(R.drawable.register_step_tip_shape_normal);
			first_step_txt.setTextColor(getResources().getColor(R.color.t1));
			second_step_txt.setTextColor(getResources().getColor(R.color.t));
			third_step_txt.setTextColor(getResources().getColor(R.color.t1));
			get_yzm.setVisibility(View.GONE);
			next_step.setVisibility(View.VISIBLE);
			phone_relativeLayout.setVisibility(View.GONE);
			yzm_relativeLayout.setVisibility(View.VISIBLE);
			mail_regist.setVisibility(View.GONE);
			SharedPreferences userSP = getSharedPreferences("userInfo", MODE_PRIVATE);//系统默认用户信息文件
			// When no session key is stored, the token sent is the literal "0".
			String session_key = userSP.getString("sessionkey", "0");
			HttpConfig config = new HttpConfig();
			KJHttp kjh = new KJHttp(config);
			// A new client is built and its cache cleared on every call, so no earlier response is
			// reused.
			kjh.cleanCache();
			HttpParams params = new HttpParams();
			// The mobile check runs first, so an input that passes both checks goes to the phone
			// endpoint.
			if(CommonMethod.isMobileNO(phone_editText.getText().toString()))
			{
				params.put("phone", phone_editText.getText().toString());
				params.put("type", "1");
				params.put("token", session_key);
				kjh.post("https://service.example:8899/user/sendPhoneMessag", params, new HttpCallBack()
				{
					@Override
					public void onSuccess(String t)
					{
						super.onSuccess(t);
						try
						{
							// The reply must be a JSON object with a boolean "success". On false
							// its "msg" is shown. A malformed reply throws, is only printed, and
							// the user sees no toast.
							JSONObject jsonObject = new JSONObject(t);
							if (jsonObject.getBoolean("success"))
							{
								ViewInject.toast("短信验证码已发送");
							} else
							{
								ViewInject.toast(jsonObject.getString("msg"));
							}
						} catch (Exception ex)
						{
							ex.printStackTrace();
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg)
					{
						super.onFailure(errorNo, strMsg);
						// Transport or HTTP errors show the library's message string as a toast.
						ViewInject.toast(strMsg);
					}
				});
				
			}else
				if (CommonMethod.isEmail(phone_editText.getText().toString()))
				{
					params.put("mail", phone_editText.getText().toString());
					params.put("type", "1");
					params.put("token", session_key);
					kjh.post("https://service.example:8899/user/sendMailMassage", params, new HttpCallBack()
					{
						@Override
						public void onSuccess(String t)
						{
							super.onSuccess(t);
							try
							{
								JSONObject jsonObject = new JSONObject(t);
								if (jsonObject.getBoolean("success"))
								{
									ViewInject.toast("验证码已发送至邮箱,请登录邮箱查收");
								} else
								{
									ViewInject.toast(jsonObject.getString("msg"));
								}
							} catch (Exception ex)
							{
								ex.printStackTrace();
							}
						}

						@Override
						public void onFailure(int errorNo, String strMsg)
						{
							super.onFailure(errorNo, strMsg);
							ViewInject.toast(strMsg);
						}
					});
				}
		}
	}
	
	
	
	/**
	 * 注册接口
	 */
	private void registInfo()
	{
		// The endpoint is chosen again from phone_editText, in the same order as
		// getPhoneVerityCode, so the code request and the reset go to the same kind of account.
		HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		SharedPreferences userSP = getSharedPreferences("userInfo", MODE_PRIVATE);//系统默认用户信息文件
		String session_key = userSP.getString("sessionkey", "0");
		HttpParams params = new HttpParams();
		if(CommonMethod.isMobileNO(phone_editText.getText().toString()))
		{
			params.put("phone", phone_editText.getText().toString());
			params.put("yzm", yzm_editText.getText().toString());
			// Only the password is trimmed; the account and code are sent exactly as typed.
			params.put("password", pwd_editText.getText().toString().trim());
			params.put("type", "1");
			// This phone request carries no token parameter; the mail request below adds one.
			kjh.post("https://service.example:8899/user/regUserFromPhone", params, new HttpCallBack()
			{
				@Override
				public void onSuccess(String t)
				{
					super.onSuccess(t);
					try
					{
						JSONObject jsonObject = new JSONObject(t);
						if (jsonObject.getBoolean("success"))
						{
							ViewInject.toast("设置新密码成功");
							// On success, the login screen is started and finish() removes this
							// screen, so Back does not return to the reset form.
							Intent intent = new Intent(RetrievePwdActivity.this, LoginActivity.class);
							startActivity(intent);
							finish();
							
						} else
						{
							ViewInject.toast(jsonObject.getString("msg"));
						}
					} catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}

				@Override
				public void onFailure(int errorNo, String strMsg)
				{
					super.onFailure(errorNo, strMsg);
					ViewInject.toast(strMsg);
				}
			});
			
		}else
			if (CommonMethod.isEmail(phone_editText.getText().toString()))
			{
				params.put("mail", phone_editText.getText().toString());
				params.put("password", pwd_editText.getText().toString().trim());
				params.put("yzm", yzm_editText.getText().toString());
				params.put("type", "1");
				params.put("token", session_key);
				kjh.post("https://service.example:8899/user/regUserFromMail", params, new HttpCallBack()
				{
					@Override
					public void onSuccess(String t)
					{
						super.onSuccess(t);
						try
						{
							JSONObject jsonObject = new JSONObject(t);
							if (jsonObject.getBoolean("success"))
							{
								ViewInject.toast("设置新密码成功");
								Intent intent = new Intent(RetrievePwdActivity.this, LoginActivity.class);
								startActivity(intent);
								finish();
								
							} else
							{
								ViewInject.toast(jsonObject.getString("msg"));
							}
						} catch (Exception ex)
						{
							ex.printStackTrace();
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg)
					{
						super.onFailure(errorNo, strMsg);
						ViewInject.toast(strMsg);
					}
				});
			}
	}
}
