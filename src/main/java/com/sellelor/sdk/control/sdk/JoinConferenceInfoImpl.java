package com.sellelor.sdk.control.sdk;

/**
 * The SDK's own copy of a join request, kept by LoginInfoData.
 */
public class JoinConferenceInfoImpl extends JoinConferenceInfo implements Cloneable {
    public JoinConferenceInfoImpl(String name, String pcode, String mobile) {
        super(name, pcode, mobile);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
