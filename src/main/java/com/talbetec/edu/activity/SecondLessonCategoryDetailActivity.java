/*
 * Shows one lesson's details under three tabs: a description tab, a chapter list tab and a
 * material tab, with a button to enroll in the lesson. setRootView configures the window and then
 * sets the layout, and initWidget starts the lesson-info request, applies the first tab's styling
 * and installs the tab listeners. Every server call posts the session key and user id stored in
 * the "userInfo" preferences, plus the "lessonId" extra from the launching intent. The field
 * judgeUI holds the selected tab and is shared by the tab listeners and CourseDetailTopClick. A
 * successful enrollment broadcasts a change notice and closes the screen.
 */
package com.talbetec.edu.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.edu.R;
import com.talbetec.edu.adapter.MaterialAdapter;
import com.talbetec.edu.bean.CourseChapterData;
import com.talbetec.edu.bean.CourseDetailData;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class SecondLessonCategoryDetailActivity extends BaseActivity {
    @BindView(id = R.id.iv_detail_select)
    ImageView iv_detail_select;
    @BindView(click = true, id = R.id.tv_detail)
    TextView tv_detail;
    @BindView(id = R.id.iv_exam_select)
    ImageView iv_examp_select;
    @BindView(click = true, id = R.id.tv_examination)
    TextView tv_examination;
    @BindView(id = R.id.iv_material_select)
    ImageView iv_material_select;
    @BindView(click = true, id = R.id.tv_material)
    TextView tv_material;
    @BindView(click = true, id = R.id.fanhui)
    ImageView fanhui;
    @BindView(click = true, id = R.id.attend_layout)
    RelativeLayout attend_layout;
    @BindView(id = R.id.ptrl_course)
    ListView ptrl_course;
    @BindView(id = R.id.rl_top)
    ImageView rl_top;
    @BindView(id = R.id.coursedetail_line)
    ImageView coursedetail_line;
    @BindView(id = R.id.pj)
    TextView pj;
    @BindView(id = R.id.yj)
    TextView yj;
    @BindView(id = R.id.vipj)
    TextView vipj;
    @BindView(id = R.id.kcgs)
    TextView kcgs;
    @BindView(id = R.id.kcms)
    TextView kcms;
    @BindView(id = R.id.coursedetail_name)
    TextView coursedetail_name;
    @BindView(id = R.id.course_studycount)
    TextView course_studycount;
    @BindView(id = R.id.rc1)
    RelativeLayout rc1;
    @BindView(id = R.id.rc2)
    RelativeLayout rc2;

    /**
     * Selected tab: 0 is the description, 1 the chapter list (the examination tab), 2 the material
     * tab. It starts at 0, so the description tab is styled as selected on first display.
     */
    int judgeUI = 0;

    @Override
    public void setRootView() {
        super.setRootView();
        requestWindowFeature(Window.FEATURE_NO_TITLE); // Title bar
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // portrait
        requestWindowFeature(Window.FEATURE_NO_TITLE); // Title bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = this.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // The layout is set last because Android requires requestWindowFeature to run before
        // content is added to the window, and throws otherwise.
        setContentView(R.layout.aty_secondcategory_detail);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        // These two views route their clicks to widgetClick. The three tab texts get their own
        // listeners in setListener, which replace any listener set earlier, so their clicks never
        // reach widgetClick.
        fanhui.setOnClickListener(this);
        attend_layout.setOnClickListener(this);
        // The request is asynchronous; the header texts and image are filled in only when the
        // response arrives, after initWidget has returned.
        requestSecondCategoryCourse();
        // judgeUI is still 0 here, so this only styles the description tab and starts no chapter
        // request.
        CourseDetailTopClick();
        setListener();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.fanhui:
                finish();
                break;

            case R.id.attend_layout:
                joinCourse();

                break;
            default:
                break;
        }
    }

    /**
     * Posts the lesson id, token and user id to the lesson-info endpoint and fills the header and
     * description views from the JSON reply.
     */
    public void requestSecondCategoryCourse() {
        HttpConfig config = new HttpConfig();
        KJHttp kjh = new KJHttp(config);
        kjh.cleanCache();
        HttpParams params = new HttpParams();
        SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
        // A user who has no stored session gets "0" for both values, and the request is still sent
        // with them.
        String session_key = settings.getString("sessionkey",
                "0");
        String userId = settings.getString("userId",
                "0");
        params.put("token", session_key);
        // The launching intent must carry extras; if getExtras() returns null this line throws a
        // NullPointerException.
        params.put("leId", getIntent().getExtras().getString("lessonId"));
        params.put("userid", userId);
        kjh.post("https://api.example:8899/lesson/LessonInfo", params, new HttpCallBack() {

            public void onSuccess(String t) {
                super.onSuccess(t);
                Gson gson = new Gson();
                try {
                    // Gson maps the reply onto CourseDetailData. If parsing fails or the reply
                    // decodes to null, the exception is caught and printed. Any views set before
                    // the failure keep their new text, and the rest keep their layout defaults.
                    CourseDetailData data = gson.fromJson(t, CourseDetailData.class);
                    coursedetail_name.setText(data.getLE_NAME());
                    // Numbers are joined to fixed Chinese labels by string concatenation; for
                    // example, a STUDYNUM of 120 displays as "120人学过".
                    course_studycount.setText(data.getSTUDYNUM() + "人学过");
                    pj.setText(data.getCOURSE_REVIEW() + "星评价");
                    yj.setText("原价：" + data.getLESSONCOST());
                    vipj.setText("VIP价：" + data.getDiscountPrice());
                    kcms.setText(data.getREMARK());
                    ImageLoader.getInstance().displayImage(
                            data.getLESSONIMG(), rl_top);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed request only reaches the superclass, so the screen keeps its layout
            // defaults and the user sees no message.
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }
        });

    }

    /**
     * Posts the same three parameters to the lesson-hour endpoint and expects a top-level JSON
     * array with one object per chapter.
     */
    public void requestChapterCourse() {

        HttpConfig config = new HttpConfig();
        KJHttp kjh = new KJHttp(config);
        kjh.cleanCache();
        HttpParams params = new HttpParams();
        SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
        String session_key = settings.getString("sessionkey",
                "0");
        String userId = settings.getString("userId",
                "0");
        params.put("token", session_key);
        params.put("leId", getIntent().getExtras().getString("lessonId"));
        params.put("userid", userId);
        kjh.post("https://api.example:8899/lesson/lessonHour", params, new HttpCallBack() {

            public void onSuccess(String t) {
                super.onSuccess(t);
                Gson gson = new Gson();
                JsonParser parser = new JsonParser();
                try {
                    // If the reply is not a JSON array, for example an error object,
                    // getAsJsonArray throws. The exception is caught and the list keeps its
                    // previous adapter.
                    JsonArray jsonArray = parser.parse(t).getAsJsonArray();
                    List<CourseChapterData> msgData = new ArrayList<CourseChapterData>();
                    // An empty array returns early, so the list keeps whatever adapter and
                    // visibility it already had.
                    if (jsonArray.size() > 0) {
                        for (JsonElement obj : jsonArray) {
                            CourseChapterData data = gson.fromJson(obj, CourseChapterData.class);
                            msgData.add(data);
                        }
                        ptrl_course.setVisibility(View.VISIBLE);
                        // A fresh adapter is built on every successful reply, replacing the list's
                        // previous contents instead of appending to them.
                        ptrl_course.setAdapter(new MaterialAdapter(SecondLessonCategoryDetailActivity.this, msgData));
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }
        });
    }

    private void setListener() {
        tv_detail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the description tab while it is already selected does nothing. From tab
                // 1 or 2 it sets 0 and restores the description views.
                if (judgeUI != 0) {
                    judgeUI = 0;
                    selectDetail();
                }

            }
        });
        tv_examination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches call selectExamp, so every tap on this tab, including a repeat
                // tap, sends a new chapter request.
                if (judgeUI != 1) {
                    judgeUI = 1;
                    selectExamp();

                } else {
                    selectExamp();
                }

            }
        });
        tv_material.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The material tab reapplies its view state on every tap, whether or not it is
                // already selected.
                if (judgeUI != 2) {
                    judgeUI = 2;
                }
                selectMaterail();

            }
        });

    }

    /**
     * Styles the tab header to match judgeUI, and for tab 1 also starts a chapter request. Unlike
     * the select methods, it does not change the visibility of the content views.
     */
    private void CourseDetailTopClick() {
        if (judgeUI == 0) {
            tv_detail.setTextColor(getResources().getColor(R.color.selected));
            tv_examination.setTextColor(getResources().getColor(R.color.plugin_camera_black));
            tv_material.setTextColor(getResources().getColor(R.color.plugin_camera_black));
            iv_detail_select.setVisibility(View.VISIBLE);
            iv_examp_select.setVisibility(View.GONE);
            iv_material_select.setVisibility(View.GONE);

        } else if (judgeUI == 1) {
            tv_examination.setTextColor(getResources().getColor(R.color.selected));
            tv_detail.setTextColor(getResources().getColor(R.color.plugin_camera_black));
            tv_material.setTextColor(getResources().getColor(R.color.plugin_camera_black));
            iv_detail_select.setVisibility(View.GONE);
            iv_examp_select.setVisibility(View.VISIBLE);
            iv_material_select.setVisibility(View.GONE);
            requestChapterCourse();

        } else if (judgeUI == 2) {
            tv_material.setTextColor(getResources().getColor(R.color.selected));
            tv_examination.setTextColor(getResources().getColor(R.color.plugin_camera_black));
            tv_detail.setTextColor(getResources().getColor(R.color.plugin_camera_black));
            iv_detail_select.setVisibility(View.GONE);
            iv_examp_select.setVisibility(View.GONE);
            iv_material_select.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the chapter list and shows the header, description blocks and enroll button. It is the
     * inverse of the visibility changes in selectExamp and selectMaterail.
     */
    private void selectDetail() {
        ptrl_course.setVisibility(View.GONE);
        tv_detail.setTextColor(getResources().getColor(R.color.selected));
        tv_examination.setTextColor(getResources().getColor(R.color.plugin_camera_black));
        tv_material.setTextColor(getResources().getColor(R.color.plugin_camera_black));
        iv_detail_select.setVisibility(View.VISIBLE);
        iv_examp_select.setVisibility(View.GONE);
        iv_material_select.setVisibility(View.GONE);
        coursedetail_name.setVisibility(View.VISIBLE);
        rc1.setVisibility(View.VISIBLE);
        rc2.setVisibility(View.VISIBLE);
        coursedetail_line.setVisibility(View.VISIBLE);
        kcgs.setVisibility(View.VISIBLE);
        kcms.setVisibility(View.VISIBLE);
        attend_layout.setVisibility(View.VISIBLE);
    }

    /**
     * The list is made visible right after the asynchronous request starts. On the first visit it
     * is therefore empty until the reply arrives and sets an adapter.
     */
    private void selectExamp() {
        requestChapterCourse();
        ptrl_course.setVisibility(View.VISIBLE);
        tv_examination.setTextColor(getResources().getColor(R.color.selected));
        tv_detail.setTextColor(getResources().getColor(R.color.plugin_camera_black));
        tv_material.setTextColor(getResources().getColor(R.color.plugin_camera_black));
        iv_detail_select.setVisibility(View.GONE);
        iv_examp_select.setVisibility(View.VISIBLE);
        iv_material_select.setVisibility(View.GONE);
        coursedetail_name.setVisibility(View.GONE);
        rc1.setVisibility(View.GONE);
        rc2.setVisibility(View.GONE);
        coursedetail_line.setVisibility(View.GONE);
        kcgs.setVisibility(View.GONE);
        kcms.setVisibility(View.GONE);
        // The enroll button is hidden on this tab and on the material tab; only selectDetail shows
        // it again.
        attend_layout.setVisibility(View.GONE);
    }

    /**
     * Hides the chapter list along with all description views and the enroll button. None of the
     * shown code loads content for this tab.
     */
    private void selectMaterail() {
        ptrl_course.setVisibility(View.GONE);
        tv_material.setTextColor(getResources().getColor(R.color.selected));
        tv_examination.setTextColor(getResources().getColor(R.color.plugin_camera_black));
        tv_detail.setTextColor(getResources().getColor(R.color.plugin_camera_black));
        iv_detail_select.setVisibility(View.GONE);
        iv_examp_select.setVisibility(View.GONE);
        iv_material_select.setVisibility(View.VISIBLE);
        coursedetail_name.setVisibility(View.GONE);
        rc1.setVisibility(View.GONE);
        rc2.setVisibility(View.GONE);
        coursedetail_line.setVisibility(View.GONE);
        kcgs.setVisibility(View.GONE);
        kcms.setVisibility(View.GONE);
        attend_layout.setVisibility(View.GONE);
    }

    /**
     * Posts an enrollment request for this lesson and user, reporting the outcome in a toast.
     */
    public void joinCourse() {
        HttpConfig config = new HttpConfig();
        KJHttp kjh = new KJHttp(config);
        kjh.cleanCache();
        HttpParams params = new HttpParams();
        SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
        String session_key = settings.getString("sessionkey",
                "0");
        String userId = settings.getString("userId",
                "0");
        params.put("leId", getIntent().getExtras().getString("lessonId"));
        params.put("userid", userId);
        params.put("token", session_key);
        kjh.post("https://api.example:8899/lesson/joinStudy", params, new HttpCallBack() {

            public void onSuccess(String t) {

                super.onSuccess(t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    // If the reply lacks a boolean "success" field, getBoolean throws. The
                    // exception is caught and printed, so no toast appears and the screen stays
                    // open.
                    if (jsonObject.getBoolean("success")) {
                        ViewInject.toast("报名成功");
                        // The broadcast carries "what" = 1 so that any receiver registered for
                        // this action can refresh. It is sent before finish so it goes out while
                        // the activity is still alive.
                        sendBroadcast(new Intent("com.electric.coursedetail.change").putExtra("what", 1));
                        SecondLessonCategoryDetailActivity.this.finish();
                    } else {
                        // On a rejected enrollment, the server's own "msg" text is shown as is and
                        // the screen stays open.
                        ViewInject.toast(jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // A transport failure shows the error message from the HTTP library, which is
                // distinct from a server-side rejection handled above.
                ViewInject.toast(strMsg);
            }

        });
    }
}
