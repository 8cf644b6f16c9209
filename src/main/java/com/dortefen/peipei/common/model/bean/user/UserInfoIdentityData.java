/*
 * Adds a string identity code to FriendData; the four constants are the only values the field's
 * own comment lists, and nothing in this class checks that the field holds one of them.
 */
package com.dortefen.peipei.common.model.bean.user;

public class UserInfoIdentityData extends FriendData{

    private static final long serialVersionUID = -7176641151457703133L;

    public static final String IDENTITY_FRIEND = "1";

    public static final String IDENTITY_FATE_FRIEND = "2";

    public static final String IDENTITY_PEIPEI_STRANGER = "3";

    public static final String IDENTITY_STRANGER = "4";

    /**
     * identity
     * <pre>
     * IDENTITY_FRIEND          1-好友
     * IDENTITY_FATE_FRIEND     2-有缘人
     * IDENTITY_PEIPEI_STRANGER 3-陪聊
     * IDENTITY_STRANGER        4-陌生人
     * </pre>
     */
    public String identity;
}
