package com.hp.ov.activator.mwfm.component.builtin.activate.exited;

import com.hp.ov.activator.resmgr.UploadedData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MapFactory {

	private final UploadedData uploadedData;
	
	public MapFactory(UploadedData uploadedData) {
		this.uploadedData = uploadedData;
	}
	
	/**
	 * Always returns a new HashMap. Null uploaded data gives an empty map, and keys and values are
	 * copied by reference.
	 */
	public Map getMap() {
		Map m = new HashMap();
		if(uploadedData == null)
			return m;
		Iterator it = uploadedData.keySet().iterator();
		while(it.hasNext()) {
			Object key = it.next();
			Object value = uploadedData.get(key);
			m.put(key, value);
		}
		return m;
	}
}
