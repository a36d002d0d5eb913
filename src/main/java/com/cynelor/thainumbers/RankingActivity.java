/*
 * Shows the five best times and three reward slots, and lets the user wipe both. onCreate reads
 * the background choice, which also decides how many of the three slots keep their layout image
 * and label. It then loads five times in hundredths from "time_board", defaulting each to 9999.
 * The delete dialog writes 9999 back, resets the background choice to 0 and updates the views in
 * place to match.
 */
package com.cynelor.thainumbers;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class RankingActivity extends Activity implements View.OnClickListener {

    SharedPreferences board, back;
    SharedPreferences.Editor editor, editor2;
    TextView[] tv_rank = new TextView[5];
    TextView tv_tr1, tv_tr2, tv_tr3;
    ImageView iv_tr1, iv_tr2, iv_tr3;
    /**
     * Times in hundredths of a second; index 0 is read from key "ichi" and shown in the first rank
     * view.
     */
    int[] record = new int[5];
    int[] tv_ids;
    Button bt_back, bt_delete;
    LinearLayout ll_background;
    int backNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);

        // Admob (initialize)
        AdView mAdView = (AdView) findViewById(R.id.adView_ranking);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        ll_background = (LinearLayout)findViewById(R.id.ll_ranking);
        iv_tr1 = (ImageView)findViewById(R.id.iv_tr1);
        iv_tr2 = (ImageView)findViewById(R.id.iv_tr2);
        iv_tr3 = (ImageView)findViewById(R.id.iv_tr3);
        tv_tr1 = (TextView)findViewById(R.id.tv_tr1);
        tv_tr2 = (TextView)findViewById(R.id.tv_tr2);
        tv_tr3 = (TextView)findViewById(R.id.tv_tr3);

        back = getSharedPreferences("background", Activity.MODE_PRIVATE);
        backNo = back.getInt("backNo", 0);
        // backNo 1 keeps only the first slot's image and label, 2 keeps the first two, 3 keeps all
        // three, and any other value blanks all three with unlock0.
        if (backNo == 1) {
            ll_background.setBackgroundResource(R.drawable.background1);
            iv_tr2.setImageResource(R.drawable.unlock0);
            iv_tr3.setImageResource(R.drawable.unlock0);
            tv_tr2.setVisibility(View.INVISIBLE);
            tv_tr3.setVisibility(View.INVISIBLE);
        }else if (backNo == 2) {
            ll_background.setBackgroundResource(R.drawable.background2);
            iv_tr3.setImageResource(R.drawable.unlock0);
            tv_tr3.setVisibility(View.INVISIBLE);
        }else if (backNo == 3) {
            ll_background.setBackgroundResource(R.drawable.background3);
        }else {
            iv_tr1.setImageResource(R.drawable.unlock0);
            iv_tr2.setImageResource(R.drawable.unlock0);
            iv_tr3.setImageResource(R.drawable.unlock0);
            tv_tr1.setVisibility(View.INVISIBLE);
            tv_tr2.setVisibility(View.INVISIBLE);
            tv_tr3.setVisibility(View.INVISIBLE);
        }


        board = getSharedPreferences("time_board", Activity.MODE_PRIVATE);
        // 9999 marks a rank with no stored time and displays as "99 : 99".
        record[0] = board.getInt("ichi", 9999);
        record[1] = board.getInt("ni", 9999);
        record[2] = board.getInt("san", 9999);
        record[3] = board.getInt("yon", 9999);
        record[4] = board.getInt("go", 9999);

        tv_ids = new int[]{
                R.id.tv_rank1, R.id.tv_rank2, R.id.tv_rank3, R.id.tv_rank4, R.id.tv_rank5
        };
        for (int i=0; i<5; i++) {
            tv_rank[i] = (TextView)findViewById(tv_ids[i]);
            // Example: a record of 1234 gives rankSs 12 and rankMs 34, shown as "12 : 34".
            int rankSs = record[i]/100;
            int rankMs = record[i]-(rankSs*100);
            tv_rank[i].setText(String.format("%1$02d : %2$02d", rankSs, rankMs));
        }

        bt_back = (Button)findViewById(R.id.bt_rankback);
        bt_delete = (Button)findViewById(R.id.bt_rankreset);
        bt_back.setOnClickListener(this);
        bt_delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_rankback:
                finish();
                break;
            case R.id.bt_rankreset:
                // Item 0 deletes; item 1 matches no case in the handler, so choosing it only
                // closes the dialog.
                final String[] listItems = {"・Delete", "・Cancel"};
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.rank_delete))
                        .setItems(listItems, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        editor = board.edit();
                                        // Writes the same 9999 default the screen loads for an
                                        // empty rank.
                                        editor.putInt("ichi", 9999);
                                        editor.putInt("ni", 9999);
                                        editor.putInt("san", 9999);
                                        editor.putInt("yon", 9999);
                                        editor.putInt("go", 9999);
                                        editor.commit();
                                        for (int i=0; i<5 ;i++) {
                                            // The text is written directly to match the 9999 now
                                            // stored, in the format the screen loads it with.
                                            tv_rank[i].setText(String.format("99 : 99"));
                                        }
                                        // Resetting backNo to 0 returns the other screens to their
                                        // default background and hides all three slots here, as
                                        // onCreate does for that value.
                                        editor2 = back.edit();
                                        editor2.putInt("backNo", 0);
                                        editor2.commit();
                                        iv_tr1.setImageResource(R.drawable.unlock0);
                                        iv_tr2.setImageResource(R.drawable.unlock0);
                                        iv_tr3.setImageResource(R.drawable.unlock0);
                                        tv_tr1.setVisibility(View.INVISIBLE);
                                        tv_tr2.setVisibility(View.INVISIBLE);
                                        tv_tr3.setVisibility(View.INVISIBLE);
                                        break;
                                }
                            }
                        });
                builder.show();
                break;
        }
    }
}
