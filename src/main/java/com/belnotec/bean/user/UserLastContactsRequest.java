package com.belnotec.bean.user;

/**
 * The recent-contacts list request; mPageSize is the page the conversation list asks for.
 */
public class UserLastContactsRequest {

    public static int mPageSize;
}
