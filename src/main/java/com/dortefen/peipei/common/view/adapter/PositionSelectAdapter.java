/*
 * Lists Position entries by positionName, choosing at construction between a row layout with an
 * arrow and one without, and recycling rows through a holder kept in the view tag.
 */
package com.dortefen.peipei.common.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.vo.Position;

import java.util.ArrayList;

public class PositionSelectAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater;
	private ArrayList<Position> mPosition;
    private boolean isShowArrow = false;//选择职位列表是否显示箭头
	
	public PositionSelectAdapter(Context context, ArrayList<Position> position){
		mInflater = LayoutInflater.from(context);
		mPosition = position;
	}
	
	public PositionSelectAdapter(Context context, ArrayList<Position> position, boolean isShowArrow){
		mInflater = LayoutInflater.from(context);
		mPosition = position;
		// Read only when inflating a new row, so all rows of one adapter share one layout.
		this.isShowArrow = isShowArrow;
	}

	@Override
	public int getCount() {
		// The list must be non-null; a null list passed to either constructor throws here.
		return mPosition.size();
	}

	@Override
	public Object getItem(int position) {
		return mPosition.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PositionHolder holder;
		// Only a new row inflates a layout; a recycled row reuses its holder and gets new text.
		if(convertView == null){
            if(isShowArrow){
                convertView = mInflater.inflate(R.layout.position_select_item_with_arrow, null);
            }else{
                convertView = mInflater.inflate(R.layout.position_select_item, null);
            }
			holder = new PositionHolder();
			holder.position = (TextView) convertView.findViewById(R.id.select_position);
			convertView.setTag(holder);
		}else{
			holder = (PositionHolder)convertView.getTag();
		}
		Position position_ = mPosition.get(position);
		holder.position.setText(position_.positionName);
		return convertView;
	}

	private class PositionHolder{
		private TextView position;
	}
}
