package com.sellelor.sdk.control.sdk;

/**
 * What the host gives to join a conference: the user's name, the conference's pcode, the mobile
 * number and country code, and for a join through a box its box id and conference id.
 */
public class JoinConferenceInfo {
    private String name;
    private String pcode;
    private String mobile;
    private String countryCode;
    private String boxId;
    private long conferenceId;

    public JoinConferenceInfo(String name, String pcode, String mobile) {
        this.name = name;
        this.pcode = pcode;
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getBoxId() {
        return boxId;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public long getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(long conferenceId) {
        this.conferenceId = conferenceId;
    }
}
