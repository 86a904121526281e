/*
 * Drives the app from launch to its main screen against a local backend and saves a drawing of
 * each screen it reaches. start reads the account from system properties, adds it to the server,
 * launches, accepts the first dialog and grants permissions. It then loops: it answers the current
 * screen by its type, asks AppStart for the next screen and writes it, until a MainActivity comes
 * up. tap sends touches through the root view, and write and draw turn the decor view's tree into
 * a PNG whose number comes from the shared shot counter.
 */
package com.sellelor.uc.activity.login;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import backend.BackendServer;
import backend.LoginEndpoints;

/**
 * The README's start command, not a test (surefire's default includes leave this name out):
 * {@code mvn -B test -Dtest=StartRun -Dstart.account=alice -Dstart.password=secret1}. It starts the backend
 * stand-in on a loopback port, adds the account to it, and starts the program as a user does: Robolectric
 * creates the manifest's MyApplication, the launcher intent opens SplashActivity, and each screen is answered
 * as a user would (privacy consent, permissions, the guide, sign-in, the phone number) until MainActivity.
 * Each screen it reaches is written as target/screens/NN-ActivityName.png: a drawing of its views' bounds,
 * background colours and texts, as Robolectric's default graphics draw no pixels.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {
    /**
     * Relative to the working directory; start creates it before the first write.
     */
    private final File screens = new File("target/screens");
    /**
     * Counts the screens written; write increments it before use, so the first file is numbered
     * 01.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        String account = System.getProperty("start.account");
        String password = System.getProperty("start.password");
        // Only the password is checked here; without it the run stops with the usage text.
        assertNotNull("usage: -Dstart.account=<account> -Dstart.password=<password>", password);
        // Set before write first uses AWT, so BufferedImage and ImageIO work without a display.
        System.setProperty("java.awt.headless", "true");
        screens.mkdirs();
        // The account is added before the app starts, so the later sign-in finds it on the server.
        BackendServer server = AppStart.backend();
        LoginEndpoints.addAccount(server, account, password);
        System.out.println("backend stand-in on " + server.url() + ", CAS on https://" + LoginEndpoints.casHost(server)
                + "; application " + RuntimeEnvironment.getApplication().getClass().getName());
        // Called before launch, so it is in effect when the first screen starts.
        AppStart.allowChildActivities();

        Activity screen = AppStart.launch();
        write(screen);
        // The first dialog's right action is tapped through the window, as a finger would, rather
        // than clicked directly.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_action_right));
        AppStart.allowPermissions(screen);
        // A screen of a type not listed below gets no input before nextScreen is asked for the one
        // after it.
        while (!(screen instanceof MainActivity)) {
            if (screen instanceof FirstGuideActivity) {
                tap(screen.findViewById(R.id.new_guide_vp_startbutton));
            } else if (screen instanceof PreLoginActivity) {
                tap(screen.findViewById(R.id.btn_login));
            } else if (screen instanceof LoginActivity) {
                ((TextView) screen.findViewById(R.id.init_loginaccount_tv)).setText(account);
                ((TextView) screen.findViewById(R.id.init_loginpwd_tv)).setText(password);
                tap(screen.findViewById(R.id.init_login_btn));
            } else if (screen instanceof ConfirmPhoneNumberActivity) {
                ((TextView) screen.findViewById(R.id.init_confirm_phone_tv)).setText(server.store.get("accounts", account).getString("mobile"));
                tap(screen.findViewById(R.id.common_complete_btn));
            }
            // Each screen reached is written, so the file numbers follow the order of screens; the
            // launch screen is 01.
            screen = AppStart.nextScreen(screen);
            write(screen);
        }
        System.out.println("signed in as " + account + "; screens in " + screens.getAbsolutePath());
        AppStart.close(server);
    }

    /** A finger's tap at the view's centre, which reaches whatever the window shows there. */
    private static void tap(View view) {
        // getLocationInWindow fills this with the view's x and y in window coordinates.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window position plus half the size gives the centre; a view at (100, 200) sized 80 by 40
        // is tapped at (140, 220).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Sent to the root rather than the view, so hit-testing gives the touch to whatever view
        // lies on top at that point; down and up share one time.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click handlers and any work they post before the caller looks for the next
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void write(Activity activity) throws Exception {
        // Lets pending layout and start-up work finish, so the sizes and texts drawn are the
        // settled ones.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // BufferedImage rejects a width or height of zero, so an unlaid-out window still gives a 1
        // by 1 image.
        BufferedImage image = new BufferedImage(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // Fills the whole image white first, so areas without a colour background show white.
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        draw(g, root, 0, 0);
        g.dispose();
        // Two-digit number and class name; the third shot, of a LoginActivity, gives
        // 03-LoginActivity.png.
        File out = new File(screens, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        ImageIO.write(image, "png", out);
        System.out.println("screen " + out.getPath());
    }

    private static void draw(Graphics2D g, View view, int x, int y) {
        // Invisible and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // getLeft and getTop are relative to the parent, so the parent's absolute origin passed in
        // is added.
        int left = x + view.getLeft();
        int top = y + view.getTop();
        // Only plain colour backgrounds are filled; any other drawable leaves just the outline.
        if (view.getBackground() instanceof ColorDrawable) {
            // The true flag keeps the colour int's alpha byte, so translucent backgrounds stay
            // translucent.
            g.setColor(new Color(((ColorDrawable) view.getBackground()).getColor(), true));
            g.fillRect(left, top, view.getWidth(), view.getHeight());
        }
        g.setColor(Color.LIGHT_GRAY);
        // Width and height less one keep the outline inside the view's own bounds.
        g.drawRect(left, top, view.getWidth() - 1, view.getHeight() - 1);
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            g.setColor(new Color(text.getCurrentTextColor(), true));
            // The baseline is 5 pixels below the view's middle, which roughly centres one line of
            // text vertically.
            g.drawString(text.getText().toString(), left + text.getPaddingLeft(), top + view.getHeight() / 2 + 5);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children are offset by the parent's origin less its scroll, so scrolled content
                // is drawn where the window shows it.
                draw(g, group.getChildAt(i), left - view.getScrollX(), top - view.getScrollY());
            }
        }
    }
}
