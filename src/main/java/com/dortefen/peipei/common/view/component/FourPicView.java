/*
 * Shows up to four media cells, each with a picture, a clickable area and a play icon, plus a
 * detail button, all inflated from one layout into this LinearLayout. setImage fills the cells
 * from image path strings, and setMedias fills them from MediaModel objects and also toggles the
 * play icons. Every click goes to onClick, which sends it to whichever of the two listeners is
 * set. onMeasure makes each cell as tall as it is wide and sizes its play icon to half that width.
 */
package com.dortefen.peipei.common.view.component;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.job.model.MediaModel;
import com.dortefen.peipei.common.utils.HeadUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.proguard.OnImageItemClickListener;
import com.dortefen.peipei.proguard.OnPicAndButtonClickListener;

import java.util.ArrayList;

/**
 * 4张图片或者4个视频，最多只能显示4个视频，自定义的控件
 *
 */
public class FourPicView extends LinearLayout implements View.OnClickListener{
	private OnImageItemClickListener imageClickListener;
	private OnPicAndButtonClickListener picAndButtonListener;
	
	/**
	 * The three arrays run in parallel: index i in each holds the view for cell i (0 to 3), filled
	 * in layout order by initViews.
	 */
	private SimpleDraweeView[] pictureViews;
	private ViewGroup[] mediaAreas;
	private ImageView[] playIcons;
	private ImageView detailButton;
	
	private Context context;
	
	
	public FourPicView(Context context) {
		super(context);
		initViews(context);
	}
	
	public FourPicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	public FourPicView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	

	/**
	 * Every constructor calls this, and the findViewById lookups only work because the layout is
	 * inflated into this view first.
	 */
	private void initViews(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.common_userinfo_fourpicview, this);
		detailButton = (ImageView)findViewById(R.id.common_userinfo_detail_bt);
		detailButton.setOnClickListener(this);
		
		pictureViews = new SimpleDraweeView[4];
		pictureViews[0] = (SimpleDraweeView)findViewById(R.id.fourpic_image1);
		pictureViews[1] = (SimpleDraweeView)findViewById(R.id.fourpic_image2);
		pictureViews[2] = (SimpleDraweeView)findViewById(R.id.fourpic_image3);
		pictureViews[3] = (SimpleDraweeView)findViewById(R.id.fourpic_image4);
		
		mediaAreas = new ViewGroup[4];
		mediaAreas[0] = (ViewGroup)findViewById(R.id.media_area1);
		mediaAreas[1] = (ViewGroup)findViewById(R.id.media_area2);
		mediaAreas[2] = (ViewGroup)findViewById(R.id.media_area3);
		mediaAreas[3] = (ViewGroup)findViewById(R.id.media_area4);
		for (int i = 0; i < 4; i++) {
			mediaAreas[i].setOnClickListener(this);
		}
		
		playIcons = new ImageView[4];
		playIcons[0] = (ImageView)findViewById(R.id.play_icon1);
		playIcons[1] = (ImageView)findViewById(R.id.play_icon2);
		playIcons[2] = (ImageView)findViewById(R.id.play_icon3);
		playIcons[3] = (ImageView)findViewById(R.id.play_icon4);
		for (int i = 0; i < 4; i++) {
			playIcons[i].setOnClickListener(this);
		}
	}
	
	public void setOnImageItemClickListener(OnImageItemClickListener listener){
		this.imageClickListener = listener;
	}
	
	public void setOnPicAndBTClickListener(OnPicAndButtonClickListener listener){
		this.picAndButtonListener = listener;
	}
	
	@Override
	public void onClick(View v) {
		// The pic-and-button listener wins: when it is set, every click calls it with no position
		// and the image listener is never called.
		if (picAndButtonListener != null) {
			picAndButtonListener.onPicAndButtonClick();
		} else if (imageClickListener != null) {
			// Play icons report the index of their own cell; the detail button reports 4, one
			// past the last cell.
			switch (v.getId()) {
			case R.id.play_icon1:
			case R.id.media_area1:
				imageClickListener.onImageItemClick(0);
				break;
			case R.id.play_icon2:
			case R.id.media_area2:
				imageClickListener.onImageItemClick(1);
				break;
			case R.id.play_icon3:
			case R.id.media_area3:
				imageClickListener.onImageItemClick(2);
				break;
			case R.id.play_icon4:
			case R.id.media_area4:
				imageClickListener.onImageItemClick(3);
				break;
			case R.id.common_userinfo_detail_bt:
				imageClickListener.onImageItemClick(4);
				break;
			}
		}
	}
	
	/**
	 * 设置图片对象
	 * @param photoPaths
	 */
	public void setImage(ArrayList<String> photoPaths){
		// A null list throws here, and paths beyond the fourth are ignored.
		int num = photoPaths.size();
		
		if(num > 4) num = 4;
		
		for(int i = 0; i < num; i++){
			String url = HeadUtils.getImageUrl(photoPaths.get(i), HeadUtils.PIC_TYPE_SMALL);
			Logger.log("FourPicView", "url=" + url);
			
			// When HeadUtils returns null, that cell keeps whatever visibility and image it had
			// before.
			if(url != null) {
				Uri uri = Uri.parse(url);
				pictureViews[i].setVisibility(View.VISIBLE);
				pictureViews[i].setImageURI(uri);
			}
		}
		
		// Example: with 2 paths, cells 3 and then 2 become INVISIBLE, so they still take up layout
		// space; setMedias uses GONE instead.
		for(int i = 3; i >= num; i--){
			pictureViews[i].setVisibility(View.INVISIBLE);
		}
	}
	
	
	public void setMedias(ArrayList<MediaModel> mediaModels) {
		// A null or empty list hides the whole view; a non-empty list makes it visible again.
		if(mediaModels != null && mediaModels.size() > 0) {
			FourPicView.this.setVisibility(View.VISIBLE);
			int num = Math.min(mediaModels.size(), 4);
			for (int i = 0; i < num; i++) {
				pictureViews[i].setVisibility(View.VISIBLE);
				MediaModel mediaModel = mediaModels.get(i);
				if (mediaModel != null) {
					if (mediaModel.getPhotoPath() != null) {
						pictureViews[i].setImageURI(Uri.parse(mediaModel.getPhotoPath()));
					} else {
						pictureViews[i].setImageURI(Uri.parse(""));
					}
					
					// type 2 is a video
					if (2 == mediaModel.getType()) {
						playIcons[i].setVisibility(View.VISIBLE);
					} else {
						playIcons[i].setVisibility(View.GONE);
					}
				} else {
					pictureViews[i].setImageURI(Uri.parse(""));
				}
			}
			// Example: 3 models hide only cell 3; play icons in hidden cells are left untouched.
			for (int i = num; i < 4; i++) {
				pictureViews[i].setVisibility(View.GONE);
			}
		} else {
			FourPicView.this.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super must run first so the media areas have measured widths. Example: a 200px-wide area
		// gets height 200 and a 100x100 play icon.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		for(int i=0; i<4; i++){
			ViewGroup.LayoutParams layoutParams = mediaAreas[i].getLayoutParams();
			ViewGroup.LayoutParams playIconParam = playIcons[i].getLayoutParams();
			
			if(layoutParams != null){
				layoutParams.height = mediaAreas[i].getMeasuredWidth();
				if (playIconParam != null) {
					playIconParam.width = mediaAreas[i].getMeasuredWidth() / 2;
					playIconParam.height = mediaAreas[i].getMeasuredWidth() / 2;
				}
			}
		}
	}
}
