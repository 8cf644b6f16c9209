package com.dortefen.peipei.common.login.special;

import com.dortefen.peipei.common.mipush.PushMessage;

/**
 * 登录后按行业不同的处理：取该行业的会员身份，以及登录成功后进入该行业的主界面。
 */
public interface ISpecialProxy {

    /**
     * 取当前用户在该行业的会员身份，结果交给 callback
     */
    void initUserVipInfo(SpecialProxyCallback callback);

    /**
     * http 登录成功后进入主界面；从推送消息进入时 pushMessage 不为 null
     */
    void httpLoginSuccess(PushMessage pushMessage);
}
