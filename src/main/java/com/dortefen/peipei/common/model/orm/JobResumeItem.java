package com.dortefen.peipei.common.model.orm;

/**
 * Resume item table of the schema; nothing in the app reads or writes its rows.
 */
public class JobResumeItem extends IdOnlyEntity {

    public JobResumeItem(Long id) {
        super(id);
    }
}
