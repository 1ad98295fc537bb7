package com.talbetec.edu.bean;

import android.view.MotionEvent;

/**
 * @ClassName: GestureDetector 
 * @Description: 手势检测器接口
 *
 */
public interface GestureDetector {
    /**
     * Analyzes the given motion event and if applicable triggers the 
     * appropriate callbacks on the OnGestureListener supplied.
     * 
     * @param event The current motion event.
     * @return true if the {@link OnGestureListener} consumed the event,
     *              else false.
     */
    public boolean onTouchEvent(MotionEvent event);

    /**
     * Sets the gesture listener.
     * 
     * @param listener The gesture listener.
     */
    public void setOnGestureListener(OnGestureListener listener);

    /**
     * Reports whether a scale gesture is in progress. The interface sets no rule for when this
     * turns true or false.
     */
    public boolean isScaling();
}
