/*
 * Tests reading the device's contacts and uploading them to the server from the phone book screen.
 * DeviceContacts answers ContactsContract queries from two static lists the tests fill: phone rows
 * inserted through the content resolver, and contact ids reported as deleted. setUp empties both
 * lists, registers the provider under the contacts authority and grants the contact permissions.
 * Each screen test waits for the empty view, taps sync, answers the confirm dialog, and then
 * checks what the server keeps or what the screen shows. The last test calls PhoneBookManager
 * directly for a full read followed by an incremental one.
 */
package com.sellelor.uc.activity.contact;

import static com.sellelor.uc.HostTestSupport.await;
import static com.sellelor.uc.HostTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.sellelor.uc.R;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.contact.PhoneBookManager;
import com.sellelor.uc.biz.contact.PhoneContacter;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import backend.BackendServer;

/** Job 5: the device's phone book is read on the phone book screen and uploaded to the server. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBookSyncTest {
    private BackendServer server;
    private ActivityController<PhoneBookActivity> controller;

    /** The device's contacts provider: phone rows that the test inserts, answered in any projection. */
    public static class DeviceContacts extends ContentProvider {
        /**
         * The list is static so the provider instance Robolectric creates and the test share the
         * same rows. It outlives each test, which is why setUp clears it.
         */
        static final List<Map<String, Object>> phones = new ArrayList<>();
        /** Contact ids of the contacts deleted on the device. */
        static final List<String> deleted = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A null projection gives a cursor with no columns, so its rows carry no values.
            MatrixCursor cursor = new MatrixCursor(projection == null ? new String[0] : projection);
            if (uri.equals(ContactsContract.DeletedContacts.CONTENT_URI)) {
                // MatrixCursor's row builder ignores a named column that is not in the projection.
                // A deleted-contacts query that does not ask for the contact id therefore gets
                // empty rows.
                for (String id : deleted) cursor.newRow().add(ContactsContract.DeletedContacts.CONTACT_ID, id);
            }
            // Every URI other than the phone URI, the deleted-contacts URI included, returns only
            // what was built above.
            if (!uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) return cursor;
            for (Map<String, Object> row : phones) {
                Object[] values = new Object[cursor.getColumnCount()];
                // Each requested column is filled from the row map by name, and a missing key
                // gives null. A query for the display name and the number gets exactly those two
                // values per row.
                for (int i = 0; i < values.length; i++) values[i] = row.get(cursor.getColumnName(i));
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            Map<String, Object> row = new HashMap<>();
            for (String key : values.keySet()) row.put(key, values.get(key));
            phones.add(row);
            // The returned URI ends in the new row count; the second insert gives a URI ending in
            // 2.
            return Uri.withAppendedPath(uri, String.valueOf(phones.size()));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // delete and update change nothing and report zero affected rows, as does update
            // below.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        DeviceContacts.phones.clear();
        DeviceContacts.deleted.clear();
        // Registering under ContactsContract.AUTHORITY sends every contacts URI the app queries to
        // DeviceContacts.
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void theDevicesContactsAreReadAndUploadedOnceTheUserAgrees() throws Exception {
        int me = signIn(server);
        // The dashed, spaced number is expected to reach the server as digits only, as the
        // assertion below spells out.
        addPhone("11", "Dave", "139-0000 0001");
        addPhone("12", "Erin", "13900000002");

        controller = Robolectric.buildActivity(PhoneBookActivity.class).setup();
        PhoneBookActivity activity = controller.get();
        // Nothing is kept on the server yet: the screen offers to read the phone book.
        await(() -> activity.findViewById(R.id.empty).isShown());
        // Sync is tapped only once the empty view shows, which is when the screen offers to read
        // the phone book.
        activity.findViewById(R.id.phone_contacter_sync).performClick();
        // await returns the latest dialog only once it is an AlertDialog, so an earlier dialog of
        // another type is waited past.
        AlertDialog ask = await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        // The positive button agrees to read and upload.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The lambda returns null until the server has stored this user's phone book, so await
        // covers both the device read and the upload.
        JSONArray kept = await(() -> server.store.get("phonebook", (long) me) == null ? null
                : server.store.get("phonebook", (long) me).getJSONArray("data"));
        List<String> uploaded = new ArrayList<>();
        for (int i = 0; i < kept.length(); i++) {
            uploaded.add(kept.getJSONObject(i).getString("display_name") + " " + kept.getJSONObject(i).getString("mobile"));
        }
        // The uploaded entries are sorted because their order on the server is not fixed.
        uploaded.sort(null);
        assertEquals(List.of("Dave 13900000001", "Erin 13900000002"), uploaded);
    }

    /** A phone row without a number does not stop the load: the other contacts are still read and uploaded. */
    @Test
    public void aPhoneRowWithoutANumberDoesNotStopTheUpload() throws Exception {
        int me = signIn(server);
        addPhone("11", "Dave", "139-0000 0001");
        // The null goes into DATA1, so this phone row has no number while still claiming one
        // through HAS_PHONE_NUMBER.
        addPhone("13", "Frank", null);

        controller = Robolectric.buildActivity(PhoneBookActivity.class).setup();
        PhoneBookActivity activity = controller.get();
        await(() -> activity.findViewById(R.id.empty).isShown());
        activity.findViewById(R.id.phone_contacter_sync).performClick();
        AlertDialog ask = await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        JSONArray kept = await(() -> server.store.get("phonebook", (long) me) == null ? null
                : server.store.get("phonebook", (long) me).getJSONArray("data"));
        List<String> uploaded = new ArrayList<>();
        for (int i = 0; i < kept.length(); i++) {
            // optString is used because the numberless contact may reach the server without a
            // mobile field.
            uploaded.add(kept.getJSONObject(i).getString("display_name") + " " + kept.getJSONObject(i).optString("mobile"));
        }
        // Only the contact with a number must be uploaded; whether the numberless one is kept is
        // left open.
        assertTrue(uploaded.toString(), uploaded.contains("Dave 13900000001"));
    }

    /** The user declines the upload, then clears the phone book: the list stays empty, the device is not read back into it. */
    @Test
    public void aClearAfterADeclinedUploadLeavesTheListEmpty() throws Exception {
        signIn(server);
        addPhone("11", "Dave", "13900000001");
        controller = Robolectric.buildActivity(PhoneBookActivity.class).setup();
        PhoneBookActivity activity = controller.get();
        await(() -> activity.findViewById(R.id.empty).isShown());
        activity.findViewById(R.id.phone_contacter_sync).performClick();
        AlertDialog ask = await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        // The negative button declines the upload, so nothing has been sent to the server before
        // the clear.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // The more menu's items use their string resource id as their item id. The loop clicks the
        // one whose id is the clear-phone-book title.
        activity.findViewById(R.id.common_more_btn).performClick();
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.msg_menu_list);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (items.getAdapter().getItemId(i) == R.string.uc_delete_phone_mobile_title) {
                items.getAdapter().getView(i, null, items).findViewById(R.id.menu_item_btn).performClick();
            }
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The app's reads run on ThreadPools.TASK_EXECUTOR. Waiting until it has no active or
        // queued task lets a late device read refill the list before the check, if it would.
        ThreadPoolExecutor reads = (ThreadPoolExecutor) ThreadPools.TASK_EXECUTOR;
        await(() -> reads.getActiveCount() == 0 && reads.getQueue().isEmpty());
        // Idling the main looper runs the UI updates those tasks posted, so the empty view
        // reflects them.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.findViewById(R.id.empty).isShown());
    }

    /** A contact deleted on the device leaves the phone book at the next incremental read. */
    @Test
    public void aContactDeletedOnTheDeviceLeavesThePhoneBookAtTheNextRead() {
        // There is no sign-in here, because the manager is called directly rather than through a
        // screen.
        addPhone("11", "Dave", "13900000001");
        addPhone("12", "Erin", "13900000002");
        // The false call is the full read that fills the manager's contacts; the true call below
        // is the incremental read.
        PhoneBookManager.getInstance().loadPhoneContacts(false);
        // Index 1 is the second row inserted. Its contact id is 120, raw id 12 with "0" appended
        // by addPhone, and that id is reported as deleted.
        DeviceContacts.phones.remove(1);
        DeviceContacts.deleted.add("120");
        PhoneBookManager.getInstance().loadPhoneContacts(true);

        List<String> names = new ArrayList<>();
        for (PhoneContacter contacter : PhoneBookManager.getInstance().getContacts()) names.add(contacter.getDisplayName());
        // The deleted contact must be gone even though its phone row is simply absent from the
        // incremental read.
        assertEquals(List.of("Dave"), names);
    }

    /**
     * Each call inserts one phone row for one contact, with HAS_PHONE_NUMBER set to 1 even when
     * the number is null.
     */
    private static void addPhone(String rawId, String name, String number) {
        ContentValues row = new ContentValues();
        row.put(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, rawId);
        // The raw contact's contact has an id of its own, as on a device.
        row.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, rawId + "0");
        row.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, name);
        row.put(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER, 1);
        row.put(ContactsContract.CommonDataKinds.Phone.DATA1, number);
        RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, row);
    }
}
