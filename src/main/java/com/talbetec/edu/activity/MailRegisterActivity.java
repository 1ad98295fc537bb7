/*
 * Runs a three-step email sign-up on one screen. The user enters an address and asks for a
 * verification code, then enters the code, then a password. The final step sends the address, code
 * and password together to the server. Steps are shown by changing which input row and button are
 * visible and by restyling the step circles and labels; no separate step variable exists. The move
 * to step two happens only in the reply handler of the code request, and the move to step three
 * happens locally on a tap. A successful registration opens the login screen and closes this one.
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

import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class MailRegisterActivity extends BaseActivity {

    /**
     * Step indicator: the active step's circle gets register_step_tip_shape and its label gets
     * colour t, while the other two get register_step_tip_shape_normal and colour t1.
     */
    @BindView(id = R.id.one_step_circle)
    TextView one_step_circle;
    @BindView(id = R.id.second_step_txt)
    TextView second_step_txt;
    @BindView(id = R.id.third_step_txt)
    TextView third_step_txt;
    @BindView(id = R.id.first_step_txt)
    TextView first_step_txt;
    /**
     * Only one of these three input rows is shown at a time, so their visibility is what records
     * the current step.
     */
    @BindView(id = R.id.mail_relativeLayout)
    RelativeLayout mail_relativeLayout;
    @BindView(id = R.id.yzm_relativeLayout)
    RelativeLayout yzm_relativeLayout;
    @BindView(id = R.id.pwd_relativeLayout)
    RelativeLayout pwd_relativeLayout;
    @BindView(click = true, id = R.id.fanhui)
    ImageView fanhui;

    @BindView(click = true, id = R.id.loginTextView)
    TextView loginTextView;
    @BindView(click = true, id = R.id.mail_regist)
    TextView mail_regist;
    @BindView(click = true, id = R.id.get_mailyzm)
    Button get_mailyzm;
    @BindView(click = true, id = R.id.next_step)
    Button next_step;
    @BindView(click = true, id = R.id.finish_step)
    Button finish_step;
    @BindView(id = R.id.mail_editText)
    EditText mail_editText;
    @BindView(id = R.id.yzm_editText)
    EditText yzm_editText;
    @BindView(id = R.id.pwd_editText)
    EditText pwd_editText;


    @BindView(click = true, id = R.id.second_step_circle)
    TextView second_step_circle;
    @BindView(click = true, id = R.id.third_step_circle)
    TextView third_step_circle;

    /**
     * Window features are requested before setContentView, which Android requires. The screen is
     * locked to portrait with translucent status and navigation bars.
     */
    @Override
    public void setRootView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.mail_registe);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        loginTextView.setOnClickListener(this);
        fanhui.setOnClickListener(this);
        get_mailyzm.setOnClickListener(this);
        mail_regist.setOnClickListener(this);
    }

    /**
     * Routes taps on the bound views. The back arrow closes the screen, while the login and
     * mail_regist links open other activities without closing this one.
     */
    @Override
    public void widgetClick(final View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.fanhui:
                finish();
                break;
            case R.id.loginTextView:
                Intent intent = new Intent(MailRegisterActivity.this, LoginActivity.class);
                MailRegisterActivity.this.startActivity(intent);
                break;
            // Moves from the code step to the password step without any request, so the server
            // checks the code only at the final step. Hidden rows keep their text, which lets
            // registEmailInfo still read the address and code.
            case R.id.next_step:
                one_step_circle.setBackgroundResource(R.drawable.register_step_tip_shape_normal);
                second_step_circle.setBackgroundResource(R.drawable.register_step_tip_shape_normal);
                third_step_circle.setBackgroundResource(R.drawable.register_step_tip_shape);
                first_step_txt.setTextColor(getResources().getColor(R.color.t1));
                second_step_txt.setTextColor(getResources().getColor(R.color.t1));
                third_step_txt.setTextColor(getResources().getColor(R.color.t));
                get_mailyzm.setVisibility(View.GONE);
                next_step.setVisibility(View.GONE);
                finish_step.setVisibility(View.VISIBLE);
                mail_relativeLayout.setVisibility(View.GONE);
                yzm_relativeLayout.setVisibility(View.GONE);
                pwd_relativeLayout.setVisibility(View.VISIBLE);
                mail_regist.setVisibility(View.GONE);
                break;
            case R.id.finish_step:
                registEmailInfo();
                break;
            case R.id.mail_regist:
                Intent mintent = new Intent(MailRegisterActivity.this, RegisterActivity.class);
                MailRegisterActivity.this.startActivity(mintent);
                break;
            case R.id.get_mailyzm:
                getMailVerityCode();
                break;

        }
    }

    /**
     * Asks the server to mail a code to the typed address and sends the stored session token with
     * it. The indicator and rows move to step two only when the reply's success field is true;
     * otherwise the server's msg is toasted.
     */
    private void getMailVerityCode() {
        SharedPreferences share = getSharedPreferences("userInfo", MODE_PRIVATE);
        // Falls back to the token 0 when no session key has been saved.
        String session_key = share.getString("sessionkey", "0");
        HttpConfig config = new HttpConfig();
        KJHttp kjh = new KJHttp(config);
        kjh.cleanCache();
        HttpParams params = new HttpParams();
        params.put("mail", mail_editText.getText().toString());
        // The same type value 0 is also sent with the registration request.
        params.put("type", "0");
        params.put("token", session_key);

        kjh.post("https://edu-api.example:8899/user/sendMailMassage", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    // getBoolean throws if success is missing or is not a boolean. That exception,
                    // like a reply that is not JSON, is only printed, so the user sees no message.
                    if (jsonObject.getBoolean("success")) {
                        one_step_circle.setBackgroundResource(R.drawable.register_step_tip_shape_normal);
                        second_step_circle.setBackgroundResource(R.drawable.register_step_tip_shape);
                        third_step_circle.setBackgroundResource(R.drawable.register_step_tip_shape_normal);
                        first_step_txt.setTextColor(getResources().getColor(R.color.t1));
                        second_step_txt.setTextColor(getResources().getColor(R.color.t));
                        third_step_txt.setTextColor(getResources().getColor(R.color.t1));
                        // Swaps the get-code button for next_step and the address row for the code
                        // row, so only the code step can be completed next.
                        get_mailyzm.setVisibility(View.GONE);
                        next_step.setVisibility(View.VISIBLE);
                        mail_relativeLayout.setVisibility(View.GONE);
                        yzm_relativeLayout.setVisibility(View.VISIBLE);
                        mail_regist.setVisibility(View.GONE);
                        ViewInject.toast("验证码已发送至邮箱,请登录邮箱查收");
                    } else {
                        ViewInject.toast(jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ViewInject.toast(strMsg);
            }
        });
    }

    /**
     * Submits the address, code, password and token in one request. It is called only from
     * finish_step, which becomes visible only after next_step is tapped.
     */
    private void registEmailInfo() {
        HttpConfig config = new HttpConfig();
        KJHttp kjh = new KJHttp(config);
        kjh.cleanCache(); // 请求之前，清空上次缓存数据
        SharedPreferences share = getSharedPreferences("userInfo", MODE_PRIVATE);
        String session_key = share.getString("sessionkey", "0");
        HttpParams params = new HttpParams();
        params.put("mail", mail_editText.getText().toString());
        // Only the password is trimmed; the address and code are sent as typed.
        params.put("password", pwd_editText.getText().toString().trim());
        params.put("yzm", yzm_editText.getText().toString());
        params.put("type", "0");
        params.put("token", session_key);

        kjh.post("https://edu-api.example:8899/user/regUserFromMail", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    // On success the login screen is started and this one is finished, so pressing
                    // back does not return to a completed sign-up.
                    if (jsonObject.getBoolean("success")) {

                        ViewInject.toast("注册成功");
                        Intent intent = new Intent(MailRegisterActivity.this, LoginActivity.class);
                        MailRegisterActivity.this.startActivity(intent);
                        MailRegisterActivity.this.finish();

                    } else {
                        ViewInject.toast(jsonObject.getString("msg"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ViewInject.toast(strMsg);
            }

        });
    }
}
