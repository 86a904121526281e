package com.cydelix.tangnetwork.http.req;

/**
 * A request whose parameters go into the query string.
 */
public abstract class ReqBase {
    public abstract String toGetString();
}
