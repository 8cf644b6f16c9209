/*
 * Holds a friend's uid, account, nickname and two status codes, and derives a display name and an
 * online flag from them.
 */
package com.dortefen.peipei.common.model.bean.user;

import com.dortefen.peipei.common.utils.StringUtils;

public class FriendInfo {
    private long mUid;
    private String mAccount;
    private String mNickName;
    private int mStatus;
    private int mMobileStatus;
    
    /**
     * Falls back to the account when the nickname is null or empty. The account itself may still
     * be null.
     */
    public String getShowName() {
        String showName;
        showName = StringUtils.isNullOrEmpty(mNickName) ? mAccount : mNickName;
        return showName;
    }
    
    /**
     * The friend is online unless mStatus is 4 or 5, in which case the result depends on
     * mMobileStatus being 3 or lower. For example, status 5 with mobile status 2 is online, status
     * 4 with mobile status 4 is offline, and status 6 is online whatever the mobile status.
     */
    public boolean getIsOnline() {
        boolean isOnLine = false;
        if (!(mStatus > 3 && mStatus <= 5)) {
            isOnLine = true;
        } else if(mMobileStatus <= 3) {
            isOnLine = true;
        }
        return isOnLine;
    }

    public long getUid() {
        return mUid;
    }

    public void setUid(long uid) {
        this.mUid = uid;
    }
    
    public String getAccount() {
        return mAccount;
    }
    
    public void setAccount(String account) {
        this.mAccount = account;
    }
    
    public String getNickName() {
        return mNickName;
    }
    
    public void setNickName(String nickName) {
        this.mNickName = nickName;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }
    
    public int getMobileStatus() {
        return mMobileStatus;
    }

    public void setMobileStatus(int mobileStatus) {
        this.mMobileStatus = mobileStatus;
    }
}
