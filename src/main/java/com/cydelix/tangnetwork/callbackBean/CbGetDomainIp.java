/*
 * Parses a domain-to-IP mapping response. Each data item's dn and ip are collected into m_dnipMap,
 * and the whole map is passed to DomainMgr.initIps. A non-success code is reported with the
 * server's message, and any parsing exception is reported as error 1002.
 */
package com.cydelix.tangnetwork.callbackBean;

import android.util.Log;

import com.ZalneTia.LogCatAdapter.CLogCatAdapter;
import com.cydelix.tangnetwork.http.DomainMgr;
import com.cydelix.tangnetwork.http.HttpErrorCode;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取域名IP映射信息
 * 
 */
public class CbGetDomainIp extends CbHttpBase {
    
    /**
     * 域名与IP的映射。
     */
    private Map<String, String> m_dnipMap = new HashMap<String, String>();

    public static final String tag = "CbGetDomainIp";

    /**
     * 根据服务器返回字段解析域名IP映射信息
     * 
     * @param responseString
     *            返回的字符串内容
     * @throws Exception
     */
    @Override
    public void onGetResponseString(String responseString)
            throws Exception {
    	Log.i(tag, "CbGetDomainIp.onGetResponseString() responseString="+responseString);

        JSONObject jsonRet = null;
        int errcode = 404;
        String errmsg = "";

        // Cleared on each call, so the map holds only the latest response.
        m_dnipMap.clear();

        try {
            jsonRet = new JSONObject(responseString);
            errcode = jsonRet.getInt("code");
            if(!HttpErrorCode.isSuccess(errcode))
            {
            	// If msg is missing, getString throws and the catch reports 1002 instead of the
            	// server's code.
            	errmsg = jsonRet.getString("msg");
                initError(errcode, errmsg);
                
        		CLogCatAdapter.logInfo(tag, "-----CbGetDomainIp() errcode="+errcode+",errmsg="+errmsg);
            	return;
            }

            JSONArray jlisData = jsonRet.getJSONArray("data");
            for(int ii = 0; ii < jlisData.length(); ii++)
            {
            	JSONObject joItem = jlisData.getJSONObject(ii);
            	String dn = joItem.getString("dn");
            	String ip = joItem.getString("ip");
            	// A domain listed twice keeps the IP of its last entry.
            	m_dnipMap.put(dn, ip);
            }
            // Reached only after every item parsed, so an exception partway through the loop
            // leaves DomainMgr untouched.
            DomainMgr.getInstance().initIps(m_dnipMap);
        }
        catch(Exception ee)
        {
        	CLogCatAdapter.logFatal(tag, "CbGetDomainIp.onGetResponseString() EXCEPTION! responseString="+responseString);
        	initError(1002);
        }
    }
    
//获取域名IP映射信息返回的Json字符串格式如下：
//{
//	"data": [
//				{"dn":"www.baidu.com","ip":"127.0.0.1"},
//				{"dn":"www.github.com","ip":"127.0.0.2"}	
//			],
//	"code": 200,
//	"msg": "success"
//}

}
