/*
 * Describes a filter that can use one fragment shader for live preview and another for captured
 * pictures, with an optional extra texture resource. Both shader ids are parceled after the base
 * fields. newFilter creates a TwoShaderBaseFilter and, when the texture id is positive, adds it as
 * inputImageTexture2 on texture unit 1. At apply time the filter picks the program id from the
 * preview flag and clears the cached program before it calls the base apply, so each call in split
 * mode rebuilds the program.
 */
package com.dortefen.api.filter.filters;

import android.opengl.GLES20;
import android.os.Parcel;

import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.GLParam;

public class TwoShaderFilterDes extends BaseFilterDes {
    int fragmentShaderIDPreview;
    int fragmentShaderIDPicture;


    public TwoShaderFilterDes(String Name, int fragmentShaderIDPreview, int fragmentShaderIDPicture, int textureResID) {
        // Passes 0 as the base shader id because the real shader is chosen on each call in
        // TwoShaderBaseFilter.
        super(Name, 0, textureResID);
        this.fragmentShaderIDPreview = fragmentShaderIDPreview;
        this.fragmentShaderIDPicture = fragmentShaderIDPicture;

    }

    public TwoShaderFilterDes(Parcel in) {
        super(in);
        fragmentShaderIDPreview = in.readInt();
        fragmentShaderIDPicture = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(fragmentShaderIDPreview);
        out.writeInt(fragmentShaderIDPicture);
    }

    @Override
    public BaseFilter newFilter() {
        TwoShaderFilterDes.TwoShaderBaseFilter twoShaderBaseFilter = new TwoShaderFilterDes.TwoShaderBaseFilter(this, fragmentShaderIDPreview, fragmentShaderIDPicture);
        // A zero or negative id means no second texture; for example, a descriptor created with
        // textureResID 0 adds no parameter.
        if (textureResID > 0) {
            twoShaderBaseFilter.addParam(new GLParam.TextureResGLParam("inputImageTexture2", textureResID, GLES20.GL_TEXTURE1));
        }
        return twoShaderBaseFilter;
    }

    /**
     * 预览图和拍照图片区分处理的滤镜
     */
    public static class TwoShaderBaseFilter extends BaseFilter {
        int fragmentShaderIDPreview;
        int fragmentShaderIDPicture;

        protected TwoShaderBaseFilter(BaseFilterDes mFilter, int fragmentShaderIDPreview, int fragmentShaderIDPicture) {
            // The base shader id is 0 here too; glsl_programID is set in ApplyGLSLFilter instead.
            super(mFilter, 0);
            this.fragmentShaderIDPreview = fragmentShaderIDPreview;
            this.fragmentShaderIDPicture = fragmentShaderIDPicture;
        }

        @Override
        public void ApplyGLSLFilter(boolean isPreviewFilter) {
            // When both ids match, the program never changes between modes, so the cached program
            // is kept and not cleared.
            if (fragmentShaderIDPreview == fragmentShaderIDPicture) { //预览图和拍照图片的的滤镜相同
                glsl_programID = fragmentShaderIDPreview;
                super.ApplyGLSLFilter(isPreviewFilter);
                return;
            }

            this.mIsPreviewFilter = isPreviewFilter;
            if (mIsPreviewFilter) {
                glsl_programID = fragmentShaderIDPreview;
            } else {
                glsl_programID = fragmentShaderIDPicture;
            }
            // glsl_programID may have just switched, so without this clear the program built for
            // the other mode could be reused.
            ClearGLSL(); //清理缓存的程序
            super.ApplyGLSLFilter(isPreviewFilter);
        }

    }
}
