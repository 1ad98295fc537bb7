package com.talbetec.edu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbetec.edu.R;
import com.talbetec.edu.bean.CourseChapterData;

import java.util.List;

/**
 * 课程章节列表适配器
 */
public class MaterialAdapter extends BaseAdapter {

    private final Context context;
    private final List<CourseChapterData> list;

    public MaterialAdapter(Context context, List<CourseChapterData> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.material_item, parent, false);
        }
        CourseChapterData data = list.get(position);
        ((TextView) convertView.findViewById(R.id.chapter_title)).setText(data.getVIDEO_NAME());
        ((TextView) convertView.findViewById(R.id.chapter_time)).setText(data.getHOUR()
                + context.getResources().getString(R.string.class_hours));
        return convertView;
    }
}
