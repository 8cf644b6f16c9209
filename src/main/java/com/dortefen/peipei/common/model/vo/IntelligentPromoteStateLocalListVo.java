/*
 * Serializable type whose only member is a fixed serialVersionUID, so instances carry no data of
 * their own.
 */
package com.dortefen.peipei.common.model.vo;

import java.io.Serializable;

/**
 * 智能推广已开通的一个地域
 */
public class IntelligentPromoteStateLocalListVo implements Serializable {
    private static final long serialVersionUID = 1L;
}
