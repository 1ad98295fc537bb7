package com.talbetec.edu.bean;

/**
 * 课程分类数据（CourseCategoryRetData 的元素）
 */
public class CourseCategoryData {
}
