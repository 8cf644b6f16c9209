package com.dortefen.peipei.common.model.orm;

/**
 * Server list table of the schema; nothing in the app reads or writes its rows.
 */
public class ServerList extends IdOnlyEntity {

    public ServerList(Long id) {
        super(id);
    }
}
