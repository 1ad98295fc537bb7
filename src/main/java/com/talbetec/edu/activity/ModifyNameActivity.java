/*
 * Lets the signed-in user change their nickname. The screen shows the current photo and nickname
 * passed in the launching intent. The save button checks that the new name is not empty, then
 * posts it with the stored user id and session token. The activity closes itself only when the
 * server reports success.
 */
package com.talbetec.edu.activity;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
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

public class ModifyNameActivity extends KJActivity {
    @BindView(click = true, id = R.id.fanhui)
    ImageView fanhui;
    @BindView(click = true, id = R.id.saveTextView)
    TextView saveTextView;

    @BindView(id = R.id.nickName)
    TextView nickName;
    @BindView(id = R.id.headphoto)
    ImageView headphoto;
    @BindView(id = R.id.nickname_editText)
    EditText nickname_editText;
    /**
     * Opened in initWidget and read in widgetClick, so it must be set before any tap is handled.
     */
    private SharedPreferences share;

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

        setContentView(R.layout.modify_name);

    }

    @Override
    public void widgetClick(final View v) {
        switch (v.getId()) {
            case R.id.fanhui:
                finish();
                break;
            case R.id.saveTextView://提交
                // Both stored values default to 0 when the user id or session key has never been
                // saved.
                String session_key = share.getString("sessionkey", "0");
                final String userId = share.getString("userId", "0");
                // Only an exactly empty field is rejected; a name made only of spaces is sent
                // unchanged.
                if (nickname_editText.getText().toString().equals("")) {
                    ViewInject.toast("昵称修改为空");
                } else {
                    modifyNickName(nickname_editText.getText().toString(), userId, session_key);
                }
                break;
            default:
                break;
        }
        super.widgetClick(v);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The extras photoUrl and nickName are read below, so the launching intent must carry
        // extras; otherwise getExtras returns null and these calls fail.
        share = getSharedPreferences("userInfo", MODE_PRIVATE);
        saveTextView.setOnClickListener(this);
        fanhui.setOnClickListener(this);
        saveTextView.setOnClickListener(this);
        ImageLoader.getInstance().displayImage(getIntent().getExtras().getString("photoUrl"), headphoto);
        nickName.setText(getIntent().getExtras().getString("nickName"));
    }

    private void modifyNickName(String nickname, String userId, String sessionkey) {
        HttpConfig config = new HttpConfig();
        // Unlike the other requests in these screens, this one sets a cache time and does not
        // clear the cache first.
        config.cacheTime = 20000;
        KJHttp kjh = new KJHttp(config);
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("name", nickname);
        params.put("token", sessionkey);

        kjh.post("https://edu-api.example:8899/account/updateUsername", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    // getString turns any JSON value into text, so both a boolean true and the
                    // string true match below. The value 101 shows the server's msg, and any other
                    // value leaves the screen open with no message.
                    if (jsonObject.getString("success").equals("101")) {
                        ViewInject.toast(jsonObject.get("msg").toString());
                    } else {
                        if (jsonObject.getString("success").equals("true")) {
                            ViewInject.toast("修改昵称成功");
                            finish();
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // Failures go only to the library handler; nothing is shown to the user.
                super.onFailure(errorNo, strMsg);

            }

        });
    }
}
