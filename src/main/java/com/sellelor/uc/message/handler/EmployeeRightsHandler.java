/*
 * Applies employee-rights change messages to the local contact data. convert returns null for a
 * null message, sends EmployeeRightsChangeContent to updateEmployeeRights, and passes every other
 * message through unchanged. The update reads the current user's contact detail, then a second
 * detail whose id is that record's gender value, and uses the second record's gender and address
 * as leader id and job for the changed user. It then updates the user's superior in the department
 * and broadcasts a department update. The handler is a holder-class singleton.
 */
package com.sellelor.uc.message.handler;

import android.text.TextUtils;

import com.sellelor.imlib.thrift.EmployeeRightsChangeContent;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.db.ContacterDAO;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.biz.contact.ContacterDetail;
import com.sellelor.uc.biz.msgmgr.Message;

public class EmployeeRightsHandler extends MessageProcessor {
    
    private static final String TAG = EmployeeRightsHandler.class.getSimpleName();
    
    private EmployeeRightsHandler() {
    
    }
    
    /**
     * @return EmployeeRightsHandler
     */
    public static EmployeeRightsHandler getInstance() {
        return EmployeeRightsHandler.EmployeeRightsHandlerHolder.INSTANCE;
    }
    
    private static class EmployeeRightsHandlerHolder {
        private static final EmployeeRightsHandler INSTANCE = new EmployeeRightsHandler();
    }
    
    @Override
    protected Message convert(Message message) {
        if (message == null) {
            LogUtil.error(TAG, "Message is null");
            return null;
        }

        // update employeeRights
        if(message.content instanceof EmployeeRightsChangeContent) {
            return updateEmployeeRights(message);
        }
        
        return message;
    }
    
    
    private Message updateEmployeeRights(Message message) {
        EmployeeRightsChangeContent changeContent = (EmployeeRightsChangeContent) message.content;
        ContacterDAO contacterDAO = DaoFactory.getContacterDAO();
        ReturnMessage2 result = contacterDAO.queryContacterDetail(SessionManager2.getInstance().getUserId());
        int leaderId = 0;
        String leaderJob = null;
        ReturnMessage2 resultLeader = null;
        // The second query runs only when the first succeeds. Assigning resultLeader inside the
        // condition keeps that result for the casts on the next lines.
        if(result.isSuccess() && (resultLeader = contacterDAO.queryContacterDetail(((ContacterDetail) result.body).gender)).isSuccess()) {
            leaderId = ((ContacterDetail)resultLeader.body).gender;
            leaderJob = ((ContacterDetail)resultLeader.body).address;
        }
        
        // The leader is written only when a non-zero id and a non-empty job were both found, while
        // the department update and broadcast below run either way.
        if(leaderId != 0 && !TextUtils.isEmpty(leaderJob)) {
            contacterDAO.updateContacterLeader(leaderId, leaderJob, changeContent.user_id);
        }
        contacterDAO.updateSuperiorInDept(changeContent.user_id, changeContent.user_name, changeContent.dept_id);
        // The broadcast names the changed user's id from the message content.
        BroadcastUtil2.sendDeptUpdateBroadcast(changeContent.user_id);
        
        return message;
    }
    
    
    
    
}
