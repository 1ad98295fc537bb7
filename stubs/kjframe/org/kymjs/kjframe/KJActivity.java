/*
 * Stand-in for KJFrame's KJActivity (org.kymjs.kjframe), which no package registry serves.
 * Written from this app's callers: onCreate sets the root view, binds the @BindView fields,
 * then runs initDataFromThread (on a worker thread), initData and initWidget; a click on a
 * bound view reaches widgetClick.
 */
package org.kymjs.kjframe;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.kymjs.kjframe.ui.BindView;

import java.lang.reflect.Field;

public abstract class KJActivity extends FragmentActivity implements View.OnClickListener {

    /** The activity in front, for ViewInject's toasts. */
    public static Activity current;

    public abstract void setRootView();

    public void initDataFromThread() {
    }

    public void initData() {
    }

    public void initWidget() {
    }

    public void widgetClick(View v) {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        setRootView();
        bindViews();
        new Thread(new Runnable() {
            public void run() {
                initDataFromThread();
            }
        }).start();
        initData();
        initWidget();
    }

    @Override
    protected void onResume() {
        super.onResume();
        current = this;
    }

    private void bindViews() {
        for (Class<?> c = getClass(); c != KJActivity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                BindView bind = field.getAnnotation(BindView.class);
                if (bind == null) {
                    continue;
                }
                View view = findViewById(bind.id());
                try {
                    field.setAccessible(true);
                    field.set(this, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (bind.click()) {
                    view.setOnClickListener(this);
                }
            }
        }
    }
}
