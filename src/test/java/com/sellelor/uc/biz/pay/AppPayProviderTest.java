package com.sellelor.uc.biz.pay;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cydelix.sdk.TangInterface;
import com.cydelix.tangmeeting.bean.market.AlipayParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** Job 11: the app hands the meeting SDK its pay provider at start; with no wallet on the device a purchase stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class AppPayProviderTest {
    @Test
    public void theMeetingSdksPurchaseThroughTheAppAnswersUnpaid() throws Exception {
        assertTrue(TangInterface.getPayInterface() instanceof AppPayProvider);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> result = Executors.newSingleThreadExecutor()
                .submit(() -> TangInterface.getPayInterface().alipay(activity, new AlipayParams())).get(20, TimeUnit.SECONDS);
        assertNotEquals("9000", result.get("resultStatus"));
    }
}
