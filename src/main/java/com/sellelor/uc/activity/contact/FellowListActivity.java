/*
 * Lists the colleagues of one contact, 12 per request, and appends further pages as the user
 * scrolls to the end. loadData reads the contact id from the intent, installs the scroll listener
 * and starts the first FellowLoadTask, which fetches the current page from
 * ContacterManager.getOrganizationList. The loadTask field holds the running task from
 * onPreExecute until it finishes or is cancelled. The scroll listener starts a task only while
 * that field is null, so it never adds a second load while one runs. parseResult feeds each page
 * to FellowAdapter, advances page, and adds or removes a loading footer depending on whether the
 * page was full.
 */
package com.sellelor.uc.activity.contact;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.base.common.ErrorDialogHelper;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.ContacterManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FellowListActivity extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener
{
    static final String TAG = FellowListActivity.class.getSimpleName();

    Context context;

    TextView titleView;
    ImageView backButton;

    ListView listView;
    FellowAdapter adapter;

    RelativeLayout loadingArea;
    ImageView progressBar;
    AnimationDrawable progressAnim;

    /**
     * Set in onPreExecute, which runs on the main thread inside executeOnExecutor. It is cleared
     * when the task finishes or is cancelled, and while it is non-null, scrolling starts no new
     * load.
     */
    FellowLoadTask loadTask;

    /**
     * True while the last row, footer included, is on screen; recomputed on every scroll callback.
     */
    boolean hasMore;

    private int contacterId;
    private LinearLayout footerView;
    private ImageView footerProgress;

    /**
     * Set once a page comes back with fewer than 12 rows or none at all; after that, scrolling
     * never starts another load.
     */
    boolean noMoreData = false;

    /**
     * Next page to request, advanced in parseResult only after a non-empty page.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.addressbook_contacter_fellow);

        context = this;

        initViews();
        loadData();
    }

    private void loadData()
    {
        // Falls back to 0 when the intent carries no extra_contacter_id.
        contacterId = getIntent().getIntExtra("extra_contacter_id", 0);
        setScrollListener();
        new FellowLoadTask().executeOnExecutor(ThreadPools.EXECUTOR);
    }

    private void initViews()
    {
        titleView = (TextView) findViewById(R.id.common_title_tv);
        backButton = (ImageView) findViewById(R.id.common_back_btn);
        backButton.setVisibility(View.VISIBLE);

        listView = (ListView) findViewById(R.id.addressbook_contacter_fellow_list_view);

        loadingArea = (RelativeLayout) findViewById(R.id.common_loading_area);
        progressBar = (ImageView) loadingArea.findViewById(R.id.common_progress_bar);
        progressAnim = (AnimationDrawable) progressBar.getBackground();

        // Loading footer built from the search layout, with the prompt part hidden and the
        // in-progress part shown. It is attached to the list only after a full page arrives.
        footerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.addressbook_search_server, null);
        RelativeLayout footerPrompt = (RelativeLayout) footerView.findViewById(R.id.search_prompt);
        footerPrompt.setVisibility(View.GONE);
        RelativeLayout footerSearchIng = (RelativeLayout) footerView.findViewById(R.id.search_ing);
        footerProgress = (ImageView) footerSearchIng.findViewById(R.id.loadProgressBar);
        footerSearchIng.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(this);

        adapter = new FellowAdapter(context, R.layout.addressbook_fellow_list_item);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onDestroy()
    {
        LogUtil.info(TAG, "onDestroy");
        super.onDestroy();
        if (adapter != null)
        {
            adapter.clear();
            adapter = null;
        }
        listView = null;
        context = null;
    }

    @Override
    public void onClick(View v)
    {
        LogUtil.debug(TAG, "onClick-->v.id=%s", v.getId());
        if (v.getId() == R.id.common_back_btn)
        {
            LogUtil.debug(TAG, "cancelCurLoadTask");
            if (loadTask != null)
            {
                // cancel(true) makes the task run onCancelled instead of onPostExecute, which
                // clears loadTask. The true argument also allows interrupting the thread running
                // the fetch.
                loadTask.cancel(true);
            }
            super.onBackPressed();
        }

    }

    public static class FellowViewHolder
    {
        public ImageView portraitView;
        public TextView nameView;
        public TextView postView;
    }

    /**
     * Each instance loads whatever page holds when the fetch runs on the executor thread.
     */
    class FellowLoadTask extends AsyncTask<Integer, Integer, ReturnMessage2>
    {
        @Override
        protected ReturnMessage2 doInBackground(Integer... params)
        {
            return fetchColleagues(params);
        }

        protected ReturnMessage2 fetchColleagues(Integer... params)
        {
            // Requests 12 rows, the same number parseResult uses to decide whether another page
            // may exist.
            return ContacterManager.getInstance().getOrganizationList(contacterId, page, 12);
        }

        @Override
        protected void onPostExecute(ReturnMessage2 result)
        {
            handleResult(result);
        }

        /**
         * Runs on the main thread and does nothing but log if onDestroy has nulled context or
         * adapter. Otherwise it clears loadTask so scrolling can trigger the next load, hides the
         * loading indicator, and then either parses the body or handles the failure.
         */
        protected void handleResult(ReturnMessage2 message)
        {
            if (context != null && adapter != null)
            {
                loadTask = null;
                progressAnim.stop();
                loadingArea.setVisibility(View.GONE);

                LogUtil.debug(TAG, "onPostExecute");
                if (message.isSuccess())
                {
                    parseResult(message.body);
                }
                else
                {
                    // On failure the footer is removed so no spinner stays at the end of the list.
                    // page is unchanged, so a later load asks for the same page again.
                    if (listView.getFooterViewsCount() > 0)
                    {
                        listView.removeFooterView(footerView);
                    }

                    DialogInterface.OnDismissListener listener = null;
                    // If the very first page fails, there is nothing to show, so dismissing the
                    // error dialog closes the screen. For later pages the listener stays null and
                    // the rows already loaded remain.
                    if (1 == page)
                    {
                        listener = new DialogInterface.OnDismissListener()
                        {
                            @Override
                            public void onDismiss(DialogInterface dialog)
                            {
                                LogUtil.info(TAG, "onPostExecute->onDismiss");
                                finish();
                            }
                        };
                    }

                    ErrorDialogHelper.showErrorMessage(context, message.errorCode, listener);
                }

                super.onPostExecute(message);
            }
            else
            {
                LogUtil.error(TAG, "This Acitvity has been destroyed ~ ");
            }

        }

        @Override
        protected void onPreExecute()
        {
            LogUtil.debug(TAG, "onPreExecute");
            loadTask = this;
            progressAnim.start();
            super.onPreExecute();
        }

        @Override
        protected void onCancelled()
        {
            LogUtil.debug(TAG, "onCancelled");
            // Clears loadTask just as a normal finish does, so a cancelled task doesn't block
            // later loads.
            loadTask = null;

            super.onCancelled();
        }

        /**
         * Expects the body to be a map. colleague_count, when present and positive, goes into the
         * title, and colleague holds this page's rows. Example: page 1 returns 12 rows, so page
         * becomes 2 and the footer is added. Page 2 then returns 5 rows, so page becomes 3,
         * noMoreData is set and the footer is removed. An empty or missing list also sets
         * noMoreData.
         */
        @SuppressWarnings("unchecked")
        private void parseResult(Object body)
        {
            Map<String, Object> map = (Map<String, Object>) body;

            List<Contacter> colleagues = null;
            if (map.containsKey("colleague_count"))
            {
                Integer count = (Integer) map.get("colleague_count");
                if (count > 0)
                {
                    showCount(count);
                }
            }

            if (map.containsKey("colleague"))
            {
                colleagues = (List<Contacter>) map.get("colleague");
            }

            if (!CollectionUtil.isEmpty(colleagues))
            {
                page++;
                // 一页满 12 条时认为还有更多数据
                if (colleagues.size() >= 12)
                {
                    if (listView.getFooterViewsCount() < 1)
                    {
                        // The footer is added as not selectable, so taps on it are not delivered
                        // as item clicks. The adapter is set again so the list wraps it together
                        // with the new footer, which older platform versions only do in
                        // setAdapter.
                        listView.addFooterView(footerView, null, false);
                        listView.setAdapter(adapter);
                    }
                }
                else
                {
                    noMoreData = true;
                    if (listView.getFooterViewsCount() > 0)
                    {
                        listView.removeFooterView(footerView);
                    }
                }
                adapter.addItems(colleagues);
            }
            else
            {
                noMoreData = true;
                if (listView.getFooterViewsCount() > 0)
                {
                    listView.removeFooterView(footerView);
                }

            }
            LogUtil.debug("tag", "getCount()=%d", adapter.getCount());
        }

    }

    private void showCount(int count)
    {
        titleView.setText(String.format(getString(R.string.contact_fellow_count), count));
    }

    /**
     * Keeps its own list of Contacter rows instead of using ArrayAdapter's storage, and that list
     * grows with each page passed to addItems.
     */
    public class FellowAdapter extends ArrayAdapter<Object> implements SectionIndexer
    {
        private List<Contacter> contacters;
        private int layoutResId = 0;
        private Context context;

        public FellowAdapter(Context context, int resource)
        {
            super(context, resource);
            this.layoutResId = resource;
            this.context = context;
        }

        @Override
        public int getCount()
        {
            return contacters != null ? contacters.size() : 0;
        }

        @Override
        public Object getItem(int position)
        {
            return getContacter(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * A null page appends nothing but still notifies the list.
         */
        public void addItems(List<Contacter> data)
        {

            if (contacters == null)
            {
                contacters = new ArrayList<Contacter>();
            }

            contacters.addAll(data != null ? data : new ArrayList<Contacter>(0));

            notifyDataSetChanged();
        }

        /**
         * Returns null for a position outside 0 to getCount() - 1, such as the footer's position.
         */
        public Contacter getContacter(int position)
        {
            Contacter result = null;
            if (position >= 0 && position < getCount())
            {
                result = contacters.get(position);
            }
            return result;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            FellowViewHolder fellowViewHolder;
            if (convertView == null)
            {
                convertView = LayoutInflater.from(context).inflate(layoutResId, null);

                fellowViewHolder = new FellowViewHolder();
                fellowViewHolder.portraitView = (ImageView) convertView.findViewById(R.id.common_portrait_iv);
                fellowViewHolder.nameView = (TextView) convertView.findViewById(R.id.contact_add_item_name_tv);
                fellowViewHolder.postView = (TextView) convertView.findViewById(R.id.contact_add_item_post_tv);
                convertView.setTag(R.id.tag_add, fellowViewHolder);
            }
            else
            {
                fellowViewHolder = (FellowViewHolder) convertView.getTag(R.id.tag_add);
            }
            Contacter contacter = contacters.get(position);
            AvatarUtil.showAvatar(fellowViewHolder.portraitView, (String) null, contacter.avatarUrl);
            fellowViewHolder.nameView.setText(contacter.realName);

            // Joins mobile and position with two spaces when both are set. It stays empty when
            // neither is set.
            String mobile = "";
            if (!TextUtils.isEmpty(contacter.mobile))
            {
                mobile += contacter.mobile;
            }

            // With only a title set, the text starts with the two spaces, for example "  Manager".
            if (!TextUtils.isEmpty(contacter.title))
            {
                mobile += "  " + contacter.title;
            }
            fellowViewHolder.postView.setText(mobile);
            return convertView;
        }

        /**
         * Tells the list that not every row is enabled, so it asks isEnabled row by row.
         */
        @Override
        public boolean areAllItemsEnabled()
        {
            return false;
        }

        /**
         * Section indexing is stubbed: getSections returns null, every position maps to section 0,
         * and a section lookup returns -1.
         */
        @Override
        public int getPositionForSection(int arg0)
        {
            return -1;
        }

        @Override
        public int getSectionForPosition(int position)
        {
            return 0;
        }

        @Override
        public Object[] getSections()
        {
            return null;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        LogUtil.debug(TAG, "onItemClick->view.id = %d, position = %d, id = %d", view.getId(), position, id);

        Intent intent = new Intent(context, ContacterCardActivity.class);
        // The position equals the adapter index because this list has no header. The footer is not
        // selectable, so taps on it never reach this handler.
        Contacter contacter = adapter.getContacter(position);
        intent.putExtra("extra_contacter_id", contacter.userId);
        intent.putExtra("extra_cardversion", contacter.updateTime);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        LogUtil.debug(TAG, "userID=%d.cardVersion=%d ", contacter.userId, contacter.updateTime);
        startActivity(intent);

    }

    /**
     * Infinite-scroll trigger: onScroll records whether the end of the list is visible. When
     * scrolling settles while more data may exist and no load is running, the next page is
     * requested. Example: first visible 3 plus 9 visible rows equals 12 total rows (footer
     * included), so hasMore becomes true.
     */
    private void setScrollListener()
    {

        listView.setOnScrollListener(new AbsListView.OnScrollListener()
        {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                // The footer spinner is started on every scroll-state change while the end is
                // visible, not only when scrolling settles.
                if (hasMore && !noMoreData)
                {
                    ((AnimationDrawable) footerProgress.getBackground()).start();
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                    {
                        if (loadTask == null)
                        {
                            Log.i(TAG, "开始加载..");
                            new FellowLoadTask().executeOnExecutor(ThreadPools.EXECUTOR);
                        }

                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                hasMore = ((firstVisibleItem + visibleItemCount == totalItemCount) && (totalItemCount != 0)) ? true : false;

            }
        });
    }

}
