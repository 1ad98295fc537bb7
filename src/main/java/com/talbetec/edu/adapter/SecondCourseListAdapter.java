package com.talbetec.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
public class SecondCourseListAdapter extends BaseAdapter {

    private final Context context;
    private final List<OpenLessonsData> list;

    public SecondCourseListAdapter(Context context, List<OpenLessonsData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course, parent, false);
        }
        final OpenLessonsData data = list.get(position);
        ((TextView) convertView.findViewById(R.id.course_title)).setText(data.getLE_NAME());
        ((TextView) convertView.findViewById(R.id.tv_knowledge)).setText(data.getKNOWLEDGENAME());
        ((TextView) convertView.findViewById(R.id.course_studycount)).setText(data.getSTUDYNUM() + "人学过");
        ImageLoader.getInstance().displayImage(data.getLESSONIMG(),
                (ImageView) convertView.findViewById(R.id.iv_courseimage));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SecondLessonCategoryDetailActivity.class);
                intent.putExtra("lessonId", data.getID());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
