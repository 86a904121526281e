/*
 * Shows the login screen: the typed name and password go to LoginViewModel, and the folder list
 * opens whenever the view model's session LiveData holds a non-null session. The observer is
 * registered before setup() runs, so a session restored from storage at startup also opens the
 * folder list.
 */
package com.sellelor.tudousdk.ui.login

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.databinding.DataBindingUtil
import android.os.Bundle
import com.sellelor.tudousdk.Injector
import com.sellelor.tudousdk.R
import com.sellelor.tudousdk.databinding.TdLoginActivityBinding
import com.sellelor.tudousdk.ui.common.BaseActivity
import com.sellelor.tudousdk.ui.folderList.FolderListActivity

class LoginActivity : BaseActivity() {

    lateinit var viewModel: LoginViewModel
    lateinit var binding: TdLoginActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val factory = Injector.provideLoginViewModelFactory(this)
        viewModel = ViewModelProviders.of(this, factory).get(LoginViewModel::class.java)

        binding = DataBindingUtil.setContentView(this, R.layout.td_login_activity)

        binding.login.setOnClickListener {
            viewModel.login(binding.etName.text.toString(), binding.etPassword.text.toString())
        }
        binding.logout.setOnClickListener {
            // The LiveData is cleared first so the observer sees null and opens nothing, and only
            // then is the stored session dropped through the repository.
            viewModel._session.value = null
            viewModel.clear()
        }

        binding.go.setOnClickListener { FolderListActivity.launch(getContext()) }

        viewModel._session.observe(this, Observer {
            if (it != null)
                FolderListActivity.launch(getContext())
        })

        viewModel.setup()
    }
}
