/*
 * Lets the signed-in user change their password. Three fields take the old, new and repeated
 * password, and each has an eye icon that switches it between masked and plain text. Save runs
 * local checks, then posts the old and new password with the stored user id and token. The toggles
 * keep their state in three Boolean flags, and the preferences object opened in initWidget must
 * exist before save is tapped. The screen closes only when the server reports success.
 */
package com.talbetec.edu.activity;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbetec.edu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;
import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class ModifyPwdActivity extends KJActivity {
    @BindView(click = true, id = R.id.fanhui)
    ImageView fanhui;
    @BindView(click = true, id = R.id.saveTextView)
    TextView saveTextView;
    @BindView(click = true, id = R.id.hidpwd1)
    ImageView hidpwd1;
    @BindView(click = true, id = R.id.hidpwd2)
    ImageView hidpwd2;
    @BindView(click = true, id = R.id.hidpwd3)
    ImageView hidpwd3;
    @BindView(id = R.id.nickName)
    TextView nickName;
    @BindView(id = R.id.headphoto)
    ImageView headphoto;

    @BindView(id = R.id.oldpwd_editText)
    EditText oldpwd_editText;
    @BindView(id = R.id.newpwd_editText)
    EditText newpwd_editText;
    @BindView(id = R.id.repeatpwd_editText)
    EditText repeatpwd_editText;
    private SharedPreferences share;
    /**
     * When a flag is true, the next tap on its icon shows plain text; when it is false, the next
     * tap masks the field again. All three start true, and having one per field keeps the toggles
     * independent of each other.
     */
    private Boolean showPassword = true, showPassword2 = true, showPassword3 = true;

    @Override
    public void setRootView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.modify_pwd);

    }

    @Override
    public void widgetClick(final View v) {
        switch (v.getId()) {
            case R.id.fanhui:
                finish();
                break;
            case R.id.saveTextView://提交
                // Both stored values fall back to 0 when nothing has been saved.
                String session_key = share.getString("sessionkey", "0");
                final String userId = share.getString("userId", "0");
                // Checks run in a fixed order and stop at the first failure: old empty, new empty,
                // new equal to old, new differing from the repeat. For example, old abc, new abd
                // and repeat abx fail only the last check.
                if (oldpwd_editText.getText().toString().equals("")) {
                    ViewInject.toast(getResources().getString(R.string.please_input_oldpwd));
                } else {
                    if (newpwd_editText.getText().toString().equals("")) {
                        ViewInject.toast(getResources().getString(R.string.please_input_newpwd));
                    } else {
                        // These comparisons use the text as typed, while modifyPwd receives
                        // trimmed text. So a new password that differs from the old one only by
                        // surrounding spaces passes here and is sent equal to it.
                        if (newpwd_editText.getText().toString().equals(oldpwd_editText.getText().toString())) {
                            ViewInject.toast(getResources().getString(R.string.pwd_confic));
                        } else if (!newpwd_editText.getText().toString().equals(repeatpwd_editText.getText().toString())) {
                            ViewInject.toast(getResources().getString(R.string.please_input_repeatepwd));
                        } else {
                            modifyPwd(oldpwd_editText.getText().toString().trim(), newpwd_editText.getText().toString().trim(), repeatpwd_editText.getText().toString().trim(), session_key, userId);
                        }
                    }
                }
                break;
            case R.id.hidpwd1:
                if (showPassword) {
                    // 显示为普通文本
                    showPassword = !showPassword;
                    // HideReturnsTransformationMethod shows the characters as plain text;
                    // PasswordTransformationMethod in the else branch masks them again.
                    oldpwd_editText.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    // setSelection puts the caret back at the end of the text after the display
                    // mode changes.
                    oldpwd_editText.setSelection(oldpwd_editText.getText().toString().length());

                } else {
                    // 显示为密码
                    showPassword = !showPassword;
                    oldpwd_editText.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    oldpwd_editText.setSelection(oldpwd_editText.getText().toString().length());

                }

                break;
            case R.id.hidpwd2:
                // Same toggle as for the old password, applied to the new-password field with its
                // own flag.
                if (showPassword2) {
                    // 显示为普通文本
                    showPassword2 = !showPassword2;
                    newpwd_editText.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    newpwd_editText.setSelection(newpwd_editText.getText().toString().length());
                } else {
                    // 显示为密码
                    showPassword2 = !showPassword2;
                    newpwd_editText.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    newpwd_editText.setSelection(newpwd_editText.getText().toString().length());

                }

                break;
            case R.id.hidpwd3:
                // Same toggle again, for the repeat field and its third flag.
                if (showPassword3) {
                    // 显示为普通文本
                    showPassword3 = !showPassword3;
                    repeatpwd_editText.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    repeatpwd_editText.setSelection(repeatpwd_editText.getText().toString().length());

                } else {
                    // 显示为密码
                    showPassword3 = !showPassword3;
                    repeatpwd_editText.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    repeatpwd_editText.setSelection(repeatpwd_editText.getText().toString().length());

                }
                break;
            default:
                break;
        }
        super.widgetClick(v);
    }

    @Override
    public void initWidget() {
        // share must be opened here, before widgetClick reads it on save. The extras photoUrl and
        // nickName must be present in the launching intent.
        super.initWidget();
        share = getSharedPreferences("userInfo", MODE_PRIVATE);
        saveTextView.setOnClickListener(this);
        fanhui.setOnClickListener(this);
        saveTextView.setOnClickListener(this);
        hidpwd1.setOnClickListener(this);
        hidpwd2.setOnClickListener(this);
        hidpwd3.setOnClickListener(this);
        ImageLoader.getInstance().displayImage(getIntent().getExtras().getString("photoUrl"), headphoto);
        nickName.setText(getIntent().getExtras().getString("nickName"));
    }

    /**
     * Posts the old and new password, the user id under the key userid, and the token, clearing
     * the request cache first.
     */
    private void modifyPwd(String oldPwd, String newPwd, String repeatPwd, String sessionkey, String userId) {
        HttpConfig config = new HttpConfig();
        KJHttp kjh = new KJHttp(config);
        kjh.cleanCache(); // 请求之前，清空上次缓存数据
        HttpParams params = new HttpParams();
        params.put("userid", userId);
        params.put("password", oldPwd);
        params.put("newPassword", newPwd);
        params.put("token", sessionkey);

        kjh.post("https://edu-api.example:8899/user/updatePassword", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    // success is read as text, so a boolean true matches true. The value 101
                    // toasts the server's msg, and any other value shows nothing and keeps the
                    // screen open.
                    if (jsonObject.getString("success").equals("101")) {
                        ViewInject.toast(jsonObject.get("msg").toString());
                    } else {
                        if (jsonObject.getString("success").equals("true")) {
                            ViewInject.toast("修改密码成功");
                            finish();
                        }
                    }

                } catch (Exception e) {
                    // A reply that is not JSON, or that lacks success, is only printed.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // Transport failures show nothing to the user.
                super.onFailure(errorNo, strMsg);

            }

        });
    }


}
