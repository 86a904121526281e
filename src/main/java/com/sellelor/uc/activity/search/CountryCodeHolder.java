/*
 * Renders one country calling code as a selectable row. The constructor reads the currently
 * selected code from the SearchFrom, which must be a SearchFromCountryCode or the cast throws
 * ClassCastException. bindView highlights the code and the localized name against the keyword and
 * shows a check mark only on the row that equals that selection.
 */
package com.sellelor.uc.activity.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.base.data.CountryCode;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.TextHighlighter;

public class CountryCodeHolder implements ItemRenderer<CountryCode> {
    public ImageView checkView;
    public TextView codeView;
    public TextView nameView;
    public CountryCode selected;
    /**
     * Read once when the holder is created, so a later language change does not reach this holder.
     */
    public int languageType = DeviceUtil2.getLanguageType();

    public String keyword;

    public CountryCodeHolder(SearchFrom from) {
        selected = ((SearchFromCountryCode)from).getCountryCode();
    }

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.setting_countrycode_item, null);
        checkView = (ImageView) view.findViewById(R.id.settings_country_check_btn);
        nameView = (TextView) view.findViewById(R.id.settings_country_name_tv);
        codeView = (TextView) view.findViewById(R.id.settings_country_code_tv);
        view.setTag(this);
        return view;
    }

    @Override
    public void setItem(CountryCode item) {
    }

    @Override
    public void bindView(Context context, CountryCode code) {
        TextHighlighter.highlight(codeView, code.countryCode, keyword);
        // Language type 1 picks the Chinese name, and any other value picks the English one.
        String countryName = languageType == 1 ? code.countryCHName : code.countryENName;
        TextHighlighter.highlight(nameView, countryName, keyword);

        if (code.equals(selected)) {
            checkView.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps the check mark's space, so unchecked rows line up
            // with the checked one.
            checkView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
