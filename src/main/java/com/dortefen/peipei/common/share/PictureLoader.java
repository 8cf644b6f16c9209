/*
 * Fetches an image by URL through the Fresco pipeline, decoded and resized. It reports the Bitmap
 * or the failure cause to an OnPictureLoadListener along with the URL, so one listener can tell
 * requests apart. The context is held weakly and read on each loadPicture call; if it has been
 * collected, no request is made and the listener is never called.
 */
package com.dortefen.peipei.common.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.lang.ref.WeakReference;

public class PictureLoader {

	public interface OnPictureLoadListener{
		void onLoadSuccess(String url,Bitmap bitmap);
		
		void onLoadFailed(String url,String failureCause);
	}
	
	/**
	 * Weak, so a loader does not keep the context reachable.
	 */
	private WeakReference<Context> mContext;
	
	public PictureLoader(Context context){
		mContext = new WeakReference<Context>(context);
	}
	
	public PictureLoader(WeakReference<Context> context){
		mContext = context;
	}
	
	/**
	 * 加载图片
	 */
	public void loadPicture(final String url, int width, int height, final OnPictureLoadListener listener){
		// ResizeOptions lets the pipeline decode near width by height rather than at the full
		// source size.
		ImageRequest imageRequest =
				  ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
						  .setProgressiveRenderingEnabled(true)
						  .setResizeOptions(new ResizeOptions(width, height))
						  .build();
		ImagePipeline imagePipeline = Fresco.getImagePipeline();
		Context context = mContext.get();
		if(context != null){
			DataSource<CloseableReference<CloseableImage>>
			  	dataSource = imagePipeline.fetchDecodedImage(imageRequest, context);
			dataSource.subscribe(new BaseBitmapDataSubscriber() {

			    @Override
			    public void onNewResultImpl(Bitmap bitmap) {
			    	if(listener != null){
			    		listener.onLoadSuccess(url, bitmap);
			    	}
			    }

			    @Override
			    public void onFailureImpl(DataSource dataSource) {
			    	if(listener != null){
			    		// The Throwable's toString gives its class name and message.
			    		listener.onLoadFailed(url, dataSource.getFailureCause().toString());
			    	}
			    }
			  }, CallerThreadExecutor.getInstance());
		}
	}
}
