/*
 * Recharge screen shown portrait with no title bar; its back image closes it.
 */
package com.talbetec.edu.activity;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.talbetec.edu.R;

import org.kymjs.kjframe.ui.BindView;

/**
 * 充值界面
 */
public class RechargeActivity extends BaseActivity {

    @BindView(id = R.id.fanhui, click = true)
    ImageView fanhui;

    @Override
    public void setRootView() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must run before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.recharge);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Only the back image is bound with click handling here, so other ids fall through
        // unhandled.
        if (v.getId() == R.id.fanhui) {
            finish();
        }
    }
}
