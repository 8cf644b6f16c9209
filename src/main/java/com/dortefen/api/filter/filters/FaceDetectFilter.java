/*
 * Adds face data to the two-shader filters. The descriptor stores an alpha that is parcelled after
 * the parent's fields, and newFilter copies it into the runtime filter's FaceDetectParam. The
 * runtime filter pushes the face parameters once in its constructor, with a zero box and color. It
 * pushes them again each time initial runs detection on a non-null bitmap.
 */
package com.dortefen.api.filter.filters;

import android.opengl.GLES20;
import android.os.Parcel;

import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.GLParam;
import android.graphics.Bitmap;
import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.face.FaceDetectParam;

/**
 * 在TwoShaderFilterDes上增加人脸检测，alpha传给人脸检测参数
 */
public abstract class FaceDetectFilter extends TwoShaderFilterDes {
	/**
	 * Defaults to the stronger alpha; subclasses such as FaceBeautyFilter may lower it to
	 * SMALL_ALPHA.
	 */
	float alpha = LARGE_ALPHA;
	static final float SMALL_ALPHA = 0.4f; // 稍弱点透明度可用于子类
	static final float LARGE_ALPHA = 0.5f; // 稍强点的透明度可用于子类
	
	public FaceDetectFilter(Parcel source) {
		super(source);
		alpha = source.readFloat();
	}

	public FaceDetectFilter(String label, int fragmentShaderIDPreview, int fragmentShaderIDPicture, int iconId) {
		super(label, fragmentShaderIDPreview, fragmentShaderIDPicture, iconId);
	}

	public void writeToParcel(Parcel dest, int flags) {
		// 先写入父类信息
		super.writeToParcel(dest, flags);
		// 根据规则写入本类
		dest.writeFloat(alpha);
	}

	public void setNew(boolean isNew){
		this.isNew = isNew;
	}
	
	@Override
	public BaseFilter newFilter() {

		BaseFilter baseFilter = new FaceDetectFilter.FaceDetectBaseFilter(this, fragmentShaderIDPreview, fragmentShaderIDPicture);
		// A texture ID of 0 or less means no second input texture is bound.
		if (textureResID > 0) {
			baseFilter.addParam(new GLParam.TextureResGLParam("inputImageTexture2", textureResID, GLES20.GL_TEXTURE1));
		}
		((FaceDetectFilter.FaceDetectBaseFilter) baseFilter).mFaceDetectParam.alpha = alpha;

		return baseFilter;
	}

    public static class FaceDetectBaseFilter extends TwoShaderFilterDes.TwoShaderBaseFilter {

    	protected FaceDetectBaseFilter(BaseFilterDes baseFilterDes, int fragmentShaderIDPreview, int fragmentShaderIDPicture) {
    		super(baseFilterDes, fragmentShaderIDPreview, fragmentShaderIDPicture);
    		// Pushes the default face values so the shader has them before any detection. The
    		// alpha that newFilter assigns later reaches the pushed parameters only when initial
    		// calls updateParams again.
    		mFaceDetectParam.updateParams(this);
    	}

    	FaceDetectParam mFaceDetectParam = new FaceDetectParam();

    	public void initial(Bitmap bitmap, int rotation) {
    		// A null bitmap skips both detection and the second push of parameters.
    		if (bitmap != null) {
    			mFaceDetectParam.initial(bitmap, rotation);
    			mFaceDetectParam.updateParams(this);
    		}
    	}

    }
}
