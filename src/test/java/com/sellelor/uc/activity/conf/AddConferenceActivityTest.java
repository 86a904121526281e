/*
 * Drives the conference booking screen and the screens it opens, inside Robolectric against a
 * local backend that is started before each test and stopped after it. Each test signs in, builds
 * the booking activity, and acts the way a user would: it clicks views, types a subject, and taps
 * rows found by their visible text. Screens opened for a result are built from the captured
 * intent, and their result is handed back by hand, innermost screen first. The tests then read the
 * outcome from the backend's "conferences" store or from the booking screen's own views.
 */
package com.sellelor.uc.activity.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.sellelor.uc.HostTestSupport;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.contact.ContactsTestSupport;
import com.sellelor.uc.activity.select.SelectContacterActivity;
import com.sellelor.uc.biz.contact.Discussion;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** Booking a conference: an empty subject is asked about first; a titled weekly one is booked on the server with its rule. */
@RunWith(RobolectricTestRunner.class)
public class AddConferenceActivityTest {
    /**
     * A new server for each test, so conferences stored by one test are never seen by the next.
     */
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void anEmptySubjectIsAskedAboutAndATitledWeeklyConferenceIsBooked() throws Exception {
        // The signed-in user's id, which the booked conference must carry as its hostId.
        int me = HostTestSupport.signIn(server);
        AddConferenceActivity activity = Robolectric.buildActivity(AddConferenceActivity.class).setup().get();
        TextView subject = activity.findViewById(R.id.add_conf_subject_et);
        String prompt = activity.getString(R.string.add_conference_ui_check);

        subject.setText("");
        // The click sits inside the lambda, so every retry clicks again; the lambda returns the
        // dialog only once one is showing with the check prompt in its views, and null before
        // that.
        Dialog asked = HostTestSupport.await(() -> {
            activity.findViewById(R.id.confirm_btn).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && find(d.getWindow().getDecorView(), prompt) != null ? d : null;
        });
        asked.dismiss();
        // Dismissing the prompt leaves nothing booked: the store still holds zero conferences.
        assertEquals(0, server.store.all("conferences").size());

        // Opens the repeat-rule screen for a result; the next lines capture its intent so that the
        // result can be routed back to the same request.
        tap(activity.getWindow().getDecorView(), "Repeat");
        Intent toRule = shadowOf(activity).getNextStartedActivityForResult().intent;
        CycleRoleActivity rule = Robolectric.buildActivity(CycleRoleActivity.class, toRule).setup().get();
        tap(rule.getWindow().getDecorView(), "Every week");
        // Plays the part of the platform: the rule screen's result code and data go back to the
        // booking screen for the intent that started it.
        shadowOf(activity).receiveResult(toRule, shadowOf(rule).getResultCode(), shadowOf(rule).getResultIntent());

        subject.setText("Design review");
        activity.findViewById(R.id.confirm_btn).performClick();
        // While the store is empty the lambda yields null; once a row is there it yields the whole
        // list, and the first entry is checked.
        List<JSONObject> booked = HostTestSupport.await(() -> server.store.all("conferences").isEmpty() ? null : server.store.all("conferences"));
        assertEquals("Design review", booked.get(0).getString("title"));
        assertEquals(me, booked.get(0).getInt("hostId"));
        // The stored rule is turned into a string and parsed again, so the check reads "frequency"
        // the same way whether the stored value is a JSON object or a JSON string.
        assertEquals("weekly", new JSONObject(booked.get(0).get("cycleRole").toString()).getString("frequency"));
        // A successful booking closes the screen.
        assertTrue(HostTestSupport.await(activity::isFinishing));
    }

    /** A custom rule: the picker reads "1 day", a tap on the number below makes it "2 days", and the conference repeats every 2 days. */
    @Test
    public void aConferenceRepeatingEveryTwoDaysIsBooked() throws Exception {
        HostTestSupport.signIn(server);
        AddConferenceActivity activity = Robolectric.buildActivity(AddConferenceActivity.class).setup().get();
        tap(activity.getWindow().getDecorView(), "Repeat");
        Intent toRule = shadowOf(activity).getNextStartedActivityForResult().intent;
        CycleRoleActivity rule = Robolectric.buildActivity(CycleRoleActivity.class, toRule).setup().get();
        tap(rule.getWindow().getDecorView(), "Custom");
        Intent toCustom = shadowOf(rule).getNextStartedActivityForResult().intent;
        CustomerSettingCycleRoleActivity custom = Robolectric.buildActivity(CustomerSettingCycleRoleActivity.class, toCustom).setup().get();
        NumberPicker picker = custom.findViewById(R.id.number_picker);
        TextView unit = custom.findViewById(R.id.picker_defualt_text);
        // The wheel's number and the unit label next to it are read together, so a new value with
        // the wrong unit (for example "2 day") fails the check.
        assertEquals("1 day", picker.getValue() + " " + unit.getText());
        // Down and up share one timestamp and one point, so the picker takes a tap, not a fling.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The horizontal centre, 10 px above the bottom edge, is where the number below the
            // selected one sits, so the tap steps the value from 1 to 2.
            picker.dispatchTouchEvent(MotionEvent.obtain(now, now, action, picker.getWidth() / 2f, picker.getHeight() - 10, 0));
        }
        for (int frame = 0; frame < 30; frame++) { // the wheel turns to the next number, frame by frame
            // Each frame moves the main looper's clock 20 ms, and computeScroll then applies the
            // scroller's position; 30 frames give 600 ms for the wheel to settle.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            picker.computeScroll();
        }
        assertEquals("2 days", picker.getValue() + " " + unit.getText());

        // Confirms the custom rule. Results then travel back one level at a time: custom to rule
        // screen, then the rule screen's back button, then the rule screen to booking.
        custom.findViewById(R.id.common_option_tv).performClick();
        shadowOf(rule).receiveResult(toCustom, shadowOf(custom).getResultCode(), shadowOf(custom).getResultIntent());
        // Back on the rule screen sets its own result, which carries the custom rule on to the
        // booking screen.
        rule.findViewById(R.id.iv_back).performClick();
        shadowOf(activity).receiveResult(toRule, shadowOf(rule).getResultCode(), shadowOf(rule).getResultIntent());
        ((TextView) activity.findViewById(R.id.add_conf_subject_et)).setText("Stand-up");
        HostTestSupport.tapSend(activity);
        JSONObject booked = HostTestSupport.await(() -> server.store.all("conferences").isEmpty() ? null : server.store.all("conferences").get(0));
        JSONObject repeat = new JSONObject(booked.get("cycleRole").toString());
        // A rule of every 2 days is stored as frequency "daily" with interval 2.
        assertEquals("daily", repeat.getString("frequency"));
        assertEquals(2, repeat.getInt("interval"));
    }

    /** From the booking, the join-methods screen and the participant picker read their words: no shown label is blank. */
    @Test
    public void theJoinMethodsAndTheParticipantPickerReadTheirWords() throws Exception {
        HostTestSupport.signIn(server);
        AddConferenceActivity activity = Robolectric.buildActivity(AddConferenceActivity.class).setup().get();
        activity.findViewById(R.id.cloud_current_state_tv).performClick();
        Intent toMethods = shadowOf(activity).getNextStartedActivityForResult().intent;
        ConfAllowMultipleInConfActivity methods = Robolectric.buildActivity(ConfAllowMultipleInConfActivity.class, toMethods).setup().get();
        // An empty list means each listed text view that shows on the join-methods screen has
        // words in it.
        assertEquals(Arrays.asList(), ConferenceMsgActivityTest.blank(methods.getWindow().getDecorView(), R.id.add_cloud_allow_hardware_tv,
            R.id.conf_join_method_tip_tv, R.id.conf_join_method_2_tv, R.id.tv_left));

        // This image opens the participant picker for a result; its confirm button must carry a
        // label.
        activity.findViewById(R.id.add_conf_operation_img).performClick();
        Intent toPicker = shadowOf(activity).getNextStartedActivityForResult().intent;
        SelectContacterActivity picker = Robolectric.buildActivity(SelectContacterActivity.class, toPicker).setup().get();
        assertEquals(Arrays.asList(), ConferenceMsgActivityTest.blank(picker.getWindow().getDecorView(), R.id.confirm_btn));
    }

    /** A conference started from a group chat takes the group's members as its attendees. */
    @Test
    public void aConferenceFromAGroupChatTakesTheGroupsMembers() throws Exception {
        int me = HostTestSupport.signIn(server);
        // A second account; its user_id goes into the group next to the signed-in user.
        int bob = ContactsTestSupport.addUser(server, "bob", 0).getInt("user_id");
        Discussion group = new Discussion();
        group.discussionId = 7;
        group.memberIds = new int[] {me, bob};
        // These extras mark the booking as started from a group chat and pass the group along.
        Intent fromChat = new Intent(RuntimeEnvironment.getApplication(), AddConferenceActivity.class)
            .putExtra("extra_from_chat_room", true).putExtra("extra_discussion", group);
        AddConferenceActivity activity = Robolectric.buildActivity(AddConferenceActivity.class, fromChat).setup().get();
        TextView members = activity.findViewById(R.id.person_list_text);
        // contentEquals needs an exact match: the attendee line must read the other member's name
        // alone, without the signed-in user in it.
        HostTestSupport.await(() -> "bob".contentEquals(members.getText()));
    }

    /** A touch on the shown words: the row under them that takes the tap gets it. */
    private static void tap(View root, String words) {
        // Finds the first shown text view whose text equals the words exactly.
        View view = find(root, words);
        while (view != null && !view.hasOnClickListeners()) view = view.getParent() instanceof View ? (View) view.getParent() : null;
        // The click goes to the nearest ancestor with a click listener, the same row a real touch
        // on the words would reach.
        view.performClick();
    }

    /**
     * Depth-first search in child order that returns the first match. isShown needs the view and
     * every ancestor to be visible, so hidden copies of the same words are skipped.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return view;
        // The loop runs only for view groups; a plain view that doesn't match falls through to
        // null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
