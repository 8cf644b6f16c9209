package com.dortefen.peipei.common.model.orm;

/**
 * Contacts table of the schema; nothing in the app reads or writes its rows.
 */
public class Contacts {

    private Long id;

    public Contacts(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
