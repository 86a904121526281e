/*
 * Drives SSO login in two steps, each run on ThreadPools and reported through LiveData with
 * postValue. login fetches the SSO URL and publishes the reply on loginResult. onSsoResponse then
 * takes the external module's result plus the cluster info already fetched. On code 0 it logs in
 * with an SsoAccount built from both, and every outcome is published on ssoResult.
 */
package com.sellelor.uc.biz.login.sso

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData

import com.sellelor.uc.api.UcRequestApi
import com.sellelor.uc.base.common.DaoFactory
import com.sellelor.uc.base.common.ReturnMessage2
import com.sellelor.uc.base.util.ThreadPools

class SsoLoginViewModel(application: Application) : AndroidViewModel(application) {
	// 请求SSOurl 服务
	val loginResult = MutableLiveData<ReturnMessage2>()

	// SSO登录结果
	val ssoResult = MutableLiveData<ReturnMessage2>()

    /**
     * 对接SSO，获取SSO URL
     */
    fun login(url: String? = "", email: String? = "") {
        ThreadPools.execute {
            loginResult.postValue(UcRequestApi.getInstance().requestSsoUrl(url, email))
        }
    }

    /**
     * 在SSO参数获取之后执行SSO登录
     * @param jsResp 外部登录模块返回的登录结果
     * @param ssoResp 获取的业务数据。 主要为业务集群接口地址
     */
	fun onSsoResponse(jsResp: SsoLoginJSResponse, ssoResp: SsoUrlResponse) {
		// A null code is treated as -1, so it takes the failure branch and posts
		// ReturnMessage2(-1).
		when (jsResp.code ?: -1) {
			// 0 表示登陆成功
			0 -> {
				val account = SsoAccount(
                        siteUrl = ssoResp.cluster_info?.site_url ?: "",
                        accountInfo = jsResp.data ?: "",
                        siteId = ssoResp.cluster_info?.site_id ?: 0,
                        clusterUrl = ssoResp.cluster_info?.uc_cluster_url ?: "",
                        ssoType = jsResp.ssoType?:""
                )
                // 使用SSO账号登录，并把账号附带在结果中
                ThreadPools.execute {
                    val result = DaoFactory.getSettingsManager().loginWithWakeLock(
                            "",
                            "",
                            "",
                            account,
                            1,
							false)
                    // Replaces the result's data with the account so that observers of ssoResult
                    // receive it.
                    result.data = account
                    ssoResult.postValue(result)
                }
			}

			else -> ssoResult.postValue(ReturnMessage2(jsResp.code ?: -1))
		}

	}

}
