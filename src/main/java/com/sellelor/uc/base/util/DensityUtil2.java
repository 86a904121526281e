package com.sellelor.uc.base.util;

import com.sellelor.uc.MyApplication;

/**
 * dp/dip to px/pix conversion tools
 * 
 */
public class DensityUtil2 {

    /** 
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
     */  
    public static int dpToPx(int dp) {  
       final float scale = MyApplication.getAppContext().getResources().getDisplayMetrics().density;  
       // Adding 0.5 before truncating rounds to nearest. At density 1.5, 3 dp gives 4.5 + 0.5,
       // which is 5 px.
       return (int) (dp * scale + 0.5f);  
    }  

}
