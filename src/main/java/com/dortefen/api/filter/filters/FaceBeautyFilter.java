/*
 * Describes a face-beauty filter: two curve textures on units 1 and 2, plus brightness, saturation
 * and contrast values. The factories pick curves and contrast from the device's beauty type
 * reported by PhoneProperty. For a final picture, the runtime filter chains a surface-blur
 * face-detect filter that uses a third texture on unit 3. Its initial forwards the bitmap only to
 * that chained filter, so face detection happens only on the picture path.
 */
package com.dortefen.api.filter.filters;

import android.opengl.GLES20;
import android.os.Parcel;

import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.GLParam;
import com.dortefen.api.filter.GLSLRender;
import com.dortefen.api.filter.common.PhoneProperty;
import com.dortefen.peipei.R;
import android.graphics.Bitmap;

public class FaceBeautyFilter extends FaceDetectFilter {

    float sat; // saturation
    float brt; // brightness
    float con; // contrast

    int surfaceBlurId = 0;
    int resourceId1 = 0;
    int resourceId2 = 0;


    /**
     * Super gets icon 0 and the label. The label and the given icon ID are then assigned to the
     * inherited fields directly.
     */
    public FaceBeautyFilter(String label, int iconId, int resourceId1, int resourceId2, int surfaceBlurId, float brt, float sat, float con) {
        super(label, GLSLRender.FILTER_FACEBEAUTY, GLSLRender.FILTER_FACEBEAUTY, 0);
        this.label = label;
        this.iconId = iconId;
        this.surfaceBlurId = surfaceBlurId; // 表面磨皮的surfaceBlur纹理
        this.brt = brt;
        this.sat = sat;
        this.con = con;
        this.resourceId1 = resourceId1;
        this.resourceId2 = resourceId2;
    }


    /**
     * Reads in the same order writeToParcel writes, after all parent fields including alpha: blur
     * ID, brt, sat, con, then the two curve IDs.
     */
    public FaceBeautyFilter(Parcel source) {
        super(source);
        surfaceBlurId = source.readInt();
        brt = source.readFloat();
        sat = source.readFloat();
        con = source.readFloat();
        resourceId1 = source.readInt();
        resourceId2 = source.readInt();
    }

    public void writeToParcel(Parcel dest, int flags) {
        //先写入父类信息
        super.writeToParcel(dest, flags);
        //根据规则写入本类
        dest.writeInt(surfaceBlurId);
        dest.writeFloat(brt);
        dest.writeFloat(sat);
        dest.writeFloat(con);
        dest.writeInt(resourceId1);
        dest.writeInt(resourceId2);
    }

    @Override
    public BaseFilter newFilter() {
        // The casts below hold because baseFilter is created here as a FaceBeautyBaseFilter.
        BaseFilter baseFilter = new FaceBeautyFilter.FaceBeautyBaseFilter(this, fragmentShaderIDPreview, fragmentShaderIDPicture);

        // Both curve textures are bound without checking for a positive ID, unlike
        // FaceDetectFilter.newFilter.
        baseFilter.addParam(new GLParam.TextureResGLParam("inputImageTexture2", resourceId1, GLES20.GL_TEXTURE1));
        baseFilter.addParam(new GLParam.TextureResGLParam("inputImageTexture3", resourceId2, GLES20.GL_TEXTURE2));

        baseFilter.addParam(new GLParam.FloatGLParam("brt", brt));
        baseFilter.addParam(new GLParam.FloatGLParam("sat", sat));
        baseFilter.addParam(new GLParam.FloatGLParam("con", con));

        ((FaceBeautyFilter.FaceBeautyBaseFilter) baseFilter).surfaceBlurId = surfaceBlurId;
        ((FaceBeautyFilter.FaceBeautyBaseFilter) baseFilter).mFaceDetectParam.alpha = alpha;
        return baseFilter;
    }

    /**
     * 根据机型的美颜类型选择不同的曲线纹理和对比度
     */
    public static BaseFilterDes createBornBeauty() {
        FaceBeautyFilter filter = null;
        // Device beauty types without a case, including type 1 here, use the default curves and
        // contrast 1.0.
        switch (PhoneProperty.instance().getFaceBeautyType()) {
            case 2:
                filter = new FaceBeautyFilter("Filter1", -1, R.raw.m_fb_curves_b, R.raw.m_fb_curves1_2, R.raw.m_fb_face_curves_a, 1.0f, 1.0f, 1.0f);
                break;
            case 3:
                filter = new FaceBeautyFilter("Filter1", -1, R.raw.m_fb_curves_b, R.raw.m_fb_curves1_3, R.raw.m_fb_face_curves_a, 1.0f, 1.0f, 1.1f);
                break;
            case 4:
                filter = new FaceBeautyFilter("Filter1", -1, R.raw.m_fb_curves_b, R.raw.m_fb_curves_0, R.raw.m_fb_face_curves_a, 1.0f, 1.0f, 1.06f);
                break;
            default:
                filter = new FaceBeautyFilter("Filter1", -1, R.raw.m_fb_curves_b, R.raw.m_fb_curves_0, R.raw.m_fb_face_curves_a, 1.0f, 1.0f, 1.0f);
                break;
        }
        // The weaker 0.4 alpha is stored on the descriptor; newFilter copies it into the runtime
        // filter's face parameters.
        filter.alpha = SMALL_ALPHA;
        return filter;
    }

    public static BaseFilterDes createLightWite() {
        FaceBeautyFilter filter = null;
        switch (PhoneProperty.instance().getFaceBeautyType()) {
            case 1:
                // In this preset, every device type gets its own curve texture. Contrast is 1.18
                // for types 1-3, 1.26 for type 4 and 1.28 otherwise.
                filter = new FaceBeautyFilter("Filter4", -1, R.raw.m_fb_curves_b, R.raw.m_fb_curves6_1, R.raw.m_fb_face_curves_a, 1.0f, 1.0f, 1.18f);
                break;
            case 2:
                filter = new FaceBeautyFilter("Filter4", -1, R.raw.m_fb_curves_b, R.raw.m_fb_curves6_2, R.raw.m_fb_face_curves_a, 1.0f, 1.0f, 1.18f);
                break;
            case 3:
                filter = new FaceBeautyFilter("Filter4", -1, R.raw.m_fb_curves_b, R.raw.m_fb_curves6_3, R.raw.m_fb_face_curves_a, 1.0f, 1.0f, 1.18f);
                break;
            case 4:
                filter = new FaceBeautyFilter("Filter4", -1, R.raw.m_fb_curves_b, R.raw.m_fb_curves_6, R.raw.m_fb_face_curves_a, 1.0f, 1.0f, 1.26f);
                break;
            default:
                filter = new FaceBeautyFilter("Filter4", -1, R.raw.m_fb_curves_b, R.raw.m_fb_curves_6, R.raw.m_fb_face_curves_a, 1.0f, 1.0f, 1.28f);
                break;
        }
        // The stronger 0.5 alpha is stored on the descriptor; newFilter copies it into the runtime
        // filter's face parameters.
        filter.alpha = LARGE_ALPHA;
        return filter;
    }

    public static class FaceBeautyBaseFilter extends FaceDetectFilter.FaceDetectBaseFilter {

    	protected FaceBeautyBaseFilter(BaseFilterDes baseFilterDes, int fragmentShaderIDPreview, int fragmentShaderIDPicture) {
    		super(baseFilterDes, fragmentShaderIDPreview, fragmentShaderIDPicture);
    	}

    	/**
    	 * newFilter sets this after construction; ApplyGLSLFilter reads it when building the
    	 * chained blur filter, so it must be set before that call.
    	 */
    	int surfaceBlurId = 0;

    	@Override
    	public void ApplyGLSLFilter(boolean isPreviewFilter) {
    		// The chain is rebuilt on every call, so switching between preview and picture
    		// replaces or drops the previous next filter.
    		ClearGLSL();
    		if (isPreviewFilter == false) {
    			// The chained filter uses the surface-blur shader for both preview and picture,
    			// shares this descriptor, and takes this filter's alpha.
    			mNextFilter = new FaceDetectFilter.FaceDetectBaseFilter(mBaseFilterDes, GLSLRender.FILTER_SURFACE_BLUR,
    					GLSLRender.FILTER_SURFACE_BLUR);
    			mNextFilter.addParam(new GLParam.TextureResGLParam("inputImageTexture2", surfaceBlurId, GLES20.GL_TEXTURE3));
    			// Fixed blur size 6.7 and threshold 0.46 are sent as shader parameters.
    			mNextFilter.addParam(new GLParam.FloatGLParam("size", 6.7f));
    			mNextFilter.addParam(new GLParam.FloatGLParam("threshold", 0.46f));
    			((FaceDetectFilter.FaceDetectBaseFilter) mNextFilter).mFaceDetectParam.alpha = mFaceDetectParam.alpha;
    		} else {
    			mNextFilter = null;
    		}
    		super.ApplyGLSLFilter(isPreviewFilter);
    	}

    	@Override
    	public void initial(Bitmap bitmap, int rotation) {
    		// mNextFilter is null in preview mode or before ApplyGLSLFilter, so nothing is
    		// detected then. super.initial is not called, so this filter's own face parameters
    		// stay at their defaults.
    		if (mNextFilter != null) {
    			((FaceDetectFilter.FaceDetectBaseFilter) mNextFilter).initial(bitmap, rotation);
    		}
    	}
    }
}
