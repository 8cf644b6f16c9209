package com.dortefen.peipei.common.model.orm;

/**
 * Job assistant table of the schema; nothing in the app reads or writes its rows.
 */
public class JobAssistant {

    private Long id;

    public JobAssistant(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
