/*
 * Drives the game screen under Robolectric: it waits out the countdown, checks the sounds played,
 * taps number buttons out of order and in order, and follows the finished game into the result and
 * ranking screens. The screen's timers tick on other threads and post to the main looper, so the
 * tests sleep real time and then idle the main looper before checking anything. waitUntilBoard
 * repeats that until the board shows.
 */
package com.cynelor.thainumbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own set-up game.
     * backStopsCountdownAndGameTimer replaces it with one of its own.
     */
    GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();

    @Test
    public void countdownThenInOrderTapsEndOnResultsAndRanking() throws Exception {
        assertEquals(View.VISIBLE, game.ll_cd.getVisibility());
        assertEquals(View.GONE, game.ll_game.getVisibility());
        // The countdown and the game timer tick on timer threads and post to the main looper.
        waitUntilBoard();
        assertEquals(View.GONE, game.ll_cd.getVisibility());
        assertEquals(R.drawable.cd_ichi, shadowOf(game.iv_cd.getDrawable()).getCreatedFromResId());
        assertTrue(loaded(R.raw.start));
        // The short sleep and idle let at least one game-timer tick post, so count has left zero.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.count > 0);

        // Button 1 before button 0 is a miss: it plays hazure, the button stays visible and the
        // prompt still names the first number.
        game.bt_numbers[1].performClick();
        assertTrue(loaded(R.raw.hazure));
        assertEquals(View.VISIBLE, game.bt_numbers[1].getVisibility());
        assertEquals("Nueng(๑)", game.tv_next.getText().toString());

        // Buttons 0 to 18 in order each vanish when tapped. After them seekai has played and the
        // prompt names the twentieth number.
        for (int i = 0; i < 19; i++) {
            game.bt_numbers[i].performClick();
            assertEquals(View.INVISIBLE, game.bt_numbers[i].getVisibility());
        }
        assertTrue(loaded(R.raw.seekai));
        assertEquals("Yi sip(๒๐)", game.tv_next.getText().toString());
        game.bt_numbers[19].performClick();

        // Tapping the last button starts ResultActivity with the elapsed count and finishes the
        // game.
        Intent result = shadowOf(game).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        int time = result.getIntExtra("time", -1);
        assertEquals(game.count, time);
        assertTrue(game.isFinishing());

        // Running ResultActivity on the same intent writes the time to the board. It beats the
        // empty slots' 9999, so the ranking's first row shows it in the ranking's spaced format,
        // e.g. 1234 as "12 : 34".
        Robolectric.buildActivity(ResultActivity.class, result).setup();
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class).setup().get();
        assertEquals(String.format("%1$02d : %2$02d", time / 100, time % 100), ranking.tv_rank[0].getText().toString());
    }

    @Test
    public void gameEndsPastNinetyNineSeconds() throws Exception {
        game.cd_count = 4;
        waitUntilBoard();
        // 10000 hundredths is 100.00 s. The next tick ends the game without starting
        // ResultActivity, so no time is recorded.
        game.count = 10000;
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void backStopsCountdownAndGameTimer() throws Exception {
        // One game is left in its countdown and one is played to the board, so back can be checked
        // in both phases.
        ActivityController<GameActivity> countdown = Robolectric.buildActivity(GameActivity.class).setup();
        ActivityController<GameActivity> playing = Robolectric.buildActivity(GameActivity.class).setup();
        countdown.get().cd_count = 4;
        playing.get().cd_count = 4;
        countdown.get().onBackPressed();
        countdown.pause().stop().destroy();
        game = playing.get();
        waitUntilBoard();
        game.onBackPressed();
        playing.pause().stop().destroy();
        // count is taken after back and destroy. The sleep and idle would let any live timer tick,
        // so an unchanged count shows the game timer stopped.
        int count = game.count;
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count, game.count);
        assertNull(countdown.get().timer);
    }

    void waitUntilBoard() throws InterruptedException {
        // Polls at most 100 times, 100 ms apart (about ten seconds), idling the main looper each
        // time so the posted countdown steps run. The assertion below fails if the board never
        // appears.
        for (int i = 0; i < 100 && game.ll_game.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, game.ll_game.getVisibility());
    }

    /** Completes the pending load of a sound and tells whether the game then played it. */
    boolean loaded(int sound) {
        ShadowSoundPool pool = shadowOf(game.soundpool);
        pool.notifyResourceLoaded(sound, true);
        return pool.wasResourcePlayed(sound);
    }
}
