/*
 * Builds one flat row list for a country-code picker that mixes String headers with CountryCode
 * entries. The list starts with a recent-use header and up to three recently used countries read
 * from user preferences; when none are stored, the +86 entry is used and saved there. Then come
 * the given countries, with a letter header before each new first letter. sectionIndex maps each
 * letter to its header's row so an index bar can jump through getSectionPosition. getView draws
 * CountryCode rows with a check mark and every other item as header text, which is why there are
 * two view types.
 */
package com.sellelor.uc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.data.CountryCode;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DeviceUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountryCodeAdapter extends BaseAdapter {
    private Map<String, Integer> sectionIndex;
    private List<Object> countryItems;
    private int languageType;
    private LayoutInflater inflater; // 用来load布局
    /**
     * Compared by index in getView. It must be set before any country row is drawn, because that
     * code reads it whenever hideSelection is false.
     */
    private CountryCode selectedCountry;
    private boolean hideSelection;

    public CountryCodeAdapter(Context context, List<CountryCode> countryCodes) {
        countryItems = new ArrayList<Object>();
        sectionIndex = new HashMap<String, Integer>(26);
        languageType = DeviceUtil2.getLanguageType();
        inflater = LayoutInflater.from(context);
        populateItems(context, countryCodes);
        hideSelection = false;
    }

    private void populateItems(Context context, List<CountryCode> countryCodes) {
        // With no countries the list stays empty, so not even the recent-use header appears.
        if (countryCodes == null || countryCodes.isEmpty()) {
            return;
        }
        // The capacity covers the countries, the recent header, up to three recents and up to 26
        // letter headers.
        countryItems = new ArrayList<Object>(countryCodes.size() + 4 + 26);
        countryItems.add(context.getString(R.string.uc_last_use));
        ArrayList<Integer> index = ConfigPrefs.getUserInstance().getIntList("key_country_code");
        // On first use, when no recent list is stored, the +86 country becomes the only recent
        // entry. Its index is saved, so later openings take the else branch.
        if (index.isEmpty()) {
            CountryCode china = DaoFactory.getSettings().findCountryByCode(countryCodes, "+86");
            if (china != null) {
                countryItems.add(china);
                List<Integer> items = new ArrayList<Integer>(1);
                items.add(china.index);
                ConfigPrefs.getUserInstance().putIntList("key_country_code", items);
            }
        } else {
            int size = index.size();
            // Only the first three stored indexes are shown, even if more are saved.
            int count = size > 3 ? 3 : size;
            for (int i = 0; i < count; i++) {
                countryItems.add(DaoFactory.getSettings().findCountryByIndex(countryCodes, index.get(i).intValue()));
            }
        }

        String letter = null;
        // countIndex stays equal to countryItems.size(), so each header maps to the row where it
        // is added. For example, with the header and one recent entry it starts at 2: the first
        // letter maps to 2 and its first country lands at 3.
        int countIndex = countryItems.size();
        if (languageType == 2) {
            for (CountryCode code : countryCodes) {
                String firstLetter = code.countryENName.substring(0, 1);
                // A header is added only when the letter differs from the previous country's, so
                // the input must already be ordered by the same key. Otherwise a letter would get
                // a second header and the map would keep the later position.
                if (!firstLetter.equals(letter)) {
                    sectionIndex.put(firstLetter, countIndex);
                    ++countIndex;
                    countryItems.add(firstLetter);
                    letter = firstLetter;
                }
                ++countIndex;
                countryItems.add(code);
            }
        } else {
            for (CountryCode code : countryCodes) {
                String firstLetter = code.pinyin.substring(0, 1);
                if (!firstLetter.equals(letter)) {
                    sectionIndex.put(firstLetter, countIndex);
                    ++countIndex;
                    countryItems.add(firstLetter);
                    letter = firstLetter;
                }
                ++countIndex;
                countryItems.add(code);
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public CountryCode getSelectedCountry() {
        return selectedCountry;
    }

    public void setSelectedCountry(CountryCode selectedCountry) {
        this.selectedCountry = selectedCountry;
    }

    /**
     * Scans for an exact countryCode string match and returns the first in row order, so recent
     * entries are checked before the alphabetical ones. It returns null when nothing matches, and
     * ccode must not be null.
     */
    public CountryCode getCountryCode(String ccode) {
        CountryCode code;
        for (Object obj : countryItems) {
            if (obj instanceof  CountryCode) {
                code = (CountryCode)obj;
                if (ccode.equals(code.countryCode)) {
                    return code;
                }
            }
        }
        LogUtil.d("CountryCodeAdapter", "getCountryCode-> can't countryCode by %s", ccode);
        return null;
    }

    @Override
    public int getCount() {
        return countryItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a country row and 1 is any other item, meaning a letter or recent-use header.
        // Values must stay below getViewTypeCount().
        return countryItems.get(position) instanceof CountryCode ? 0 : 1;
    }

    @Override
    public Object getItem(int position) {
        return countryItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = countryItems.get(position);
        int type = getItemViewType(position);
        View view = null;

        // Recycled views come only from rows of the same type, so the CountryHolder tag cast
        // matches.
        if (type == 0) {
            CountryHolder itemHolder = null;
            if (convertView == null) {
                itemHolder = new CountryHolder();
                convertView = inflater.inflate(R.layout.setting_countrycode_item, null);
                itemHolder.nameText = (TextView) convertView.findViewById(R.id.settings_country_name_tv);
                itemHolder.codeText = (TextView) convertView.findViewById(R.id.settings_country_code_tv);
                itemHolder.checkIcon = (ImageView) convertView.findViewById(R.id.settings_country_check_btn);
                itemHolder.headText = (TextView) convertView.findViewById(R.id.swipe_item_head_tv);
                itemHolder.headLayout = (RelativeLayout) convertView.findViewById(R.id.swipe_item_head);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (CountryHolder) convertView.getTag();
            }

            CountryCode code = (CountryCode) item;
            String countryCode = String.valueOf(code.countryCode);
            countryCode = countryCode.replaceAll("\\s*", ""); // 去除国家码中包含的空格

            itemHolder.codeText.setText(countryCode);
            // Language type 1 shows the Chinese name and every other type shows the English name.
            // Grouping above uses pinyin for every type except 2.
            if (languageType == 1) {
                itemHolder.nameText.setText(code.countryCHName);
            } else {
                itemHolder.nameText.setText(code.countryENName);
            }

            if (hideSelection) { //此模式下，不显示勾选图标
                itemHolder.checkIcon.setVisibility(View.INVISIBLE);
            } else {
                if (selectedCountry.index == code.index) {
                    itemHolder.checkIcon.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.checkIcon.setVisibility(View.INVISIBLE);
                }
            }
            view = convertView;
        } else {
            TextView textView = null;
            if (convertView == null) {
                view = inflater.inflate(R.layout.setting_countrycode_index, null);
                textView = (TextView) view.findViewById(R.id.content);
                view.setTag(textView);
            } else {
                view = convertView;
                textView = (TextView) view.getTag();
            }
            textView.setText((String) item);
        }
        return view;
    }

    /**
     * Returns null for a letter that has no header.
     */
    public Integer getSectionPosition(String section) {
        return sectionIndex.get(section);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    class CountryHolder {
        public TextView headText;
        public RelativeLayout headLayout;
        public TextView nameText;
        public TextView codeText;
        public ImageView checkIcon;
    }
}
