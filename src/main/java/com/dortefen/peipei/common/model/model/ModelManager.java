/*
 * Registry of models by key, behind a lazily created singleton. addModel also registers the model
 * with NotifyDispatchComponent under the same key when its isRegisterNotify is true. The first
 * model added for a key wins, and a later one with the same key is neither stored nor registered.
 */
package com.dortefen.peipei.common.model.model;

import com.dortefen.peipei.common.model.notify.NotifyDispatchComponent;

import java.util.HashMap;

public class ModelManager {

	 public static final String MODEL_MIPUSH = "model_mipush";


	private ModelManager() {
	}

	private static ModelManager instance = null;
	private HashMap<String, BaseModel> mHashMap = new HashMap<String, BaseModel>();

	public static ModelManager getInstance() {
		if (instance == null) {
			instance = new ModelManager();
		}

		return instance;
	}

	public void addModel(String strKey, BaseModel baseModel) {
		if (!mHashMap.containsKey(strKey)) {
			mHashMap.put(strKey, baseModel);
			if (baseModel.isRegisterNotify()) {
				NotifyDispatchComponent.getInstance().registerNotify(strKey,
						baseModel);
			}
		}
	}

	public BaseModel getModel(String strKey) {
		// Returns null for a key that was never added.
		return mHashMap.get(strKey);
	}

}
