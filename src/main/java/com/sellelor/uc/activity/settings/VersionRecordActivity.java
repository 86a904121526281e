/*
 * Shows the app's version history as a read-only list in reverse of the order DeviceUtil2 returns
 * it. onCreate inflates a pull-to-refresh list layout, turns pulling off, attaches VersionAdapter
 * and fills it once from DeviceUtil2.getVersionRecords. Each row shows the version name, the
 * release time formatted with the date_format string, and the description.
 */
package com.sellelor.uc.activity.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellelor.common.baselib.ui.TitleBar;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.biz.settings.VersionInfo;

import external.pulltorefresh.library.PullToRefreshBase;
import external.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class VersionRecordActivity extends BaseActivity2 {
    
    private static final String TAG = "VersionRecordActivity";
    
    private PullToRefreshListView listView;
    private TitleBar titleBar;
    private VersionAdapter adapter;
    private Context context;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_bbs_list);
        // Kept for row inflation in the adapter's getView and cleared in onDestroy.
        context = this;
        LogUtil.info(TAG, "onCreate");
        
        initViews();
        initAdapter();
        loadVersionRecords();
    }
    
    private void initViews() {
        listView = findViewById(R.id.chat_bbs_listview);
        titleBar = findViewById(R.id.title_bar);
        
        // Pull gestures are turned off; the list is filled only once, in loadVersionRecords.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.getRefreshableView().setDivider(null);
    }
    
    private void initAdapter() {
        adapter = new VersionAdapter();
        listView.setAdapter(adapter);
    }
    
    private void loadVersionRecords() {
        titleBar.setTitle(R.string.setting_version_record);
        List<VersionInfo> versionInfos = DeviceUtil2.getVersionRecords();
        // Reverses the returned list in place, so [a, b, c] is shown as c, b, a; the list object
        // from getVersionRecords itself is changed.
        Collections.reverse(versionInfos);
        adapter.setVersions(versionInfos);
    }
    
    @Override
    protected void onDestroy() {
        LogUtil.info(TAG, "onDestroy");
        context = null;
        super.onDestroy();
    }
    
    private class VersionAdapter extends BaseAdapter {
        private List<VersionInfo> versions;
        /**
         * Built once per adapter from the date_format string resource, using the default locale.
         */
        private SimpleDateFormat dateFormat = new SimpleDateFormat(getString(R.string.date_format));
        
        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids cannot tell rows apart.
            return 0;
        }
        
        @Override
        public Object getItem(int position) {
            return getVersion(position);
        }
        
        @Override
        public int getCount() {
            // Zero until setVersions supplies a list, so nothing is drawn before data arrives.
            return (versions != null) ? versions.size() : 0;
        }
        
        public VersionInfo getVersion(int position) {
            return versions.get(position);
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // A row view is inflated only when there is none to recycle. The holder stored as its
            // tag lets reused rows skip the findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.setting_version_record_item, null);
                holder.versionView = view.findViewById(R.id.tv_version);
                holder.timeView = view.findViewById(R.id.tv_time);
                holder.descView = view.findViewById(R.id.tv_desc);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }
            
            VersionInfo version = getVersion(position);
            holder.versionView.setText(version.versionName);
            // The release timestamp is taken as milliseconds since the epoch.
            holder.timeView.setText(dateFormat.format(new Date(version.timestamp)));
            holder.descView.setText(version.description);
            return view;
        }
        
        public void setVersions(List<VersionInfo> versions) {
            this.versions = versions;
            // Makes the list call getCount and getView again for the new data.
            this.notifyDataSetChanged();
        }
        
        class ViewHolder {
            TextView versionView;
            TextView timeView;
            TextView descView;
        }
    }
}
