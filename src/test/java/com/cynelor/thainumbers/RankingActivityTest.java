/*
 * Checks the ranking screen against the "time_board" and "background" preferences. It checks the
 * five times shown, the trophies and labels unlocked by backNo, the back button, and the reset
 * dialog's Delete and Cancel choices.
 */
package com.cynelor.thainumbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest {

    SharedPreferences board = RuntimeEnvironment.getApplication().getSharedPreferences("time_board", 0);
    SharedPreferences back = RuntimeEnvironment.getApplication().getSharedPreferences("background", 0);

    @Test
    public void showsStoredTimesAndBackFinishes() {
        // Only two slots are stored. The other three read as 9999 and show as "99 : 99"; 1234
        // shows as "12 : 34".
        board.edit().putInt("ichi", 1234).putInt("ni", 5678).commit();
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class).setup().get();
        String[] shown = {"12 : 34", "56 : 78", "99 : 99", "99 : 99", "99 : 99"};
        for (int i = 0; i < 5; i++) {
            assertEquals(shown[i], ranking.tv_rank[i].getText().toString());
        }
        ranking.bt_back.performClick();
        assertTrue(ranking.isFinishing());
    }

    @Test
    public void trophiesAndLabelsShowUpToTheUnlockLevel() {
        // Each level is stored before a fresh screen is built, so every screen reads a different
        // backNo.
        for (int level = 0; level <= 3; level++) {
            back.edit().putInt("backNo", level).commit();
            assertTrophies(Robolectric.buildActivity(RankingActivity.class).setup().get(), level);
        }
    }

    @Test
    public void resetCancelKeepsAllAndDeleteClearsBoardAndLevel() {
        board.edit().putInt("ichi", 1234).commit();
        back.edit().putInt("backNo", 3).commit();
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class).setup().get();

        // Cancel leaves both the stored time and the level as they were.
        choose(ranking, 1);
        assertEquals(1234, board.getInt("ichi", 9999));
        assertEquals(3, back.getInt("backNo", 0));
        assertTrophies(ranking, 3);

        choose(ranking, 0);
        // The defaults passed here differ from the expected values, so Delete must write 9999 and
        // 0 rather than leave the keys as they were. The same screen shows locked trophies
        // afterwards without a restart.
        assertEquals(9999, board.getInt("ichi", 0));
        assertEquals(0, back.getInt("backNo", 3));
        assertTrophies(ranking, 0);
    }

    /** Taps Reset and picks Delete (0) or Cancel (1) in the dialog it shows. */
    static void choose(RankingActivity ranking, int item) {
        ranking.bt_delete.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rank_delete),
                MainActivityTest.text(dialog, android.support.v7.appcompat.R.id.alertTitle));
        // Clicks the list entry at the given position, then idles so the dialog's handling runs.
        dialog.getListView().performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void assertTrophies(RankingActivity ranking, int level) {
        ImageView[] images = {ranking.iv_tr1, ranking.iv_tr2, ranking.iv_tr3};
        TextView[] labels = {ranking.tv_tr1, ranking.tv_tr2, ranking.tv_tr3};
        int[] trophies = {R.drawable.trophy1, R.drawable.trophy2, R.drawable.trophy3};
        for (int i = 0; i < 3; i++) {
            // Trophy i+1 counts as unlocked when i is below the level. At level 2, trophies 1 and
            // 2 show their images and labels, while trophy 3 shows unlock0 and its label is
            // invisible.
            boolean unlocked = i < level;
            assertEquals("level " + level + " trophy " + (i + 1), unlocked ? trophies[i] : R.drawable.unlock0,
                    shadowOf(images[i].getDrawable()).getCreatedFromResId());
            assertEquals(unlocked ? View.VISIBLE : View.INVISIBLE, labels[i].getVisibility());
        }
    }
}
