/*
 * Holds one SDK user's id, token, display name and an enabled flag, with plain getters and
 * setters. The enabled flag starts true, so a new session counts as enabled until
 * setEnabled(false) is called.
 */
package com.sellelor.sdkalone.entity;

public class SdkUserSession
{
    /**
     * @notice 用户ID
     */
    private String userId;
    /**
     * @notice 用户token
     */
    private String userToken;

    /**
     * @notice 用户名称
     */
    private String userName;

    /**
     * @notice 是否启用
     */
    private boolean enabled = true;

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserToken(String userToken)
    {
        this.userToken = userToken;
    }

    public String getUserToken()
    {
        return userToken;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public void setEnabled(boolean isEnabled){enabled=isEnabled;}

    public boolean isEnabled(){return enabled;}
}
