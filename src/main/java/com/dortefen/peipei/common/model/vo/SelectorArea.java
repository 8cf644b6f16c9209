/*
 * Keeps an ordered list of selected JobDistrictVo entries, keyed by getCommerialGroupId, and maps
 * that selection back to indexes in a display list. addSelector ignores ids that are already
 * present. The delete methods remove entries either by group id or by district. getPoss and
 * hasSelectAll only read the list.
 */
package com.dortefen.peipei.common.model.vo;

import com.dortefen.peipei.job.model.JobDistrictVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectorArea implements Serializable {
	private static final long serialVersionUID = 7006152235662887258L;
	
	public static enum Type {
		DISTRICT,
		COMMERIAL_GROUP
	};
	
	private List<JobDistrictVo> selector = new ArrayList<JobDistrictVo>();

	public List<JobDistrictVo> getSelector() {
		return selector;
	}

	/**
	 * Duplicates are checked by group id only, so two entries with the same group id but different
	 * districts cannot both be held.
	 */
	public void addSelector(JobDistrictVo selector) {
		if (!contains(selector.getCommerialGroupId())) {
			this.selector.add(selector);
		}
	}

	/**
	 * Stops after the first entry whose group id matches; while entries are added only through
	 * addSelector, ids are unique, so at most one can match.
	 */
	public void deleteSelector(int commId) {
		Iterator<JobDistrictVo> iterator = selector
				.iterator();
		while (iterator.hasNext()) {
			JobDistrictVo vo = iterator.next();
			if (commId == vo.getCommerialGroupId()) {
				iterator.remove();
				break;
			}
		}
	}
	
	public void deleteSelectorForArea(int districtId) {
		Iterator<JobDistrictVo> iterator = selector
				.iterator();
		while (iterator.hasNext()) {
			JobDistrictVo vo = iterator.next();
			// Removes every entry of the district except one whose group id equals the district
			// id. For example, with districtId 5, an entry (district 5, group 5) stays and
			// (district 5, group 12) is removed.
			if (districtId == vo.getDistrictId() && districtId != vo.getCommerialGroupId()) {
				iterator.remove();
			}
		}
	}
	
	public int getSelectorCount(){
		return selector.size();
	}

	private boolean contains(int commId) {
		boolean found = false;
		for (JobDistrictVo vo : this.selector) {
			if (commId == vo.getCommerialGroupId()) {
				found = true;
				break;
			}
		}
		return found;
	}
	
	/**
	 * Returns the indexes in datas whose district id (DISTRICT) or group id (COMMERIAL_GROUP)
	 * equals a selected entry's group id. An index is added once for each selected entry it
	 * matches, and a null type compares against 0.
	 */
	public List<Integer> getPoss(List<JobDistrictVo> datas, Type type) {
		List<Integer> list = new ArrayList<Integer>();
		if (datas == null || selector == null) return list;
		for (int i = 0; i < datas.size(); i++) {
			for (int j = 0; j < selector.size(); j++) {
				int cmpId = 0;
				if (Type.DISTRICT == type) {
					cmpId = datas.get(i).getDistrictId();
				} else if (Type.COMMERIAL_GROUP == type) {
					cmpId = datas.get(i).getCommerialGroupId();
				}
				if (selector.get(j).getCommerialGroupId() == cmpId) {
					list.add(i);
				}
			}
		}
		return list;
	}
	
	/**
	 * True when a selected entry's group id equals the given district id, which is the same form
	 * of entry that deleteSelectorForArea keeps.
	 */
	public boolean hasSelectAll(int districtId) {
		boolean found = false;
		if(selector != null) {
			for (JobDistrictVo vo : selector) {
				if(vo.getCommerialGroupId() == districtId) {
					found = true;
					break;
				}
			}
		}
		return found;
	}
}
