/*
 * Lets the user tick local pictures in a grid, one album at a time. A background task reads every
 * picture path from the media store into an ImageGallery, which feeds both the album list and the
 * grid. Taps on a grid cell's check or normal view arrive in onClick, which adds or removes the
 * path in mSelected and enforces the maximum. mSelected holds the chosen paths in order; it drives
 * the done button's text and is what the result returns.
 */
package com.dortefen.peipei.common.view.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.customtoast.IMCustomToast;
import com.dortefen.bangbang.uicomponents.imselectpicture.ImageGallery;
import com.dortefen.bangbang.uicomponents.imselectpicture.LocalImage;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.view.adapter.SelectFolderAdapter;
import com.dortefen.peipei.common.view.adapter.SelectPictureGridAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 从相册选图片：列出本机图片（先是全部图片，可换相册），最多选 SIZE 张，
 * “完成”以结果码 51201 把选中的路径（ArrayList&lt;String&gt;，键 dataList）交回。
 * 调用方可用 SELECTED_PICTURE 传入已选的路径，结果里它们仍在前面。
 */
public class SelectPictureActivity extends BaseActivity implements IMHeadBar.IOnRightBtnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Given to setResult as the result code when the done button is pressed.
     */
    public static final int RESULT_CODE_SELECTED = 51201;

    private IMHeadBar mHeadBar;
    private GridView mGridView;
    private ListView mFolderList;
    private IMTextView mFolderButton;
    private SelectPictureGridAdapter mGridAdapter;
    private SelectFolderAdapter mFolderAdapter;

    /**
     * The loaded gallery replaces this one in onPostExecute. Until then it holds no pictures.
     */
    private ImageGallery mGallery = new ImageGallery();
    /** The pictures of the album on show. */
    private ArrayList<LocalImage> mImages = new ArrayList<LocalImage>();
    /** Chosen paths, in the order they were picked. */
    private ArrayList<String> mSelected = new ArrayList<String>();
    /**
     * The most paths mSelected may hold, taken from the SIZE extra.
     */
    private int mMaxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_picture_activity);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        // Without SIZE only one picture can be picked.
        mMaxCount = extras.getInt("SIZE", 1);
        ArrayList<String> preselected = extras.getStringArrayList("SELECTED_PICTURE");
        if (preselected != null) {
            // Preselected paths go into mSelected first, so they stay at the front of the result.
            // They are returned even when the media store no longer lists them.
            mSelected.addAll(preselected);
        }

        mHeadBar = (IMHeadBar) findViewById(R.id.select_picture_headbar);
        mHeadBar.enableDefaultBackEvent(this);
        mHeadBar.setTitle(getString(R.string.select_picture_title));
        mHeadBar.setOnRightBtnClickListener(this);
        mGridView = (GridView) findViewById(R.id.select_picture_grid);
        // This activity is also given to the adapter; taps on grid items come back through
        // onClick.
        mGridAdapter = new SelectPictureGridAdapter(this, mImages, this);
        mGridView.setAdapter(mGridAdapter);
        mFolderList = (ListView) findViewById(R.id.select_picture_folder_list);
        mFolderAdapter = new SelectFolderAdapter(this);
        mFolderList.setAdapter(mFolderAdapter);
        mFolderList.setOnItemClickListener(this);
        mFolderButton = (IMTextView) findViewById(R.id.select_picture_folder_button);
        // Folder button clicks go to onClick, which shows or hides the album list.
        mFolderButton.setOnClickListener(this);
        // Preselected paths are counted at once, before any picture has loaded.
        updateDoneButton();
        // The media store query runs off the main thread; the grid fills in onPostExecute.
        new LoadImagesTask().execute();
    }

    /**
     * Reads the paths of the device's pictures, newest first, from the media store.
     */
    private class LoadImagesTask extends AsyncTask<Void, Void, ImageGallery> {

        @Override
        protected ImageGallery doInBackground(Void... params) {
            ImageGallery gallery = new ImageGallery();
            List<LocalImage> all = new ArrayList<LocalImage>();
            // Only the file path column is read, newest modified first. A null cursor leaves the
            // gallery without pictures.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] {MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        if (path == null) {
                            continue;
                        }
                        LocalImage image = new LocalImage();
                        image.path = path;
                        // Preselected pictures start out checked in the grid.
                        image.isSelected = mSelected.contains(path);
                        gallery.put(image);
                        // all keeps every picture in order, for the all-pictures album.
                        all.add(image);
                    }
                } finally {
                    cursor.close();
                }
            }
            // The album list shows each album's first picture, so an empty album is not listed.
            if (all.size() > 0) {
                gallery.add(ImageGallery.FOLDER_ALL_IMAGES, all);
            }
            return gallery;
        }

        @Override
        protected void onPostExecute(ImageGallery gallery) {
            // Set on the main thread before showFolder reads it.
            mGallery = gallery;
            mFolderAdapter.setData(gallery);
            mFolderAdapter.notifyDataSetChanged();
            // The grid opens on the all-pictures album.
            showFolder(ImageGallery.FOLDER_ALL_IMAGES);
        }
    }

    private void showFolder(String folderPath) {
        List<LocalImage> images = mGallery.getImagesByFolderPath(folderPath);
        // The view tags read in onClick are positions in this list, so it must be the same list
        // the adapter gets. An unknown folder gives an empty grid.
        mImages = images != null ? new ArrayList<LocalImage>(images) : new ArrayList<LocalImage>();
        mGridAdapter.notifyDataSetChanged(mImages);
        mFolderButton.setText(ImageGallery.getFolderNameByPath(this, folderPath));
        // Choosing an album also closes the album list.
        mFolderList.setVisibility(View.GONE);
    }

    private void updateDoneButton() {
        // The done button shows the selected count against the maximum.
        mHeadBar.setRightButtonText(getString(R.string.select_picture_done, mSelected.size(), mMaxCount));
    }

    /**
     * Called by the grid adapter before it changes the tapped picture's state, so the picture still
     * shows its old state here.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.select_picture_folder_button) {
            mFolderList.setVisibility(mFolderList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            return;
        }
        // Taps on other views are handled by BaseActivity.
        if (id != R.id.select_picture_grid_item_check && id != R.id.select_picture_grid_item_normal) {
            super.onClick(v);
            return;
        }
        // The view's tag is the picture's position in mImages.
        LocalImage image = mImages.get((Integer) v.getTag());
        if (id == R.id.select_picture_grid_item_check) {
            // The check view belongs to a picture that is already selected, so this tap unselects
            // it. Removing a path that is not in mSelected changes nothing.
            mSelected.remove(image.path);
        } else {
            // The count is checked before adding. For example, with SIZE 3 and three pictures
            // picked, canAdd is false and the toast shows.
            boolean canAdd = mSelected.size() < mMaxCount;
            // Read by the adapter right after this call: it selects the picture only if allowed.
            mGridAdapter.setCanAdd(canAdd);
            if (canAdd) {
                mSelected.add(image.path);
            } else {
                IMCustomToast.makeText(this, getString(R.string.select_picture_max, mMaxCount), IMCustomToast.TYPE_FAIL).show();
            }
        }
        // Runs after both selecting and unselecting, so the count is always current.
        updateDoneButton();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each item of the album list is a folder path.
        showFolder((String) mFolderAdapter.getItem(position));
    }

    @Override
    public void onRightBtnClick(View v) {
        Intent data = new Intent();
        // The paths go out in pick order, preselected ones first, as a new list.
        data.putExtra("dataList", new ArrayList<String>(mSelected));
        setResult(RESULT_CODE_SELECTED, data);
        finish();
    }
}
