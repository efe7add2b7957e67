// 渠道 SDK 的替身（stand-in）：登录结果；fastjson 把它的 getter 写给网页。
package com.zallazo.sdk.verify;

import java.util.UUID;

/**
 * of succeeds for any non-blank account, which becomes the userId, and gives a random UUID as the
 * token.
 */
public class OToken {

    private final boolean suc;
    private final String userId;
    private final String token;

    private OToken(boolean suc, String userId, String token) {
        this.suc = suc;
        this.userId = userId;
        this.token = token;
    }

    /** 账号非空即登录成功，发一个新 token；空账号失败。 */
    public static OToken of(String account) {
        if (account == null || account.trim().isEmpty()) {
            return new OToken(false, null, null);
        }
        return new OToken(true, account, UUID.randomUUID().toString());
    }

    public boolean isSuc() {
        return suc;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
