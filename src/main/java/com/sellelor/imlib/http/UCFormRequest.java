package com.sellelor.imlib.http;

import com.sellelor.common.baselib.base.NameValuePair;
import com.sellelor.common.baselib.util.ParameterUtil;
import com.sellelor.imlib.mgr.IMManager;
import com.sellelor.imlib.mgr.IMUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 表单请求的实现类
 *
 */
public class UCFormRequest extends UCRequest {
	protected List<NameValuePair> params;

	public UCFormRequest(String url, List<NameValuePair> params, String method) {
		this.params = params;
		this.url = url;
		this.method = method;

		// 表单类型的参数
		paramType = 0;
	}

	@Override
	public boolean hasParam(String name) {
		if (params == null) {
			return false;
		}

		if (name == null) {
			return false;
		}

		return ParameterUtil.contains(params, name);
	}

	@Override
	public void addSessionParams() {
		if (params == null) {
			params = new ArrayList<NameValuePair>(2);
		}

		IMUser user = IMManager.INSTANCE.getUser();
		params.add(new NameValuePair("user_id", String.valueOf(user.getUserId())));
		params.add(new NameValuePair("session_id", String.valueOf(user.getLoginSessionID())));
	}

	@Override
	public void removeSessionParams() {
		if (params == null) {
			return;
		}

		Iterator<NameValuePair> it = params.iterator();
		while (it.hasNext()) {
			NameValuePair param = it.next();
			if ("user_id".equals(param.getName()) ||
				"session_id".equals(param.getName())) {
				it.remove();
			}
		}
	}

	@Override
	public String encodeParams() {
		return ParameterUtil.format(params, "UTF-8");
	}

	@Override
	public String toString() {
		String paramsLog = ParameterUtil.getParamsStr(this.params);
		return "UCFormRequest{" +
			"url=" + url +
			"\n method=" + method +
			", resendTimes = " + resendTimes +
			"\n params:" + paramsLog +
			"}";
	}
}
