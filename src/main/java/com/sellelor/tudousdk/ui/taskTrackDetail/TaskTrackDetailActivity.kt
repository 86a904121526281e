/*
 * Shows one task track. It reads the track id and time-track flag from the intent extras that
 * launch sets through the router path. onCreate binds the layout, connects the title, share,
 * report list and broadcast receiver, and passes isTimeTrack to the view model before calling
 * setId. Each emitted track fills the header and starts a lookup of its creator, whose result
 * fills the editor name. Paged reports go into a BasePagingAdapter whose callbacks open task
 * details and resolve user names through the view model. A report-change broadcast for the shown
 * track calls retry.
 */
package com.sellelor.tudousdk.ui.taskTrackDetail

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.SizeUtils
import com.sellelor.common.baselib.util.BaseListItemDecoration
import com.sellelor.tudousdk.ExapiListener
import com.sellelor.tudousdk.Injector
import com.sellelor.tudousdk.R
import com.sellelor.tudousdk.api.TudouConstant
import com.sellelor.tudousdk.databinding.TdTaskTrackDetailActivityBinding
import com.sellelor.tudousdk.ui.common.BaseActivity
import com.sellelor.tudousdk.ui.taskDetail.TaskDetailActivity
import com.sellelor.tudousdk.util.BroadcastUtil
import com.sellelor.tudousdk.util.lifecycleOwner

@Route(path = "/tudou/taskTrack/detail")
class TaskTrackDetailActivity : BaseActivity() {
  lateinit var binding: TdTaskTrackDetailActivityBinding
  lateinit var viewModel: TaskTrackDetailViewModel
  private var isTimeTrack: Boolean = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Bundle.getLong returns 0 when the extra is missing.
    val taskTrackId = intent.extras.getLong(TASK_TRACK_ID_ARG)
    isTimeTrack = intent.extras.getBoolean(IS_TIME_TRACK_ARG)
    val factory = Injector.provideTaskTrackDetailViewModelFactory(this)
    viewModel = ViewModelProviders.of(this, factory).get(TaskTrackDetailViewModel::class.java)
    binding = DataBindingUtil.setContentView(this, R.layout.td_task_track_detail_activity)
    binding.lifecycleOwner = this
    initBack()
    initTitle()
    initShare(taskTrackId)
    initDetail()
    registerReceiver()
    viewModel.isTimeTrack = isTimeTrack
    viewModel.setId(taskTrackId)
  }

  private lateinit var receiver: BroadcastReceiver

  private fun registerReceiver() {
    receiver = object : BroadcastReceiver() {
      override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
          "com.sellelor.tudousdk.notifyTaskTrackReportChange" -> {
            // A missing extra reads as 0, which matches only a track whose id is 0.
            val trackId = intent.getLongExtra(TudouConstant.DATA_NOTIFY_TASK_TASK_ID, 0)
            // binding.taskTrack stays null until the first track arrives, so broadcasts received
            // before then are ignored.
            if (binding.taskTrack != null && trackId == binding.taskTrack?.trackId) {
              viewModel.retry()
            }
          }
        }
      }
    }
    val filter = IntentFilter()
    filter.addAction("com.sellelor.tudousdk.notifyTaskTrackReportChange")
    // The same receiver instance is unregistered in onDestroy.
    BroadcastUtil.registerReceiver(getContext(), receiver, filter)
  }

  /**
   * Unregistering happens before super.onDestroy so the receiver stops before teardown.
   */
  override fun onDestroy() {
    unregisterReceiver()
    super.onDestroy()
  }

  private fun unregisterReceiver() {
    BroadcastUtil.unregisterReceiver(getContext(), receiver)
  }

  private fun initBack() {
    binding.back.setOnClickListener {
      binding.loading.visibility = View.GONE
      finish()
    }
  }

  /**
   * Does the same as the back view: hides the loading view and finishes, without calling super.
   */
  override fun onBackPressed() {
    binding.loading.visibility = View.GONE
    finish()
  }

  private fun initTitle() {
    viewModel.taskTrack.observe(this, Observer {
      it?.data?.let { track ->
        binding.taskTrack = track
        binding.isShare = viewModel.isShare(track)
        // Each new track emission starts another lookup for its createUser.
        viewModel.getContacter(track.createUser)
      }
    })
    viewModel.getContacterResult.observe(this, Observer {
      it?.data?.let {
        // Shows the name of the contact found for the track's creator.
        binding.editorName.text = it.contacter.name
      }
    })
  }

  private fun initShare(taskTrackId: Long) {
    binding.share.setOnClickListener {
      ExapiListener.shareTrack(getContext(), taskTrackId)
    }
  }

  private fun initDetail() {
    binding.table.layoutManager = LinearLayoutManager(this).apply {
      isSmoothScrollbarEnabled = true
      isAutoMeasureEnabled = true
      orientation = LinearLayoutManager.VERTICAL
    }
    binding.table.isNestedScrollingEnabled = false
    val adapter = BasePagingAdapter(
      isTimeTrack,
      { TaskDetailActivity.launch(getContext(), it.taskId, true, true) },
      { uid, onGetUserName ->
        viewModel.getFromUserName(uid, {
          it.data?.let { onGetUserName(it) }
        })
      }
    )
    binding.table.setAdapter(adapter)
    binding.table.addItemDecoration(BaseListItemDecoration(true, SizeUtils.dp2px(15f)))
    viewModel.reports.observe(this, Observer {
      // The empty view appears only for a non-null list of size zero; a null list hides it.
      if (it != null && it.size == 0) {
        binding.empty.visibility = View.VISIBLE
      } else {
        binding.empty.visibility = View.GONE
      }
      adapter.submitList(it)
      // Hides the loading view shown at setup once the first list arrives.
      binding.loading.visibility = View.GONE
    })
    binding.loading.visibility = View.VISIBLE
  }

  companion object {

    fun launch(
      context: Context,
      trackId: Long,
      isTimeTrack: Boolean
    ) {
      // The route and extra keys match the @Route path and the constants read in onCreate.
      ARouter.getInstance()
        .build("/tudou/taskTrack/detail")
        .withLong(TASK_TRACK_ID_ARG, trackId)
        .withBoolean(IS_TIME_TRACK_ARG, isTimeTrack)
        .navigation(context)
    }

    const val TASK_TRACK_ID_ARG = "TASK_TRACK_ID_ARG"
    const val IS_TIME_TRACK_ARG = "IS_TIME_TRACK_ARG"
  }
}
