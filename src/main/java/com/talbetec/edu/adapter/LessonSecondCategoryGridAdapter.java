/*
 * Grid adapter that shows each second-level category's knowledge name in one text cell, reusing
 * recycled cells.
 */
package com.talbetec.edu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talbetec.edu.R;
import com.talbetec.edu.bean.AllCourseCategoryData;

import java.util.List;

/**
 * 二级分类网格适配器
 */
public class LessonSecondCategoryGridAdapter extends ArrayAdapter<AllCourseCategoryData> {

    public LessonSecondCategoryGridAdapter(List<AllCourseCategoryData> list, Context context) {
        // Resource id 0 is passed because getView below inflates its own layout and never relies
        // on the base inflation.
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell already has the layout, so only a fresh one is inflated; the text is
        // always reset below.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.aty_moresub_sub_grid, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.moresub_sub_grid_txt))
                .setText(getItem(position).getKnowledgeName());
        return convertView;
    }
}
