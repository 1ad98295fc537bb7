/*
 * List adapter for the user's courses: each row shows the lesson name, a study count and a lesson
 * image loaded by URL.
 */
package com.talbetec.edu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbetec.edu.R;
import com.talbetec.edu.bean.LessonListData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的课程列表适配器
 */
public class MyCourseListAdapter extends ArrayAdapter<LessonListData> {

    public MyCourseListAdapter(Context context, List<LessonListData> list) {
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.mylesson_item, parent, false);
        }
        LessonListData data = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_lessonname)).setText(data.getLE_NAME());
        ((TextView) convertView.findViewById(R.id.course_studycount)).setText(data.getSTUDYNUM() + "人学过");
        // Depends on MyApplication.onCreate having initialised the ImageLoader singleton before
        // any row is bound.
        ImageLoader.getInstance().displayImage(data.getLESSONIMG(),
                (ImageView) convertView.findViewById(R.id.iv_lessonimage));
        return convertView;
    }
}
