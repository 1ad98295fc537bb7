/*
 * Base screen whose empty setRootView leaves each subclass to set its layout.
 */
package com.talbetec.edu.activity;

import org.kymjs.kjframe.KJActivity;

/**
 * 界面基类：子类在 setRootView 中设置各自的布局
 */
public class BaseActivity extends KJActivity {

    @Override
    public void setRootView() {
    }
}
