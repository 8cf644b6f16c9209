/*
 * Describes the portrait-beauty shader with its texture resource, plus an integer flag that is
 * sent to the shader as "flag" to pick a variant. The factories map five named presets to flags 0
 * to 4. The flag is parcelled after the parent's data and read back in the same order.
 */
package com.dortefen.api.filter.filters;

import android.os.Parcel;

import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.GLParam;
import com.dortefen.api.filter.GLSLRender;
import com.dortefen.peipei.R;

public class DoubleBeautysFilter extends BaseFilterDes {
    int flag = 0;

    public DoubleBeautysFilter(String label, int flag) {
        super(label, GLSLRender.FILTER_PORTRAIT_BEAUTY, R.raw.d1005_1012_portraitbeauty);
        this.flag = flag;
    }

    public DoubleBeautysFilter(Parcel source) {
        super(source);
        flag = source.readInt();
    }

    public void writeToParcel(Parcel dest, int flags) {
        //先写入父类信息
        super.writeToParcel(dest, flags);
        //根据规则写入本类
        dest.writeInt(flag);
    }

    @Override
    public BaseFilter newFilter() {
        BaseFilter baseFilter = super.newFilter();
        // The flag is added after the parent's parameters, on the filter that super.newFilter
        // built.
        baseFilter.addParam(new GLParam.IntGLParam("flag",flag));
        return baseFilter;
    }

    public static DoubleBeautysFilter createSmoothSkinFilter(){
        return new DoubleBeautysFilter("SmoothSkinFilter",0);
    }

    public static DoubleBeautysFilter createFreshBeautyFilter(){
        return new DoubleBeautysFilter("FreshBeautyFilter",1);
    }

    public static DoubleBeautysFilter createSweetPleasantFilter(){
        return new DoubleBeautysFilter("SweetPleasantFilter",2);
    }

    public static DoubleBeautysFilter createDepthWhiteningFilter(){
        return new DoubleBeautysFilter("DepthWhiteningFilter",3);
    }

    public static DoubleBeautysFilter createEclecticRedLipsFilter(){
        return new DoubleBeautysFilter("EclecticRedLipsFilter",4);
    }
}
