/*
 * Wraps an integer-keyed map as an event object; getMap hands back that same map typed as Object.
 */
package com.dortefen.peipei.common.view.component;

import java.util.Map;

public class PhotoEditCommonEvent {
	private Map<Integer ,Object> map;
	
	public PhotoEditCommonEvent(Map<Integer ,Object> _map){
		map = _map;
	}
	
	public Object getMap(){
		return map;
	}
}
