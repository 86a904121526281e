/*
 * Collects form fields as two parallel lists, where index i of keys pairs with index i of values;
 * addParam drops any pair with a null or empty part, so both lists always keep the same length.
 */
package com.ZalneTia.LogUploader;

import android.text.TextUtils;

import java.util.ArrayList;

public class FormData
{
    private ArrayList<String> keys;
    private ArrayList<String> values;

    public FormData()
    {
        keys = new ArrayList<String>();
        values = new ArrayList<String>();
    }

    public void addParam(String name, String value)
    {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value))
        {
            return;
        }
        keys.add(name);
        values.add(value);
    }
    
    public void clear()
    {
    	keys.clear();
    	values.clear();
    }
   
}
