package com.talbetec.edu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbetec.edu.R;
import com.talbetec.edu.bean.AllCourseCategoryData;

import java.util.List;

/**
 * 二级分类网格适配器
 */
public class LessonSecondCategoryGridAdapter extends BaseAdapter {

    private final List<AllCourseCategoryData> list;
    private final Context context;

    public LessonSecondCategoryGridAdapter(List<AllCourseCategoryData> list, Context context) {
        this.list = list;
        this.context = context;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.aty_moresub_sub_grid, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.moresub_sub_grid_txt))
                .setText(list.get(position).getKnowledgeName());
        return convertView;
    }
}
