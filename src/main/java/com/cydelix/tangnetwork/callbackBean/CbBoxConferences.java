/*
 * Parses a JSON response into a RespBoxConferences object and keeps it. makeString then flattens
 * the conference list, box id and room name into one string. onGetResponseString must run before
 * makeString, which reads data without a null check.
 */
package com.cydelix.tangnetwork.callbackBean;

import com.ZalneTia.LogCatAdapter.CLogCatAdapter;
import com.cydelix.tangnetwork.http.resp.RespBoxConferences;

import org.json.JSONException;

/**
 * 获取服务器最近的会议列表 回调
 *
 */
public class CbBoxConferences extends CbHttpBase {

    private RespBoxConferences data;

    public RespBoxConferences getData() {
        return data;
    }

    @Override
    public void onGetResponseString(String ret) throws JSONException {


        CLogCatAdapter.logInfo(tag, "responseString:"+ret);

        // A JSONException from parsing propagates to the caller, and data keeps its previous
        // value.
        this.data = RespBoxConferences.parseJsonString(ret);
    }





    /**
     * Appends each conference's id, title, start time and end time with no separators, then the
     * box id and room name. With no conferences the result is just the box id followed by the room
     * name.
     */
    public String makeString() {
        String ret = "";
        for(int i=0;i<data.getResult().getConference().size();i++)
        {
            RespBoxConferences.ResultBean.ConferenceBean bean = new RespBoxConferences.ResultBean.ConferenceBean();
            bean = data.getResult().getConference().get(i);
            if(null==ret)
            {
                ret = bean.getConferenceId()+bean.getConferenceTitle()+bean.getStartTime()+bean.getEndTime();
            }else
            {
                ret+=bean.getConferenceId()+bean.getConferenceTitle()+bean.getStartTime()+bean.getEndTime();

            }
        }
        ret+=data.getResult().getBoxId();
        ret+=data.getResult().getConferenceRoomName();

        return ret;
    }

}
