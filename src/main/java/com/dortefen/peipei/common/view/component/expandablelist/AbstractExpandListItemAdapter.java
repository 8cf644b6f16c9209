/*
 * Base adapter for a list whose rows are expandable items. Subclasses supply the header view, its
 * holder object, the binding of a data object to that holder, and the option cells for each data
 * object. At most one row is open at a time. Its position and view are tracked, and its content
 * area is rebuilt as a grid of icon-and-label cells whenever it is selected. Two content
 * containers are used in turn, so a closing row can keep its content while the newly opened row
 * fills the other one. Cell sizes, padding and cells per row can be changed by setters and take
 * effect on the next rebuild.
 */
package com.dortefen.peipei.common.view.component.expandablelist;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.IMView;
import com.dortefen.peipei.App;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.DensityUtil;
import com.dortefen.peipei.common.utils.log.Logger;

import java.util.ArrayList;

/**
 * Epandablelist扩展的适配器类
 * 请继承该类以便使用封装好的业务逻辑
 */
public abstract class AbstractExpandListItemAdapter extends BaseAdapter {

	/**
	 * Raw list of data objects. setData replaces the reference, while appendData adds into
	 * whatever list is current, which is the caller's own list after setData.
	 */
	public ArrayList arr = new ArrayList();
	private View.OnClickListener optionItemClickListener;

	public Context mContext;
	/**
	 * Number of cells per option row. The last row is also padded up to this count, so it must be
	 * positive or the modulo in resetOptionMenuByVo throws ArithmeticException.
	 */
	private int optionRowCount = 4;
	/**
	 * These dp sizes are converted to pixels once, when the adapter is constructed, using the
	 * application context.
	 */
	private int optionImgSize = DensityUtil.dip2px(App.getApp(), 22F);
	private int optionTextSize = DensityUtil.dip2px(App.getApp(), 12);
	private int optionPadding = 0;
	private int optionItemPadding = DensityUtil.dip2px(App.getApp(), 10F);
	private int optionItemMargin = DensityUtil.dip2px(App.getApp(), 5F);
	private int optionWidth =  DensityUtil.dip2px(App.getApp(), 55F);

	private LinearLayout[] contentContainerArr = null;
	private int currentSelectedContainerIndex = 0;
	/**
	 * -1 means no row is open. It is compared against positions in getView to restore the open
	 * state on recycled views.
	 */
	private int currentSelectedPosition = -1;
	private IMExpandableLayoutItem currentSelectedItem;


	public AbstractExpandListItemAdapter(Context ctx) {
		mContext = ctx;

		//缓存两个内容View，轮流使用
		contentContainerArr = new LinearLayout[2];
		contentContainerArr[0] = createContentContainer();
		contentContainerArr[1] = createContentContainer();
	}

	@Override
	public int getCount() {
		return arr.size();
	}

	@Override
	public Object getItem(int position) {
		return arr.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a new row builds its header and holder; recycled rows reuse both through the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.expandlist_base_list_item, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.expandItem = (IMExpandableLayoutItem)convertView;
			View headerView = generateHeaderView();
			holder.expandItem.setHeaderView(headerView);
			holder.expandItem.setOnClickListener(expandItemClickHandler);
			holder.headerHolder = generateHolder(headerView);
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder)convertView.getTag();
		// Rows are recycled, so the open or closed state comes from currentSelectedPosition rather
		// than from the view. A view that held the open row is closed when it is reused for
		// another position.
		if(arr.size() > 0) {
			Object vo = arr.get(position);
			renderViewByHolder(vo,holder.headerHolder);
			holder.expandItem.setAttachedVo(vo);
			holder.expandItem.setAttachedPosition(position);
			
			if(position==currentSelectedPosition){
				assignCurrentSelectItemView(holder.expandItem);
				holder.expandItem.showNow();
			}
			else{
				holder.expandItem.hideNow();
			}
		}

		return convertView;
	}

	/**
	 * Records the item and its position, gives it the next container in the rotation and rebuilds
	 * the options from its attached object. The attached position and object must already be set,
	 * as getView does just before calling this.
	 */
	private void assignCurrentSelectItemView(View v){
		currentSelectedItem = (IMExpandableLayoutItem)v;
		currentSelectedPosition = currentSelectedItem.getAttachedPosition();

		currentSelectedItem.setContentView(getContentContainer()); //每次都要换掉之前的ContentView
		resetOptionMenuByVo(currentSelectedItem.getContentView(),currentSelectedItem.getAttachedVo());
	}

	/**
	 * Clicks are ignored while the open row is animating. Tapping the open row closes it and
	 * clears the selection. Tapping another row closes the open one first and then opens the
	 * tapped one.
	 */
	private View.OnClickListener expandItemClickHandler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(currentSelectedItem!=null) {
				if(currentSelectedItem.getIsAnimationRunning()) return;
				if(currentSelectedItem.isOpened()){
					currentSelectedItem.hide();
					if(currentSelectedItem == v){
						currentSelectedPosition = -1;
						currentSelectedItem = null;
						return;
					}
				}
			}
			assignCurrentSelectItemView(v);
			currentSelectedItem.show();
		}
	};


	private LinearLayout createContentContainer() {
		LinearLayout contentContainer = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		contentContainer.setLayoutParams(params);
		contentContainer.setOrientation(LinearLayout.VERTICAL);
		return contentContainer;
	}

	/**
	 * The index starts at 0, so the first call returns container 1, and calls then alternate 0, 1,
	 * 0 and so on.
	 */
	private LinearLayout getContentContainer() {
		//采用循环的方式遍历使用之前的ContentView
		currentSelectedContainerIndex++;
		if(currentSelectedContainerIndex==contentContainerArr.length) currentSelectedContainerIndex = 0;
		return contentContainerArr[currentSelectedContainerIndex];
	}

	/**
	 * Clears the container and rebuilds it as rows of cells, followed by a one-pixel divider.
	 */
	private void resetOptionMenuByVo(View contentView, Object vo) {
		LinearLayout conatiner = (LinearLayout)contentView;
		conatiner.setPadding(optionPadding,optionPadding,optionPadding,optionPadding);
		conatiner.setBackgroundColor(Color.parseColor("#F8F9FA"));
		conatiner.removeAllViews();
		int rowCount = 0;
		int rowTotal = optionRowCount;

		//动态生成每个Item的数据源
		ArrayList<RowItemData> rowItems = generateOptionArrayByVo(vo);

		//生成每行容器参数
		LinearLayout.LayoutParams params=
				new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						DensityUtil.dip2px(App.getApp(), 60F)
				);

		//生成Item布局的参数
		LinearLayout.LayoutParams itemParams=
				new LinearLayout.LayoutParams(
						optionWidth,
						ViewGroup.LayoutParams.WRAP_CONTENT);
		itemParams.gravity = Gravity.CENTER_HORIZONTAL;
		itemParams.setMargins(optionItemMargin, 0, optionItemMargin, 0);


		LinearLayout.LayoutParams itemIntervalParams = null;
		itemIntervalParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		itemIntervalParams.weight = 1;


		//当前行容器
		LinearLayout layout = null;

		//用空的 RowItemData 补满最后一行
		int left = rowTotal - rowItems.size() % rowTotal;
		if(left>0 && left!=rowTotal) {
			for (int k = 0; k < left; k++) {
				RowItemData placeholder = new RowItemData();
				placeholder.title = "";
				placeholder.icon = -1;
				rowItems.add(placeholder);
			}
			Logger.d(getClass().getSimpleName(), "补充了" + left + "个占位符");
		}

		for (int i = 0; i < rowItems.size(); i++) {
			//一行内容容器
			if(rowCount==rowTotal || layout==null) {
				layout = new LinearLayout(mContext);
				params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
				layout.setLayoutParams(params);
				conatiner.addView(layout);
				rowCount = 0;
			}
			//每个Item小的布局
			LinearLayout itemLayout = new LinearLayout(mContext);

			// itemParams is one object shared by every cell, so once this gravity is set it stays
			// for all later cells.
			if(rowCount==0){
				//第一个需要和Cell左边对齐
				itemParams.gravity = Gravity.LEFT;
			}
			itemLayout.setLayoutParams(itemParams);
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			itemLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			// The tag carries the cell's RowItemData, so the shared option click listener can tell
			// which cell was tapped.
			itemLayout.setTag(rowItems.get(i));
			int padding = optionItemPadding;
			itemLayout.setPadding(0, padding, 0, padding);

			int icon = rowItems.get(i).icon;

			//图标，占位项不可点击
			ImageView iv = new ImageView(mContext);
			itemLayout.addView(iv);
			// Placeholders, marked by icon -1, get no image and no click listener.
			if(icon!=-1) {
				iv.setImageResource(icon);
				itemLayout.setOnClickListener(optionItemClickListener);
			}
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// getLayoutParams is non-null here only because iv was already added to itemLayout,
			// which assigns default params.
			ViewGroup.LayoutParams lp = iv.getLayoutParams();
			lp.height = optionImgSize;
			iv.setLayoutParams(lp);


			//文字
			TextView tv = new TextView(mContext);
			tv.setPadding(0, DensityUtil.dip2px(mContext, 2), 0, 0);
			tv.setGravity(Gravity.CENTER_HORIZONTAL);
			tv.setText(rowItems.get(i).title);
			tv.setTextColor(Color.parseColor("#808080"));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, optionTextSize);//px
			itemLayout.addView(tv);

			//添加小的布局
			layout.addView(itemLayout);

			//除每行最后一个外，在Item后添加分隔的view
			if(rowCount < rowTotal -1){
				View spacer = new View(mContext);
				spacer.setLayoutParams(itemIntervalParams);
				layout.addView(spacer);
			}

			rowCount++;
		}
		IMView line = new IMView(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
		line.setLayoutParams(lp);
		line.setBackgroundColor(mContext.getResources().getColor(R.color.border));

		conatiner.addView(line);
	}


	public void setData(ArrayList items) {
		// Selection is reset because the old position may not exist in the new list.
		currentSelectedPosition = -1; //重置当前选中Position
		arr = items;
	}

	public void appendData(ArrayList<?> appendArray){
		arr.addAll(appendArray);
	}

	private static class ViewHolder {
		public IMExpandableLayoutItem expandItem;
		public Object headerHolder;
	}

	public View.OnClickListener getOptionItemClickListener() {
		return optionItemClickListener;
	}

	public int getOptionRowCount() {
		return optionRowCount;
	}

	public void setOptionRowCount(int optionRowCount) {
		this.optionRowCount = optionRowCount;
	}

	public void setOptionItemClickListener(View.OnClickListener optionItemClickListener) {
		this.optionItemClickListener = optionItemClickListener;
	}

	public int getOptionImgSize() {
		return optionImgSize;
	}

	public void setOptionImgSize(int optionImgSize) {
		this.optionImgSize = optionImgSize;
	}

	public int getOptionTextSize() {
		return optionTextSize;
	}

	public void setOptionTextSize(int optionTextSize) {
		this.optionTextSize = optionTextSize;
	}

	public int getOptionItemPadding() {
		return optionItemPadding;
	}

	public void setOptionItemPadding(int optionItemPadding) {
		this.optionItemPadding = optionItemPadding;
	}

	public int getOptionPadding() {
		return optionPadding;
	}

	public void setOptionPadding(int optionPadding) {
		this.optionPadding = optionPadding;
	}

	//给每个单元格一个用于记述数据的实体类，使用者只需要把数据组织到ArrayList<RowItemData>即可
	public class RowItemData {
		public int icon = R.drawable.app_icon; //图片
		public String title = "title";//文字

		public String key = "";//标识
		public Object data;//任意数据

		public RowItemData() {
		}

		public RowItemData(int icon, String title, String key, Object data) {
			this.icon = icon;
			this.title = title;
			this.key = key;
			this.data = data;
		}

		@Override
		public String toString() {
			return "RowItemData{" +
					"icon=" + icon +
					", title='" + title + '\'' +
					", key='" + key + '\'' +
					", data=" + data +
					'}';
		}
	}

	//生成头部View 类似Adapter的getView
	public abstract View generateHeaderView();

	//用于在使用过程中holder = new ViewHolder();
	public abstract Object generateHolder(View view);

	//用于在使用过程中holder.xxx = xxx;
	public abstract void renderViewByHolder(Object vo,Object holder);

	//获得子选项数据源
	public abstract ArrayList<RowItemData> generateOptionArrayByVo(Object vo);
}
