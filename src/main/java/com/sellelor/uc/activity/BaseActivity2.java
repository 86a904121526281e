package com.sellelor.uc.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.sellelor.uc.base.util.KeyboardUtil;

/**
 * The base of the app's screens.
 */
public class BaseActivity2 extends AppCompatActivity {

    /** Hides the soft keyboard, whichever view of the screen holds it. */
    public void hideInputMethodPanel() {
        View focus = getCurrentFocus();
        hideSoftInputPanel(focus != null ? focus : getWindow().getDecorView());
    }

    public void hideSoftInputPanel(View view) {
        KeyboardUtil.hideKeyboard(view);
    }

    public void showSoftInputPanel(View view) {
        KeyboardUtil.showKeyboard(view);
    }

    /** Moves the focus to the field, with the cursor after its text, and brings up the keyboard. */
    public void requestFocus(EditText editText) {
        editText.setSelection(editText.getText().length());
        showSoftInputPanel(editText);
    }
}
