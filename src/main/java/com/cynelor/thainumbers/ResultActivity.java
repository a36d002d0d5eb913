package com.cynelor.thainumbers;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Results screen: shows the finished game's time, enters it into the five-slot time_board that
 * RankingActivity reads, and raises the unlock level (backNo) that the trophies and backgrounds use.
 */
public class ResultActivity extends Activity implements View.OnClickListener {

    SharedPreferences board, back;
    SharedPreferences.Editor editor, editor2;
    /**
     * The board's keys, best time first, as RankingActivity reads them.
     */
    String[] keys = {"ichi", "ni", "san", "yon", "go"};
    int[] record = new int[5];
    TextView tv_result;
    Button bt_back;
    LinearLayout ll_background;
    int time, backNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        // background setting
        ll_background = (LinearLayout)findViewById(R.id.ll_result);
        back = getSharedPreferences("background", Activity.MODE_PRIVATE);
        backNo = back.getInt("backNo", 0);
        if (backNo == 1) {
            ll_background.setBackgroundResource(R.drawable.background1);
        }else if (backNo == 2) {
            ll_background.setBackgroundResource(R.drawable.background2);
        }else if (backNo == 3) {
            ll_background.setBackgroundResource(R.drawable.background3);
        }

        // The elapsed time in hundredths of a second, shown as the game timer shows it.
        time = getIntent().getIntExtra("time", 9999);
        tv_result = (TextView)findViewById(R.id.tv_result);
        long ss = time/100;
        long ms = time-(ss*100);
        tv_result.setText(String.format("%1$02d:%2$02d", ss, ms));

        // The time takes the first slot it beats; the slots after it move down one and the last
        // falls off. 9999 marks an empty slot.
        board = getSharedPreferences("time_board", Activity.MODE_PRIVATE);
        for (int i=0; i<5; i++) {
            record[i] = board.getInt(keys[i], 9999);
        }
        for (int i=0; i<5; i++) {
            if (time < record[i]) {
                editor = board.edit();
                for (int j=4; j>i; j--) {
                    editor.putInt(keys[j], record[j-1]);
                }
                editor.putInt(keys[i], time);
                editor.commit();
                break;
            }
        }

        // Unlock level: 1 under 40.00 s, 2 under 30.00 s, 3 under 20.00 s. It never goes down
        // here; only the ranking reset lowers it.
        int level = 0;
        if (time < 2000) {
            level = 3;
        }else if (time < 3000) {
            level = 2;
        }else if (time < 4000) {
            level = 1;
        }
        if (level > backNo) {
            editor2 = back.edit();
            editor2.putInt("backNo", level);
            editor2.commit();
        }

        bt_back = (Button)findViewById(R.id.bt_resultback);
        bt_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The game screen finished itself, so the title screen is below this one.
        finish();
    }
}
