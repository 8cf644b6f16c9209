package com.dortefen.peipei.common.model.orm;

/**
 * Job assistant table of the schema; nothing in the app reads or writes its rows.
 */
public class JobAssistant extends IdOnlyEntity {

    public JobAssistant(Long id) {
        super(id);
    }
}
