package com.dortefen.peipei.common.model.orm;

/**
 * User recommendation table of the schema; nothing in the app reads or writes its rows.
 */
public class UserRecommend {

    private Long id;

    public UserRecommend(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
