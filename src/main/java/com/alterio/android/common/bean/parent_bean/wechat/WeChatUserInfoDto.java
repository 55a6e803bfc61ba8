package com.alterio.android.common.bean.parent_bean.wechat;

/**
 * Has no members yet: the login entry activity only declares a field of this type.
 */
public class WeChatUserInfoDto {
}
