package com.dortefen.peipei.common.model.orm;

/**
 * Contacts table of the schema; nothing in the app reads or writes its rows.
 */
public class Contacts extends IdOnlyEntity {

    public Contacts(Long id) {
        super(id);
    }
}
