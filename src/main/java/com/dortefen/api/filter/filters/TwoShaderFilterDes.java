package com.dortefen.api.filter.filters;

import android.opengl.GLES20;
import android.os.Parcel;

import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.GLParam$TextureResGLParam;

/**
 * Descriptor that keeps separate fragment shaders for preview frames and for the taken picture.
 */
public class TwoShaderFilterDes extends BaseFilterDes {
    int fragmentShaderIDPreview;
    int fragmentShaderIDPicture;


    public TwoShaderFilterDes(String Name, int fragmentShaderIDPreview, int fragmentShaderIDPicture, int textureResID) {
        // The base shader id is 0. The runtime filter picks the real program from the two ids each
        // time it is applied.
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
        // Written in the same order the Parcel constructor reads them: preview, then picture.
        out.writeInt(fragmentShaderIDPreview);
        out.writeInt(fragmentShaderIDPicture);
    }

    @Override
    public BaseFilter newFilter() {
        TwoShaderFilterDes$TwoShaderBaseFilter twoShaderBaseFilter = new TwoShaderFilterDes$TwoShaderBaseFilter(this, fragmentShaderIDPreview, fragmentShaderIDPicture);
        // Only a positive resource id adds a second texture, bound to texture unit 1 as
        // inputImageTexture2. An id of 0 adds none.
        if (textureResID > 0) {
            twoShaderBaseFilter.addParam(new GLParam$TextureResGLParam("inputImageTexture2", textureResID, GLES20.GL_TEXTURE1));
        }
        return twoShaderBaseFilter;
    }

}
