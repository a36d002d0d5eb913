/*
 * Checks the title screen: the background it takes from the stored backNo, the buttons that open
 * the game and the ranking, and the review prompt. The prompt is driven by "review_count" in the
 * "Count" preferences, which goes up by one on each start. A start that finds 10 shows the dialog
 * and sets the counter back to 0. The tests then check each dialog button: Sure opens the store
 * page, Later lets the prompt come back, and No stops it.
 */
package com.cynelor.thainumbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences count = app.getSharedPreferences("Count", 0);

    @Test
    public void launcherShowsStoredBackgroundAndOpensGameAndRanking() {
        // backNo 2 is stored before launch, so background2 is the expected drawable.
        app.getSharedPreferences("background", 0).edit().putInt("backNo", 2).commit();
        // Confirms the launcher intent for the package resolves to MainActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals(R.drawable.background2, shadowOf(main.ll_background.getBackground()).getCreatedFromResId());
        main.bt_start.performClick();
        assertEquals(GameActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.bt_ranking.performClick();
        assertEquals(RankingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eleventhStartAsksForReviewAndSureOpensThisAppsStorePage() {
        // A start that finds 9 only raises the count to 10 and shows no dialog.
        count.edit().putInt("review_count", 9).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(10, count.getInt("review_count", 0));
        assertNull(ShadowDialog.getLatestDialog());

        // The next start finds 10, shows the review dialog and resets the counter to 0.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.review_title), text(dialog, android.support.v7.appcompat.R.id.alertTitle));
        assertEquals(app.getString(R.string.review_message), text(dialog, android.R.id.message));
        assertEquals(0, count.getInt("review_count", -1));

        // Sure opens this package's store page through a market URI.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.cynelor.thainumbers", store.getDataString());
        // After Sure, a start at ten creates no new dialog: the latest dialog is still the old
        // one.
        assertSame(dialog, startAtTenthCount());
    }

    @Test
    public void laterAsksAgainAndNoStopsThePrompts() {
        AlertDialog first = startAtTenthCount();
        press(first, DialogInterface.BUTTON_NEUTRAL);
        // Later does not set the "review" flag, so the next start at ten prompts again.
        assertFalse(count.getBoolean("review", false));

        AlertDialog second = startAtTenthCount();
        assertNotSame(first, second);
        // After No, a start at ten creates no dialog, so the latest one is still the second.
        press(second, DialogInterface.BUTTON_NEGATIVE);
        assertSame(second, startAtTenthCount());
    }

    /** Starts the title screen with ten starts counted and returns the latest dialog. */
    AlertDialog startAtTenthCount() {
        // Writing 10 makes every call a start that would prompt, whatever earlier starts stored.
        count.edit().putInt("review_count", 10).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void press(AlertDialog dialog, int button) {
        // Idling after the click runs anything the click posted before the caller checks the
        // result.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(AlertDialog dialog, int id) {
        // Also used by RankingActivityTest to read the reset dialog's title.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
