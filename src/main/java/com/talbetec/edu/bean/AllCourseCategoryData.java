/*
 * Holds one top-level course category: its id, its display name and the list of nested
 * classification entries beneath it, each a ThreeLevelClassificationData.
 */
package com.talbetec.edu.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 所有课程类别数据
 */
public class AllCourseCategoryData implements Serializable{
	/**
	 * Fixed UID keeps serialized instances readable after recompiling, as long as no field changes
	 * its type.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * id
	 */
	private String id;
	/**
	 * 所属分类
	 */
	private ArrayList<ThreeLevelClassificationData> ThreeLevelClassification;
	/**
	 * 一级分类名称
	 */
	private String  knowledgeName;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public ArrayList<ThreeLevelClassificationData> getThreeLevelClassification() {
		return ThreeLevelClassification;
	}
	public void setThreeLevelClassification(
			ArrayList<ThreeLevelClassificationData> threeLevelClassification) {
		ThreeLevelClassification = threeLevelClassification;
	}

	public String getKnowledgeName() {
		return knowledgeName;
	}
	public void setKnowledgeName(String knowledgeName) {
		this.knowledgeName = knowledgeName;
	}
	

}
