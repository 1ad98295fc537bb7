/*
 * Lets a signed-in user attach a phone number, in the same way the email binding screen works. The
 * avatar and nickname come from the launching intent, a text-message code is requested for the
 * typed number, and the number plus code are posted with the stored session. The code request is
 * sent only after the number passes a local emptiness and format check, while the bind request
 * sends the fields as they are. Session key and user id come from the userInfo preferences written
 * at login, falling back to "0".
 */
package com.talbetec.edu.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.edu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

public class BindPhoneActivity extends BaseActivity {

	@BindView(id = R.id.fanhui, click = true)
	ImageView fanhui;

	@BindView(id = R.id.saveTextView, click = true)
	TextView saveTextView;

	@BindView(id = R.id.bindphone_editText)
	EditText bindphone_editText;
	
	@BindView(id = R.id.verification_phoneinput)
	EditText verification_phoneinput;
	
	@BindView(id = R.id.verification, click = true)
	RelativeLayout verification;
	
	@BindView(id = R.id.headphoto)
	ImageView headphoto;

	@BindView(id = R.id.nickName)
	TextView nickName;
	/**
	 * Sets up a portrait, title-less window with translucent bars; the features are requested
	 * before setContentView inflates bind_phone, as the window requires.
	 */
	public void setRootView() {
		 super.setRootView();
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			 requestWindowFeature(Window.FEATURE_NO_TITLE);
			 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// android的版本大于19 则表示 Android 4.4以上的版本
				//透明状态栏
				Window window = getWindow();
				window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
			 getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			 getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
	setContentView(R.layout.bind_phone);
	}
	/**
	 * Precondition: the launching intent must carry extras holding photoUrl and nickName, because
	 * getExtras() is null without them and the lookups below would throw.
	 */
	@SuppressWarnings("static-access")
	public void initWidget() {
		super.initWidget();
		fanhui.setOnClickListener(this);
		verification.setOnClickListener(this);
		saveTextView.setOnClickListener(this);
		ImageLoader.getInstance().displayImage(
				this.getIntent().getExtras().getString("photoUrl"), headphoto);
		nickName.setText(this.getIntent().getExtras().getString("nickName"));
	}

	/**
	 * Routes clicks by view id: back closes the screen, the verification area requests a code,
	 * saveTextView binds the number.
	 */
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.fanhui:
			this.finish();
			break;
		case R.id.verification:
			getPhoneVerityCode();
			break;
		case R.id.saveTextView:
			bindPhone();
			break;
		default:
			break;
		}
	}

	/**
	 * Validation happens before any network call. An empty field and a number that
	 * StringUtils.isPhone rejects each get their own toast and end the method. For a valid number
	 * only phone and type 0 are posted, with no token or user id.
	 */
	private void getPhoneVerityCode() {
		if (StringUtils.isEmpty(bindphone_editText.getText().toString())) {
			ViewInject.toast("请输入手机号");
		}else if(!StringUtils.isPhone(bindphone_editText.getText().toString())){
			ViewInject.toast("请输入正确的手机号");
		}else{
			HttpConfig config = new HttpConfig();
			KJHttp kjh = new KJHttp(config);
			kjh.cleanCache();
			HttpParams params = new HttpParams();
			params.put("phone", bindphone_editText.getText().toString());
			params.put("type", 0);
			kjh.post("https://edu-api.example:8899/user/sendPhoneMessag", params, new HttpCallBack() {
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						JSONObject jsonObject = new JSONObject(t);
						if (jsonObject.getBoolean("success")) {
							ViewInject.toast("短信验证码已发送");
						} else {
							ViewInject.toast(jsonObject.getString("msg"));
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
	
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					ViewInject.toast(strMsg);
	
				};
			});
		}
		
	}

	/**
	 * Posts userid (lower-case key in this request), phone, yzm from verification_phoneinput and
	 * token. A success:true reply closes the screen; otherwise the server's msg is toasted.
	 */
	private void bindPhone() {
		HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		HttpParams params = new HttpParams();
		
		SharedPreferences settings = getSharedPreferences("userInfo",Context.MODE_PRIVATE);
		String session_key = settings.getString("sessionkey", "0");
		String userId = settings.getString("userId", "0");
		params.put("userid", userId);
		params.put("phone", bindphone_editText.getText().toString());
		params.put("yzm", verification_phoneinput.getText().toString());
		params.put("token", session_key);
		kjh.post("https://edu-api.example:8899/account/bindPhone", params, new HttpCallBack() {
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject jsonObject = new JSONObject(t);
					if (jsonObject.getBoolean("success")) {
						BindPhoneActivity.this.finish();
					} else {
						ViewInject.toast(jsonObject.getString("msg"));
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			// Transport failures toast the library's error string.
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				ViewInject.toast(strMsg);

			};
		});
	}

}
