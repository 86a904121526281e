/*
 * Plain data holder for a phone call-out participant, with a toString that lists its three fields.
 */
package com.sellelor.uc.biz.conf;

/**
 * 电话外呼与会者
 */
public class ConfCallOutPart {
    public String phoneNum;
    public String role;
    public int userId;

    @Override
    public String toString() {
        return "ConfCallOutPart [phonenum=" + phoneNum + ", role=" + role + ", userId=" + userId + "]";
    }

}
