/*
 * Shows one notice in a WebView, loaded from an address built with the noticeid extra of the
 * launching intent, under a fixed title, and closes when the back icon is tapped.
 */
package com.talbetec.edu.activity;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbetec.edu.R;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

public class NoticeDetailActivity extends KJActivity {

    @BindView(click = true, id = R.id.back)
    ImageView back;
    @BindView(id = R.id.title_text)
    TextView title_text;
    private WebView mWebView;

    @Override
    public void setRootView() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        setContentView(R.layout.notice_detail);
        // The WebView is looked up after setContentView, because the layout must be inflated
        // first. The id is appended to the base address exactly as given, and missing extras would
        // make getExtras return null.
        mWebView = (WebView) findViewById(R.id.webview);
        String url = "https://edu-api.example:8899/&noticeId=" + getIntent().getExtras().getString("noticeid");
        mWebView.loadUrl(url);

    }

    @Override
    public void initWidget() {
        super.initWidget();
        back.setOnClickListener(this);
        title_text.setText("通知");
    }

    @Override
    public void widgetClick(final View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }
}
