/*
 * A search bar that inflates a layout with a collapsed header and an expanded header holding an
 * edit field, a clear icon and a cancel button. Tapping the collapsed header expands the bar,
 * focuses the field and shows the keyboard; cancel notifies the listener, then collapses the bar
 * and clears the field. A text watcher shows the clear icon only while the field has text and
 * passes every change on to the listener. Each constructor finds the views before attaching
 * listeners, and the listeners depend on that order.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dortefen.bangbang.uicomponents.utils.InputTools;

/** 
 * 类描述：搜索条
 */
public class IMSearchView extends LinearLayout implements View.OnClickListener{
	
	private IMFrameLayout mBeforeSeachFL;
	private IMFrameLayout mAfterSearchFL;
	private IMEditText mSearchEdit;
	private IMImageView mClearIV;
	private IMButton mCancelSearchButton;
	
	public IMSearchView(Context context) {
		super(context);
		initializeView(context);
		setListener();
	}

	public IMSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeView(context);
		setListener();
	}

	public IMSearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initializeView(context);
		setListener();
	}
	
	private void initializeView(Context context){
		LayoutInflater inflater = LayoutInflater.from(context);
		// With this view as root, the layout's children are attached here and the root is
		// returned, so the lookups below search this view; the casts throw if an id belongs to a
		// different type.
		View searchView = inflater.inflate(R.layout.search_view_item, this);
		mBeforeSeachFL = (IMFrameLayout)searchView.findViewById(R.id.before_header);
		mAfterSearchFL = (IMFrameLayout)searchView.findViewById(R.id.after_header);
		mSearchEdit = (IMEditText)searchView.findViewById(R.id.search_edit);
		mClearIV = (IMImageView)searchView.findViewById(R.id.clear_text);
		mCancelSearchButton = (IMButton)searchView.findViewById(R.id.search_cancel);
	}
	
	private void setListener(){
		mBeforeSeachFL.setOnClickListener(this);
		mAfterSearchFL.setOnClickListener(this);
		mSearchEdit.addTextChangedListener(mTetWatcher);
		mClearIV.setOnClickListener(this);
		mCancelSearchButton.setOnClickListener(this);
		
	}
	
	
    /**
     * onTextChanged receives the TextWatcher arguments unchanged; onCancel runs before the bar
     * collapses.
     */
    public interface ISearchListener {
        void onTextChanged(final CharSequence s, int start, int before,
                int count);

		void onCancel();
    }
	/**
	 * Field initializers run before the rest of the constructor body, so this watcher is already
	 * set when setListener adds it.
	 */
	private TextWatcher mTetWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// This also fires when the field is emptied by the clear icon or a collapse, so the
			// listener is told about the empty text as well.
			if(s != null && s.length() > 0){
				if(mClearIV != null){
					mClearIV.setVisibility(View.VISIBLE);
				}
			}else{
				if(mClearIV != null){
					mClearIV.setVisibility(View.GONE);
				}
			}
			if(mSearchListener != null){
				mSearchListener.onTextChanged(s, start, before, count);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};

	private ISearchListener mSearchListener;
	/**
	 * 设置输入需要模糊查询的回调
	 */
    public void setSearchResultListener(ISearchListener searchListener) {
		mSearchListener = searchListener;
	}
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.before_header){ 
			showSearchView();
		}
		// A tap on the expanded header does nothing.
		if(v.getId() == R.id.after_header){
			
		}
		if(v.getId() == R.id.clear_text){
			if(mSearchEdit != null){
				// Emptying the field goes through the watcher, which hides the icon and notifies
				// the listener.
				mSearchEdit.setText("");
			}
		}
		if(v.getId() == R.id.search_cancel){
			Log.d("devtag", "111111111search_cancel");
			if(mSearchListener != null){
				// The field still holds its text here; the collapse that follows empties it and
				// triggers onTextChanged with empty text.
				mSearchListener.onCancel();
			}
			dismissSearchView(true);
		}
	}
	
	/**
	 * 展开搜索bar
	 */
	public void showSearchView(){
		updateSearchView(true);
	}
	
	/**
	 * 收起搜索bar
	 */
	public void dismissSearchView(boolean showSelf){
		// With showSelf false, the whole bar is hidden as well.
		updateSearchView(false);
		if(!showSelf){
			this.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 根据状态进行ui的放大（true）
	 */
	private void updateSearchView(boolean isShow){
		if(isShow){
			if(mBeforeSeachFL != null){
				mBeforeSeachFL.setVisibility(View.GONE);
			}
			if(mAfterSearchFL != null){
				mAfterSearchFL.setVisibility(View.VISIBLE);
			}
			if(mCancelSearchButton != null){
				mCancelSearchButton.setVisibility(View.VISIBLE);
			}
			if(mSearchEdit != null){
				mSearchEdit.requestFocus();
				InputTools.showKeyboard(mSearchEdit);
			}
		} else{
			if(mBeforeSeachFL != null){
				mBeforeSeachFL.setVisibility(View.VISIBLE);
			}
			if(mAfterSearchFL != null){
				mAfterSearchFL.setVisibility(View.GONE);
			}
			if(mCancelSearchButton != null){
				mCancelSearchButton.setVisibility(View.GONE);
			}
			// Focus is cleared and the keyboard hidden before the text is emptied.
			if(mSearchEdit != null){
				mSearchEdit.clearFocus();
				InputTools.hideKeyboard(mSearchEdit);
				mSearchEdit.setText("");
			}
		}
	}
	
}
