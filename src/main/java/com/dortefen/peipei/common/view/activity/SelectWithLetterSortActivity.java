/*
 * Shows a list of options passed in as a JSON array, sorted by an initial letter and reachable
 * through a side letter bar, and returns the tapped option to the caller. onCreate builds the
 * views in init, which wires the side bar and the click handler. init then calls getIntentData,
 * which parses the "jsonStr" extra into items and gives each one an uppercase letter taken from
 * the pinyin of its name. Those items go to initData for sorting and display, and the chosen item
 * goes back as the "resultVo" extra with RESULT_OK.
 */
package com.dortefen.peipei.common.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.sortlist.IMSideBar;
import com.dortefen.bangbang.uicomponents.utils.PinyinUtils;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.vo.SelectListItemVo;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.adapter.SelectWithLetterListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 
 * 功能描述：右边带字母，左边选择列表
 *
 */
public class SelectWithLetterSortActivity extends BaseActivity {

	private IMHeadBar mHeadBar;

	private IMListView mListView;

	private SelectWithLetterListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_select_list_with_letter_activity);

		init();
	}

	private void init() {
		mHeadBar = (IMHeadBar) findViewById(R.id.common_select_list_with_letter_header);
		mHeadBar.enableDefaultBackEvent(this);
		mListView = (IMListView) findViewById(R.id.common_select_list_with_letter_lv);
		IMTextView mOverlayTextView = (IMTextView) findViewById(R.id.common_select_list_with_letter_dialog_tv);
		IMSideBar mIndexSideBar = (IMSideBar) findViewById(R.id.common_select_list_with_letter_index);
		mIndexSideBar.setTextView(mOverlayTextView);
		mAdapter = new SelectWithLetterListAdapter(this);
		mListView.setAdapter(mAdapter);
		mIndexSideBar.setOnTouchingLetterChangedListener(new IMSideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// Only the first character of the touched letter is used; a result of -1 is
				// treated as no matching section, and the list is not moved.
				int position = mAdapter
						.getPositionForSection(s.charAt(0));
				if (position != -1) {
					mListView.setSelection(position);
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SelectListItemVo vo = (SelectListItemVo) mAdapter
						.getItem(position);
				// The launching intent is reused, so the result also carries any extras the caller
				// sent, such as "jsonStr" and "title", alongside "resultVo".
				Intent intent = getIntent();
				intent.putExtra("resultVo", vo);
				SelectWithLetterSortActivity.this.setResult(RESULT_OK, intent);
				SelectWithLetterSortActivity.this.finish();
			}
		});

		// Runs last, after mHeadBar and mAdapter exist, because parsing fills the adapter and sets
		// the header title.
		getIntentData();
	}

	private void getIntentData() {
		Intent intent = getIntent();
		if (intent.hasExtra("jsonStr")) {
			String jsonStr = intent.getStringExtra("jsonStr");
			try {
				// Any entry missing "data", "id" or "name" throws and aborts the whole list, so
				// initData is not reached and nothing is loaded, though the title below is still
				// applied.
				JSONArray jsonArray = new JSONArray(jsonStr);
				ArrayList<SelectListItemVo> vos = new ArrayList<SelectListItemVo>();
				for (int i = 0; i < jsonArray.length(); i++) {
					SelectListItemVo vo = new SelectListItemVo();
					vo.setData(jsonArray.getJSONObject(i).getString("data"));
					vo.setId(jsonArray.getJSONObject(i).getString("id"));
					vo.setName(jsonArray.getJSONObject(i).getString("name"));
					// The letter is the uppercased first character of the pinyin string built from
					// the name; for a pinyin result starting with 'z' the letter is "Z".
					char c = Character.valueOf(PinyinUtils.filterPolyphonicCharacters(PinyinUtils.getPinYin(jsonArray.getJSONObject(i).getString("name"))).charAt(0));
					char cc = Character.toUpperCase(c);
					vo.setLetter(String.valueOf(cc));
					vos.add(vo);
				}
				initData(vos);
                
			} catch (JSONException e) {
				e.printStackTrace();
				Logger.e(getTag(), "parse jsonErr");
			}
		}
		if(intent.hasExtra("title")){
			mHeadBar.setTitle(intent.getStringExtra("title"));
		}
	}

	/**
	 * 为ListView填充数据
	 */
	public void initData(ArrayList<SelectListItemVo> vos) {
		// Collections.sort is stable, so items sharing a letter keep their order from the JSON
		// array.
		Collections.sort(vos, new DataComparator());
		mAdapter.setData(vos);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Orders items by letter, with "#" placed after every other letter; for letters "C", "#", "A"
	 * the order becomes A, C, #.
	 */
	class DataComparator implements Comparator<SelectListItemVo> {
		@Override
		public int compare(SelectListItemVo o1, SelectListItemVo o2) {
			if (o1.getLetter().equals(o2.getLetter())) {
				return 0;
			} else if (o2.getLetter().equals("#")) {
				return -1;
			} else if (o1.getLetter().equals("#")) {
				return 1;
			} else {
				return o1.getLetter().compareTo(o2.getLetter());
			}
		}
	}
}
