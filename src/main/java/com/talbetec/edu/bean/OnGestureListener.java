package com.talbetec.edu.bean;

/**
 * @ClassName: OnGestureListener 用户接口 收到时调用它
 * @Description: 手势事件
 *
 */
public interface OnGestureListener {
	/**
     * Callback method that is invoked while a touch is dragged across the screen.
     * 
     * @param dx The distance the touch has dragged on the x axis since last drag callback.
     * @param dy The distance the touch has dragged on the y axis since last drag callback.
     */
    public void onDrag(float dx, float dy);

    /**
     * Callback method that is invoked while a finger drags and then leaves the screen.
     * 
     * @param velocityX The approximate velocity of the touch on the x axis when leaving the screen.
     * @param velocityY The approximate velocity of the touch on the y axis when leaving the screen.
     */
    public void onFling(float startX, float startY, float velocityX, float velocityY);
    
    /**
     * Receives a scale factor and a focus point in view coordinates. A factor of 1 means no change
     * and 2 means double the size.
     */
    public void onScale(float scaleFactor, float viewFocusX, float viewFocusY);
}
