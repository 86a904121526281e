/*
 * JSON-bodied request that keeps its parameters in one JSONObject and serialises it as the body,
 * giving an empty string when there is none. Its common parameters use the keys userId and
 * sessionId, unlike the user_id and session_id of the form variant. Both values here come from the
 * current UserInfo.
 */
package com.sellelor.uc.api;

import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.biz.settings.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequest extends BaseRequest {

		protected JSONObject jsonBody;

		public JsonRequest(String url, JSONObject params, String reqmethod) {
			this.jsonBody = params;
			this.url = url;
			this.method = reqmethod;
			this.paramType = 1;
		}

		@Override
		public boolean hasParam(String key) {
			if (jsonBody == null)
				return false;
			if (key == null)
				return false;
			return jsonBody.has(key);
		}

		@Override
		public void removeCommonParams() {
			if (jsonBody == null) {
				return;
			}
			// JSONObject.remove ignores absent keys, so this can run whether or not
			// addCommonParams was called first.
			jsonBody.remove("userId");
			jsonBody.remove("sessionId");
		}

		@Override
		public String getBody() {
			return jsonBody != null ? jsonBody.toString() : "";
		}
		
		@Override
		public void addCommonParams() {
			if (null == jsonBody) {
				// Creating the object before the user check means the body becomes {} rather than
				// empty even when no user is signed in.
				jsonBody = new JSONObject();
			}
			UserInfo user = SessionManager2.getInstance().getCurrentUser();
			if (user == null) {
				LogUtil.d("UCJSONRequest", "setCommonParams->invalid current user null");
				return;
			}
			// put overwrites an existing userId or sessionId, so calling this twice does not
			// duplicate them.
			try {
				jsonBody.put("userId", user.userId);
				jsonBody.put("sessionId", user.sessionId);
			} catch (JSONException e) {
				LogUtil.w("UCJSONRequest", "setCommonParams->json exception: %s", e.getMessage());
			}
		}

		@Override
		public String toString() {
			String param = jsonBody != null ? jsonBody.toString() : null;
			return "UCJSONRequest{" + "url=" + url + "\n" + " method=" + method
					+ ", resendTimes = " + resendTimes + "\n" + " params:" + param
					+ "}";
		}
	}
