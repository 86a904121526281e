/*
 * Maps domain names to IP addresses so that a URL or host name can be rewritten to use an IP from
 * a map supplied through initIps. The single shared instance is created lazily. Translation
 * happens only when m_useIpFlag is true; otherwise each address is returned as given.
 */
package com.cydelix.tangnetwork.http;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 域名解析类
 */
public class DomainMgr {
	public final static String MEETNOW_DOMAIN="instant.conf-vendor.example";
	public final static String MEETSRV_DOMAIN="service.conf-vendor.example";
	public final static String WWW_DOMAIN="www.conf-vendor.example";
	public final static String OTA_DOMAIN="ota.device-vendor.example";
	public final static String UNIFORM_DOMAIN="portal.conf-vendor.example";
	public final static String tag = "CbGetDomainIp";

	Map<String, String> m_dnipMap = new HashMap<>();

	boolean m_useIpFlag = false; //使用IP地址标志，默认不使用IP地址

	private static DomainMgr instance;

	private DomainMgr() {
		m_useIpFlag = false;
	}

	/**
	 * Double-checked creation: the synchronized block runs only while instance is still null.
	 */
	public static DomainMgr getInstance() {
		if (instance == null) {
			synchronized (DomainMgr.class) {
				//未初始化，则初始instance变量
				if (instance == null) {
					instance = new DomainMgr();
				}
			}
		}
		return instance;
	}

	//只记录日志，不修改使用IP的标志位
	public void setUseIpFlag(boolean useIpFlag){
		Log.i(tag,"-setUseIpFlag="+useIpFlag);
	}

	public boolean isUseIp(){
		Log.i(tag,"-isUseIp="+ m_useIpFlag);

		return m_useIpFlag;
	}


	/**
	 * The current map is cleared before the reference is replaced, and later translations add
	 * entries to the supplied map itself.
	 */
	public void initIps(Map<String, String> dnipMap)
	{
		m_dnipMap.clear();
		m_dnipMap = dnipMap;
	}

	public String getIpByName(String domainName)
	{
		String strIp = "";
		if(null==m_dnipMap) return strIp;

		if(m_dnipMap.containsKey(domainName))
		{
			strIp = m_dnipMap.get(domainName);
		}

		return strIp;
	}

	public String translateAddr(String src)
	{
		if (! isUseIp()){

			Log.i(tag,"-translateAddr="+ src);

			return src;
		}
		String szRet = getIpByName(src);
		if(szRet==null || szRet.length()==0)//没有找到IP
		{
			// A miss is resolved by extracting the host, and the result, even an unchanged src, is
			// cached under src so the same address is not parsed again.
			szRet = translateAddrPrivate(src);

			//将src和szRet放入缓存 hash表
			m_dnipMap.put(src,szRet);
		}

		Log.i(tag,"translateAddr="+ szRet);

		return szRet;
	}

	private String translateAddrPrivate(String src)
	{
		if (! isUseIp()){
			return  src;
		}

		int iSep = src.indexOf("//");
		if(iSep<0)
		{
			iSep = 0;
		}
		else
		{
			iSep += 2;
		}

		int iEndSep = src.indexOf("/", iSep);
		String szRet = null;
		boolean bNameOnly=false;
		String name = null;
		if(iEndSep<0)
		{
			if(iSep==0)
			{
				//示例：pop3.sina.com.cn，整个地址就是域名
				bNameOnly = true;
				name = src;
			}
			else
			{
				//示例：http://pop3.sina.com.cn
				iEndSep = src.length();
				name = src.substring(iSep);//获取域名部分
			}
		}
		else
		{
			//示例：http://pop3.sina.com.cn/XXXX/YYYY
			name = src.substring(iSep, iEndSep);//获取域名部分
		}


		szRet = getIpByName(name);

		if(null!=szRet  && (szRet.length()!=0))//获取到域名对应的IP地址
		{
			// When src is a bare host name the IP replaces it entirely; otherwise the scheme and
			// path are kept around the IP.
			if (!bNameOnly) {
				szRet = src.substring(0, iSep) + szRet;
				szRet += src.substring(iEndSep, src.length());//获取子目录部分
			}
			return szRet;
		}

		//获取不到IP就直接返回原地址
		return src;
	}
}
