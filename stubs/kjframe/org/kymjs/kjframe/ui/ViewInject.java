/*
 * Stand-in for KJFrame's ViewInject (org.kymjs.kjframe.ui): toast(String) shows a Toast in
 * the activity in front.
 */
package org.kymjs.kjframe.ui;

import android.widget.Toast;

import org.kymjs.kjframe.KJActivity;

public class ViewInject {

    public static void toast(String msg) {
        Toast.makeText(KJActivity.current, msg, Toast.LENGTH_SHORT).show();
    }
}
