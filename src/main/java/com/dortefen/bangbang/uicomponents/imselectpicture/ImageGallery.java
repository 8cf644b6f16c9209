/*
 * Groups local images by the directory that holds them, keyed by folder path, and serves the
 * folder list and each folder's images. put derives the key from an image's own path, while add
 * merges a whole list under any key, including the all-images key. getAllFoldersPath lists that
 * key first.
 */
package com.dortefen.bangbang.uicomponents.imselectpicture;

import android.content.Context;
import android.text.TextUtils;

import com.dortefen.bangbang.uicomponents.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageGallery {

    /**
     * Key for the combined pseudo-folder. getFolderNameByPath maps it to a localized label instead
     * of a path segment.
     */
    public static final String FOLDER_ALL_IMAGES = "&/*/%/$/@/#folder_all_images";

    private Map<String, List<LocalImage>> mMap = new HashMap<String, List<LocalImage>>();

    /**
     * Images whose path is null or has no slash are dropped. For example, /sdcard/DCIM/a.jpg is
     * stored under /sdcard/DCIM, and the folder's list is created on its first image.
     */
    public void put(LocalImage imagePath) {
        if (imagePath != null) {
            String folderPath = getFolderPath(imagePath);
            if (folderPath != null) {
                List<LocalImage> imageInSameFolder = mMap.get(folderPath);
                if (imageInSameFolder == null) {
                    imageInSameFolder = new ArrayList<LocalImage>();
                }
                imageInSameFolder.add(imagePath);
                mMap.put(folderPath, imageInSameFolder);
            }
        }
    }

    /**
     * Returns false only for a null list. A new key stores the given list object itself, so later
     * put or add calls on that key change the caller's list.
     */
    public boolean add(String key, List<LocalImage> value) {
        boolean added = true;
        if (value == null) {
            added = false;
        } else {
            if (mMap.containsKey(key)) {
                List<LocalImage> stored = mMap.get(key);
                stored.addAll(value);
            } else {
                mMap.put(key, value);
            }
        }
        return added;
    }

    // 从图片对象中获取文件夹的路径
    private String getFolderPath(LocalImage image) {
        String imagePath = image.path;
        if (imagePath != null) {
            int index = imagePath.lastIndexOf('/');
            if (index >= 0) {
                return imagePath.substring(0, index);
            }
        }
        return null;
    }

    /**
     * Folders other than the all-images key follow HashMap iteration order, which is unspecified.
     */
    public List<String> getAllFoldersPath() {
        List<String> folders = new ArrayList<String>();

        for (String folder : mMap.keySet()) {
            if (FOLDER_ALL_IMAGES.equals(folder)) {
                folders.add(0, folder);
            } else {
                folders.add(folder);
            }
        }
        return folders;
    }

    public List<LocalImage> getImagesByFolderPath(String folderName) {
        // Returns null both for an empty name and for a folder that was never filled.
        return TextUtils.isEmpty(folderName) ? null : mMap.get(folderName);
    }

    /**
     * Returns null for an empty path or a null context. Otherwise it returns the text after the
     * last separator, so /sdcard/DCIM yields DCIM.
     */
    public static String getFolderNameByPath(Context context, String path) {
        String result = null;

        if (!TextUtils.isEmpty(path) && context != null) {
            if (FOLDER_ALL_IMAGES.equals(path)) {
                result = context.getString(R.string.folder_all_images);
            } else {
                result = path;
                int start = path.lastIndexOf(File.separatorChar);
                if (start >= 0 && start != path.length()) {
                    start++;
                    result = path.substring(start);
                }
            }
        }
        return result;
    }
}
