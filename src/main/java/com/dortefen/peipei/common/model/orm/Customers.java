package com.dortefen.peipei.common.model.orm;

/**
 * Customers table of the schema; nothing in the app reads or writes its rows.
 */
public class Customers {

    private Long id;

    public Customers(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
