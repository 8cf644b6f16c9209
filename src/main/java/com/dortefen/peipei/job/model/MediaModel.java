/*
 * Serializable media entry with a numeric type, image and video paths, and two public fields for a
 * local video copy and its download progress.
 */
package com.dortefen.peipei.job.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 动态中的一个图片或视频(type 1图片、2视频；视频的photoPath为封面)
 */
public class MediaModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int type;
	private String photoPath;
	private String videoPath;
	public String localVideoPath;
	public int downloadProgress;

	public MediaModel() {
	}

	/**
	 * Leaves type at 0, which is neither of the documented values 1 and 2.
	 */
	public MediaModel(String photoPath) {
		this.photoPath = photoPath;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	/**
	 * 取出列表中各项的路径：kind为1时取图片(封面)路径，否则取视频路径
	 */
	public static ArrayList<String> getStringArrayList(ArrayList<MediaModel> list, int kind) {
		ArrayList<String> paths = new ArrayList<String>();
		// A null list gives an empty list, never null.
		if (list != null) {
			for (MediaModel media : list) {
				// No filtering: every item adds exactly one entry, e.g. kind 2 over an image item
				// that has no video path adds null.
				paths.add(kind == 1 ? media.photoPath : media.videoPath);
			}
		}
		return paths;
	}
}
