/*
 * Lets the user bind one device Exchange account for calendar sync, or remove an existing binding.
 * The layout holds three panels, switched by showState, which records the current one in state: 1
 * is the intro, 2 shows the bound account with an unbind button, and 3 lists the Exchange accounts
 * found on the device. BindRequestTask makes the server call in the background. On success it
 * stores a CalendarBindInfo in SessionManager2, resets the calendar id through CalendarSync and
 * starts a CalendarSyncTask. onResume redraws the saved state, so returning to panel 3 rescans the
 * accounts, for example after one was added in system settings.
 */
package com.sellelor.uc.activity.settings;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellelor.common.baselib.ui.TitleBar;
import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.CalendarSync;
import com.sellelor.uc.base.util.DensityUtil2;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.biz.settings.CalendarBindInfo;
import com.sellelor.uc.biz.settings.CalendarSyncTask;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sellelor.uc.conf.json.ConferenceHttpApi;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import external.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarSyncActivity extends BaseActivity2 implements View.OnClickListener
{

    private TitleBar titleBar;

    private Context context;

    private View state1View;
    private View state2View;
    private View state3View;

    private TextView bindTitleText;
    private TextView bindMsgText;
    private TextView bindText;
    private View bindView;
    private PullToRefreshListView listView;

    /**
     * It is 0 until the first showState call; after that it holds 1, 2 or 3 and is redrawn by
     * onResume.
     */
    private int state = 0;
    /**
     * Skips the redraw in the first onResume, because onCreate has already shown the right panel.
     */
    private boolean justCreated = false;
    /**
     * The Exchange-not-found dialog; it is dismissed before a new one is shown and in onPause.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_calendar_setting);
        context = this;
        initViews();
        loadBindState();
        justCreated = true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // 页面第一次加载时，已经显示正确的状态
        if (justCreated)
        {
            justCreated = false;
        }
        else
        {
            showState(state);
        }
    }

    private void initViews()
    {

        titleBar = findViewById(R.id.title_bar);
        // The right title button is "next"; onClick only acts on it while in state 1.
        titleBar.setTvRight(R.string.menu_next, this);

        listView = findViewById(R.id.list_view);

        View bindLayout = findViewById(R.id.bind_layout);
        bindTitleText = bindLayout.findViewById(R.id.title_tv);
        LinearLayout.LayoutParams bindTitleTextLp = (LinearLayout.LayoutParams) bindTitleText.getLayoutParams();
        // Pins the title to the bottom of its row and adds 10 dp of bottom padding.
        bindTitleTextLp.gravity = Gravity.BOTTOM;
        bindTitleText.setLayoutParams(bindTitleTextLp);
        bindTitleText.setPadding(bindTitleText.getPaddingLeft(), bindTitleText.getPaddingTop(), bindTitleText.getPaddingRight(), DensityUtil2.dpToPx(10));

        bindMsgText = bindLayout.findViewById(R.id.msg_tv);
        bindText = bindLayout.findViewById(R.id.bind_tv);
        // The bind layout on this screen only offers unbinding, so its button text is fixed here.
        bindText.setText(getText(R.string.setting_base_calendar_setting_unbind));

        bindView = bindLayout.findViewById(R.id.bind_view);
        bindView.setOnClickListener(this);

        state1View = findViewById(R.id.state_1_view);
        state2View = findViewById(R.id.state_2_view);
        state3View = findViewById(R.id.state_3_view);
    }

    private void loadBindState()
    {

        CalendarBindInfo bindInfo = SessionManager2.getInstance().getSettings();
        if (bindInfo != null && bindInfo.isLocallyBound())
        {
            showState(2);
        }
        else
        {
            showState(1);
        }
    }

    @Override
    protected void onPause()
    {
        LogUtil.info("CalendarSettingActivity", "onPause");
        // If the screen resumes in state 3 with still no Exchange account, showState opens the
        // dialog again.
        dismissDialog();
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        LogUtil.info("CalendarSettingActivity", "onDestroy");
        super.onDestroy();
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.bind_view)
        {
            LogUtil.info("CalendarSettingActivity", "unbind click");
            // This constructor leaves account null, which the unbind branch never reads.
            new BindRequestTask("unbind").execute();
        }
        else if (id == R.id.tv_right)
        {
            if (state == 1)
            {
                showState(3);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showState(int index)
    {
        LogUtil.info("CalendarSettingActivity", "index is: " + index);

        // Saved before the panels change, so onResume can redraw the same panel.
        state = index;

        // All panels are hidden first; an index other than 1 to 3 leaves every panel hidden.
        state1View.setVisibility(View.GONE);
        state2View.setVisibility(View.GONE);
        state3View.setVisibility(View.GONE);

        if (index == 1)
        {
            titleBar.setTitle(R.string.setting_base_calendar_setting);
            state1View.setVisibility(View.VISIBLE);
        }
        else if (index == 2)
        {
            CalendarBindInfo bindInfo = SessionManager2.getInstance().getSettings();
            // When the session is not bound, the title and message keep whatever text they had
            // before.
            if (bindInfo != null && bindInfo.isLocallyBound())
            {
                bindTitleText.setText(bindInfo.getTitle());
                bindMsgText.setText(getText(bindInfo.getBindLabelRes()));
                bindMsgText.setVisibility(View.VISIBLE);
            }

            titleBar.setTitle(R.string.setting_base_calendar_setting_exhange_account);
            state2View.setVisibility(View.VISIBLE);
        }
        else if (index == 3)
        {
            titleBar.setTitle(R.string.setting_base_calendar_setting_exhange_account);
            state3View.setVisibility(View.VISIBLE);

            Account[] accounts1 = AccountManager.get(this).getAccounts();
            // The list is rebuilt from the device accounts each time panel 3 is shown.
            accounts.clear();
            for (Account account : accounts1)
            {
                // A null entry ends the method at once, so the adapter is not notified and the
                // not-found dialog is not shown.
                if (account == null)
                {
                    LogUtil.error("CalendarSettingActivity", "account is null");
                    return;
                }
                else
                {
                    LogUtil.info("CalendarSettingActivity", "account type: " + account.type + ", name: " + account.name);
                }
                // Only these four account types count as Exchange, matched by exact string.
                if ("com.android.exchange".equals(account.type)
                        || "com.google.android.gm.exchange".equals(account.type)
                        || "com.samsung.android.exchange".equals(account.type)
                        || "com.htc.android.mail.eas".equals(account.type))
                {
                    LogUtil.info("CalendarSettingActivity", "add account: " + account.type + ", name: " + account.name);
                    accounts.add(account);
                }
            }
            if (accounts.size() > 0)
            {
                // The adapter is created once; later visits only notify it, since it reads
                // accounts directly.
                if (bindAdapter == null)
                {
                    bindAdapter = new BindAccountAdapter(this);
                    listView.setAdapter(bindAdapter);
                }
                bindAdapter.notifyDataSetChanged();
            }
            else
            {
                // With no matching account, the dialog offers to add one or to leave the screen.
                showExchangeNotFoundDialog();
            }
        }
    }

    /**
     * Shared by the adapter rows and BindRequestTask, which picks an account by row position.
     */
    List<Account> accounts = new ArrayList<Account>();
    BindAccountAdapter bindAdapter;

    private void showExchangeNotFoundDialog()
    {
        dismissDialog();
        dialog = DialogUtil2.showCustomDialog("", getString(R.string.setting_base_calendar_setting_unfind_exchange), getString(R.string.setting_base_calendar_setting_set_account), getString(R.string.setting_base_calendar_setting_cancel_set), context, new DialogInterface.OnClickListener()
        {

            @SensorsDataInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                Intent intent = new Intent(Settings.ACTION_ADD_ACCOUNT);
                // The system add-account screen is limited to the calendar authority; the Exchange
                // rescan happens in onResume through showState.
                intent.putExtra(Settings.EXTRA_AUTHORITIES, new String[]{"com.android.calendar"});
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }, new DialogInterface.OnClickListener()
        {

            @SensorsDataInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                ((Activity) context).finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }, false);
    }

    private void dismissDialog()
    {
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
    }

    /**
     * Rows read the outer accounts list directly. getItem returns null and getItemId returns 0, so
     * binding goes only through each row's own click listener.
     */
    public class BindAccountAdapter extends BaseAdapter
    {

        private Context context;

        public BindAccountAdapter(Context context)
        {
            this.context = context;
        }

        @Override
        public int getCount()
        {
            return accounts.size();
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;

            Account account = accounts.get(position);
            // New rows are inflated once and their views cached in a ViewHolder tag; recycled rows
            // reuse them.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(context).inflate(R.layout.calendar_bind_item, null);
                holder = new ViewHolder();
                holder.bindView = convertView.findViewById(R.id.bind_view);
                holder.titleText = convertView.findViewById(R.id.title_tv);
                holder.msgText = convertView.findViewById(R.id.msg_tv);
                holder.iconView = convertView.findViewById(R.id.bind_icon);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.iconView.setImageResource(R.drawable.bind_exchange);
            // Each row has the same Exchange icon and a hidden message, and only the title changes
            // per account.
            holder.msgText.setVisibility(View.GONE);
            holder.titleText.setText(account.name);

            holder.bindView.setOnClickListener(new View.OnClickListener()
            {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v)
                {
                    // position indexes the accounts list as it was when the row was drawn. The
                    // task takes its account from that list at once, before any rescan.
                    new BindRequestTask(position, "bind").execute();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            return convertView;
        }

        public class ViewHolder
        {
            public View bindView;
            public TextView titleText;
            public TextView msgText;
            public ImageView iconView;
        }
    }

    private class BindRequestTask extends AsyncTask<String, Integer, ReturnMessage2>
    {
        private int accountIndex;
        private Account account;
        private String action;
        /**
         * Read in the background before the unbind call and used after success, when the session
         * settings no longer hold it.
         */
        private long savedCalendarId = 0;

        public BindRequestTask(String action)
        {
            this.action = action;
        }

        public BindRequestTask(int index, String action)
        {
            this.accountIndex = index;
            // The account is looked up on the UI thread at construction, so a later change to the
            // list cannot change which account is bound.
            this.account = accounts.get(index);
            this.action = action;
        }

        protected ReturnMessage2 runRequest(String... params)
        {
            ReturnMessage2 result = new ReturnMessage2();
            // With no action, an empty ReturnMessage2 is returned and handleResult also returns
            // early.
            if (action == null)
            {
                return result;
            }

            UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
            if (action.equals("bind"))
            {
                Account account = this.account;
                if (userInfo != null)
                {
                    // The config records the account name as title, its type as sourceId, and
                    // calendarId "-1". The same string is stored in the bind info and sent back on
                    // unbind.
                    JSONObject configJSON = new JSONObject();
                    try
                    {
                        configJSON.put("title", account.name);
                        configJSON.put("sourceId", account.type);
                        configJSON.put("calendarId", "-1");
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    // The device client id is sent as the owner; on success it is stored as
                    // ownerAccount, which unbind sends later.
                    result = ConferenceHttpApi.getInstance().setExchangeBindingInfo(true, userInfo.userId, userInfo.sessionId, configJSON.toString(), DeviceUtil2.getClientId());
                    if (result != null && result.isSuccess())
                    {
                        CalendarBindInfo bindInfo = new CalendarBindInfo(true);
                        bindInfo.bindTime = userInfo.userId;
                        bindInfo.ownerAccount = DeviceUtil2.getClientId();
                        bindInfo.configJson = configJSON.toString();
                        result.body = bindInfo;
                    }
                }
            }
            else if (action.equals("unbind"))
            {
                if (userInfo != null)
                {
                    // 先保存同步id，解绑成功后交给同步任务使用
                    CalendarBindInfo bindInfo = SessionManager2.getInstance().getSettings();
                    // The server call is made only when the session says this device is bound;
                    // otherwise the empty default result is returned.
                    if (bindInfo != null && bindInfo.isLocallyBound())
                    {
                        savedCalendarId = bindInfo.syncId;
                        result = ConferenceHttpApi.getInstance().setExchangeBindingInfo(false, userInfo.userId, userInfo.sessionId, bindInfo.configJson, bindInfo.ownerAccount);
                    }
                }
            }
            return result;
        }

        protected void handleResult(ReturnMessage2 result)
        {
            if (action == null)
            {
                return;
            }
            if (action.equals("bind"))
            {
                // body is set only on a successful bind in runRequest, so a non-null body marks a
                // binding that can be stored.
                if (result != null && result.isSuccess() && result.body != null)
                {
                    CalendarBindInfo bindInfo = (CalendarBindInfo) result.body;
                    // Must come before showState(2), which reads the session settings to fill the
                    // account title and message.
                    SessionManager2.getInstance().setSettings(bindInfo);
                    LogUtil.info("CalendarSettingActivity", "bind ConfCalendarMgr.bindInfo " + SessionManager2.getInstance().getSettings());

                    CalendarSync.initCalendarId();
                    showState(2);
                    new CalendarSyncTask().execute(CalendarSyncTask.ACTION_ON_BIND);
                }
                else
                {
                    // Uses the application context, so the toast does not depend on this activity.
                    Toast.makeText(MyApplication.getAppContext(),
                            MyApplication.getAppContext().getText(R.string.common_operate_failure_msg), Toast.LENGTH_SHORT).show();
                }
            }
            else if (action.equals("unbind"))
            {
                // A failed unbind gives no feedback and keeps the current panel.
                if (result != null && result.isSuccess())
                {
                    ((Activity) context).finish();
                    LogUtil.info("CalendarSettingActivity", "unbind ConfCalendarMgr.bindInfo ");
                    // 用一个未绑定的信息更新自身的绑定状态
                    CalendarBindInfo emptyInfo = new CalendarBindInfo(false);
                    // Storing an unbound info makes loadBindState show panel 1 the next time the
                    // screen opens.
                    SessionManager2.getInstance().setSettings(emptyInfo);
                    CalendarSync.initCalendarId();
                    // The saved id is passed in because the session info has just been replaced.
                    new CalendarSyncTask(savedCalendarId).execute(CalendarSyncTask.ACTION_ON_UNBIND);

                }
            }

        }

        @Override
        protected ReturnMessage2 doInBackground(String... params)
        {
            return runRequest(params);
        }

        @Override
        protected void onPostExecute(ReturnMessage2 result){
            // Runs on the UI thread, so handleResult can update views and start the next tasks.
            handleResult(result);
        }
    }

}
