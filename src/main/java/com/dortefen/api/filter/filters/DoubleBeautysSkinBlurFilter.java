/*
 * Uses the same portrait-beauty texture and flag presets, but on top of FaceDetectFilter. Preview
 * renders with the portrait-beauty shader and pictures with the skin-color-smooth shader, and the
 * runtime filter carries face-detection parameters. The flag is parcelled after all parent data,
 * including alpha.
 */
package com.dortefen.api.filter.filters;

import android.opengl.GLES20;
import android.os.Parcel;

import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.GLParam;
import com.dortefen.api.filter.GLSLRender;
import com.dortefen.peipei.R;

public class DoubleBeautysSkinBlurFilter extends FaceDetectFilter {

	int flag = 0;

	public DoubleBeautysSkinBlurFilter(String label, int flag) {
		super(label, GLSLRender.FILTER_PORTRAIT_BEAUTY, GLSLRender.FILTER_PORTRAIT_SKIN_COLOR_SMOOTH,
				R.raw.d1005_1012_portraitbeauty);
		this.flag = flag;
	}

	public DoubleBeautysSkinBlurFilter(Parcel source) {
		super(source);
		flag = source.readInt();
	}

	public void writeToParcel(Parcel dest, int flags) {
		// 先写入父类信息
		super.writeToParcel(dest, flags);
		// 根据规则写入本类
		dest.writeInt(flag);
	}

	@Override
	public BaseFilter newFilter() {
		// Builds the face-detect runtime filter here instead of calling super.newFilter. That
		// means this descriptor's alpha is not copied into mFaceDetectParam, which keeps
		// FaceDetectParam's own default.
		BaseFilter baseFilter = new FaceDetectFilter.FaceDetectBaseFilter(this, fragmentShaderIDPreview,
				fragmentShaderIDPicture);
		// A texture ID of 0 or less means no second input texture is bound.
		if (textureResID > 0) {
			baseFilter.addParam(new GLParam.TextureResGLParam("inputImageTexture2", textureResID, GLES20.GL_TEXTURE1));
		}
		baseFilter.addParam(new GLParam.IntGLParam("flag", flag));
		return baseFilter;
	}

	public static DoubleBeautysSkinBlurFilter createSmoothSkinFilter() {
		return new DoubleBeautysSkinBlurFilter("SmoothSkinSkinBlurFilter", 0);
	}

	public static DoubleBeautysSkinBlurFilter createFreshBeautyFilter() {
		return new DoubleBeautysSkinBlurFilter("FreshBeautySkinBlurFilter", 1);
	}

	public static DoubleBeautysSkinBlurFilter createSweetPleasantFilter() {
		return new DoubleBeautysSkinBlurFilter("SweetPleasantSkinBlurFilter", 2);
	}

	public static DoubleBeautysSkinBlurFilter createDepthWhiteningFilter() {
		return new DoubleBeautysSkinBlurFilter("DepthWhiteningSkinBlurFilter", 3);
	}

	public static DoubleBeautysSkinBlurFilter createEclecticRedLipsFilter() {
		return new DoubleBeautysSkinBlurFilter("EclecticRedLipsSkinBlurFilter", 4);
	}
}
