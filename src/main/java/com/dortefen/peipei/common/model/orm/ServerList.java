package com.dortefen.peipei.common.model.orm;

/**
 * Server list table of the schema; nothing in the app reads or writes its rows.
 */
public class ServerList {

    private Long id;

    public ServerList(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
