/*
 * Invitation lifecycle operations; each takes both a user id and a session id and returns a
 * ReturnMessage2.
 */
package com.sellelor.uc.biz.conf;

import com.sellelor.uc.base.common.ReturnMessage2;

public interface ConferenceService {
    ReturnMessage2 cancelConf(int userId,int sessionId, Conference conference, int option);

    ReturnMessage2 acceptConf(int userId,int sessionId, Conference conference);

    ReturnMessage2 rejectConf(int userId,int sessionId, Conference conference);
}
