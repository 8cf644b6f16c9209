package com.dortefen.api.filter.filters;

import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.WImage;

public class FlipFilter$FlipFilterImp extends BaseFilter {
	int flipx = 0;
	int flipy = 0;
	
	protected FlipFilter$FlipFilterImp(BaseFilterDes baseFilterDes, int mShaderType, int flipx, int flipy) {
		super(baseFilterDes, mShaderType);
		this.flipx = flipx;
		this.flipy = flipy;
		// Marks this filter as CPU-side processing.
		mIsGPU = false;
	}

	@Override
	public WImage ApplyFilter(WImage src) {
		// Flips src in place and returns the same object.
		src.nativeFlip(flipx, flipy);
		return src;
	}
}
