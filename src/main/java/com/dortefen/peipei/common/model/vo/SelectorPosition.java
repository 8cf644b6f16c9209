/*
 * Holds a two-level selection of Position objects: first-level parents in selector, each carrying
 * its chosen children in its own positions list. Every lookup matches by positionId string. A
 * parent must be added with addFirstSelector before addSecondSelector can attach children to it,
 * and getPoss turns a selection into indexes of a display list.
 */
package com.dortefen.peipei.common.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectorPosition implements Serializable {
	private static final long serialVersionUID = -8995409843035816549L;
	private List<Position> selector = new ArrayList<Position>();

	public List<Position> getSelector() {
		return selector;
	}

	public void addFirstSelector(Position position) {
		if (!containsType(selector, position.positionId)) {
			selector.add(position);
		}

	}
	
	/**
	 * Counts only second-level children, so a parent with no children adds 0; for example, parents
	 * with 2 and 3 children give 5.
	 */
	public int getSelectorCount() {
		int count = 0;
		for (Position position : selector) {
			count += position.positions.size();
		}
		return count;
	}

	public void deleteFirstSelector(String positionId) {
		Iterator<Position> iterator = selector.iterator();
		while (iterator.hasNext()) {
			Position parent = iterator.next();
			if (positionId.equals(parent.positionId)) {
				iterator.remove();
				break;
			}
		}
	}

	/**
	 * Does nothing when no parent has parentId, and a child id already under that parent is not
	 * added a second time.
	 */
	public void addSecondSelector(String parentId, Position position) {
		for (Position parent : selector) {
			if (!parentId.equals(parent.positionId)) {
				continue;
			}
			if (!containsType(parent.positions, position.positionId)) {
				parent.positions.add(position);
			}
			break;
		}

	}

	/**
	 * Returns the parent's own child list, so changing it changes the selection; returns null when
	 * no parent matches.
	 */
	public List<Position> getSecondSelector(String parentId) {
		List<Position> list = null;
		for (Position parent : selector) {
			if (parentId.equals(parent.positionId)) {
				list = parent.positions;
				break;
			}
		}
		return list;

	}

	/**
	 * Parents are scanned in list order, so when a child id sits under two parents it is removed
	 * from the earlier one.
	 */
	public void deleteSecondSelector(String positionId) {
		Iterator<Position> iterator = selector.iterator();
		// only the first match is removed
		outer:
		while (iterator.hasNext()) {
			Position parent = iterator.next();
			List<Position> list = parent.positions;
			Iterator<Position> childIterator = list.iterator();
			while (childIterator.hasNext()) {
				Position child = childIterator.next();
				if (positionId.equals(child.positionId)) {
					childIterator.remove();
					break outer;
				}
			}
		}

	}

	/**
	 * Compares using id.equals, so a null id throws a NullPointerException, while a null
	 * positionId in the list simply never matches.
	 */
	public boolean containsType(List<Position> list, String id) {
		boolean found = false;
		for (Position position : list) {
			if (id.equals(position.positionId)) {
				found = true;
				break;
			}
		}
		return found;
	}
	
	/**
	 * Maps selected ids to indexes in datas by comparing positionId strings. For example, datas
	 * [a, b, c] with selectorPos [c, a] gives [0, 2].
	 */
	public List<Integer> getPoss(List<Position> datas, List<Position> selectorPos) {
		List<Integer> list = new ArrayList<Integer>();
		if (datas == null || selectorPos == null) return list;
		for (int i = 0; i < datas.size(); i++) {
			for (int j = 0; j < selectorPos.size(); j++) {
				if (datas.get(i).positionId.equals(selectorPos.get(j).positionId)) {
					list.add(i);
				}
			}
		}
		return list;
	}
	
}
