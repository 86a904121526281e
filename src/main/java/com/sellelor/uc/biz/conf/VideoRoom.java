package com.sellelor.uc.biz.conf;

import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.ContacterManager;

import java.io.Serializable;

public class VideoRoom implements Serializable {
    public String confName;

    public String password;

    public int maxMembers;

    public String roomId;

    /**
     * mojo room form field
     */
    public int status;

    public int hostId;

    public String hostPassword;

    public String confPassword;

    public long startTime;

    public long endTime;

    public int roomType;

    // user info added for room reservation -----[begin]-----
    /** room reservation user entered conference id field */
    public String confIdText;

    /** room reservation user entered billing code field */
    public String billingCodeText;

    /** user info added for room reservation date and user name info: yyyyMMdd_username */
    public String extraInfo;

    public int[] attendeeIds;

    public int hostType;
    // user info added for room reservation -----[end]-----

    /** convert video room info to GNET Conference */
    public Conference toConference() {

        Conference conf = new Conference();
        conf.roomId = this.roomId;
        conf.confName = this.confName;
        /** mark as GNET conference for creating conference to discussion */
        conf.isGnetConf = true;
        /** property occupied for video room */
        conf.hosterId = this.hostId;
        conf.hosterPwd = this.hostPassword;
        conf.confPwd = this.confPassword;

        conf.hosterName = ContacterManager.getInstance().getDisplayNameOrFetch(conf.hosterId, false);
        if (conf.hosterName == null) {
            Contacter contacter = ContacterManager.getInstance().getContacterFromLocal(conf.hosterId);
            if (contacter != null) {
                conf.hosterName = contacter.realName;
            }
        }

        try {
            conf.billingCode = Integer.valueOf(this.billingCodeText);
            conf.confId = Integer.valueOf(this.confIdText);
        } catch (Exception e) {
            LogUtil.warn("VideoRoom", "toConference ->   err to convert to integer number " + this.billingCodeText
                    + "/ " + this.confIdText);
        }

        return conf;
    }

}
