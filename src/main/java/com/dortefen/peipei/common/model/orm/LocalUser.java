package com.dortefen.peipei.common.model.orm;

/**
 * Local user table of the schema; nothing in the app reads or writes its rows.
 */
public class LocalUser extends IdOnlyEntity {

    public LocalUser(Long id) {
        super(id);
    }
}
