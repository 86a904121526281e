/*
 * Form-encoded request whose parameters live in a mutable list of name-value pairs, which getBody
 * renders as a UTF-8 form string through NameValueUtils. addCommonParams appends the current
 * user's id and the session id. removeCommonParams strips every pair named user_id or session_id.
 * Because adding never checks for existing pairs, removing before adding again is what keeps each
 * pair from appearing twice.
 */
package com.sellelor.uc.api;

import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.biz.settings.UserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.james.mime4j.stream.NameValuePair;

public class FormRequest extends BaseRequest {
	
	protected List<NameValuePair> params;
	
	public FormRequest(String url, List<NameValuePair> params, String method) {
		this.params = params;
		this.url = url;
		this.method = method;
		this.paramType = 0;
	}

	@Override
	public boolean hasParam(String key) {
		if (params == null)
			return false;
		if (key == null)
			return false;
		return NameValueUtils.containsName(params, key);
	}

	@Override
	public void removeCommonParams() {
		if (params == null)
			return;
		// The iterator's own remove lets pairs be dropped while walking the list; the list handed
		// to the constructor is changed in place, since only its reference is stored.
		for (Iterator<NameValuePair> it = params.iterator(); it.hasNext();) {
			NameValuePair p = it.next();
			if ("user_id".equals(p.getName())
					|| "session_id".equals(p.getName())) {
				it.remove();
			}
		}
	}

	@Override
	public String getBody() {
		return NameValueUtils.format((Iterable<NameValuePair>) params, "UTF-8");
	}

	@Override
	public String toString() {
		String pstr = NameValueUtils.toDisplayString(params);
		return "UCFormRequest{" + "url=" + url + "\n" + " method=" + method
				+ ", resendTimes = " + resendTimes + "\n" + " params:" + pstr
				+ "}";
	}

	@Override
	public void addCommonParams() {
		// A null list is replaced first, so it is non-null afterwards even when no user is signed
		// in and nothing gets added.
		if (params == null) {
			params = new ArrayList<NameValuePair>(2);
		}
		UserInfo user = SessionManager2.getInstance().getCurrentUser();
		if (user == null) {
			LogUtil.d("UCFormRequest", "setCommonParams->invalid current user null");
			return;
		}

		params.add(new NameValuePair("user_id", String.valueOf(user.userId)));
		// The session id comes from SessionManager2 itself, not from the UserInfo object read
		// above.
		params.add(new NameValuePair("session_id", String.valueOf(SessionManager2.getInstance().getSessionId())));
	}

}
