package com.dortefen.api.filter.filters;

import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.BaseFilterDes;

/**
 * 预览图和拍照图片区分处理的滤镜
 */
public class TwoShaderFilterDes$TwoShaderBaseFilter extends BaseFilter {
    int fragmentShaderIDPreview;
    int fragmentShaderIDPicture;

    protected TwoShaderFilterDes$TwoShaderBaseFilter(BaseFilterDes mFilter, int fragmentShaderIDPreview, int fragmentShaderIDPicture) {
        super(mFilter, 0);
        this.fragmentShaderIDPreview = fragmentShaderIDPreview;
        this.fragmentShaderIDPicture = fragmentShaderIDPicture;
    }

    @Override
    public void ApplyGLSLFilter(boolean isPreviewFilter) {
        // With one shared shader the program never changes, so the cached program is kept and not
        // cleared.
        if (fragmentShaderIDPreview == fragmentShaderIDPicture) { //预览图和拍照图片的的滤镜相同
            glsl_programID = fragmentShaderIDPreview;
            super.ApplyGLSLFilter(isPreviewFilter);
            return;
        }

        // With differing shaders, the program follows the mode of the current call.
        this.mIsPreviewFilter = isPreviewFilter;
        if (mIsPreviewFilter) {
            glsl_programID = fragmentShaderIDPreview;
        } else {
            glsl_programID = fragmentShaderIDPicture;
        }
        // Without this, the program built for the previous mode would stay in use after switching
        // between preview and picture.
        ClearGLSL(); //清理缓存的程序
        super.ApplyGLSLFilter(isPreviewFilter);
    }

}
