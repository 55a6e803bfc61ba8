package com.alterio.android.common.bean.parent_bean;

/**
 * Reply of the login with a third-party authorization code. Unlike CommonResult its code is a
 * String: "1" is logged in, "30000001" means that third-party account has no phone number bound
 * yet.
 */
public class LoginBeanX {

    private String code;
    private PayloadBean payload;

    public String getCode() {
        return code;
    }

    public PayloadBean getPayload() {
        return payload;
    }

    /**
     * The account fields of LoginBean, plus the openId and accessToken needed to bind a phone
     * number.
     */
    public static class PayloadBean {

        private String token;
        private String accountName;
        private long shopId;
        private long roleCode;
        private String avatar;
        private long accountId;
        private String shopName;
        private String mobile;
        private String weChatOpenId;
        private String openId;
        private String accessToken;

        public String getToken() {
            return token;
        }

        public String getAccountName() {
            return accountName;
        }

        public long getShopId() {
            return shopId;
        }

        public long getRoleCode() {
            return roleCode;
        }

        public String getAvatar() {
            return avatar;
        }

        public long getAccountId() {
            return accountId;
        }

        public String getShopName() {
            return shopName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getWeChatOpenId() {
            return weChatOpenId;
        }

        public String getOpenId() {
            return openId;
        }

        public String getAccessToken() {
            return accessToken;
        }
    }
}
