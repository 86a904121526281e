package com.sellelor.sdk.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.FenteFen.RemoteControllerModel.CModelCreator;
import com.qs.tvboxremote.impl.TVBoxRemoteCenterImpl;
import com.sellelor.sdk.control.meetingSetting.MeetingSettingActivity;
import com.sellelor.sdk.control.meetingSetting.account.MeetingAccountFragment;
import com.sellelor.sdk.control.meetingSetting.base.MeetingBaseFragment;
import com.sellelor.sdk.control.meetingSetting.resolution.MeetingVideoResolutionFragment;
import com.sellelor.uc.base.common.StoragePaths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/** Box settings (job 3): the box's config on the settings list, the bound account, a resolution sent to the box. */
@RunWith(RobolectricTestRunner.class)
public class MeetingSettingTest {
    @After
    public void tearDown() {
        new QSRemoteControllerSDK().unInitSdk();
    }

    @Test
    public void settingsShowTheBoxConfigAccountAndSendAResolution() throws Exception {
        TVBoxRemoteCenterImpl.Box box = TVBoxRemoteCenterImpl.registerBox("10.0.0.5", "GN3288BOX0000001");
        new QSRemoteControllerSDK().initSdkEx(RuntimeEnvironment.getApplication(), StoragePaths.getBoxDir(), null, "1.0");
        CModelCreator.getRCModel().startModel(new ArrayList<>(Arrays.asList("10.0.0.5")));
        CModelCreator.getRCModel().bindToBox("GN3288BOX0000001");
        LoginInfoData.getInstance().setConnectedBoxID("GN3288BOX0000001");
        shadowOf(Looper.getMainLooper()).idle();

        ActivityController<MeetingSettingActivity> controller = Robolectric.buildActivity(MeetingSettingActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{\"CmdID\":20,\"CmdData\":\"\"}", box.received.get(box.received.size() - 1));
        long expire = System.currentTimeMillis() + 10L * 24 * 60 * 60 * 1000;
        box.send("{\"CmdID\":21,\"Result\":0,\"CmdData\":{\"Camera\":\"HD Cam\",\"QSCamera\":true,\"AudioInput\":\"Mic A\","
                + "\"AudioOutput\":\"Speaker B\",\"Resolution\":1,\"ExpireDay\":\"" + expire + "\"}}");
        shadowOf(Looper.getMainLooper()).idle();

        MeetingSettingActivity activity = controller.get();
        MeetingBaseFragment base = (MeetingBaseFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame);
        ExpandableListView list = laidOut((ExpandableListView) base.getView().findViewById(R.id.setting_list));
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView detail = (TextView) list.getChildAt(i).findViewById(R.id.title_detail);
            if (detail != null) shown.append(detail.getText()).append('|');
        }
        assertTrue(shown.toString(), shown.toString().contains("Speaker B|Mic A|HD Cam|720p"));

        // the account row (group 0, child 1) opens the bound account's page
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        shadowOf(Looper.getMainLooper()).idle();
        MeetingAccountFragment account = (MeetingAccountFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame);
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(expire));
        assertTrue(((TextView) account.getView().findViewById(R.id.validity_period)).getText().toString().contains(day));
        assertTrue(((TextView) account.getView().findViewById(R.id.renewTip)).getText().toString().contains(day));

        // back to the list, then the resolution page sends 1080p (number 2) to the box
        account.backKeyClick();
        shadowOf(Looper.getMainLooper()).idle();
        base = (MeetingBaseFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame);
        list = laidOut((ExpandableListView) base.getView().findViewById(R.id.setting_list));
        list.performItemClick(list.getChildAt(8), 8, list.getItemIdAtPosition(8));
        shadowOf(Looper.getMainLooper()).idle();
        MeetingVideoResolutionFragment resolution = (MeetingVideoResolutionFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame);
        ((RadioGroup) resolution.getView().findViewById(R.id.choices)).check(3);
        assertEquals("{\"CmdID\":22,\"CmdData\":2}", box.received.get(box.received.size() - 1));
    }

    private static <T extends View> T laidOut(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }
}
