/*
 * Runs a three-step phone registration on one screen: phone number, SMS code, then password. Steps
 * are switched by changing which input row and buttons are visible and by moving the highlighted
 * step circle and label colour. getPhoneVerityCode validates the number, moves to step two and
 * asks the server to send a code. The next_step click moves to step three, and finish_step submits
 * everything through registInfo. Hidden EditTexts keep their text, so registInfo can read the
 * phone and code entered in earlier steps; other clicks close the screen, open login or switch to
 * mail registration.
 */
package com.talbetec.edu.activity;

import android.content.Intent;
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

import org.json.JSONObject;
import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

public class RegisterActivity extends KJActivity {

    @BindView(click = true, id = R.id.fanhui)
    ImageView fanhui;
    @BindView(click = true, id = R.id.loginTextView)
    TextView loginTextView;
    @BindView(click = true, id = R.id.get_yzm)
    Button get_yzm;
    @BindView(click = true, id = R.id.next_step)
    Button next_step;
    @BindView(click = true, id = R.id.finish_step)
    Button finish_step;
    @BindView(id = R.id.phone_editText)
    EditText phone_editText;
    @BindView(id = R.id.yzm_editText)
    EditText yzm_editText;
    @BindView(id = R.id.pwd_editText)
    EditText pwd_editText;
    @BindView(id = R.id.phone_relativeLayout)
    RelativeLayout phone_relativeLayout;
    @BindView(id = R.id.yzm_relativeLayout)
    RelativeLayout yzm_relativeLayout;
    @BindView(id = R.id.pwd_relativeLayout)
    RelativeLayout pwd_relativeLayout;
    @BindView(id = R.id.one_step_circle)
    TextView one_step_circle;
    @BindView(click = true, id = R.id.second_step_circle) //步骤二
    TextView second_step_circle;
    @BindView(click = true, id = R.id.third_step_circle) //步骤三
    TextView third_step_circle;
    @BindView(id = R.id.first_step_txt)
    TextView first_step_txt; //步骤一文字颜色
    @BindView(id = R.id.second_step_txt)
    TextView second_step_txt; //步骤二文字颜色
    @BindView(id = R.id.third_step_txt)
    TextView third_step_txt; //步骤三文字颜色
    @BindView(click = true,id = R.id.mail_regist)
    TextView mail_regist;

    @Override
    public void setRootView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The translucent status flag is set through setFlags only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        //透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //透明导航栏
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // The layout is set last because window features must be requested before setContentView.
        setContentView(R.layout.register_user);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.fanhui:      //返回登录屏幕
                finish();
                break;
            case R.id.loginTextView:
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.get_yzm: //获取验证码
                getPhoneVerityCode();
                break;
            // Moves to step three by highlighting the third circle and label, hiding the phone and
            // code rows and showing the password row and finish button; the entered code is not
            // checked here and only reaches the server when registInfo sends it.
            case R.id.next_step: //下一步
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
            // Submits phone, code and password together.
            case R.id.finish_step: //完成
             registInfo();
                break;
            case R.id.mail_regist:
                Intent mintent = new Intent(this, MailRegisterActivity.class);
                startActivity(mintent);
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
        // super.widgetClick runs after this class's own handling of the click.
        super.widgetClick(v);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        loginTextView.setOnClickListener(this);
        get_yzm.setOnClickListener(this);
        next_step.setOnClickListener(this);
        finish_step.setOnClickListener(this);
        mail_regist.setOnClickListener(this);
        second_step_circle.setOnClickListener(this);
        third_step_circle.setOnClickListener(this);
        fanhui.setOnClickListener(this);

    }


    /**
     * An empty number shows one toast and a number rejected by StringUtils.isPhone shows another,
     * and neither changes the step. Otherwise the UI switches to step two before the request
     * returns, so it stays on step two even when sending fails.
     */
    private void getPhoneVerityCode() {
        if (StringUtils.isEmpty(phone_editText.getText().toString())) {
            ViewInject.toast("请输入手机号");
        } else if (!StringUtils.isPhone(phone_editText.getText().toString())) {
            ViewInject.toast("请输入正确的手机号");
        } else {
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
            final HttpConfig config = new HttpConfig();
            final KJHttp kjh = new KJHttp(config);
            kjh.cleanCache();
            HttpParams params = new HttpParams();
            params.put("phone", phone_editText.getText().toString());
            // type is sent as 0, the same value registInfo sends with the registration.
            params.put("type", 0);
            kjh.post("https://app-server.example:8899/user/sendPhoneMessag", params, new HttpCallBack() {

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        // The reply must be JSON with a boolean "success" and, when that is false,
                        // a "msg" string to show; a non-JSON reply or a missing key throws, and
                        // that exception is only printed with no toast.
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

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    // Transport failures show the library's error message, and the screen stays on
                    // step two.
                    ViewInject.toast(strMsg);

                }
            });
        }

    }

    /**
     * Sends the phone and code as typed and the password trimmed, all with type 0. Nothing is
     * checked locally first, so empty fields are sent as they are.
     */
    private void registInfo() {
        final HttpConfig config = new HttpConfig();
        final KJHttp kjh = new KJHttp(config);
        kjh.cleanCache();
        HttpParams params = new HttpParams();
        params.put("phone", phone_editText.getText().toString());
        params.put("yzm", yzm_editText.getText().toString());
        params.put("password", pwd_editText.getText().toString().trim());
        params.put("type", 0);
        kjh.post("https://app-server.example:8899/user/regUserFromPhone", params, new HttpCallBack() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    if (jsonObject.getBoolean("success")) {
                            ViewInject.toast("注册成功");
                            // On success the activity finishes and the user returns to the screen
                            // that started it.
                            finish();

                    } else {
                        // A server-side rejection, such as a wrong code, is shown with the
                        // server's message and leaves the form on step three so the user can try
                        // again.
                        ViewInject.toast(jsonObject.getString("msg"));

                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Network or HTTP failures show the library's error text, and the step UI is left
                // unchanged.
                ViewInject.toast(strMsg);

            }
        });
    }


}
