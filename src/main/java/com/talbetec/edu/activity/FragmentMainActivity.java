/*
 * Hosts the app's main tabbed screen. Four fragments sit in a paging view whose touch events are
 * swallowed, so pages change only through the four bottom tab layouts. Each tab click runs a
 * select method that repaints the tab bar, highlighting one icon and label and greying the rest,
 * and then moves the pager to the matching index. The fragment list order and the indices in
 * widgetClick must stay aligned: 0 index, 1 course, 2 download, 3 me. The top-bar menu button
 * opens the notice screen only while page 0 is showing.
 */
package com.talbetec.edu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.edu.R;
import com.talbetec.edu.adapter.FragmentAdapter;
import com.talbetec.edu.adapter.MyViewPager;
import com.talbetec.edu.fragment.CourseFragment;
import com.talbetec.edu.fragment.DownLoadFragment;
import com.talbetec.edu.fragment.IndexFragment;
import com.talbetec.edu.fragment.MeFragment;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

@SuppressLint("ResourceAsColor")
public class FragmentMainActivity extends BaseActivity {

    @BindView(id = R.id.index_text)
    TextView index_text;
    @BindView(id = R.id.index_img)
    ImageView index_img;
    @BindView(id = R.id.indexlayout, click = true)
    RelativeLayout indexlayout;

    @BindView(id = R.id.coursetext)
    TextView coursetext;
    @BindView(id = R.id.course_img)
    ImageView course_img;
    @BindView(id = R.id.courselayout, click = true)
    RelativeLayout courselayout;

    @BindView(id = R.id.exam_text)
    TextView exam_text;
    @BindView(id = R.id.exam_img)
    ImageView exam_img;
    /**
     * Named QALayout but bound to the examLayout view; its clicks arrive under R.id.examLayout and
     * select page 2, which holds the download fragment.
     */
    @BindView(id = R.id.examLayout, click = true)
    RelativeLayout QALayout;

    @BindView(id = R.id.metext)
    TextView metext;
    @BindView(id = R.id.meimg)
    ImageView meimg;
    @BindView(id = R.id.melayout, click = true)
    RelativeLayout melayout;

    @BindView(click = true, id = R.id.back)
    ImageView back;
    @BindView(click = true, id = R.id.tit_menu)
    ImageView tit_menu;
    @BindView(click = true, id = R.id.title_text)
    TextView title_text;
    private SharedPreferences share;
    Fragment indexFragment;
    Fragment courseFragment;
    Fragment downloadFragment;
    Fragment meFragment;
    List<Object> fragments;
    private MyViewPager vp;
    private FragmentAdapter adapter;

    public static String myChatPhotoUrl = "";

    /**
     * Window features and translucent flags are applied before setContentView. vp is looked up
     * right after inflation, and initWidget later calls methods on it, so this method has to run
     * before initWidget.
     */
    @SuppressLint("NewApi")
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
        setContentView(R.layout.aty_fragment_main);
        vp = (MyViewPager) findViewById(R.id.viewpager);
        indexFragment = new IndexFragment();
        courseFragment = new CourseFragment();
        downloadFragment = new DownLoadFragment();
        meFragment = new MeFragment();
        // The order of these adds fixes each fragment's page index, and the setCurrentItem values
        // in widgetClick and initWidget assume it: index 0, course 1, download 2, me 3.
        fragments = new ArrayList<Object>();
        fragments.add(indexFragment);
        fragments.add(courseFragment);
        fragments.add(downloadFragment);
        fragments.add(meFragment);

        adapter = new FragmentAdapter(
                getSupportFragmentManager(), fragments);
        vp.setAdapter(adapter);
        // 禁止滑动切换页面
        vp.setOnTouchListener(new View.OnTouchListener() {

            // Returning true consumes every touch event on the pager, so swiping cannot change
            // pages; the tab bar is the only way to switch.
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });

    }

    /**
     * Only delegates to the base class; this screen loads no data of its own here.
     */
    public void initData() {
        super.initData();
    }

    public void initDataFromThread() {
        super.initDataFromThread();
    }

    /**
     * Registers click handling and starts on the index tab. The bar is painted before showing page
     * 0 so that the highlight and the visible page agree from the start.
     */
    @SuppressLint("ResourceAsColor")
    public void initWidget() {
        super.initWidget();
        back.setOnClickListener(this);
        indexlayout.setOnClickListener(this);
        courselayout.setOnClickListener(this);
        QALayout.setOnClickListener(this);
        melayout.setOnClickListener(this);
        tit_menu.setOnClickListener(this);
        title_text.setOnClickListener(this);
        selectIndexDataLayout();
        vp.setCurrentItem(0);
    }

    /**
     * Each tab case repaints the bar first, then moves the pager. The menu case checks
     * getCurrentItem, so the button acts only on the index page. This holds even when the button
     * stays visible on the me tab, because selectMeLayout leaves its visibility unchanged.
     */
    @SuppressLint("ResourceAsColor")
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.indexlayout:
                selectIndexDataLayout();
                vp.setCurrentItem(0);
                break;
            case R.id.courselayout:
                selectCourseLayout();
                vp.setCurrentItem(1);
                break;
            case R.id.examLayout:
                selectExamLayout();
                vp.setCurrentItem(2);
                break;
            case R.id.melayout:
                selectMeLayout();
                vp.setCurrentItem(3);
                break;
            case R.id.tit_menu:
                if (vp.getCurrentItem() == 0) {
                    Intent mintent = new Intent(
                            FragmentMainActivity.this, NoticeInfoActivity.class);
                    startActivity(mintent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 首页：点击时设置
     */
    @SuppressLint("ResourceAsColor")
    private void selectIndexDataLayout() {
        // Index is the only tab that makes the back and menu buttons visible. The course and exam
        // methods hide both, and selectMeLayout hides only back.
        back.setVisibility(View.VISIBLE);
        tit_menu.setVisibility(View.VISIBLE);
        // 设置icon
        course_img.setImageResource(R.drawable.tab_qbkc);
        index_img.setImageResource(R.drawable.tab_home_selected);
        exam_img.setImageResource(R.drawable.tab_xz);
        meimg.setImageResource(R.drawable.tab_wdxx);
        // 设置icon的字体
        index_text.setTextColor(getResources().getColor(R.color.ql));
        // Unselected labels get the fixed grey rgb(153,153,153). The selected label above takes
        // the ql colour, resolved through getResources().getColor so that setTextColor receives a
        // colour value rather than a resource id.
        coursetext.setTextColor(Color.rgb(153, 153, 153));
        exam_text.setTextColor(Color.rgb(153, 153, 153));
        metext.setTextColor(Color.rgb(153, 153, 153));
    }

    /**
     * 课程：点击时设置
     */
    private void selectCourseLayout() {
        // Hides both top buttons, then swaps icons and label colours so that the course tab is the
        // highlighted one.
        tit_menu.setVisibility(View.GONE);
        back.setVisibility(View.GONE);
        tit_menu.setImageResource(R.drawable.search);
        // 设置icon
        course_img.setImageResource(R.drawable.tab_qbkc_selected);
        index_img.setImageResource(R.drawable.tab_home);
        exam_img.setImageResource(R.drawable.tab_xz);
        meimg.setImageResource(R.drawable.tab_wdxx);
        // 设置icon的字体
        coursetext.setTextColor(getResources().getColor(R.color.ql));
        index_text.setTextColor(Color.rgb(153, 153, 153));
        exam_text.setTextColor(Color.rgb(153, 153, 153));
        metext.setTextColor(Color.rgb(153, 153, 153));
    }

    /**
     * QA:点击时设置
     */
    private void selectExamLayout() {
        // Hides the top buttons and highlights the third tab, the one shown on page 2.
        tit_menu.setVisibility(View.GONE);
        back.setVisibility(View.GONE);
        // 设置icon
        course_img.setImageResource(R.drawable.tab_qbkc);
        index_img.setImageResource(R.drawable.tab_home);
        exam_img.setImageResource(R.drawable.tab_xz_selected);
        meimg.setImageResource(R.drawable.tab_wdxx);
        // 设置icon的字体
        exam_text.setTextColor(getResources().getColor(R.color.ql));
        coursetext.setTextColor(Color.rgb(153, 153, 153));
        index_text.setTextColor(Color.rgb(153, 153, 153));
        metext.setTextColor(Color.rgb(153, 153, 153));

    }

    /**
     * 我：点击时设置
     */
    private void selectMeLayout() {
        // Only back is hidden here; tit_menu keeps the visibility the previous tab left. Its
        // clicks are ignored off page 0 anyway.
        back.setVisibility(View.GONE);

        // 设置icon
        course_img.setImageResource(R.drawable.tab_qbkc);
        index_img.setImageResource(R.drawable.tab_home);
        exam_img.setImageResource(R.drawable.tab_xz);
        meimg.setImageResource(R.drawable.tab_wdxx_selected);
        // 设置icon的字体
        metext.setTextColor(getResources().getColor(R.color.ql));
        coursetext.setTextColor(Color.rgb(153, 153, 153));
        exam_text.setTextColor(Color.rgb(153, 153, 153));
        index_text.setTextColor(Color.rgb(153, 153, 153));

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
