/*
 * Chapter list adapter: each row shows the chapter's video name and its hours followed by a unit
 * string.
 */
package com.talbetec.edu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talbetec.edu.R;
import com.talbetec.edu.bean.CourseChapterData;

import java.util.List;

/**
 * 课程章节列表适配器
 */
public class MaterialAdapter extends ArrayAdapter<CourseChapterData> {

    public MaterialAdapter(Context context, List<CourseChapterData> list) {
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.material_item, parent, false);
        }
        // Every field is rewritten on each bind, so a recycled row never keeps another chapter's
        // text.
        CourseChapterData data = getItem(position);
        ((TextView) convertView.findViewById(R.id.chapter_title)).setText(data.getVIDEO_NAME());
        ((TextView) convertView.findViewById(R.id.chapter_time)).setText(data.getHOUR()
                + getContext().getResources().getString(R.string.class_hours));
        return convertView;
    }
}
