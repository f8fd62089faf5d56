/*
 * Robolectric tests that drive FullAdActivity through launch and check the ad screen, the way into
 * AppActivity, analytics calls, the notification prompt and the stored ad list.
 * ShadowMobclickAgent records agent calls as strings and ShadowJniCall keeps the device name, so
 * assertions read these. The helpers reach views by their position in the layout tree, so changing
 * the screen's nesting breaks them. setUp resets statics that would otherwise leak between tests.
 */
package com.pritenix.pluginSdk.fullAd_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.ShadowMobclickAgent;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.JniCall;
import org.cocos2dx.cpp.ShadowJniCall;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowJniCall.class, ShadowMobclickAgent.class})
public class FullAdActivityTest {

    @Before
    public void setUp() {
        AppSettings.adListUrl = "";
        ShadowMobclickAgent.calls.clear();
    }

    private static FullAdActivity launch() {
        // setup() runs create, start, resume and visible, so the screen is laid out and the dialog
        // is shown before the test looks.
        return Robolectric.buildActivity(FullAdActivity.class).setup().get();
    }

    /** The screen's layers: 0 the ad content, 1 the close button. */
    private static ViewGroup screen(FullAdActivity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static View mainButton(FullAdActivity activity) {
        // Three levels below the ad content layer, taking the first child at each level; the
        // launch test expects a bitmap background there.
        return ((ViewGroup) ((ViewGroup) screen(activity).getChildAt(0)).getChildAt(0)).getChildAt(0);
    }

    private static String openedLink(FullAdActivity activity) {
        activity.button1.performClick();
        // getNextStartedActivity pops the intent, so each call sees a later start or null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds, for work on background threads. It
        // then asserts the condition once more, so a timeout fails the test.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void launchShowsTheAdScreen() {
        FullAdActivity activity = launch();

        assertTrue(mainButton(activity).getBackground() instanceof BitmapDrawable);
        for (View button : new View[] {activity.button1, activity.button2, activity.button3, activity.button4}) {
            assertTrue(button.isAttachedToWindow());
            assertEquals(80, ((BitmapDrawable) button.getBackground()).getBitmap().getHeight());
        }
        assertTrue(screen(activity).getChildAt(1).hasOnClickListeners());
        assertTrue(ShadowMobclickAgent.calls.contains("event fullad_open"));
    }

    @Test
    public void closeAndMainButtonsStartTheGame() {
        // Runs twice on fresh launches: 1 taps the close layer, 0 taps the main button.
        for (int button = 1; button >= 0; button--) {
            FullAdActivity activity = launch();
            // Cleared after launch so that the open event does not count; only the enter event may
            // remain.
            ShadowMobclickAgent.calls.clear();
            (button == 1 ? screen(activity).getChildAt(1) : mainButton(activity)).performClick();

            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(activity.isFinishing());
            assertEquals("[event fullad_enter]", ShadowMobclickAgent.calls.toString());
        }
    }

    /** Assets as the app ships them, less the statistics config. */
    @Implements(AssetManager.class)
    public static class ShadowAssetsWithoutUmeng extends ShadowArscAssetManager14 {
        @Implementation
        protected static long nativeOpenAsset(long ptr, String fileName, int accessMode) throws FileNotFoundException {
            // Only the umeng config is made to fail as if absent; every other asset goes through
            // the normal lookup.
            if (fileName.equals("ltconfig/umeng.txt")) throw new FileNotFoundException(fileName);
            return ShadowArscAssetManager14.nativeOpenAsset(ptr, fileName, accessMode);
        }
    }

    @Test
    @Config(shadows = ShadowAssetsWithoutUmeng.class)
    public void missingStatisticsConfigStillPromptsAndStartsTheGame() {
        FullAdActivity activity = launch();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        screen(activity).getChildAt(1).performClick();
        assertEquals(AppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backKeyStartsTheGameWithoutEnterEvent() {
        FullAdActivity activity = launch();
        ShadowMobclickAgent.calls.clear();
        // The back key must reach the game by itself, without the fullad_enter event that the
        // buttons send.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertEquals(AppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(ShadowMobclickAgent.calls.contains("event fullad_enter"));
    }

    @Test
    public void gameAsksForTheDeviceName() {
        FullAdActivity activity = launch();
        screen(activity).getChildAt(1).performClick();
        // Building AppActivity from the started intent runs its onCreate, which sets ymqn_activity
        // before JniCall is asked for the name.
        Robolectric.buildActivity(AppActivity.class, shadowOf(activity).getNextStartedActivity()).setup();

        JniCall.getDeviceName("AppActivity");
        assertEquals(Build.MODEL, ShadowJniCall.deviceName);
    }

    @Test
    public void adButtonOpensItsLink() {
        assertEquals("https://example.com/ad1", openedLink(launch()));
    }

    @Test
    public void downloadedAdsShowOnTheNextLaunch() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A file URI lets AdListRunnable read the list through URL.openStream with no server, and
        // relative image names resolve next to ads.json.
        AppSettings.adListUrl = new File("stubs/adserver/ads.json").toURI().toString();
        SharedPreferences prefs = launch().prefs;
        // jsonData is stored only after the fetched list parses.
        waitFor(() -> prefs.contains("jsonData"));

        // The second launch reads the stored list, so button1 now opens the downloaded first ad
        // instead of the bundled one.
        FullAdActivity second = launch();
        assertEquals("https://example.org/new1", openedLink(second));
        waitFor(() -> second.imagesLoaded);
        Drawable shown = second.button4.getBackground();
        // Advancing the main looper three seconds runs main-thread work posted with a delay up to
        // that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // fileFor on a bare name with no slash keeps the whole name, because lastIndexOf returns
        // -1 and the substring starts at 0.
        assertTrue(ImageLoader.fileFor("new4.png").exists());
        assertNotSame(shown, second.button4.getBackground());
        assertTrue(second.button4.getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void malformedStoredListKeepsTheBundledAds() {
        // Stores truncated JSON with firstLoad false; loadAdList throws on this text.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefer", Context.MODE_PRIVATE).edit()
                .putString("jsonData", "[{\"imageUrl\": ").putBoolean("firstLoad", false).commit();
        // The bundled first link still opens, so the broken stored list is passed over rather than
        // breaking the screen.
        assertEquals("https://example.com/ad1", openedLink(launch()));
    }

    @Test
    public void notificationAnswerIsAskedOnce() {
        SharedPreferences notice = RuntimeEnvironment.getApplication()
                .getSharedPreferences("ltad_notice_receiver", Context.MODE_PRIVATE);
        // Answers no first, then yes, each time after clearing the notice preferences so the
        // dialog is asked again.
        for (int answer : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            notice.edit().clear().commit();
            launch();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(answer).performClick();
            // Idling the main looper lets the click handling finish before the stored answer is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            boolean accepted = answer == DialogInterface.BUTTON_POSITIVE;
            assertEquals(String.valueOf(accepted), notice.getString("accept_notification", ""));

            launch();
            // The latest dialog is still the old one, so the second launch asked nothing.
            assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
            // last_boot_time is present only after a yes answer; after no it must be absent.
            assertEquals(accepted, notice.contains("last_boot_time"));
        }
    }
}
