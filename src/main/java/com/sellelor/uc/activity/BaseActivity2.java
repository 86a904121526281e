package com.sellelor.uc.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The base of the app's screens.
 */
public class BaseActivity2 extends AppCompatActivity {
}
