/*
 * Plain holder for the details needed to join a conference from a link; the short-link lookup
 * hands one back as its result body, and LinkConfHandler reads it, parsing conferenceId as an int.
 */
package com.sellelor.uc.biz.conf;

public class ConfInfoBean {
    // 会议码
    public String pcode;
    // 会议码1
    public String pcode1;
    // 会议码2
    public String pcode2;
    // 参会者名称
    public String userName;
    // 参会者Email地址
    public String email;
    // 参会者ID
    public int userId;
    // 会议ID
    public String conferenceId;
    // 主持人ID
    public int hostId;
    /**
     * Passed on as extra join data only by the signed-in short-link path; the other join paths
     * pass an empty string instead.
     */
    public String extraData;

    @Override
    public String toString() {
        // extraData is left out of this string, so it never reaches the info logs that print the
        // bean.
        return "pcode :" + pcode + ";pcode1 :" + pcode1 + ";pcode2 :" + pcode2 + "; uname :" + userName + "; wemail "
               + email + "; wuserId :" + userId + "; conferenceId :" + conferenceId + ";hostId :" + hostId;
    }
}
