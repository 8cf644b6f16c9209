package com.dortefen.peipei.common.model.model;

import com.dortefen.peipei.common.model.notify.NotifyEntity;

/**
 * Model of the "web" notifies (the remind and remind_notify pushes, see NWeb): forwards them to the
 * listeners of their type.
 */
public class WebModel extends BaseModel {

    @Override
    public void notify(NotifyEntity entity) {
        if ("remind".equals(entity.getNotifyType()) || "remind_notify".equals(entity.getNotifyType())) {
            callback(entity);
        }
    }
}
