/*
 * Shows and edits the signed-in user's account settings, reading every displayed value from the
 * "userInfo" shared preferences. Taps on the layout rows route through widgetClick to a sex picker
 * popup, a photo picker, sign-out, or other activities that each receive the photo URL and
 * nickname in a Bundle. The sex change, sign-out and avatar upload each post the stored "userId"
 * and "sessionkey" values to a server as userid and token. Only a successful sex change or
 * sign-out writes back into the same preferences. Photo results come back through
 * onActivityResult, which reads the static PicUtil.picPath set by the picker.
 */
package com.talbetec.edu.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.edu.R;
import com.talbetec.edu.pop.SelectSexPopupWindow;
import com.talbetec.edu.util.PicUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class SettingActivity extends BaseActivity{

	
	/**
	 * Each view marked click = true is bound by the framework annotation, and initWidget also
	 * registers this activity as its click listener, so every tap ends up in widgetClick.
	 */
	@BindView(id = R.id.sculpture, click = true)
	RelativeLayout sculpture;
	@BindView(id = R.id.student_sex_layout, click = true)
	RelativeLayout student_sex_layout;
	@BindView(id = R.id.exit_mybtn, click = true)
	Button exit_mybtn;
	@BindView(id = R.id.bindphoneRelativeLayout, click = true)
	RelativeLayout bindphoneRelativeLayout;
	@BindView(id = R.id.bindemailRelativeLayout, click = true)
	RelativeLayout bindemailRelativeLayout;
	@BindView(id = R.id.studentreal_name_layout, click = true)
	RelativeLayout studentreal_name_layout;
	@BindView(id = R.id.modifypwdRelativeLayout, click = true)
	RelativeLayout modifypwdRelativeLayout;
	@BindView(id = R.id.my_studentheadphoto)
	ImageView my_studentheadphoto;
	@BindView(id = R.id.nick_name)
	TextView nick_name;
	@BindView(id = R.id.student_sexinfo)
	TextView student_sexinfo;
	@BindView(id = R.id.bindphone_info)
	TextView bindphone_info;
	@BindView(id = R.id.bind_emailinfo)
	TextView bind_emailinfo;
	@BindView(id = R.id.fanhui, click = true)
	ImageView fanhui;

	
	
	/**
	 * Created in initWidget, so it is null until then; it shows the picture picker and supplies
	 * the crop step used in onActivityResult.
	 */
	private PicUtil picUtil;
	
	/**
	 * Replaced with a new popup on each tap of the sex row; the sex callbacks dismiss whichever
	 * popup was created last.
	 */
	SelectSexPopupWindow sexPopupWindow;

	/**
	 * The "userInfo" preferences, opened in initWidget and read by every click branch.
	 */
	private SharedPreferences share;

	@Override
	public void setRootView() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		    Window window = getWindow();
		    window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
		                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		setContentView(R.layout.settings);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		
		// Absent keys read as "0", so a value of "0" or "" for phone or email means nothing is
		// bound.
		share = getSharedPreferences("userInfo", MODE_PRIVATE);
		picUtil = new PicUtil(SettingActivity.this, this);
		fanhui.setOnClickListener(this);
		student_sex_layout.setOnClickListener(this);
		sculpture.setOnClickListener(this);
		exit_mybtn.setOnClickListener(this);
		bindphoneRelativeLayout.setOnClickListener(this);
		bindemailRelativeLayout.setOnClickListener(this);
		modifypwdRelativeLayout.setOnClickListener(this);
		studentreal_name_layout.setOnClickListener(this);
		
		// The stored sex is the display label written by the sex callbacks, not the numeric code
		// sent to the server, so it is shown as is.
		student_sexinfo.setText(share.getString("sex", "0"));
		nick_name.setText(share.getString("nickname", "0"));
		
		// Example: phone stored as "" or never saved (read as "0") shows the not-bound label; any
		// other value such as "13800000000" is shown unchanged.
		if (share.getString("phone", "0").equals("0")||share.getString("phone", "0").equals("")) {
			bindphone_info.setText("未绑定");
		}else {
			bindphone_info.setText(share.getString("phone", "0"));
		}
		
		if (share.getString("email", "0").equals("0")||share.getString("email", "0").equals("")) {
			bind_emailinfo.setText("未绑定");
			
		}else {
			bind_emailinfo.setText(share.getString("email", "0"));
		}
		
		//加载用户头像
		ImageLoader.getInstance().displayImage(share.getString("photo", "0"), my_studentheadphoto);
		
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.fanhui:
			finish();
			break;
		case R.id.sculpture:  
			// Anchors the picker to the root layout; the chosen or captured image returns later
			// through onActivityResult.
			picUtil.showPicturePicker(findViewById(R.id.student_root));
			break;
		case R.id.studentreal_name_layout: 
			Intent pIntent = new Intent(SettingActivity.this, ModifyNameActivity.class);
			Bundle mbundle = new Bundle();  
			mbundle.putString("photoUrl", share.getString("photo", "0"));
			mbundle.putString("nickName", nick_name.getText().toString());
			pIntent.putExtras(mbundle);
			startActivity(pIntent);
			break;
		case R.id.student_sex_layout:  // 弹出修改性别
			// The listener is passed in so the popup's male, female and cancel buttons call
			// itemsOnClick.
			sexPopupWindow = new SelectSexPopupWindow(SettingActivity.this, itemsOnClick);
			sexPopupWindow.showAtLocation((View) findViewById(R.id.student_root),  Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.modifypwdRelativeLayout: 
			Intent mmintent = new Intent(this, ModifyPwdActivity.class);
			Bundle bundle = new Bundle();  
			bundle.putString("photoUrl", share.getString("photo", "0"));
			bundle.putString("nickName", nick_name.getText().toString());
			mmintent.putExtras(bundle);
			startActivity(mmintent);
			break;
		case R.id.bindphoneRelativeLayout: 
			// Same bound test as in initWidget: only an unbound phone opens the binding screen,
			// otherwise a toast says it is already bound.
			if (share.getString("phone", "0").equals("0")||share.getString("phone", "0").equals("")) {
				Intent intent = new Intent(this, BindPhoneActivity.class);
				Bundle mbundle0 = new Bundle();  
				mbundle0.putString("photoUrl", share.getString("photo", "0"));
				mbundle0.putString("nickName", nick_name.getText().toString());
				intent.putExtras(mbundle0);
				startActivity(intent);
			}else {
				ViewInject.toast("已绑定手机");
			}
			break;
		case R.id.bindemailRelativeLayout: 
			if (share.getString("email", "0").equals("0")||share.getString("email", "0").equals("")) {
				Intent mintent = new Intent(this, BindEmailActivity.class);
				Bundle mbundle1 = new Bundle();  
				mbundle1.putString("photoUrl", share.getString("photo", "0"));
				mbundle1.putString("nickName", nick_name.getText().toString());
				mintent.putExtras(mbundle1);
				startActivity(mintent);
			}else {
				ViewInject.toast("已绑定邮箱");
			}
			break;
		case R.id.exit_mybtn:
			// Clears the local HTTP cache before the request completes, whatever its outcome.
			requestLoginOut();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 
	 * 注销当前账号
	 * */
	private void requestLoginOut() {
		final HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
		String session_key = settings.getString("sessionkey", "0");
		String userId = settings.getString("userId", "0");
		HttpParams params = new HttpParams();
		params.put("userid", userId);
		params.put("token", session_key);
		kjh.post("https://api.example:8899/user/logout", params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject jsonObject = new JSONObject(t);
					if (jsonObject.getBoolean("success")) {
						//清空sharepreferences里缓存的数据
						share.edit().putString("sessionkey", "").putString("userId", "").putString("username", "").commit();
						Intent intent = new Intent();
						// NEW_TASK together with CLEAR_TASK removes every activity in the task, so
						// Back from the login screen cannot return to signed-in screens.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						intent.setClass(SettingActivity.this, LoginActivity.class);
						startActivity(intent);
						finish();
					}else {
						ViewInject.toast(jsonObject.getString("msg"));
					}
				} catch (Exception e) { e.printStackTrace(); }
			}
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				ViewInject.toast(strMsg);
			};
		});
	}

	/**
	 * Posts the chosen sex code to the server, 1 for the male button and 2 for the female button.
	 * On a successful reply it stores the matching label. For example, male_btn sends sex=1 and,
	 * when success is true, writes the male label into "sex", which initWidget later shows.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			final HttpConfig config = new HttpConfig();
			// A zero cache time means each request goes to the server instead of reusing a cached
			// reply.
			config.cacheTime = 0;
			KJHttp kjh = new KJHttp(config);
			HttpParams params = new HttpParams();
			SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
			String session_key = settings.getString("sessionkey", "0");
			String userId = settings.getString("userId", "0");
			// 按钮监听器
			switch (v.getId()) {
			case R.id.male_btn:
				params.put("token", session_key);
				params.put("userid", userId);
				params.put("sex", 1);
				kjh.post("https://api.example:8899/account/updateUserSex", params, new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t);
							if (jsonObject.getBoolean("success")) {
								ViewInject.toast("修改性别成功");
								student_sexinfo.setText("男");
								SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
								settings.edit().putString("sex", student_sexinfo.getText().toString()).commit();
								// The popup closes on success or on network failure, but stays
								// open when the server answers with success false, so the user can
								// pick again after the toast.
								sexPopupWindow.dismiss();
							}else {
								ViewInject.toast(jsonObject.getString("msg"));
							}
						} catch (Exception e) { e.printStackTrace(); }
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						sexPopupWindow.dismiss();
					}
				});
				break;
			case R.id.fmale_btn:
				params.put("token", session_key);
				params.put("userid", userId);
				params.put("sex", 2);
				kjh.post("https://api.example:8899/account/updateUserSex", params, new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t);
							if (jsonObject.getBoolean("success")) {
								ViewInject.toast("修改性别成功");
								student_sexinfo.setText("女");
								SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
								settings.edit().putString("sex", student_sexinfo.getText().toString()).commit();
								sexPopupWindow.dismiss();
							}else {
								ViewInject.toast(jsonObject.getString("msg"));
							}
						} catch (Exception e) { e.printStackTrace(); }
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						sexPopupWindow.dismiss();
					}
				});
				break;
			// Cancel sends nothing; the parameters built above are discarded.
			case R.id.cancel_sex:
				sexPopupWindow.dismiss();
				break;
			default:
				break;
			}
		}
	};
	
	Uri uri;  
	Bitmap bitmap = null; 
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {  
        // Cancelled or failed results skip every branch, but super is still called below.
        if (resultCode == RESULT_OK) switch (requestCode) {  
            case 2:// 当选择拍照时调用  
                if (PicUtil.picPath != null) {// 生成uri  
                    uri = Uri.parse("file://" + PicUtil.picPath);  
                    // Crops the captured photo to 300 by 300; the final argument 3 is the same
                    // request code handled by the next case.
                    picUtil.cropImage(uri, 300, 300,  
                            3);  
                  }  
                  break;  
            case 3: // 当选择剪切图片后调用
            	 try {
					// Reads the cropped image back from the same static picPath, so the upload
					// sends whatever file that path names at this moment.
					uri = Uri.parse("file://" + PicUtil.picPath);
					ContentResolver resolver = getContentResolver();  
	                  //转换成bitmap
	                  bitmap = MediaStore.Images.Media.getBitmap(resolver, uri);  
	            	if (bitmap!=null) {
	            		final HttpConfig config = new HttpConfig();
						config.cacheTime = 0;
						KJHttp kjh = new KJHttp(config);
						HttpParams params = new HttpParams();
						params.put("file", new File(PicUtil.picPath));
						SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
						String session_key = settings.getString("sessionkey", "0");
						String userId = settings.getString("userId", "0");
						params.put("userid", userId);
						params.put("token", session_key);
						kjh.post("https://api.example:8899/account/uploadUserImg", params, new HttpCallBack() {
							@Override
							public void onSuccess(String t) {
								super.onSuccess(t);
							}

							@Override
							public void onFailure(int errorNo, String strMsg) {
								super.onFailure(errorNo, strMsg);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}    
                break;  
        case 22:
			// This branch requires picPath to be set even when the image comes from the returned
			// data Uri.
			if (PicUtil.picPath != null) {// 生成uri
				try {
					// Falls back to the picPath file when no Uri is returned; otherwise the
					// returned Uri is resolved to a file path for the upload.
					if (data == null || data.getData() == null) {
						uri = Uri.parse("file://" + PicUtil.picPath);
					}else {
						uri = data.getData();
					}
					ContentResolver resolver = getContentResolver(); 
					// Returns null for a scheme other than file or content, or when the content
					// query finds no DATA value. A null path makes the File constructor throw, and
					// the catch then ends this branch with no upload.
					String imgPath = getRealFilePath(this, uri);
					// 转换成bitmap
					bitmap = MediaStore.Images.Media.getBitmap(resolver, uri);
					if (bitmap != null) {
						final HttpConfig config = new HttpConfig();
						config.cacheTime = 0;
						KJHttp kjh = new KJHttp(config);
						HttpParams params = new HttpParams();
						SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
						String session_key = settings.getString("sessionkey", "0");
						String userId = settings.getString("userId", "0");
						params.put("userid", userId);
						params.put("token", session_key);
						params.put("file", new File(imgPath));
						kjh.post("https://api.example:8899/account/uploadUserImg", params, new HttpCallBack() {
							@Override
							public void onSuccess(String t) { 
								super.onSuccess(t);
							}

							@Override
							public void onFailure(int errorNo, String strMsg) {
								super.onFailure(errorNo, strMsg);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);  
    }  

	/**
	 * 通过此方法获取到uri的绝对路径
	 */
	public static String getRealFilePath(final Context context, final Uri uri) {
		if (null == uri) {
			return null;
		}
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA },
					null, null, null);
			if (null != cursor) {
				// An empty cursor or a missing DATA column leaves data null. The cursor is closed
				// in every non-null case before returning.
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return data;
	}

}
