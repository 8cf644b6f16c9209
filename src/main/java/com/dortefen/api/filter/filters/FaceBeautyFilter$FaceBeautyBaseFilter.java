package com.dortefen.api.filter.filters;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.GLParam$FloatGLParam;
import com.dortefen.api.filter.GLParam$TextureResGLParam;
import com.dortefen.api.filter.GLSLRender;

public class FaceBeautyFilter$FaceBeautyBaseFilter extends FaceDetectFilter$FaceDetectBaseFilter {

	protected FaceBeautyFilter$FaceBeautyBaseFilter(BaseFilterDes baseFilterDes, int fragmentShaderIDPreview, int fragmentShaderIDPicture) {
		super(baseFilterDes, fragmentShaderIDPreview, fragmentShaderIDPicture);
	}

	int surfaceBlurId = 0;

	@Override
	public void ApplyGLSLFilter(boolean disableBlend) {
		ClearGLSL();
		if (disableBlend == false) {
			mNextFilter = new FaceDetectFilter$FaceDetectBaseFilter(mBaseFilterDes, GLSLRender.FILTER_SURFACE_BLUR,
					GLSLRender.FILTER_SURFACE_BLUR);
			mNextFilter.addParam(new GLParam$TextureResGLParam("inputImageTexture2", surfaceBlurId, GLES20.GL_TEXTURE3));
			mNextFilter.addParam(new GLParam$FloatGLParam("size", 6.7f));
			mNextFilter.addParam(new GLParam$FloatGLParam("threshold", 0.46f));
		} else {
			mNextFilter = null;
		}
		// Runs after mNextFilter is set, so the parent works on the current chain.
		super.ApplyGLSLFilter(disableBlend);
	}

	@Override
	public void initial(Bitmap bitmap, int rotation) {
		if (mNextFilter != null) {
			((FaceDetectFilter$FaceDetectBaseFilter) mNextFilter).initial(bitmap, rotation);
		}
	}
}
