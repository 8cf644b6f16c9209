/*
 * Lists image folders from an ImageGallery, showing each folder's name, its image count and its
 * first image as a cover loaded from the local file through Universal Image Loader. The folder
 * path list is taken from the gallery at construction or in setData, and each row looks up its
 * images in the gallery by path.
 */
package com.dortefen.peipei.common.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.imselectpicture.ImageGallery;
import com.dortefen.bangbang.uicomponents.imselectpicture.LocalImage;
import com.dortefen.bangbang.uicomponents.utils.ImageLoaderUtils;
import com.dortefen.peipei.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片时候选择相册的adapter
 *
 */
public class SelectFolderAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mFolderPathList;
	private ImageGallery mImageGallery;
	/**
	 * Display options are fetched once per adapter and reused for every cover.
	 */
	private DisplayImageOptions displayOptions = ImageLoaderUtils.getAllImagesOptions();

	public SelectFolderAdapter(Context context) {
		mContext = context;
		mImageGallery = new ImageGallery();
		mFolderPathList = new ArrayList<String>();
	}
	
	/**
	 * Has no Context, so getView takes the parent's context on first use.
	 */
	public SelectFolderAdapter (ImageGallery folderImagePath) {
		mImageGallery = folderImagePath;
		mFolderPathList = mImageGallery.getAllFoldersPath();// 文件夹集合
	}

	/**
	 * Replaces the gallery and folder list without notifying, so the caller must call
	 * notifyDataSetChanged.
	 */
	public void setData(ImageGallery folderImagePath) {
		mImageGallery = folderImagePath;
		mFolderPathList = mImageGallery.getAllFoldersPath();// 文件夹集合
	}

	@Override
	public int getCount() {
		return mFolderPathList.size();
	}

	@Override
	public Object getItem(int position) {
		return mFolderPathList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Covers the constructor that receives no Context.
		if (mContext == null) {
			mContext = parent.getContext();
		}
		if (convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.common_activity_select_picture_folder_item, null);
			vh = new ViewHolder();
			vh.tvFolderName = (IMTextView) convertView.findViewById(R.id.tv_folder_name);
			vh.tvFolderImagesCount = (IMTextView) convertView.findViewById(R.id.tv_folder_images_count);
			vh.ivFolder = (IMImageView) convertView.findViewById(R.id.iv_folder);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// 获取文件夹路径
		String folderPath = mFolderPathList.get(position);
		String folderName = ImageGallery.getFolderNameByPath(mContext,folderPath);

		// 设置相册名称
		vh.tvFolderName.setText(folderName);

		int size = 0;
		String path = null;
		// Count and cover stay 0 and null when the gallery has nothing for this path; otherwise
		// the cover is the first image.
		List<LocalImage> tmp = mImageGallery.getImagesByFolderPath(folderPath);
		if (tmp != null) {
			size = tmp.size();
			path = tmp.get(0).getPath();
		}
		// 设置相册文件数
		vh.tvFolderImagesCount.setText("("+ size + ")");
		// The file scheme prefix makes the image loader read the local path.
		ImageLoader.getInstance().displayImage("file://"+path, vh.ivFolder,displayOptions);

		return convertView;
	}

	private static class ViewHolder {
		private IMTextView tvFolderName;
		private IMTextView tvFolderImagesCount;
		private IMImageView ivFolder;
	}
}
