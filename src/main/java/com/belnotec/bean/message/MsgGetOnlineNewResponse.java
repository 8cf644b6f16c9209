package com.belnotec.bean.message;

import com.belnotec.bean.BaseCallbackEntity;

import java.util.List;

/**
 * The chat history that came; chatDatas stays null when there was none.
 */
public class MsgGetOnlineNewResponse extends BaseCallbackEntity {

    public List<OnlineMsgDataNew> chatDatas;
}
