/*
 * ListView whose rows slide left under a finger to reveal a right-hand part as wide as the
 * right_width attribute. onInterceptTouchEvent records the down point and row and claims the
 * gesture once a move turns horizontal; onTouchEvent then scrolls that row within 0 to that width
 * and on release snaps it open or shut, closing any other open row, so at most one is open at a
 * time.
 */
package com.talbetec.edu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.talbetec.edu.R;

/**
 * 可左滑的列表：行向左滑出右边部分（宽度为属性 right_width），向右滑回收起
 */
public class CollectListView extends ListView {

    /**
     * Zero when the attribute is absent, in which case rows can never scroll open.
     */
    private final int rightViewWidth;
    /**
     * Horizontal movement must exceed this system distance before a slide starts.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean sliding;
    /** 按下时所在的行 */
    private View touchedRow;
    /** 右边部分正在显示的行 */
    private View shownRow;

    public CollectListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.swipelistviewstyle);
        rightViewWidth = (int) a.getDimension(R.styleable.swipelistviewstyle_right_width, 0);
        a.recycle();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getRightViewWidth() {
        return rightViewWidth;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            sliding = false;
            // Child index is adapter position minus the first visible position: position 7 with 5
            // first visible gives child 2.
            int position = pointToPosition((int) downX, (int) downY);
            touchedRow = position == INVALID_POSITION ? null
                    : getChildAt(position - getFirstVisiblePosition());
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && isHorizontalSlide(ev)) {
            sliding = true;
            // Returning true takes the rest of the gesture from the row's children, so they get no
            // click during a slide.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (!sliding && isHorizontalSlide(ev)) {
                    sliding = true;
                }
                if (sliding) {
                    // The drag starts from the row's current state: with width 200, an open row
                    // dragged right 80 px gives 200 - 80 = 120.
                    int start = touchedRow == shownRow ? rightViewWidth : 0;
                    int x = (int) (start - (ev.getX() - downX));
                    // Clamped to 0 through rightViewWidth, so a row can never scroll past closed
                    // or past fully open.
                    touchedRow.scrollTo(Math.max(0, Math.min(rightViewWidth, x)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    sliding = false;
                    // Snaps at half the width: with 200, a scroll of 101 opens and 100 closes.
                    boolean show = touchedRow.getScrollX() > rightViewWidth / 2;
                    if (shownRow != null && shownRow != touchedRow) {
                        shownRow.scrollTo(0, 0);
                    }
                    touchedRow.scrollTo(show ? rightViewWidth : 0, 0);
                    shownRow = show ? touchedRow : null;
                    // The list receives a cancel instead of the real release, so the end of a
                    // slide isn't handled as an item click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Horizontal only when the x movement beats both the touch slop and the y movement, and a row
     * was under the finger.
     */
    private boolean isHorizontalSlide(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        return touchedRow != null && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }
}
