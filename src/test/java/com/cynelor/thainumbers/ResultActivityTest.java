/*
 * Feeds times to the result screen through the intent and checks the shown text, the board insert
 * and the unlock level. Stored preferences carry over between finishIn calls within a test, so
 * each step sees what the earlier ones wrote.
 */
package com.cynelor.thainumbers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    SharedPreferences board = RuntimeEnvironment.getApplication().getSharedPreferences("time_board", 0);
    SharedPreferences back = RuntimeEnvironment.getApplication().getSharedPreferences("background", 0);
    String[] keys = {"ichi", "ni", "san", "yon", "go"};

    @Test
    public void showsTimeAndInsertsItAtItsPlaceOnTheBoard() {
        int[] stored = {1500, 2500, 3500, 4500, 5500};
        for (int i = 0; i < 5; i++) {
            board.edit().putInt(keys[i], stored[i]).commit();
        }
        ResultActivity result = finishIn(2345);
        assertEquals("23:45", result.tv_result.getText().toString());
        // 2345 is under 2500, so it takes the second slot. The later slots move down one and 5500
        // drops off.
        assertArrayEquals(new int[] {1500, 2345, 2500, 3500, 4500}, stored());

        finishIn(4500);
        // 4500 equals the last slot rather than beating it, so the board is unchanged.
        assertArrayEquals(new int[] {1500, 2345, 2500, 3500, 4500}, stored());
        result.bt_back.performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void levelRisesUnderFortyThirtyAndTwentySecondsAndNeverFalls() {
        // Time and level after each run: 4000 is not under 4000 and gives 0, 3999 gives 1, and
        // 2999 gives 2. The later 4500 and 2500 leave 2 and 3 in place, because the level never
        // falls.
        int[][] timeThenLevel = {{4000, 0}, {3999, 1}, {3000, 1}, {2999, 2}, {4500, 2}, {1999, 3}, {2500, 3}};
        for (int[] step : timeThenLevel) {
            finishIn(step[0]);
            assertEquals("after " + step[0], step[1], back.getInt("backNo", 0));
        }
    }

    ResultActivity finishIn(int time) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class).putExtra("time", time);
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    int[] stored() {
        int[] times = new int[5];
        for (int i = 0; i < 5; i++) {
            // 9999 is the same empty-slot value the activity uses.
            times[i] = board.getInt(keys[i], 9999);
        }
        return times;
    }
}
