/*
 * Signs the user in and stores the session that the other screens send with their requests. If the
 * userInfo preferences already hold a user id, initWidget skips the form and opens the main screen
 * at once. Otherwise the login click checks the network, account and password, then posts the
 * trimmed credentials. The response body goes to a main-thread Handler as message 1, which parses
 * it with Gson. On success it saves token, user id and typed account and opens the main screen; on
 * failure it toasts the server's msg. The password eye icon toggles between masked and plain text.
 */
package com.talbetec.edu.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.edu.R;
import com.talbetec.edu.bean.LoginData;
import com.talbetec.edu.util.CommonMethod;
import com.talbetec.edu.util.MyApplication;
import com.talbetec.edu.util.ProgressDialogUtils;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class LoginActivity extends BaseActivity {

    @BindView(id = R.id.registTextView, click = true)
    TextView registTextView;
    @BindView(id = R.id.login, click = true)
    RelativeLayout login;
    @BindView(id = R.id.fanhui, click = true)
    ImageView fanhui;
    @BindView(id = R.id.account_edit)
    EditText account_edit;
    @BindView(id = R.id.password)
    EditText password;
    @BindView(id = R.id.hidpwd, click = true)
    ImageView hidpwd;
    @BindView(id = R.id.forget_lable,click=true)
    Button forget_lable;
    // 标识：密码是否隐藏
    private Boolean showPassword = true;
    /**
     * Opened in initWidget. The handler writes the session into it, so a login response must not
     * be handled before initWidget has run.
     */
    private SharedPreferences share;
    /**
     * Created in setRootView with the no-argument constructor, so it is bound to the calling
     * thread's Looper and its messages are handled on the UI thread, where views and toasts may be
     * touched.
     */
    private Handler mHandler;

    /**
     * Applies portrait orientation, no title bar and translucent bars before setContentView
     * inflates login_layout, then builds the handler that consumes login responses.
     */
    public void setRootView() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 设置窗口为无标题窗口
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // android的版本大于19 则表示 Android 4.4以上的版本

            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.login_layout);

        // what 1 carries the raw response body from requestLogin; what 0 and any other value do
        // nothing.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                Intent intent = null;

                Gson gson = new Gson();
                switch (msg.what) {
                    case 0:
                        break;
                    case 1:

                        try {
                            // Gson maps the body onto LoginData. On success the token is saved as
                            // sessionkey and the user id as userId, read later by
                            // BindEmailActivity and BindPhoneActivity. The account field's
                            // untrimmed text is saved as username. commit writes synchronously
                            // before the main screen is started. A body that is not valid JSON
                            // throws and is only logged, so the user then sees nothing.
                            LoginData mLoginData = gson.fromJson((String) msg.obj,
                                    LoginData.class);
                            // 登陆
                            if (mLoginData.isSuccess()) {
                                // 登陆成功，保存码和id
                                share.edit().putString("sessionkey", mLoginData.getToken()).putString("userId", mLoginData.getUserid())
                                        .putString("username",
                                                account_edit.getText().toString()).commit();

                                // 首页
                                intent = new Intent(LoginActivity.this,
                                        FragmentMainActivity.class);
                                startActivity(intent);
                                // Finishing removes the login screen from the back stack, so
                                // pressing back on the main screen does not return here.
                                LoginActivity.this.finish();

                            } else {

                                // For a failed login the body is parsed again as a plain
                                // JSONObject just to read msg, which is then toasted.
                                ViewInject.toast(new JSONObject(msg.obj
                                        .toString()).get("msg")
                                        .toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    default:
                        break;
                }

            }
        };

    }

    /**
     * Registers the click listeners, then opens userInfo. Any non-empty stored userId counts as
     * logged in. In that case the main screen starts with a flag extra of "0" and this screen
     * finishes, and super.initWidget still runs afterwards.
     */
    public void initWidget() {
        login.setOnClickListener(this);
        registTextView.setOnClickListener(this);
        fanhui.setOnClickListener(this);
        hidpwd.setOnClickListener(this);
        share = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        if (!share.getString("userId", "").equals("")) {
            Intent intent = new Intent(MyApplication.getmContext(),
                    FragmentMainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("flag", "0");
            // 将Bundle对象assign给Intent
            intent.putExtras(bundle);
            startActivity(intent);
            this.finish();
        }
        super.initWidget();
    }

    /**
     * Handles each click by id, then passes it on to super.widgetClick at the end; the login case
     * has one path that returns before that call.
     */
    public void widgetClick(View v) {
        switch (v.getId()) {

            case R.id.fanhui:
                this.finish();
                break;
            case R.id.registTextView:
                Intent mmintent = new Intent(MyApplication.getmContext(),
                        RegisterActivity.class);
                startActivity(mmintent);
                break;
            case R.id.hidpwd:
                // showPassword true means the text is currently masked. One tap switches to
                // HideReturnsTransformationMethod, which shows the characters, and flips the flag;
                // the next tap restores PasswordTransformationMethod.
                if (showPassword) {
                    showPassword = !showPassword;
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Puts the cursor back at the end of the text after the transformation
                    // changes.
                    password.setSelection(password.getText().toString().length());
                } else {
                    showPassword = !showPassword;
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    password.setSelection(password.getText().toString().length());
                }
                break;
            case R.id.login:
                // Checks run in this order: an active network, a valid account through
                // CommonMethod.verification, then a non-empty password, each check getting its
                // message string. requestLogin is called with the trimmed account and password
                // only when all of them pass.
                if (CommonMethod.getActiveNetwork(MyApplication.getmContext()) != null) {
                    if (CommonMethod.verification(
                            MyApplication.getmContext(),
                            account_edit.getText().toString(),
                            getResources().getString(
                                    R.string.useraccount_or_mobile))) {
                        if (CommonMethod
                                .verificationNotNull(
                                        password.getText().toString(),
                                        getResources().getString(
                                                R.string.not_null_pwd),
                                        MyApplication.getmContext())) {
                            requestLogin(account_edit.getText().toString()
                                            .trim(),
                                    password.getText().toString()
                                            .trim(), mHandler);// 登录
                            break;
                        }

                    }
                    // 校验未通过时不再交给父类处理
                    return;
                } else {
                    // With no active network only a toast appears; the case then breaks and still
                    // reaches super.widgetClick.
                    ViewInject.toast(getResources().getString(
                            R.string.network_error));
                }
                break;
            case R.id.forget_lable:
                Intent mintent = new Intent(MyApplication.getmContext(),RetrievePwdActivity.class);
                startActivity(mintent);
                break;
            default:
                break;
        }
        super.widgetClick(v);
    }



    /**
     * Shows a progress dialog, then posts username and password. A response is forwarded to the
     * handler, and the dialog is dismissed in both the success and failure callbacks.
     */
    private void requestLogin(String userName, String userPwd,
                              final Handler mHandler) {

        final ProgressDialog progressDialog = ProgressDialogUtils
                .getProgressDialog(LoginActivity.this, getResources()
                        .getString(R.string.login_hint));
        progressDialog.show();
        HttpConfig config = new HttpConfig();
        KJHttp kjh = new KJHttp(config);
        kjh.cleanCache();
        HttpParams params = new HttpParams();
        params.put("username", userName);
        params.put("password", userPwd);
        kjh.post("https://edu-api.example:8899/user/login", params, new HttpCallBack() {
            public void onSuccess(String t) {
                super.onSuccess(t);
                progressDialog.dismiss();
                // obtainMessage(1, t) sets what to 1 and obj to the body, which is the case the
                // handler parses.
                Message msg = mHandler.obtainMessage(1, t);
                mHandler.sendMessage(msg);
            }

            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Transport failures toast the library's error text; the handler is not involved
                // and nothing is saved.
                ViewInject.toast(strMsg);
                progressDialog.dismiss();
            }

            ;
        });
    }
}
