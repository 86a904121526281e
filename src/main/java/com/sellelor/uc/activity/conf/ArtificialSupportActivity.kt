/*
 * Shows the support screen through data binding. onCreate binds the layout to an
 * ArtificialSupportViewModel, and the activity closes itself when that view model's closeEvent
 * emits true.
 */
package com.sellelor.uc.activity.conf

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.databinding.DataBindingUtil
import android.os.Bundle
import com.sellelor.uc.R
import com.sellelor.uc.activity.BaseActivity2
import com.sellelor.uc.databinding.ArtificialSupportBinding
import com.sellelor.uc.base.log.LogUtil
import com.sellelor.uc.biz.conf.artificialsupport.ArtificialSupportViewModel

class ArtificialSupportActivity: BaseActivity2() {
    companion object {

        private const val TAG = "ArtificialSupportActivity"

    }

    private lateinit var binding: ArtificialSupportBinding
    private lateinit var viewModel: ArtificialSupportViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.info(TAG, "onCreate")
        binding = DataBindingUtil.setContentView(this, R.layout.ws_artificial_support_activity)
        // Scoped to this activity, so the same view model instance survives configuration changes.
        viewModel = ViewModelProviders.of(this)[ArtificialSupportViewModel::class.java]
        binding.viewModel = viewModel
        // Needed so LiveData bound in the layout refreshes the views.
        binding.lifecycleOwner = this

        observeCloseEvent()
    }

    private fun observeCloseEvent() {

        viewModel.closeEvent.observe(this, Observer {
            // Null and false are ignored; only an explicit true finishes the screen.
            if (it == true) {
                LogUtil.info(TAG, "onCloseInvoked")
                finish()
            }
        })

    }

    override fun onDestroy() {

        LogUtil.info(TAG, "onDestroy")
        // The bound web view is destroyed before super.onDestroy runs.
        binding.webView.destroy()

        super.onDestroy()
    }


}
