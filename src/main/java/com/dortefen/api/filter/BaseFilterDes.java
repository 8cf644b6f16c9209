/*
 * Describes a filter by label, icon, fragment shader and texture resource, writes and reads these
 * fields through an Android Parcel, and builds a runnable BaseFilter from them in newFilter.
 * Static factories return ready descriptions: beauty and ABao shaders with no texture, and
 * ColorFilter presets for a warm look and a sunny look.
 */
package com.dortefen.api.filter;

import android.opengl.GLES20;
import android.os.Parcel;
import android.os.Parcelable;

import com.dortefen.api.filter.filters.ColorFilter;

/**
 * Describes a filter: its name, icon, shader and texture; newFilter() builds the filter that runs it. Subclasses add
 * their own fields after these in the parcel.
 */
public class BaseFilterDes implements Parcelable {
    public String label;
    public int iconId;
    public boolean isNew;
    public int fragmentShaderID;
    public int textureResID;
    public int id;
    public String filter_tag;
    public String iconName;
    public String description;

    public BaseFilterDes(String label, int fragmentShaderID, int textureResID) {
        this.label = label;
        this.fragmentShaderID = fragmentShaderID;
        this.textureResID = textureResID;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so a subclass must read its
     * own fields after this constructor. isNew travels as an int, and any nonzero value reads as
     * true.
     */
    public BaseFilterDes(Parcel in) {
        label = in.readString();
        iconId = in.readInt();
        isNew = in.readInt() != 0;
        fragmentShaderID = in.readInt();
        textureResID = in.readInt();
        id = in.readInt();
        filter_tag = in.readString();
        iconName = in.readString();
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeInt(iconId);
        dest.writeInt(isNew ? 1 : 0);
        dest.writeInt(fragmentShaderID);
        dest.writeInt(textureResID);
        dest.writeInt(id);
        dest.writeString(filter_tag);
        dest.writeString(iconName);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    /** The filter for this description: its shader, and its texture on unit 1 when it has one. */
    public BaseFilter newFilter() {
        BaseFilter filter = new BaseFilter(this, fragmentShaderID);
        // A texture id of 0 or less adds no parameter. Any other id is bound as inputImageTexture2
        // on texture unit 1.
        if (textureResID > 0) {
            filter.addParam(new GLParam.TextureResGLParam("inputImageTexture2", textureResID, GLES20.GL_TEXTURE1));
        }
        return filter;
    }

    public static BaseFilterDes createBeautyFilter() {
        // A texture id of 0 means newFilter attaches no texture, so only the shader is used.
        return new BaseFilterDes("BeautyFilter", GLSLRender.FILTER_BEAUTY, 0);
    }

    public static BaseFilterDes createABaoFilter() {
        return new BaseFilterDes("ABaoFilter", GLSLRender.FILTER_ABAO, 0);
    }

    /** Warmer colour temperature. */
    public static BaseFilterDes createWarmFilter() {
        ColorFilter filter = new ColorFilter(5);
        filter.setColorTemParam(0.6f, 0.7f);
        return filter;
    }

    /** Brighter and a little more saturated. */
    public static BaseFilterDes createLittleSunShine() {
        ColorFilter filter = new ColorFilter(4);
        filter.setColorAdjustParam(0.55f, 0.6f, 0.6f);
        return filter;
    }
}
