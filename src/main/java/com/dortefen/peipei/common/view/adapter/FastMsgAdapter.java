/*
 * Backs a swipeable list of quick-reply entries held in a caller-owned list of ChatFastReply,
 * where each entry with an id is a reply and an entry whose id is null is drawn as the add row. An
 * edit flag switches reply rows between read-only text and an editable field with a delete icon,
 * and typing writes the new text straight back into the list item through a per-row TextWatcher.
 * Clicks on the delete icon and on the add row go to the FastMsgListener with the row position,
 * and the caller then changes the list and refreshes. An entry whose type is "new" takes focus and
 * opens the soft keyboard when it is drawn.
 */
package com.dortefen.peipei.common.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.IMEditText;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.swipe.SwipeAdapter;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.orm.ChatFastReply;

import java.util.List;

/**
 * Adapter for the fast reply list
 */
public class FastMsgAdapter extends SwipeAdapter {

	/**
	 * The same list the caller passed in; edits write into its items and getCount reads its size
	 * directly, so it must not be null.
	 */
	private List<ChatFastReply> listData;
	private Context context;
	/**
	 * Horizontal margin in pixels, converted once from 10dp at construction.
	 */
	private int margins;
	private FastMsgListener listener;

	/**
	 * When true, reply rows show the delete icon and editable field instead of plain text.
	 */
	private boolean isEdit = false;
	/**
	 * Callbacks for row actions; both receive the adapter position of the clicked row.
	 */
	public interface FastMsgListener {
		public void onClickAddItem(int pos);

		public void onDeleteIconClick(int pos);
	}

	public FastMsgAdapter(Context context, List<ChatFastReply> data, FastMsgListener listener) {
		this.context = context;
		this.listData = data;
		this.listener = listener;
		margins = dip2px(this.context, 10);
	}

	public boolean getEditable() {
		return isEdit;
	}

	/**
	 * Redraws only when the mode actually changes, so repeated calls with the same value do
	 * nothing.
	 */
	public void setEditable(boolean edit) {
		if (isEdit != edit) {
			isEdit = edit;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a position past the end or when no list is set, instead of throwing.
		return (listData == null || position > (listData.size() - 1)) ? null : listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder;

		// A null id on this entry marks the add row below.
		final ChatFastReply data = listData.get(position);

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.setting_fast_msg_list_item, null);
			holder = new Holder();
			holder.icon = (ImageView) convertView.findViewById(R.id.setting_fast_message_icon);
			holder.editLayout = (LinearLayout) convertView.findViewById(R.id.setting_fast_message_edit_layout);
			holder.editText = (IMEditText) convertView.findViewById(R.id.setting_fast_message_edit_text);
			holder.deleteImageView = (IMImageView) convertView.findViewById(R.id.setting_fast_message_delete_icon);
			holder.textView = (TextView) convertView.findViewById(R.id.setting_fast_message_text_view);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// a recycled view still carries the watcher bound to its previous position
		if (holder.textWatcher != null) {
			holder.editText.removeTextChangedListener(holder.textWatcher);
			holder.textWatcher = null;
		}

		// Both the edit field and the text view get the content, so switching modes shows the same
		// text.
		if (data.getId() != null) {
			holder.editText.setText(data.getContent());
			holder.textView.setText(data.getContent());

			if (isEdit) {
				holder.icon.setVisibility(View.VISIBLE);
				holder.icon.setImageResource(R.drawable.common_foot_print_delete_icon);
				holder.icon.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						listener.onDeleteIconClick(position);
					}
				});
				holder.editLayout.setVisibility(View.VISIBLE);
				// Watcher bound to this position; it is kept on the holder so the next bind of
				// this recycled view can remove it before attaching its own.
				holder.textWatcher = new TextWatcher() {
					public void onTextChanged(CharSequence s, int start, int before, int count) {

					}

					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					public void afterTextChanged(Editable s) {

						// Guards against the list shrinking after the row was bound, e.g. position
						// 3 in a list that now has size 3.
						if (position < listData.size()) {
							ChatFastReply item = listData.get(position);
							item.setContent(s.toString());
							// The clear icon shows only while the field holds text.
							if (s.length() > 0) {
								holder.deleteImageView.setVisibility(View.VISIBLE);
							} else {
								holder.deleteImageView.setVisibility(View.GONE);
							}
						}

					}
				};
				// Attached after setText above, so the initial content does not write back into
				// the item.
				holder.editText.addTextChangedListener(holder.textWatcher);
				// Sets the clear icon for the initial content, because the watcher fires only on
				// later changes.
				if (holder.editText.getText().length() > 0)
					holder.deleteImageView.setVisibility(View.VISIBLE);
				else
					holder.deleteImageView.setVisibility(View.GONE);
				holder.textView.setVisibility(View.GONE);
			} else {
				holder.icon.setVisibility(View.GONE);
				holder.editLayout.setVisibility(View.GONE);
				holder.textView.setVisibility(View.VISIBLE);
				// Read-only reply rows fill the cell with a right margin only.
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				params.setMargins(0, 0, margins, 0);
				holder.textView.setLayoutParams(params);
				// Set on every bind because the add row sets a blue color and recycled views keep
				// the last color set.
				holder.textView.setTextColor(Color.rgb(27, 27, 27));
				holder.icon.setOnClickListener(null);
				// Cleared so a view recycled from the add row cannot trigger an add.
				holder.textView.setOnClickListener(null);
				holder.textView.setClickable(false);
			}
		} else {
			// the add new item
			holder.icon.setImageResource(R.drawable.common_add_icon);
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					listener.onClickAddItem(position);
				}
			});
			holder.editLayout.setVisibility(View.GONE);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// The add row gets margins on both sides, unlike the reply row's right-only margin.
			params.setMargins(margins, 0, margins, 0);
			holder.textView.setLayoutParams(params);
			holder.textView.setText("添加新回复");
			holder.textView.setTextColor(Color.rgb(74, 168, 255));
			holder.textView.setVisibility(View.VISIBLE);
			holder.textView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					listener.onClickAddItem(position);
				}
			});
		}

		// Runs on every bind of this entry for as long as its type stays "new".
		if (data.getType() != null && data.getType().equals("new")) {
			holder.editText.requestFocus();
			InputMethodManager inputManager =
					(InputMethodManager) holder.editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(holder.editText, 0);
		}

		// In edit mode, clearing the field fires the watcher, which writes an empty string into
		// the item and hides this icon.
		holder.deleteImageView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				holder.editText.setText("");
				holder.textView.setText("");
			}
		});
		return convertView;
	}

	/**
	 * dp to px
	 */
	private static int dip2px(Context context, float dpValue) {
		// Rounds to the nearest pixel: at density 1.5, 10dp gives 10 * 1.5 + 0.5 = 15.5, cast to
		// 15.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Per-row view cache stored as the row's tag; textWatcher is the watcher currently attached to
	 * editText.
	 */
	private static class Holder {

		private ImageView icon;
		private IMEditText editText;
		private IMImageView deleteImageView;
		private TextView textView;
		private LinearLayout editLayout;
		private TextWatcher textWatcher;
	}
}
