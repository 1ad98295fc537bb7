/*
 * List adapter for the lessons in one category: each row shows name, knowledge name, study count
 * and image, and tapping it opens the lesson detail screen.
 */
package com.talbetec.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbetec.edu.R;
import com.talbetec.edu.activity.SecondLessonCategoryDetailActivity;
import com.talbetec.edu.bean.OpenLessonsData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 分类下的课程列表适配器，点击进入课程详情
 */
public class SecondCourseListAdapter extends ArrayAdapter<OpenLessonsData> {

    public SecondCourseListAdapter(Context context, List<OpenLessonsData> list) {
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_course, parent, false);
        }
        final OpenLessonsData data = getItem(position);
        ((TextView) convertView.findViewById(R.id.course_title)).setText(data.getLE_NAME());
        ((TextView) convertView.findViewById(R.id.tv_knowledge)).setText(data.getKNOWLEDGENAME());
        ((TextView) convertView.findViewById(R.id.course_studycount)).setText(data.getSTUDYNUM() + "人学过");
        // Needs the ImageLoader initialised in MyApplication.onCreate before the first row is
        // bound.
        ImageLoader.getInstance().displayImage(data.getLESSONIMG(),
                (ImageView) convertView.findViewById(R.id.iv_courseimage));
        // The listener is replaced on every bind, so a recycled row always opens the lesson it
        // currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SecondLessonCategoryDetailActivity.class);
                // The detail screen reads the lesson id from the extra key "lessonId".
                intent.putExtra("lessonId", data.getID());
                getContext().startActivity(intent);
            }
        });
        return convertView;
    }
}
