/*
 * Shows the list of country codes and returns the one the user picks. onCreate builds the views,
 * adds a search bar as the list header and calls loadCountryCodes, which reads the codes on a pool
 * thread and builds the adapter on the UI thread, preselecting the caller's entry or "+86". A pick
 * from the list or from the search screen (request code 1) goes through saveSelectedCountry, which
 * stores recent and last choices in ConfigPrefs and sets RESULT_OK with the CountryCode before the
 * screen finishes.
 */
package com.sellelor.uc.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.adapter.CountryCodeAdapter;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.contact.SideBar;
import com.sellelor.uc.activity.contact.StringCallback;
import com.sellelor.uc.activity.search.SearchFromCountryCode;
import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.data.CountryCode;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.LimitQueue;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.util.IntentUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CountryCodeSelectActivity extends BaseActivity2 implements View.OnClickListener,
        AdapterView.OnItemClickListener
{
    private static final String logTag = "CountryCodeSelectActivity";

    private ImageView backButton;
    private TextView titleView;
    private ListView countryListView;

    private SideBar sideBar;
    private View searchBarView;

    private CountryCodeAdapter countryAdapter;
    /**
     * Set in onPause and cleared in onResume; onItemClick only tracks the click while it is true.
     */
    private boolean paused;

    /**
     * Written on a pool thread in loadCountryCodes and read on the UI thread; it is null until
     * loading finishes.
     */
    private List<CountryCode> countryCodes;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.init_country_code);

        initViews();
        bindListeners();

        loadCountryCodes();
    }

    private void initViews()
    {
        backButton = findViewById(R.id.common_back_btn);
        backButton.setVisibility(View.VISIBLE);

        titleView = findViewById(R.id.common_title_tv);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getResources().getString(R.string.setting_countrycode_title));

        countryListView = findViewById(R.id.init_country_code_list_view);

        LayoutInflater inflater = LayoutInflater.from(this);
        searchBarView = (ViewGroup) inflater.inflate(R.layout.common_search_bar, null);
        EditText editText = searchBarView.findViewById(R.id.common_search_btn);
        // TYPE_NULL keeps the keyboard closed, so a tap only reaches onClick and opens the search
        // screen.
        editText.setInputType(InputType.TYPE_NULL);
        editText.setHint(getString(R.string.setting_countrycode_search_hint));
        editText.setOnClickListener(this);

        // The header shifts list positions by one, which the sidebar and onItemClick both undo
        // with getHeaderViewsCount.
        countryListView.addHeaderView(searchBarView);

        sideBar = findViewById(R.id.common_sidebar);
        TextView sideBarTextView = (TextView) findViewById(R.id.common_sidebar_dialog);
        sideBar.setTextView(sideBarTextView);

        sideBar.setOnTouchingLetterChangedListener(new StringCallback()
        {
            @Override
            public void onResult(String text)
            {
                // An empty letter jumps to the top. Otherwise the letter's section position is
                // offset by the header: section 5 with one header selects row 6. Nothing moves
                // before the adapter exists or when the letter has no section.
                if (text.length() > 0)
                {
                    Integer position = countryAdapter != null ? countryAdapter.getSectionPosition(text) : null;
                    if (position != null)
                    {
                        countryListView.setSelection(position + countryListView.getHeaderViewsCount());
                    }
                } else
                {
                    countryListView.setSelection(0);
                }
            }
        });
    }

    private void bindListeners()
    {
        countryListView.setOnItemClickListener(this);

        backButton.setOnClickListener(this);

        searchBarView.setOnClickListener(this);
    }

    @Override
    protected void onResume()
    {
        // onClick removes the header before the search opens, and it is put back here only if it
        // is missing, so it is added at most once.
        if (countryListView.getHeaderViewsCount() < 1)
        {
            countryListView.addHeaderView(searchBarView);
        }
        paused = false;
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        paused = true;
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        LogUtil.info(logTag, "onDestroy");
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        final int viewID = v.getId();

        if (viewID == R.id.common_back_btn)
        {
            onBackPressed();
        } else if (viewID == R.id.common_complete_btn)
        {
            // Saves before going back, so the caller receives RESULT_OK with the current
            // selection.
            saveSelectedCountry();

            onBackPressed();
        } else if (viewID == R.id.common_search_bar || viewID == R.id.common_search_btn)
        {
            countryListView.removeHeaderView(searchBarView);
            // The current selection is passed to the search screen; request code 1 must match
            // onActivityResult.
            IntentUtil2.startSearchForResult(this, new SearchFromCountryCode(countryAdapter.getSelectedCountry()), 1);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if(paused)
        {
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        }

        // Subtracting the header count maps a list position to an adapter index; only CountryCode
        // items change the selection.
        Object item = countryAdapter.getItem(position - countryListView.getHeaderViewsCount());
        if (item instanceof CountryCode)
        {
            CountryCode countryCode = (CountryCode) item;
            countryAdapter.setSelectedCountry(countryCode);
            countryAdapter.notifyDataSetChanged();

            saveSelectedCountry();

            finish();
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);

    }

    /**
     * The stored index list is replayed into a LimitQueue built with limit 3, the new index is
     * appended, and the queue is written back as a list. setResult only records the result;
     * finishing is left to the caller.
     */
    @SuppressWarnings("unchecked")
    private void saveSelectedCountry()
    {
        CountryCode selectedCountry = countryAdapter.getSelectedCountry();

        //最近三条国家码index列表
        String key = "key_country_code";
        ArrayList<Integer> indexArray = ConfigPrefs.getUserInstance().getIntList(key);
        LimitQueue<Integer> indexQueue = new LimitQueue<>(3);
        indexQueue.addAll(indexArray);
        indexQueue.add(selectedCountry.index);

        indexArray = new ArrayList<>(indexQueue);
        ConfigPrefs.getUserInstance().putIntList(key, indexArray);

        //上次选择的国家代码index
        key = "last_country_code";
        ConfigPrefs.getUserInstance().putInt(key, selectedCountry.index);

        setResult(Activity.RESULT_OK, new Intent().putExtra("extra_country_code", selectedCountry));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == Activity.RESULT_OK)
        {
            // Only request code 1 is handled. The CountryCode from the search screen becomes the
            // selection and is saved and returned just like a tap on the list.
            if (requestCode == 1)
            {
                CountryCode countryCode = (CountryCode) data.getSerializableExtra("extra_country_code");

                countryAdapter.setSelectedCountry(countryCode);
                countryAdapter.notifyDataSetChanged();

                saveSelectedCountry();

                finish();
            }
            else
            {
                LogUtil.info(logTag, "onActivityResult->unknown requestCode for select countryCode: %d", requestCode);
            }
        } else
        {
            LogUtil.info(logTag, "onActivityResult->invalid resultCode for select countryCode: %d", resultCode);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * When getCountryCodes returns null, no adapter is created, so the list stays empty and the
     * sidebar does nothing.
     */
    private void loadCountryCodes()
    {
        ThreadPools.execute(() -> {
            countryCodes = DaoFactory.getSettings().getCountryCodes();
            runOnUiThread(() -> {
                if (countryCodes != null)
                {
                    countryAdapter = new CountryCodeAdapter(this, countryCodes);

                    //获取入参，如果没有则显示默认国家代码+86
                    CountryCode countryCode = resolveInitialCountry();
                    countryAdapter.setSelectedCountry(countryCode);
                    countryListView.setAdapter(countryAdapter);
                }
            });
        });
    }

    /**
     * Accepts the extra as a CountryCode, or as an Integer index looked up in the loaded list. Any
     * other extra, a missing one or a failed lookup falls back to the adapter's "+86" entry, so
     * this must run after countryCodes and countryAdapter are set, as loadCountryCodes does.
     */
    private CountryCode resolveInitialCountry()
    {
        CountryCode countryCode = null;

        Intent intent = getIntent();

        Serializable obj = intent.getSerializableExtra("extra_country_code");
        if (obj instanceof CountryCode)
        {
            countryCode = (CountryCode)obj;
        }
        else if(obj instanceof Integer)
        {
            int index = intent.getIntExtra("extra_country_code", 0);
            countryCode = DaoFactory.getSettings().findCountryByIndex(countryCodes, index);
        }

        if (countryCode == null)
        {
            LogUtil.info(logTag, "countrycode from extra is null, check default countrycode ");
            countryCode = countryAdapter.getCountryCode("+86");
        }
        return countryCode;
    }
}
