/*
 * A LinearLayout that previews a list of MediaModel items. showMedia trims the list to maxPicture
 * and then shows either a single item or a grid. A single item uses an inflated image layout when
 * its type is 1 or currentType is "DEFAULT"; otherwise it uses a 200 dp VideoPlayerItem that
 * starts playing when the video path is usable. The grid uses 2 or 3 columns, with cell width
 * derived from the screen width. The click listeners are built with this view and reach imageList
 * and listener through the static accessors.
 */
package com.dortefen.peipei.common.view.component;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.peipei.App;
import com.dortefen.peipei.R;
import com.dortefen.peipei.job.model.MediaModel;
import com.dortefen.peipei.common.utils.DensityUtil;
import com.dortefen.peipei.common.utils.HeadUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.dortefen.peipei.proguard.ImageClickListener;
import com.dortefen.peipei.proguard.InvalidPositionListener;
import com.dortefen.peipei.proguard.MediaClickListener;
import com.dortefen.peipei.proguard.ImageGridAdapter;
import com.dortefen.peipei.proguard.PlayerClickListener;
import com.dortefen.peipei.proguard.VideoPathUtil;
import com.dortefen.peipei.proguard.VideoPlayButtonClickListener;
import com.dortefen.peipei.proguard.VideoPlayerItem;
import com.dortefen.peipei.proguard.VideoLoopPreparedListener;
import com.dortefen.peipei.proguard.VideoViewClickListener;

import java.util.ArrayList;
import java.util.List;

public class DynamicMediaPreView extends LinearLayout implements AdapterView.OnItemClickListener {

  /**
   * Replaced by a fresh trimmed list on each showMedia call with a non-negative limit.
   */
  private ArrayList<MediaModel> imageList;
  private CustomGridView gridView;
  private ImageGridAdapter adapter;
  private MediaClickListener listener;
  /** 最大显示图片数量 */
  private int maxPicture = -1;
  
  private VideoPlayerItem customVideoView;
  /** 单张图片的显示类型 */
  private String currentType = "DEFAULT";

  // 供点击监听访问内部状态
  public static ArrayList getImageList(DynamicMediaPreView view) {
    return view.imageList;
  }

  public static MediaClickListener getListener(DynamicMediaPreView view) {
    return view.listener;
  }

  public DynamicMediaPreView(Context context) {
    super(context);
    initView();
  }

  public DynamicMediaPreView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  /**
   * 显示照片墙
   * 
   * @param photoList
   * @param maxZZpic
   */
  public void showMedia(List<MediaModel> photoList, int maxZZpic) {
    // Nothing is drawn in the layout editor preview.
    if (isInEditMode()) {
      return;
    }
    // A null or empty list leaves the current child views as they are.
    if (photoList != null && photoList.size() > 0) {
      // 设置最多显示多少张图片
      setMaxPicture(maxZZpic);
      // With a negative maxZZpic the list is not taken, and the previous imageList is shown. For
      // example, 12 items with a limit of 9 keep the first 9.
      limitMediaList(photoList);

      // Exactly one item goes to the single view; any other count, 0 included, goes to the grid.
      if (imageList.size() == 1) {
        showSingleMedia();
      } else {
        showGrid(imageList.size());
      }

    }
  }

  /**
   * 设置图片展示的类型
   * 
   * @param type
   */
  public void setCurrentType(String type) {
    this.currentType = type;
  }

  /**
   * 设置最大可显示的图片数量
   * 
   * @param zzpic
   */
  public void setMaxPicture(int zzpic) {
    maxPicture = zzpic;
  }

  public int getMaxPicture() {
    return maxPicture;
  }

  public void setListener(MediaClickListener listener) {
    this.listener = listener;

  }

  /**
   * 限制显示图片的个数
   * 
   * @param photoList
   */
  private void limitMediaList(List<MediaModel> photoList) {
    if (photoList != null && maxPicture >= 0) {
      ArrayList<MediaModel> pics = new ArrayList<MediaModel>();
      // Stops at whichever is smaller, so a limit above the list size copies everything.
      for (int i = 0; i < photoList.size() && i < maxPicture; i++) {
        pics.add(photoList.get(i));
      }
      imageList = pics;
    }
  }

  /**
   * 初始化View
   */
  private void initView() {
    // Both constructors reach this check, so a view built with any non-Activity context throws an
    // Error.
    if (!(getContext() instanceof Activity)) {
      throw new Error("Context必须是Activity");
    }
    Activity activity = (Activity) getContext();

    DisplayMetrics metrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    imageList = new ArrayList<MediaModel>();

    // The adapter starts empty; showGrid fills it.
    adapter = new ImageGridAdapter(getContext(), new ArrayList<>());
  }

  private void showSingleMedia() {
      
    this.setOrientation(LinearLayout.VERTICAL);
    this.removeAllViews();
    final MediaModel model = imageList.get(0);
    // Type 1 items always take this branch, with the play icon hidden.
    if( model.getType() == 1 || "DEFAULT".equals(currentType) ){
        // Passing this as the root attaches the layout to this view and returns this view, so the
        // lookups below search it.
        View layout = View.inflate(getContext(),
                R.layout.dynamic_image_item_preview_layout, this);
        final SimpleDraweeView imageView = (SimpleDraweeView) layout
                .findViewById(R.id.img);
        final IMImageView videoIV = (IMImageView) layout.findViewById(R.id.zzpic_play);
        videoIV.setOnClickListener(new VideoPlayButtonClickListener(this,videoIV));
        if( model.getType() == 1){
        	videoIV.setVisibility(GONE);
        }else{
        	videoIV.setVisibility(VISIBLE);
        }
        imageView.setImageURI(Uri.parse(HeadUtils.getSizedUrl(imageList.get(0).getPhotoPath(), HeadUtils.PIC_TYPE_SMALL)));
        imageView.setOnClickListener(new ImageClickListener(this));
    }else{
        VideoPlayerItem videoItem = new VideoPlayerItem(getContext());
        videoItem.setmWidth(DensityUtil.dip2px(getContext(), 200.0F));
        videoItem.getPlayerIV().setOnClickListener(new PlayerClickListener(this,videoItem));
        videoItem.setOnClickListener(new VideoViewClickListener(this));
        videoItem.getVideoView().setOnPreparedListener(new VideoLoopPreparedListener(this));
        String uri = model.getPhotoPath();
        //小图
        if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
            uri = "file://" + uri ;
        }
        if (URLUtil.isNetworkUrl(uri)) {
            // Network images load the small size first as a low-resolution placeholder, then the
            // big size. The old controller is handed over for reuse.
            DraweeController controller = (DraweeController) Fresco
                            .newDraweeControllerBuilder().setLowResImageRequest(ImageRequest.fromUri(HeadUtils.getSizedUrl(uri, HeadUtils.PIC_TYPE_SMALL))).setImageRequest(
                    ImageRequest.fromUri(HeadUtils.getSizedUrl(uri, HeadUtils.PIC_TYPE_BIG))).setOldController(videoItem.getSimpleDraweeView().getController()).build();
            videoItem.getSimpleDraweeView().setController(controller);
         } else {
        	 videoItem.getSimpleDraweeView().setImageURI(Uri.parse(uri));
         }
        // A fixed 200 dp square, aligned left.
        LinearLayout.LayoutParams lp = new LayoutParams(DensityUtil.dip2px(getContext(), 200.0F),
                DensityUtil.dip2px(getContext(), 200.0F));
        lp.gravity = Gravity.LEFT;
        addView(videoItem, lp);
        // Kept for getmImCustomeVideoView; showing a grid later does not clear it.
        customVideoView = videoItem;
        
        if( VideoPathUtil.isAvailable(model.getVideoPath())){
        	videoItem.setVideoPath(VideoPathUtil.getPlayPath(model.getVideoPath()));
            videoItem.startPlay();
        }
    }
  }

  private void showGrid(int imageCount) {
    this.setOrientation(LinearLayout.HORIZONTAL);
    this.removeAllViews();
    View layout = View.inflate(getContext(), R.layout.dynamic_gridview_item_image_layout, this);
    gridView = (CustomGridView) layout.findViewById(R.id.custom_pic_grid);
    gridView.setOnTouchInvalidPositionListener(new InvalidPositionListener(this));
    // Cell width = (screen − 4 × 5 dp − 77 dp) / 3. For example, a 1080 px screen at density 3
    // gives (1080 − 15 × 4 − 231) / 3 = 263 px.
    int horizontalSpacing = DensityUtil.dip2px(App.getAppContext(), 5.0F);
    int imageWidth = 0;
    int paddingLeft = DensityUtil.dip2px(App.getAppContext(), 77.0F);
    DensityUtil.getScreenWidth(App.getAppContext());
    imageWidth = (DensityUtil.getScreenWidth(App.getAppContext()) - 4 * horizontalSpacing - paddingLeft) / 3;
    int marginRight;
    // 当图片个数为四张时候的处理
    if (imageCount == 4) {
      gridView.setNumColumns(2);
      marginRight = imageWidth + horizontalSpacing;
      ((LayoutParams) gridView.getLayoutParams()).setMargins(0, 0, marginRight, 0);
    } else {
      gridView.setNumColumns(3);
    }
    // The width is set before the list, so the adapter's cells use it.
    adapter.setImageWidth(imageWidth);
    adapter.setImageList(MediaModel.getStringArrayList(imageList, 1));
    gridView.setAdapter(adapter);
    gridView.setOnItemClickListener(this);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    // With no listener set, grid taps do nothing.
    if (listener != null) {
      v.setTag(null);
      listener.onMediaClick(v, imageList, position);

    }
  }

  /**
   * 返回Media集合
   * 
   * @return
   */
  public ArrayList<MediaModel> getmImageList() {
    // Returns the live list, so changes made by the caller are seen by the click listeners.
    return imageList;
  }

  /**
   * Null until a single item has been shown with the video player.
   */
  public VideoPlayerItem getmImCustomeVideoView() {
	return customVideoView;
}

}
