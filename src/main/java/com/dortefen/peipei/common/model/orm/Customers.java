package com.dortefen.peipei.common.model.orm;

/**
 * Customers table of the schema; nothing in the app reads or writes its rows.
 */
public class Customers extends IdOnlyEntity {

    public Customers(Long id) {
        super(id);
    }
}
