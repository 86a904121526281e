/*
 * Builds the intent that a WeChat share response would carry and launches WXEntryActivity with it.
 * The test then checks that a local broadcast with the share-exclusion action is sent and that the
 * activity finishes. The receiver is registered before the activity starts, so the broadcast
 * cannot be missed. The main looper is idled because LocalBroadcastManager delivers sendBroadcast
 * asynchronously on the main thread.
 */
package com.sellelor.calendar.wxapi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/** WeChat hands a share result back: the screens waiting on the share hear of it, and the callback screen closes. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void aShareResultIsPassedOnAndTheScreenCloses() {
        AtomicBoolean heard = new AtomicBoolean();
        // Registered on the application context's LocalBroadcastManager, which is the instance the
        // activity has to use for this receiver to hear it.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.set(true);
            }
        }, new IntentFilter("com.sellelor.uc.action.shareRecConfExclude"));
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // ERR_OK marks a successful share. The transaction id travels with the response inside the
        // bundle.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.transaction = "share-1";
        Bundle extras = new Bundle();
        // toBundle writes the response fields into extras, which then become the intent extras the
        // activity parses.
        resp.toBundle(extras);

        // What WeChat adds to the intent it sends back: its token, the message and its checksum.
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdkVersion = 0x27000D00;
        String appPackage = "com.tencent.mm";
        Intent intent = new Intent().putExtras(extras)
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", sdkVersion)
            .putExtra("_mmessage_appPackage", appPackage)
            .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, appPackage));

        // setup runs create, start and resume, so the intent has been handled before the
        // assertions run.
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.get());
        assertTrue(activity.isFinishing());
    }
}
