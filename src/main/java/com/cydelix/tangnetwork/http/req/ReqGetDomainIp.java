/*
 * Turns a list of domain names into a GET query holding a bracketed, comma-separated list of
 * quoted strings.
 */
package com.cydelix.tangnetwork.http.req;

import java.util.List;

public class ReqGetDomainIp extends ReqBase {

    private List<String> dnl = null;

    public ReqGetDomainIp(List<String> input) {

        dnl = input;
    }

    @Override
    public String toGetString() {
        // For ["a.com","b.com"] this yields dnl=["a.com","b.com"]; an empty list yields dnl=[].
        String query = "dnl=[";
        int count = dnl.size();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                query += ",";
            }

            query += "\"";
            query += dnl.get(i);
            query += "\"";
        }

        query += "]";
        return query;
    }
}
