/*
 * Relays kickout notifications to listeners registered through registerKickoutNotify and drops
 * entities of any other type.
 */
package com.dortefen.peipei.common.model.model;

import com.dortefen.peipei.common.model.notify.INotify;
import com.dortefen.peipei.common.model.notify.NotifyEntity;

public class UserModel extends BaseModel{

	public void registerKickoutNotify(INotify notify)
	{
		// A listener registered twice is notified twice.
		put("kickout", notify);
	}

	public void unregisterKickoutNotify(INotify notify)
	{
		remove("kickout", notify);
	}

	@Override
	public void notify(NotifyEntity entity)
	{
		if(entity.getNotifyType().equals("kickout"))
		{
			callback(entity);
		}
	}
	
	
	
}
