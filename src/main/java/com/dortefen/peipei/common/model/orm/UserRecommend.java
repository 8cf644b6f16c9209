package com.dortefen.peipei.common.model.orm;

/**
 * User recommendation table of the schema; nothing in the app reads or writes its rows.
 */
public class UserRecommend extends IdOnlyEntity {

    public UserRecommend(Long id) {
        super(id);
    }
}
