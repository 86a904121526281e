/*
 * Carries an access token with its refresh token, expiry and scope, plus a failure counter that
 * canRetry and recordFailure share to throttle retries. Callers record each failed request and
 * check canRetry before the next one.
 */
package com.sellelor.uc.biz.settings;

public class AuthTokenInfo {
    public String accessToken; // 用户访问token
    public String tokenType; // token类型
    public String refreshToken; // 用于过期时，更新accessToken
    public int expires; // token过期时间
    public String scope;

    private boolean revoked = false;
    private long createTime = System.currentTimeMillis();
    private int failCount; // 尝试失败计数
    private long lastFailTime; // 首次记录失败的时间

    public boolean isRevoked() {
        return revoked;
    }

    @Override
    public String toString() {
        return "AuthTokenInfo{" +
                "accessToken='" + accessToken + '\'' +
                ", tokenType='" + tokenType + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", expires=" + expires +
                ", scope='" + scope + '\'' +
                '}';
    }

    /**
     * 判断当前是否可以重试
     * 1)失败次数少于3次，返回true
     * 2)失败次数达到3次，与失败时间的差值超过2分钟，则重置计数及失败时间，返回true
     * 3)失败次数达到3次，且未超过2分钟，返回false
     */
    public boolean canRetry() {
        // Worked case: after three recordFailure calls starting at time t, a check at t+60s
        // returns false. A check at t+150s clears the counter and the time and returns true.
        if (failCount < 3) {
            return true;
        }

        boolean canRetry;
        // 当前时间与失败时间相差2分钟
        if (Math.abs(System.currentTimeMillis() - lastFailTime) < 2 * 60 * 1000) {
            canRetry = false;
        } else {
            // 超过2分钟则重置失败次数及时间
            lastFailTime = 0;
            failCount = 0;
            canRetry = true;
        }
        return canRetry;
    }

    /**
     * 记录请求失败
     */
    public void recordFailure() {
        failCount++;
        // The time is set only on the first failure after a reset, so the two-minute window runs
        // from the first failure, not the latest one.
        if (lastFailTime <= 0) {
            lastFailTime = System.currentTimeMillis();
        }
    }
}
