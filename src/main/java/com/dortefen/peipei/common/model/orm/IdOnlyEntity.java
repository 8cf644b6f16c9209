package com.dortefen.peipei.common.model.orm;

/**
 * A row of a table of the schema that holds only its id: nothing in the app reads or writes these tables, DaoSession
 * registers them.
 */
public abstract class IdOnlyEntity {

    private Long id;

    protected IdOnlyEntity(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
