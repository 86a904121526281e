/*
 * Wraps an EditText with cancel and clear icons and reports typing and search actions to a single
 * OnSearchListener. Clicks and text changes are observed through RxBinding. Cancel calls
 * onBackPressed on the hosting Activity, clear empties the field, and each text change toggles the
 * clear icon and forwards the raw text. The keyboard's search action passes the trimmed text on
 * only when it is not empty.
 */
package com.sellelor.wikisdk.ui.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellelor.wikisdk.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class SearchBar extends LinearLayout {

    private EditText etSearch;
    private ImageView ivClear;
    private OnSearchListener onSearchListener;

    public SearchBar(Context context) {
        this(context, null);
    }

    public SearchBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.wk_common_search_bar, this);
        initView();
    }

    private void initView() {
        etSearch = findViewById(R.id.et_search);
        ivClear = findViewById(R.id.iv_clear);

        ImageView ivCancel = findViewById(R.id.iv_cancel);
        RxView.clicks(ivCancel).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if(getContext() instanceof Activity) {
                    Activity activity = (Activity) getContext();
                    activity.onBackPressed();
                }
            }
        });

        RxView.clicks(ivClear).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                etSearch.setText(null);
            }
        });

        // textChanges also emits the current text when it is subscribed, so the clear icon's
        // visibility is set from the initial text too. observeOn delivers each value on the main
        // thread, where the views can be touched.
        RxTextView.textChanges(etSearch).map(new Function<CharSequence, String>() {
            @Override
            public String apply(CharSequence charSequence) throws Exception {
                return charSequence.toString();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String keyword) throws Exception {
                if(TextUtils.isEmpty(keyword)){
                    ivClear.setVisibility(GONE);
                } else {
                    ivClear.setVisibility(VISIBLE);
                }
                // The keyword here is not trimmed, unlike the one given to onClickSearch.
                if (onSearchListener != null){
                    onSearchListener.onTextChanged(keyword);
                }
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    String keyword = etSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword) && onSearchListener != null){
                        onSearchListener.onClickSearch(keyword);
                    }
                }
                // Returning false leaves the action unconsumed, so the EditText's default handling
                // still runs.
                return false;
            }
        });
    }

    @NonNull
    public String getKeyword(){
        // The result is trimmed and never null. Text made only of spaces gives an empty string.
        return etSearch.getText().toString().trim();
    }

    public void setHint(String hint){
        etSearch.setHint(hint);
    }

    public void setHint(@StringRes int resId){
        etSearch.setHint(resId);
    }

    /**
     * The new text goes through the text-change stream, so the clear icon updates and
     * onTextChanged then receives the new text.
     */
    public void setText(CharSequence text){
        etSearch.setText(text);
    }

    public void setSelection(int index){
        etSearch.setSelection(index);
    }

    /**
     * Runs the clear icon's click handler, which sets the text to null. The text-change stream
     * then hides the icon and calls onTextChanged with an empty string.
     */
    public void clear(){
        ivClear.performClick();
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    public interface OnSearchListener {
        /**
         * 点搜索
         */
        void onClickSearch(String keyword);

        /**
         * 输入框内容变化
         */
        void onTextChanged(String keyword);
    }
}
