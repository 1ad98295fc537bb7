package com.talbetec.edu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbetec.edu.R;
import com.talbetec.edu.bean.LessonListData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的课程列表适配器
 */
public class MyCourseListAdapter extends BaseAdapter {

    private final Context context;
    private final List<LessonListData> list;

    public MyCourseListAdapter(Context context, List<LessonListData> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.mylesson_item, parent, false);
        }
        LessonListData data = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_lessonname)).setText(data.getLE_NAME());
        ((TextView) convertView.findViewById(R.id.course_studycount)).setText(data.getSTUDYNUM() + "人学过");
        ImageLoader.getInstance().displayImage(data.getLESSONIMG(),
                (ImageView) convertView.findViewById(R.id.iv_lessonimage));
        return convertView;
    }
}
