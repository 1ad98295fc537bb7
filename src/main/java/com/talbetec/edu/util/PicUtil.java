/*
 * Head-image picking: showPicturePicker offers camera or gallery and starts it for result, and
 * cropImage starts a square crop; all three requests name picPath as their output. The activity
 * receiving the results must tell them apart by request code, 2 for camera, 22 for gallery and the
 * caller's own code for cropping.
 */
package com.talbetec.edu.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

/**
 * 头像选择：拍照（请求码 2）或从相册选取（请求码 22），图片都写到 picPath；cropImage 裁剪
 */
public class PicUtil {

    /** 头像图片的路径 */
    public static String picPath;

    private final Context context;
    private final Activity activity;

    public PicUtil(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        // The file is head.jpg in the external cache directory, so every pick or crop overwrites
        // the previous image.
        picPath = new File(context.getExternalCacheDir(), "head.jpg").getAbsolutePath();
    }

    /** 弹出选择：拍照 / 从相册选择 */
    public void showPicturePicker(View parent) {
        new AlertDialog.Builder(context)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both choices pass the same output file, so later steps can read the
                        // image from picPath whichever was chosen.
                        Uri output = Uri.fromFile(new File(picPath));
                        if (which == 0) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
                            // Request code 2 marks a camera result in onActivityResult.
                            activity.startActivityForResult(intent, 2);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
                            // Request code 22 marks a gallery result in onActivityResult.
                            activity.startActivityForResult(intent, 22);
                        }
                    }
                }).show();
    }

    /** 裁剪 uri 的图片为 outputX x outputY，写回 picPath */
    public void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // Aspect 1 by 1 forces a square selection; outputX and outputY then set the saved size,
        // e.g. 200 by 200.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        // Output goes back to picPath, so cropping a picked file there replaces it in place.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(picPath)));
        activity.startActivityForResult(intent, requestCode);
    }
}
