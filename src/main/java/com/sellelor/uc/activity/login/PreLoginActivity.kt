/*
 * Shows the screen before login, with a guest-login button, a login button that opens either
 * enterprise SSO or the normal login page, and a settings icon. When a resource flag allows it,
 * tapping the app icon five times in a quick burst opens a dialog that switches the server host.
 * The dialog reads the current host from Constants to preselect an entry, and a choice resets the
 * cached server URLs and saved accounts before storing the new host. Pending links are handled
 * each time the window gains focus, and a failed SSO result comes back through onActivityResult as
 * an error dialog.
 */
package com.sellelor.uc.activity.login

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.view.WindowManager

import com.sellelor.uc.R
import com.sellelor.uc.activity.BaseActivity2
import com.sellelor.uc.base.common.ConfigPrefs
import com.sellelor.uc.base.common.Constants
import com.sellelor.uc.base.log.LogUtil
import com.sellelor.uc.base.util.DaoProvider
import com.sellelor.uc.base.widget.CircleImageView
import com.sellelor.uc.biz.conf.LinkConfHandler
import com.sellelor.uc.config.AppConfig
import com.sellelor.uc.databinding.WsPreLoginActivityBinding
import com.jakewharton.rxbinding.view.RxView

import java.util.concurrent.TimeUnit

import rx.android.schedulers.AndroidSchedulers

class PreLoginActivity:BaseActivity2() {

    private lateinit var binding:WsPreLoginActivityBinding
    private var dialog:AlertDialog? = null
    /**
     * Read from resources once, on the first login tap, so a build's resources decide whether SSO
     * can be offered.
     */
    private val isCustomClient:Boolean by lazy {
        resources.getBoolean(R.bool.custom_client)
    }
    private val siteUrl:String by lazy {
        AppConfig.get().siteUrl
    }

    override fun onCreate(savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.info("PreLoginActivity", "onCreate")
        // The flag is set before the content view is inflated, so the layout opens full screen.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        binding = DataBindingUtil.setContentView(this, R.layout.ws_pre_login_activity)
        initViews()
    }

    private fun initViews() {
        binding.btnGuestLogin.setOnClickListener {
            startActivity(Intent(this, GuestAccountLoginActivity::class.java))
        }
        binding.btnLogin.setOnClickListener {
            // SSO is used only when the build is a custom client and a site URL is configured; an
            // empty URL falls back to the normal login page.
            if (isCustomClient && !TextUtils.isEmpty(siteUrl)) {
                //企业登录
                SsoLoginActivity.launch(this, 1, false)
            } else {
                val intent = Intent(this, LoginActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }
        }
        //设置按钮
        bind(this, binding.ivSetting)
        //连续点击应用图标五次切换环境
        setupDomainSwitch(binding.ivAppIcon)
    }

    private fun setupDomainSwitch(view:CircleImageView) {
        val allowDomainSwitch = resources.getBoolean(R.bool.app_domain_switch)
        if (!allowDomainSwitch) {
            LogUtil.info(LoginActivity.TAG, "setOnFiveClickListener->allowDomainSwitch value:false")
            return
        }
        // share() lets the buffer and its debounce boundary read one click subscription. For
        // example, five taps each under 500 ms apart give one list of size 5, emitted 500 ms after
        // the last tap. Six quick taps give 6, and a pause after three taps gives 3, so neither
        // opens the dialog.
        val clickStream = RxView.clicks(view).share()
        clickStream.observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    hideSoftInputPanel(findViewById<ConstraintLayout>(R.id.common_root_view))
                }
                .buffer(clickStream.debounce(500, TimeUnit.MILLISECONDS))
                .map { clicks -> clicks.size }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { clickCount ->
                    LogUtil.debug(LoginActivity.TAG, "连续点击${clickCount}次")
                    if (clickCount == 5) {
                        showEnvironmentDialog()
                    }
                }
    }

    private fun showEnvironmentDialog() {
        val envir = resources.getStringArray(R.array.envir)
        // The title names the currently selected environment; the list preselects the entry
        // matching the current host, or none when the index is -1.
        dialog = AlertDialog.Builder(this).setTitle(String.format(getString(R.string.login_change_envir), getSelectedEnvName(envir)))
                .setSingleChoiceItems(envir, getSelectedEnvIndex(), DialogInterface.OnClickListener { dialogInterface, index ->
                    dialogInterface.dismiss()
                    // Entries past the first two do nothing beyond closing the dialog.
                    when (index) {
                        0 -> switchEnvironment("test.host.example")
                        1 -> switchEnvironment("main.host.example")
                        else -> return@OnClickListener
                    }
                })
                .setNegativeButton(getString(R.string.common_cancel_btn_title), null)
                .show()
        dialog?.setCanceledOnTouchOutside(false)
    }

    private fun getSelectedEnvName(envir:Array<String>):String? {
        // Maps the index back to a display name, giving null when the host matches neither known
        // entry.
        return when (getSelectedEnvIndex()) {
            0 -> envir[0]
            1 -> envir[1]
            else -> null
        }
    }

    private fun getSelectedEnvIndex():Int {
        // Compares the live host exactly, so any other value, including null, gives -1.
        return when (Constants.configServerHost) {
            "test.host.example" -> 0
            "main.host.example" -> 1
            else -> -1
        }
    }

    /**
     * The cached cluster and root URLs and the saved account history are cleared before the new
     * host is stored. This keeps URLs and accounts from the old server from being reused. The host
     * is also persisted in prefs under a fixed key.
     */
    private fun switchEnvironment(env:String?) {
        Constants.setClusterServerUrl(null)
        Constants.cachedRootUrl = null
        ConfigPrefs.getInstance().putString("uc_current_env_key", env)
        DaoProvider.groupDao.clearHistoryAccounts()
        Constants.configServerHost = env
        dialog!!.dismiss()
    }

    override fun onWindowFocusChanged(hasFocus:Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // Pending scheme and short-link requests are rechecked on every focus gain, such as
        // returning from another activity, not only on the first start.
        if (hasFocus) {
            LinkConfHandler.getInstance().handleNotLoginUCmobileScheme(this)
            LinkConfHandler.getInstance().handleNotLoginShortLink(this)
        }
    }

    override fun onActivityResult(requestCode:Int, resultCode:Int, data:Intent?) {
        // Request code 1 matches the SsoLoginActivity.launch call, and result 1001 marks a
        // failed SSO login. A missing error code shows as 0.
        if (requestCode == 1 && resultCode == SsoLoginActivity.RESULT_CODE_LOGIN_FAILED) {
            val errorCode = data?.getIntExtra("EXTRA_SSO_LOGIN_ERROR_CODE", 0) ?: 0
            val errorMsg = getString(R.string.uc_login_sso_login_failed_error_msg, errorCode)
            LoginActivity.showCompanyErrorDialog(this@PreLoginActivity, errorMsg)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        LogUtil.info("PreLoginActivity", "onDestroy")
        super.onDestroy()
    }

    companion object
}
