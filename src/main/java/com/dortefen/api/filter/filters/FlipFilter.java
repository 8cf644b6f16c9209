/*
 * Describes a flip that runs on the CPU rather than in a shader. Its two integer flags are
 * parcelled in order after the parent's data. newFilter hands them to FlipFilterImp, which sets
 * mIsGPU to false and applies the flip through WImage.nativeFlip.
 */
package com.dortefen.api.filter.filters;

import android.os.Parcel;

import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.WImage;

//filter的所有实际处理代码，见name-FilterImp
public class FlipFilter extends BaseFilterDes {
	int flipx = 0;
	int flipy = 0;

	public FlipFilter(int flipx, int flipy) {
		super("FlipFilter", 0, 0);
		this.flipx = flipx;
		this.flipy = flipy;
	}

	public FlipFilter(Parcel source) {
		super(source);
		flipx = source.readInt();
		flipy = source.readInt();
	}

	public void writeToParcel(Parcel dest, int flags) {
		//先写入父类信息
		super.writeToParcel(dest, flags);
		//根据规则写入本类
		dest.writeInt(flipx);
		dest.writeInt(flipy);
	}

	@Override
	public BaseFilter newFilter() {
		// Shader type 0 is passed because this filter uses no shader.
		return new FlipFilter.FlipFilterImp(this, 0, flipx, flipy);
	}

    public static class FlipFilterImp extends BaseFilter {
    	int flipx = 0;
    	int flipy = 0;
	
    	protected FlipFilterImp(BaseFilterDes baseFilterDes, int mShaderType, int flipx, int flipy) {
    		super(baseFilterDes, mShaderType);
    		this.flipx = flipx;
    		this.flipy = flipy;
    		mIsGPU = false;
    	}

    	@Override
    	public WImage ApplyFilter(WImage src) {
    		// Returns the same WImage it was given, not a new image.
    		src.nativeFlip(flipx, flipy);
    		return src;
    	}
    }
}
