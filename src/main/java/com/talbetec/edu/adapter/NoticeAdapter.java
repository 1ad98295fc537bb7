/*
 * Message list adapter for rows split into a full-width message part and a fixed-width delete part
 * on the right. Each bind closes the row, sizes both parts, fills the text, and wires the left
 * part to open the message detail screen and the right part to the listener set through
 * setOnRightItemClickListener. The row is wider than the list, so scrolling it horizontally by
 * rightWidth brings the right part into view.
 */
package com.talbetec.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbetec.edu.R;
import com.talbetec.edu.activity.NoticeDetailActivity;
import com.talbetec.edu.bean.NoticeData;

import java.util.List;

/**
 * 消息列表适配器：左边是消息，右边是滑出的删除
 */
public class NoticeAdapter extends ArrayAdapter<NoticeData> {

    /**
     * Pixel width given to the right part of every row; scrolling a row by this amount fully shows
     * that part.
     */
    private final int rightWidth;
    /**
     * Null until a listener is set; taps on the right part are then ignored.
     */
    private onRightItemClickListener mListener;

    public NoticeAdapter(Context context, List<NoticeData> list, int rightWidth) {
        super(context, 0, list);
        this.rightWidth = rightWidth;
    }

    public interface onRightItemClickListener {
        void onRightItemClick(View v, int position);
    }

    public void setOnRightItemClickListener(onRightItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.notice_item, parent, false);
        }
        // 复用的行先收起删除部分
        convertView.scrollTo(0, 0);
        // Both parts are sized on every bind, so a recycled row always gets the current
        // rightWidth.
        View left = convertView.findViewById(R.id.item_left);
        View right = convertView.findViewById(R.id.item_right);
        // The left part takes the row's full width, which pushes the right part past the edge
        // until the row is scrolled.
        left.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        right.setLayoutParams(new LinearLayout.LayoutParams(
                rightWidth, LinearLayout.LayoutParams.MATCH_PARENT));

        final NoticeData data = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_message)).setText(data.getContent());
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(data.getCreateDate());
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), NoticeDetailActivity.class);
                // The detail screen receives the message id under the key "noticeid".
                intent.putExtra("noticeid", data.getId());
                getContext().startActivity(intent);
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Reports the adapter position captured at bind time, so the listener can tell
                    // which message to remove.
                    mListener.onRightItemClick(v, position);
                }
            }
        });
        return convertView;
    }
}
