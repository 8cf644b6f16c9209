package com.dortefen.api.filter;

import android.graphics.Color;

import com.dortefen.api.filter.filters.Curve2DFilter;

import java.util.ArrayList;

/**
 * A filter that runs: its parameters, the filter chained after it, and how it is applied to an image on the CPU.
 * Its GL side (program set-up, RenderProcess, the matrices) is a stand-in: GL shader rendering is not rebuilt, so the
 * program is only noted and nothing is drawn; on the CPU (ApplyFilter) a GPU filter applies the curve textures among
 * its parameters (see Curve2DFilter) and passes the rest through.
 */
public class BaseFilter {
    public BaseFilterDes mBaseFilterDes;
    public BaseFilter mNextFilter;
    protected int glsl_programID;
    protected boolean mIsGPU = true;
    protected boolean mIsPreviewFilter;
    protected final ArrayList<GLParam> mParams = new ArrayList<GLParam>();
    private int mProgram;

    public BaseFilter(BaseFilterDes baseFilterDes, int fragmentShaderID) {
        mBaseFilterDes = baseFilterDes;
        glsl_programID = fragmentShaderID;
    }

    /** A parameter of the same name is replaced, as a uniform set twice keeps the last value. */
    public void addParam(GLParam param) {
        for (int i = 0; i < mParams.size(); i++) {
            if (mParams.get(i).name.equals(param.name)) {
                mParams.set(i, param);
                return;
            }
        }
        mParams.add(param);
    }

    public boolean isGPUProcess() {
        return mIsGPU;
    }

    /** Applies this filter and the chain after it to the image on the CPU; returns the image. */
    public WImage ApplyFilter(WImage image) {
        for (GLParam param : mParams) {
            if (param instanceof GLParam.TextureResGLParam && FilterManager.main_Context != null) {
                int[][] curves = Curve2DFilter.readCurves(FilterManager.main_Context,
                        ((GLParam.TextureResGLParam) param).resourceId);
                if (curves != null) {
                    Curve2DFilter.applyCurves(image, curves);
                }
            }
        }
        return mNextFilter == null ? image : mNextFilter.ApplyFilter(image);
    }

    /** Prepares the program of this filter and of the chain (stand-in: the program is only noted). */
    public void ApplyGLSLFilter(boolean isPreviewFilter) {
        mIsPreviewFilter = isPreviewFilter;
        if (mProgram == 0) {
            mProgram = glsl_programID;
        }
        if (mNextFilter != null) {
            mNextFilter.ApplyGLSLFilter(isPreviewFilter);
        }
    }

    public void ClearGLSL() {
        mProgram = 0;
        if (mNextFilter != null) {
            mNextFilter.ClearGLSL();
        }
    }

    /** Stand-in: draws nothing. */
    public void RenderProcess(int texture, int width, int height, int outTexture, double time, GLFrame frame) {
    }

    /** Stand-in: draws nothing. */
    public void RenderProcess(int texture, int width, int height, int outWidth, int outHeight, int outTexture,
            double time, GLFrame frame) {
    }

    /** Stand-in: the matrix would go to the GL program. */
    public void nativeUpdateMatrix(float[] matrix) {
    }

    /** Stand-in: the model matrix would go to the GL program. */
    public void nativeUpdateModelMatrix(float[] modelMatrix) {
    }
}
