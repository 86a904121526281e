package com.sellelor.uc.activity.chat;

import static com.sellelor.uc.HostTestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellelor.imlib.thrift.ChatMediaType;
import com.sellelor.imlib.thrift.ChatMessageId;
import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.uc.HostTestSupport;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.MainActivity;
import com.sellelor.uc.activity.ShownControlsTest;
import com.sellelor.uc.activity.msgmgr.SingleChatOptionsActivity;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.util.ImFacade;
import com.sellelor.uc.base.util.VoiceUtil2;
import com.sellelor.uc.biz.msgmgr.Message;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

/**
 * Media in a one-to-one chat room: a recorded voice and a captured video, each uploaded, sent and played back,
 * a received voice turned to text, a received picture opened in the image viewer and a received video in the player. There
 * is no microphone, camera or decoder here: each starts where the recorder or the capture screen hands the app a file, which
 * the test writes.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest {
    private BackendServer server;
    private final List<MediaPlayer> players = new ArrayList<>();
    private int me;
    private int bob;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        me = ChatTestSupport.signInOnline(server);
        bob = ChatTestSupport.addUser(server, "bob");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void tearDown() {
        ChatTestSupport.closeActivities();
        ImFacade.stopSession();
        server.stop();
    }

    /** Job 3, voice: a recording held to its end is uploaded and sent to bob; tapping it plays it. */
    @Test
    public void recordedVoiceIsSentAndPlays() throws Exception {
        ChatRoomActivity room = ChatTestSupport.openRoomWith(bob, "bob");
        room.findViewById(R.id.record_btn_bg_iv).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Field field = RecordWaveView.class.getDeclaredField("mediaRecorder");
        field.setAccessible(true);
        MediaRecorder recorder = (MediaRecorder) field.get(room.findViewById(R.id.chat_record_wave_view));
        byte[] voice = write(shadowOf(recorder).getOutputPath(), 1600);
        shadowOf(recorder).getInfoListener().onInfo(recorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);

        JSONObject sent = await(() -> sent(me, ChatMessageId.MediaContent));
        assertEquals(bob, sent.getInt("to_user_id"));
        assertArrayEquals(voice, uploaded());
        Message message = await(() -> media(room, ChatMediaType.MediaTypeAudio));
        FrameLayout bubble = new FrameLayout(room);
        bubble.addView(new ImageView(room));
        room.chatPresenter.onContentClick(bubble, message);
        await(() -> !players.isEmpty() && players.get(players.size() - 1).isPlaying());
    }

    /** Job 3, video: a captured video is sent from its preview into the room; tapping it plays it. */
    @Test
    @Config(shadows = ProcessMemoryShadow.class)
    public void capturedVideoIsSentAndPlays() throws Exception {
        ChatRoomActivity room = ChatTestSupport.openRoomWith(bob, "bob");
        room.mediaPanel.captureVideoIntent();
        Intent capture = shadowOf(room).getNextStartedActivityForResult().intent;
        assertEquals(VideoCaptureActivity.class.getName(), capture.getComponent().getClassName());
        File recorded = new File(room.getCacheDir(), "capture.mp4");
        byte[] video = write(recorded.getPath(), 3000);
        ShadowMediaMetadataRetriever.addFrame(recorded.getPath(), 1, Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888));
        ShadowMediaMetadataRetriever.addMetadata(recorded.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // what the capture screen hands its preview once recording ends
        Intent previewIntent = new Intent(room, VideoPreviewActivity.class).putExtras(capture.getExtras())
                .putExtra("extra_video_preview_type", 2).putExtra("extra_file_path", recorded.getPath());
        VideoPreviewActivity preview = ChatTestSupport.open(VideoPreviewActivity.class, previewIntent);
        preview.findViewById(R.id.common_send_btn).performClick();
        await(preview::isFinishing);
        shadowOf(room).receiveResult(capture, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        JSONObject sent = await(() -> sent(me, ChatMessageId.MediaContent));
        assertEquals(bob, sent.getInt("to_user_id"));
        assertArrayEquals(video, uploaded());
        room.chatPresenter.onContentClick(null, await(() -> media(room, ChatMediaType.MediaTypeVideo)));
        ChatTestSupport.open(VideoPlayActivity.class, shadowOf(room).getNextStartedActivity());
        await(() -> !players.isEmpty() && players.get(players.size() - 1).isPlaying());
    }

    /** Job 3, album: the album screen opened from the room lists the device's albums after "all photos"; a picked picture is sent from its preview. */
    @Test
    public void albumScreenListsDeviceAlbums() throws Exception {
        ChatRoomActivity room = ChatTestSupport.openRoomWith(bob, "bob");
        putPictureOnDevice(room);
        room.mediaPanel.chooseImage();
        AlbumsActivity album = ChatTestSupport.open(AlbumsActivity.class, nextStartedScreen(room));
        GridView photos = album.findViewById(R.id.albums_media_list);
        await(() -> photos.getAdapter().getCount() == 1 && photos.getChildCount() == 1);
        // the picture picked in the grid and unticked in its preview is no longer picked in the album the preview's back button returns to
        HostTestSupport.tapAtCentre(photos.getChildAt(0));
        HostTestSupport.tapAtCentre(album.findViewById(R.id.common_preview_btn));
        Intent toPreview = nextStartedScreen(album);
        Activity unpicking = ChatTestSupport.open(ChooseImagePreviewActivity.class, toPreview);
        TextView unpickingSend = unpicking.findViewById(R.id.common_select_confirm_btn);
        assertEquals("Send(1)", unpickingSend.getText().toString());
        HostTestSupport.tapAtCentre(unpicking.findViewById(R.id.media_select_box));
        assertEquals(unpicking.getString(R.string.common_send_btn_title), unpickingSend.getText().toString());
        HostTestSupport.tapAtCentre(unpicking.findViewById(R.id.common_back_btn));
        assertTrue(unpicking.isFinishing());
        shadowOf(album).receiveResult(toPreview, shadowOf(unpicking).getResultCode(), shadowOf(unpicking).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals("", ((TextView) album.findViewById(R.id.common_select_tv)).getText().toString());
        assertEquals(0, ((ViewGroup) album.findViewById(R.id.common_select_bar)).getChildCount());
        assertFalse(photos.getChildAt(0).findViewById(R.id.albums_media_box).isShown());
        // picked again, it is sent from its preview with Send(1), inside the window
        HostTestSupport.tapAtCentre(photos.getChildAt(0));
        HostTestSupport.tapAtCentre(album.findViewById(R.id.common_preview_btn));
        Activity preview = ChatTestSupport.open(ChooseImagePreviewActivity.class, nextStartedScreen(album));
        TextView send = preview.findViewById(R.id.common_select_confirm_btn);
        assertEquals("Send(1)", send.getText().toString());
        HostTestSupport.tapAtCentre(send);
        room.onNewIntent(await(() -> {
            Intent started = shadowOf(preview).getNextStartedActivity(); // past the permission request
            return started != null && Constants.chatAction.equals(started.getAction()) ? started : null;
        }));
        assertEquals(bob, await(() -> sent(me, ChatMessageId.MediaContent)).getInt("to_user_id"));
        HostTestSupport.tapAtCentre(album.findViewById(R.id.show_setting_btn));
        ListView albums = album.findViewById(R.id.album_listView);
        await(() -> albums.getAdapter().getCount() == 2 && albums.getChildCount() == 2);
        assertEquals(album.getString(R.string.chat_all_photo_title), name(albums, 0));
        assertEquals("1", ((TextView) albums.getAdapter().getView(0, null, albums).findViewById(R.id.count)).getText().toString()); // the one picture, as Camera counts it
        assertEquals("Camera", name(albums, 1));
        for (View control : new View[] {album.findViewById(R.id.common_select_confirm_btn), album.findViewById(R.id.show_setting_btn)}) {
            int[] at = new int[2]; // Send and the arrow stay inside the window while the list is open
            control.getLocationInWindow(at);
            assertTrue(control + " is not inside the window", control.isShown() && control.getWidth() > 0 && control.getHeight() > 0
                    && new android.graphics.Rect(0, 0, control.getRootView().getWidth(), control.getRootView().getHeight())
                    .contains(new android.graphics.Rect(at[0], at[1], at[0] + control.getWidth(), at[1] + control.getHeight())));
        }
        HostTestSupport.tapAtCentre(album.findViewById(R.id.blank_listView)); // a tap on the blank area closes the list
        assertFalse(albums.isShown());
        HostTestSupport.tapAtCentre(album.findViewById(R.id.show_setting_btn));
        await(() -> albums.isShown() && albums.getChildCount() == 2);
        HostTestSupport.tapAtCentre(albums.getChildAt(1)); // the album picked closes the list
        assertFalse(albums.isShown());
        assertEquals("Camera", ((TextView) album.findViewById(R.id.common_title_tv)).getText().toString());
    }

    /** A video capture that hands back no file, on a device whose media store holds no videos, leaves the room open and opens no preview. */
    @Test
    public void videoCaptureWithoutAFileKeepsTheRoomOpen() throws Exception {
        ChatRoomActivity room = ChatTestSupport.openRoomWith(bob, "bob");
        putPictureOnDevice(room);
        room.onActivityResult(3, Activity.RESULT_OK, new Intent());
        assertFalse(room.isFinishing());
        for (Intent started; (started = shadowOf(room).getNextStartedActivity()) != null; ) {
            assertFalse(started.getComponent() != null && VideoPreviewActivity.class.getName().equals(started.getComponent().getClassName()));
        }
    }

    /** A photo taken from the album's camera reaches its preview when the system recreated the album screen while the camera ran, and the camera does not open again. */
    @Test
    public void photoTakenWhileTheAlbumWasRecreatedReachesItsPreview() throws Exception {
        ChatRoomActivity room = ChatTestSupport.openRoomWith(bob, "bob");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage the camera writes to
        room.mediaPanel.takeImageByAlbumView();
        Intent toAlbum = shadowOf(room).getNextStartedActivity();
        ActivityController<AlbumsActivity> first = Robolectric.buildActivity(AlbumsActivity.class, toAlbum).setup();
        Intent camera = await(() -> shadowOf(first.get()).getNextStartedActivity());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Field path = AlbumsActivity.class.getDeclaredField("cameraImagePath");
        path.setAccessible(true);
        String photo = (String) path.get(first.get());
        Bundle saved = new Bundle();
        first.saveInstanceState(saved).pause().stop().destroy();

        ActivityController<AlbumsActivity> second = Robolectric.buildActivity(AlbumsActivity.class, toAlbum).setup(saved);
        AlbumsActivity album = second.get();
        ShadowLooper.idleMainLooper();
        write(photo, 100);
        album.onActivityResult(2, Activity.RESULT_OK, null);
        Intent next = shadowOf(album).getNextStartedActivity();
        assertEquals(ShootImagePreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(photo, next.getStringExtra("extra_file_path"));
        for (Intent started; (started = shadowOf(album).getNextStartedActivity()) != null; ) {
            assertFalse(MediaStore.ACTION_IMAGE_CAPTURE.equals(started.getAction()));
        }
        second.pause().stop().destroy();
    }

    /** One 8x8 picture in the device's media store ("Camera"), on the mounted storage the album reads. */
    public static void putPictureOnDevice(Context context) throws IOException {
        File picture = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaStoreStandIn.pictures.clear();
        MediaStoreStandIn.pictures.add(picture);
        Robolectric.buildContentProvider(MediaStoreStandIn.class).create("media");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage the album reads
    }

    private static String name(ListView albums, int row) {
        return ((TextView) albums.getAdapter().getView(row, null, albums).findViewById(R.id.name)).getText().toString();
    }

    /** The device's media store: one album, "Camera", holding the pictures, and no videos. */
    public static class MediaStoreStandIn extends ContentProvider {
        public static final List<File> pictures = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getPath().contains("/video/")) return cursor; // no videos
            boolean albums = Arrays.asList(projection).contains("count(_id)"); // the album list: one row an album
            for (File picture : albums ? pictures.subList(0, 1) : pictures) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case "bucket_display_name": row[i] = "Camera"; break;
                        case "_data": row[i] = picture.getPath(); break;
                        case "_display_name": row[i] = picture.getName(); break;
                        case "_size": row[i] = picture.length(); break;
                        case "media_type": row[i] = 1; break;
                        case "duration": row[i] = 0; break;
                        case "count(_id)": row[i] = pictures.size(); break;
                        case "_id": row[i] = pictures.indexOf(picture) + 1; break;
                        default: row[i] = 7; // bucket_id
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Job 10: a received voice is fetched from the file server and turned to text through the speech engine, shown in its row. */
    @Test
    public void receivedVoiceIsTurnedToText() throws Exception {
        String url = server.url() + "/ucfserver/hddown?fid=77";
        server.store.put("files", "77", new JSONObject().put("fid", "77").put("name", "v.amr")
                .put("data", Base64.getEncoder().encodeToString(new byte[1600])));
        ChatTestSupport.send(server, bob, me, false, ChatMessageId.MediaContent,
                new MediaContent(1600, ChatMediaType.MediaTypeAudio, url).setMedia_filename("v.amr").setMedia_duration(1));
        // the platform's AMR decoder: 8 kHz 16-bit PCM, 1600 bytes of it (0.1 s)
        MediaFormat format = MediaFormat.createAudioFormat("audio/3gpp", 8000, 1);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(VoiceUtil2.getVoiceLocalPath(url)), format, new byte[1600]);
        ShadowMediaCodec.addDecoder("audio/3gpp", new ShadowMediaCodec.CodecConfig(2048, 2048, (in, out) -> out.put(in)));

        ChatRoomActivity room = ChatTestSupport.openRoomWith(bob, "bob");
        turnToText(room);
        await(() -> media(room, ChatMediaType.MediaTypeAudio).extStatus == 2);
        // the voice row shows the text under the voice
        Message done = media(room, ChatMediaType.MediaTypeAudio);
        View row = room.adapter.getView(room.adapter.indexOfMessage(done), null, room.findViewById(R.id.chat_room_list_view));
        assertEquals("(0.1 s)", ((TextView) row.findViewById(R.id.tv_translate)).getText().toString());
        // only the converted state shows, not the converting or failed ones beside it
        assertEquals("[(0.1 s), Converted]", ChatTestSupport.shownTexts(row.findViewById(R.id.translate_area)).toString());
    }

    /** Job 10: a received voice with no file to fetch shows its conversion as failed, not as converting for ever. */
    @Test
    public void voiceWithoutAFileFailsToTurnToText() throws Exception {
        ChatTestSupport.send(server, bob, me, false, ChatMessageId.MediaContent,
                new MediaContent(0, ChatMediaType.MediaTypeAudio, "").setMedia_filename("v.amr").setMedia_duration(1));
        ChatRoomActivity room = ChatTestSupport.openRoomWith(bob, "bob");
        turnToText(room);
        await(() -> media(room, ChatMediaType.MediaTypeAudio).extStatus == 3);
    }

    /** Long-presses the room's voice message and picks voice-to-text in its menu. */
    private static void turnToText(ChatRoomActivity room) throws Exception {
        room.chatPresenter.onContentLongClick(await(() -> media(room, ChatMediaType.MediaTypeAudio)));
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.msg_menu_list);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (items.getAdapter().getItemId(i) == R.string.msg_voice_to_txt) {
                items.getAdapter().getView(i, null, items).findViewById(R.id.menu_item_btn).performClick();
            }
        }
    }

    /**
     * Job 3, pictures: bob sends two pictures; in the room opened from its row in the messages tab, a finger's tap at the
     * second picture's centre opens the image viewer, which shows that picture, fetched from the file server.
     */
    @Test
    public void tapOnAReceivedPictureOpensItInTheViewer() throws Exception {
        for (int i = 1; i <= 2; i++) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap.createBitmap(4 + 4 * i, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            String data = Base64.getEncoder().encodeToString(png.toByteArray());
            server.store.put("files", "8" + i, new JSONObject().put("fid", "8" + i).put("name", "p" + i + ".png").put("data", data));
            ChatTestSupport.send(server, bob, me, false, ChatMessageId.MediaContent, new MediaContent(png.size(), ChatMediaType.MediaTypeImage,
                    server.url() + "/ucfserver/hddown?fid=8" + i).setMedia_filename("p" + i + ".png").setMedia_thumb(data));
        }
        ChatRoomActivity room = openChatFromMessagesTab();
        tap(room, room.listView, shownRow(room, "fid=82").findViewById(R.id.chat_msg_content_iv));
        Intent started = nextStartedScreen(room);
        assertEquals(ViewImageActivity.class.getName(), started == null ? null : started.getComponent().getClassName());
        ViewImageActivity viewer = ChatTestSupport.open(ViewImageActivity.class, started);
        ImageView shown = await(() -> {
            for (int i = 0; i < viewer.galleryPager.getChildCount(); i++) {
                View page = viewer.galleryPager.getChildAt(i);
                if (page.getLeft() == viewer.galleryPager.getScrollX() && page.getWidth() > 0) return (ImageView) ((ViewGroup) page).getChildAt(0);
            }
            return null;
        });
        Bitmap picture = await(() -> shown.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) shown.getDrawable()).getBitmap() : null);
        assertEquals("12x6", picture.getWidth() + "x" + picture.getHeight());
    }

    /**
     * Job 3, video: bob sends a video; in the room opened from its row in the messages tab, a finger's tap at the centre of
     * its thumbnail opens the video player on that video.
     */
    @Test
    public void tapOnAReceivedVideoOpensItInThePlayer() throws Exception {
        ByteArrayOutputStream thumb = new ByteArrayOutputStream();
        Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, thumb);
        String url = server.url() + "/ucfserver/hddown?fid=91";
        ChatTestSupport.send(server, bob, me, false, ChatMessageId.MediaContent, new MediaContent(3000, ChatMediaType.MediaTypeVideo, url)
                .setMedia_filename("v.mp4").setMedia_duration(2).setMedia_thumb(Base64.getEncoder().encodeToString(thumb.toByteArray())));
        ChatRoomActivity room = openChatFromMessagesTab();
        tap(room, room.listView, shownRow(room, "fid=91").findViewById(R.id.chat_msg_content_iv));
        Intent started = nextStartedScreen(room);
        assertEquals(VideoPlayActivity.class.getName(), started == null ? null : started.getComponent().getClassName());
        assertEquals(url, ((MediaContent) ((Message) started.getSerializableExtra("extra_message")).content).media_down_url);
    }

    /** The room a finger's tap on the chat's row in the messages tab opens, once its first load has ended. */
    private static ChatRoomActivity openChatFromMessagesTab() throws Exception {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        MainActivity main = ChatTestSupport.openMain();
        ListView sessions = ChatTestSupport.sessionList(main).getRefreshableView();
        View chat = await(() -> sessions.getCount() > sessions.getHeaderViewsCount() ? sessions.getChildAt(sessions.getHeaderViewsCount()) : null);
        tap(main, sessions, chat);
        ChatRoomActivity room = (ChatRoomActivity) ShownControlsTest.next(main);
        ChatTestSupport.awaitLoaded();
        return room;
    }

    /** The room's row, laid out and on screen, of the media message whose url ends with the given ending. */
    private static View shownRow(ChatRoomActivity room, String urlEnding) throws Exception {
        Message message = await(() -> {
            for (int i = 0; i < room.adapter.getCount(); i++) {
                Object content = room.adapter.getMessage(i).content;
                if (content instanceof MediaContent && ((MediaContent) content).media_down_url.endsWith(urlEnding)) return room.adapter.getMessage(i);
            }
            return null;
        });
        View window = room.getWindow().getDecorView();
        for (int frame = 0; frame < 50 && (frame == 0 || window.isLayoutRequested()); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        ListView list = room.listView;
        int row = list.getHeaderViewsCount() + room.adapter.indexOfMessage(message);
        assertTrue(row + " not in " + list.getFirstVisiblePosition() + ".." + list.getLastVisiblePosition(),
                list.getFirstVisiblePosition() <= row && row <= list.getLastVisiblePosition());
        return list.getChildAt(row - list.getFirstVisiblePosition());
    }

    /** The screen the room started last, past those started before without a component, such as the permission request. */
    private static Intent nextStartedScreen(Activity room) {
        Intent started;
        do {
            started = shadowOf(room).getNextStartedActivity();
        } while (started != null && started.getComponent() == null);
        return started;
    }

    /** A finger's tap at the centre of the view, which is shown with a size inside its list and the window, through the window. */
    private static void tap(Activity screen, ListView list, View view) {
        View window = screen.getWindow().getDecorView();
        int[] at = new int[2], box = new int[2];
        view.getLocationInWindow(at);
        list.getLocationInWindow(box);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        assertTrue(view + " at " + x + "," + y + " in a list at " + box[1] + ".." + (box[1] + list.getHeight()), view.isShown()
                && view.getWidth() > 0 && view.getHeight() > 0 && x >= box[0] && x < box[0] + list.getWidth() && y >= box[1]
                && y < box[1] + list.getHeight() && y < window.getHeight());
        HostTestSupport.tapAtCentre(view);
    }

    /**
     * The words a user reads on the chat screens: the room's input bar shows its icons and the record button's word, the
     * camera photo's preview, the album and the options screen their labels, and none shows a placeholder word.
     */
    @Test
    public void chatScreensShowTheirLabels() throws Exception {
        List<String> placeholders = Arrays.asList("media", "voip", "yunku", "keyboard", "left", "send", "smiley",
                "retake", "box", "confirm", "preview", "switch");
        ChatRoomActivity room = ChatTestSupport.openRoomWith(bob, "bob");
        assertEquals("[Hold to talk]", ChatTestSupport.shownTexts(room.findViewById(R.id.chat_action_bar)).toString());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage the camera writes to
        room.mediaPanel.shootImage();
        Intent camera = shadowOf(room).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        try (FileOutputStream out = new FileOutputStream(room.mediaPanel.getCurShootFileName())) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(room).receiveResult(camera, Activity.RESULT_OK, null);
        Activity photo = ChatTestSupport.open(ShootImagePreviewActivity.class, shadowOf(room).getNextStartedActivity());
        assertEquals("[Retake, Send]", ChatTestSupport.shownTexts(photo.findViewById(android.R.id.content)).toString());

        room.mediaPanel.chooseImage();
        AlbumsActivity album = ChatTestSupport.open(AlbumsActivity.class, shadowOf(room).getNextStartedActivity());
        List<String> albumTexts = ChatTestSupport.shownTexts(album.findViewById(android.R.id.content));
        assertTrue(albumTexts.toString(), albumTexts.contains("Preview") && Collections.disjoint(albumTexts, placeholders));

        room.findViewById(R.id.common_chat_title_tv).performClick();
        Activity options = ChatTestSupport.open(SingleChatOptionsActivity.class, shadowOf(room).getNextStartedActivity());
        List<String> optionTexts = ChatTestSupport.shownTexts(options.findViewById(android.R.id.content));
        assertTrue(optionTexts.toString(), optionTexts.contains("Pin chat") && Collections.disjoint(optionTexts, placeholders));
    }

    /** The process memory the preview screen reads, which Robolectric's activity manager does not answer. */
    @Implements(ActivityManager.class)
    public static class ProcessMemoryShadow extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            return new Debug.MemoryInfo[] {new Debug.MemoryInfo()};
        }
    }


    private static byte[] write(String path, int size) throws Exception {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) data[i] = (byte) (i * 7);
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
        }
        return data;
    }

    /** The one file the stand-in's file server holds. */
    private byte[] uploaded() throws Exception {
        List<JSONObject> files = server.store.all("files");
        assertEquals(1, files.size());
        return Base64.getDecoder().decode(files.get(0).getString("data"));
    }

    private JSONObject sent(int user, ChatMessageId kind) {
        for (JSONObject m : server.store.all("messages")) {
            if (m.optInt("from_user_id") == user && m.optInt("protocol_id") == kind.getValue()) return m;
        }
        return null;
    }

    private static Message media(ChatRoomActivity room, ChatMediaType type) {
        for (int i = 0; i < room.adapter.getCount(); i++) {
            Message m = room.adapter.getMessage(i);
            if (m.content instanceof MediaContent && ((MediaContent) m.content).media_type == type && m.seq > 0) return m;
        }
        return null;
    }
}
