/*
 * Holds one folder's image paths as the loading task collects them. The first path serves as the
 * folder's cover.
 */
package com.jy.carkeyuser.ui.imagebrowse.model;

import java.util.ArrayList;

/**
 * 图片分组（按所在文件夹）
 */
public class ImageGroup {

	/** 文件夹名 */
	private String dirName;

	/** 文件夹下的图片路径 */
	private ArrayList<String> images = new ArrayList<String>();

	public String getDirName() {
		return dirName;
	}

	public void setDirName(String dirName) {
		this.dirName = dirName;
	}

	/**
	 * Returns the live list, not a copy, and the loading task adds paths through it.
	 */
	public ArrayList<String> getImages() {
		return images;
	}

	/**
	 * 第一张图片路径，用作封面
	 */
	public String getFirstImgPath() {
		return images.size() > 0 ? images.get(0) : null;
	}

	public int getImageCount() {
		return images.size();
	}
}
