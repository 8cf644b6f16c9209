/*
 * Routes the IM layer's replies to the last-contacts request into ConversationProxy. A non-null
 * response goes to getRecentChatsSuccess, while a null response or an error code goes to
 * getRecentChatsFail, which drives the shared retry count.
 */
package com.dortefen.peipei.common.proxy;

import com.belnotec.bean.BaseCallbackEntity;
import com.belnotec.bean.user.UserLastContactsResponse;
import com.belnotec.imview.IMLogicCallbackListener;
import com.dortefen.peipei.common.utils.CommException;

class RecentChatsCallback implements IMLogicCallbackListener {
    
    final ConversationProxy conversationProxy;
    
    RecentChatsCallback (ConversationProxy proxy) {
        this.conversationProxy = proxy;
    }

    @Override
    public void responseCallback(final BaseCallbackEntity resp) {
        if (resp != null) {
            // Assumes every non-null entity is a UserLastContactsResponse; any other subtype
            // throws ClassCastException here.
            conversationProxy.getRecentChatsSuccess((UserLastContactsResponse)resp);
        } else {
            conversationProxy.getRecentChatsFail(
                    new CommException(CommException.ExceptionType.LastChatsFailException, "get last chat list fail"));
        }
    }

    @Override
    public void responseErrorCodeCallback(final int errorCode) {
        conversationProxy.getRecentChatsFail(
                new CommException(CommException.ExceptionType.LastChatsFailException, "get last chat list fail"));
    }
}
