package com.sellelor.uc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.sellelor.uc.base.util.PixelManager;

/**
 * A one-pixel screen shown while the display is off, so the process keeps a foreground activity;
 * PixelManager finishes it when the screen comes on.
 */
public class ImportantPixelActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
        PixelManager.getInstance().setActivity(this);
    }
}
