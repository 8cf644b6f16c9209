package com.dortefen.peipei.common.model.orm;

/**
 * Local user table of the schema; nothing in the app reads or writes its rows.
 */
public class LocalUser {

    private Long id;

    public LocalUser(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
