/*
 * List adapter for report reasons. Each row shows a reason's text and a selection mark that is
 * visible only when isselect is true. New rows are built in createView, which stores a holder in
 * the row's tag. setViewData then fills every row, new or recycled, from its item.
 */
package com.dortefen.peipei.job.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.job.model.BossReporStateVo;

import java.util.ArrayList;

public class BossReportStateAdapter extends BaseAdapter {
	private BaseActivity mContext;
	private ArrayList<BossReporStateVo> mArrayList;
	
	

	public ArrayList<BossReporStateVo> getmArrayList() {
		return mArrayList;
	}

	public void setmArrayList(ArrayList<BossReporStateVo> mArrayList) {
		// Swaps the backing list without notifying; the list shows the new data only once the
		// adapter is notified.
		this.mArrayList = mArrayList;
	}

	public BossReportStateAdapter(BaseActivity context, ArrayList<BossReporStateVo> mArrayList){
		this.mContext = context;
		this.mArrayList = mArrayList;
	}
	
	public int getCount() {
		return this.mArrayList.size();
	}

	public BossReporStateVo getItem(int position) {
		return mArrayList.get(position);
	}

	public long getItemId(int pos) {
		return pos;
	}

	@SuppressLint({  "ViewHolder", "InflateParams" })
	public View getView(int pos, View converView, ViewGroup parent) {
		BossReporStateVo cur = this.mArrayList.get(pos);
		if (converView == null) {
			// Only new rows go through createView, so the holder tag is present whenever
			// setViewData reads it.
			converView = createView();
		}

		setViewData(converView, cur, pos);
		// The row's id is reset on every bind to its current position.
		converView.setId(pos);
		return converView;
	}

	
	private View createView() {
		// Inflated with no parent, so the root's layout params come from the list when the row is
		// added.
		View converView = LayoutInflater.from(mContext).inflate(R.layout.job_report_state_adapter_item, null);
		ViewReportHolder holderR = new ViewReportHolder();
		holderR.item = (IMRelativeLayout) converView.findViewById(R.id.job_report_item);
		holderR.name = (IMTextView) converView.findViewById(R.id.job_report_name);
		holderR.image = (IMImageView) converView.findViewById(R.id.job_report_image);
		converView.setTag(holderR);
		return converView;
	}

	
	private  void setViewData(View converView, BossReporStateVo cur, int pos) {

		ViewReportHolder holderR = (ViewReportHolder) converView.getTag();
		holderR.name.setText(cur.reportstr);
		// Selection state comes only from the item, so a recycled row never keeps an old mark.
		if(cur.isselect){
			holderR.image.setVisibility(View.VISIBLE);
		}else{
			holderR.image.setVisibility(View.GONE);
		}

	}
	
	private final static class ViewReportHolder {
		public IMImageView image;
		public IMRelativeLayout item;
		public IMTextView name;

	}
}
