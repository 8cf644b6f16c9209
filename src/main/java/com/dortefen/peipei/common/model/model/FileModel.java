/*
 * Forwards each received entity unchanged to the listeners registered under its notify type.
 */
package com.dortefen.peipei.common.model.model;

import com.dortefen.peipei.common.model.notify.NotifyEntity;

public class FileModel extends BaseModel {
 

    @Override
    public void notify(NotifyEntity entity) {
        callback(entity);
    }
}
