package com.dortefen.api.filter.filters;

import android.graphics.Bitmap;

import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.face.FaceDetectParam;

public class FaceDetectFilter$FaceDetectBaseFilter extends TwoShaderFilterDes$TwoShaderBaseFilter {

	protected FaceDetectFilter$FaceDetectBaseFilter(BaseFilterDes baseFilterDes, int fragmentShaderIDPreview, int fragmentShaderIDPicture) {
		super(baseFilterDes, fragmentShaderIDPreview, fragmentShaderIDPicture);
		// Field initialisers run before this line, so the param exists and zero box/colour
		// uniforms are set before any detection.
		mFaceDetectParam.updateParams(this);
	}

	FaceDetectParam mFaceDetectParam = new FaceDetectParam();

	public void initial(Bitmap bitmap, int rotation) {
		// A null bitmap keeps the previous face values.
		if (bitmap != null) {
			mFaceDetectParam.initial(bitmap, rotation);
			mFaceDetectParam.updateParams(this);
		}
	}

}
