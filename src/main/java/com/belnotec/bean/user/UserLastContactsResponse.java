package com.belnotec.bean.user;

import com.belnotec.bean.BaseCallbackEntity;

import java.util.List;

/**
 * The recent contacts, each with its last message.
 */
public class UserLastContactsResponse extends BaseCallbackEntity {

    public List<ContactInfo> mContactInfos;
}
