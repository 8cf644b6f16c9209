/*
 * Declares the callbacks a drag grid's adapter gives for moving an item, hiding a position, and
 * ending a drag.
 */
package com.dortefen.bangbang.uicomponents.DragGridView;

public interface DragGridBaseAdapter {
	public void reorderItems(int originalPosition, int newPosition);

	public void setHideItem(int hidePosition);
	
	public void onStopDrag();
}
