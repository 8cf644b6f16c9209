/*
 * Describes a parcelable color-adjust filter whose type picks the fragment shader. Type 4 uses
 * vibrance and type 5 uses color temperature; any other type keeps the shader ID passed to super.
 * newFilter turns the stored 0-1 values into shader parameters: contrast, saturation and
 * brightness for type 4, and the two temperature values for every other type.
 */
package com.dortefen.api.filter.filters;

import android.os.Parcel;

import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.GLParam;
import com.dortefen.api.filter.GLSLRender;

public class ColorFilter extends BaseFilterDes {
    private int mType;
    private float mScaleC = 0.5f;
    private float mScaleT = 0.5f;
    private float mContrast = 0.5f;
    private float mSaturation = 0.5f;
    private float mBrightness = 0.5f;

    public ColorFilter(int type) {
        super("DepthFilter", GLSLRender.FILTER_SHADER_NONE, 0);
        mType = type;
        // 4: 对比度/饱和度/亮度调节, 5: 色温
        switch (mType) {
            case 5:
                fragmentShaderID = GLSLRender.FILTER_COLOR_TEMPERATURE;
                break;
            case 4:
                fragmentShaderID = GLSLRender.FILTER_VIBRANCE;
                break;
        }
    }

    public ColorFilter(Parcel source) {
        super(source);
        mType = source.readInt();
        mScaleC = source.readFloat();
        mScaleT = source.readFloat();
        mContrast = source.readFloat();
        mSaturation = source.readFloat();
        mBrightness = source.readFloat();

        // The shader is picked again from the type read back, using the same mapping as the other
        // constructor.
        switch (mType) {
            case 5:
                fragmentShaderID = GLSLRender.FILTER_COLOR_TEMPERATURE;
                break;
            case 4:
                fragmentShaderID = GLSLRender.FILTER_VIBRANCE;
                break;
        }
    }

    public void setColorAdjustParam(float contrast, float saturation, float brightness) {
        mContrast = contrast;
        mSaturation = saturation;
        mBrightness = brightness;
    }

    public void setColorTemParam(float warmth, float temperature) {
        mScaleC = warmth;
        mScaleT = temperature;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        //先写入父类信息
        super.writeToParcel(dest, flags);

        //根据规则写入本类
        dest.writeInt(mType);
        // The write order must match the read order in the Parcel constructor: type, warmth,
        // temperature, contrast, saturation, brightness.
        dest.writeFloat(mScaleC);
        dest.writeFloat(mScaleT);
        dest.writeFloat(mContrast);
        dest.writeFloat(mSaturation);
        dest.writeFloat(mBrightness);
    }

    @Override
    public BaseFilter newFilter() {
        BaseFilter baseFilter = super.newFilter();
        switch (mType) {
            case 4:
                // Contrast and brightness are shifted by 0.5 and saturation doubled, so the
                // default 0.5 sends 1.0 for all three.
                baseFilter.addParam(new GLParam.FloatGLParam("contrast", mContrast + 0.5f));
                baseFilter.addParam(new GLParam.FloatGLParam("saturation", mSaturation * 2.0f));
                baseFilter.addParam(new GLParam.FloatGLParam("brightness", mBrightness + 0.5f));
                break;
            default:
                // Centres the value on 0 and stretches it: input 0 gives -0.75, 0.5 gives 0 and 1
                // gives 0.75.
                baseFilter.addParam(new GLParam.FloatGLParam("scaleC", (mScaleC - 0.5f) * 1.5f));
                baseFilter.addParam(new GLParam.FloatGLParam("scaleT", (mScaleT - 0.5f) * 1.5f));
                break;

        }
        return baseFilter;
    }
}
