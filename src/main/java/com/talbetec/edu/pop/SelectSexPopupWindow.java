/*
 * Full-screen pop-up that offers male, female and cancel buttons over a translucent dark backdrop.
 * The caller supplies one click listener and tells the buttons apart by view id. Tapping the top
 * area outside the buttons dismisses the window.
 */
package com.talbetec.edu.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.talbetec.edu.R;

public class SelectSexPopupWindow extends PopupWindow {

    private View mMenuView;
    private Button btn_male, btn_fmale, btn_cancel;
    private LinearLayout llTop;

    public SelectSexPopupWindow(Context context, View.OnClickListener itemsOnClick) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.select_sex_dialog, null);
        btn_male = (Button) mMenuView.findViewById(R.id.male_btn);
        btn_cancel = (Button) mMenuView.findViewById(R.id.cancel_sex);
        btn_fmale = (Button) mMenuView.findViewById(R.id.fmale_btn);
        // llTop is the empty area above the choices, so a tap there closes the pop-up.
        llTop = (LinearLayout) mMenuView.findViewById(R.id.ll_sextop);
        //取消按钮
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //销毁弹出框
                dismiss();
            }
        });
        llTop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //销毁弹出框
                dismiss();
            }
        });
        //设置按钮监听
        btn_male.setOnClickListener(itemsOnClick);
        btn_fmale.setOnClickListener(itemsOnClick);
        //取消按钮
        btn_cancel.setOnClickListener(itemsOnClick);
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }

}
