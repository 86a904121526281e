package com.cydelix.sdkalone.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sellelor.calenderapp.R;
import com.sellelor.tudousdk.ui.taskList.TaskListActivity;
import com.sellelor.uc.MyApplication;
import com.sellelor.uc.activity.conf.AddConferenceActivity;
import com.sellelor.uc.activity.conf.ConferenceCalendarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The calendar SDK's demo host opens the SDK's calendar and its booking screen through UCCalendarClient. */
@RunWith(RobolectricTestRunner.class)
public class SDKMainActivityTest {

    @Test
    public void theDemoHostOpensTheCalendarAndTheBookingScreen() {
        SDKMainActivity demo = Robolectric.buildActivity(SDKMainActivity.class).setup().get();

        demo.findViewById(R.id.demo_calendar_btn).performClick();
        assertEquals(ConferenceCalendarActivity.class.getName(), shadowOf(demo).getNextStartedActivity().getComponent().getClassName());

        demo.findViewById(R.id.demo_create_calendar_btn).performClick();
        Intent booking = shadowOf(demo).getNextStartedActivity();
        assertEquals(AddConferenceActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals("62082407", booking.getStringArrayListExtra("OLD_USERIDS").get(0));
    }

    @Test
    public void theDemoShowsTheLoginItSaved() {
        RuntimeEnvironment.getApplication().getSharedPreferences("demo", Context.MODE_PRIVATE).edit()
                .putString("id", "62082407").putString("token", "saved-token").commit();
        SDKMainActivity demo = Robolectric.buildActivity(SDKMainActivity.class).setup().get();

        assertEquals("62082407", ((TextView) demo.findViewById(R.id.demo_user_id_edt)).getText().toString());
        assertEquals("saved-token", ((TextView) demo.findViewById(R.id.demo_user_token_edt)).getText().toString());
    }

    @Test
    @Config(application = SDKApplication.class)
    public void theDemoStartsFromItsOwnApplication() {
        // The demo is its own app: SDKApplication, not MyApplication, is the process's Application and starts the SDK
        // (started again here as a new process, as an earlier test of this JVM may have left a MyApplication behind).
        ReflectionHelpers.setStaticField(MyApplication.class, "instance", null);
        RuntimeEnvironment.getApplication().onCreate();
        SDKMainActivity demo = Robolectric.buildActivity(SDKMainActivity.class).setup().get();

        assertTrue(demo.getApplication() instanceof SDKApplication);
        assertTrue(demo.findViewById(R.id.demo_login_btn).isShown());
        // The controls below "Upload log" get their height on the default screen (it scrolls), the write-to-calendar box checked as the demo starts.
        ShadowLooper.idleMainLooper();
        for (int id : new int[] {R.id.demo_logout_btn, R.id.demo_setting_config_btn, R.id.demo_join_conf_btn, R.id.demo_show_wiki_btn,
                R.id.demo_show_task_btn, R.id.setting_write_sys_cal_check, R.id.env_rg, R.id.product_rg}) {
            assertTrue(demo.getResources().getResourceEntryName(id), demo.findViewById(id).getHeight() > 0);
        }
        assertTrue(((CheckBox) demo.findViewById(R.id.setting_write_sys_cal_check)).isChecked());

        demo.findViewById(R.id.demo_show_task_btn).performClick();
        TaskListActivity tasks = Robolectric.buildActivity(TaskListActivity.class, shadowOf(demo).getNextStartedActivity()).setup().get();
        assertFalse(tasks.isFinishing());
    }
}
