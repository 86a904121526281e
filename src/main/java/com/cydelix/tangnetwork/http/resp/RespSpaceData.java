package com.cydelix.tangnetwork.http.resp;

/**
 * The conference that a summary list belongs to.
 */
public class RespSpaceData {
}
