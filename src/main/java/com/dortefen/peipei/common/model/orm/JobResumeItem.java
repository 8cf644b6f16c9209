package com.dortefen.peipei.common.model.orm;

/**
 * Resume item table of the schema; nothing in the app reads or writes its rows.
 */
public class JobResumeItem {

    private Long id;

    public JobResumeItem(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
