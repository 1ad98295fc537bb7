/*
 * Serializable type with no fields and a fixed serialVersionUID of 1.
 */
package com.talbetec.edu.bean;

import java.io.Serializable;

/**
 * 三级分类数据（AllCourseCategoryData 所属分类的元素）
 */
public class ThreeLevelClassificationData implements Serializable {

	private static final long serialVersionUID = 1L;
}
