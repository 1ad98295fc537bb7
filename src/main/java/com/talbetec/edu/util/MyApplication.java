/*
 * Application class: on creation it keeps the application context in a static field for
 * getmContext and initialises the ImageLoader singleton with default settings.
 */
package com.talbetec.edu.util;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：保存全局 Context，初始化图片加载器
 */
public class MyApplication extends Application {

    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is kept rather than an activity, so holding it statically
        // outlives any screen.
        mContext = getApplicationContext();
        // Must finish before any adapter calls displayImage, which is why it runs at application
        // start.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static Context getmContext() {
        return mContext;
    }
}
