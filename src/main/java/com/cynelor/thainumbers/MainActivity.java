/*
 * Home screen. It reapplies the saved background each time it comes to the front and loads a
 * banner ad. It counts screen creations so it can periodically ask for a store review. Its two
 * buttons open the game and ranking screens by class name.
 */
package com.cynelor.thainumbers;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends Activity implements View.OnClickListener {

    Button bt_start, bt_ranking;
    SharedPreferences back, review_data;
    SharedPreferences.Editor editor;
    int backNo;
    LinearLayout ll_background;

    /**
     * The background is applied here rather than in onCreate, so a change made on another screen,
     * such as the ranking reset to 0, shows on return; values other than 1 to 3 fall back to
     * background0.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ll_background = (LinearLayout)findViewById(R.id.ll_main);
        back = getSharedPreferences("background", Activity.MODE_PRIVATE);
        backNo = back.getInt("backNo", 0);
        if (backNo == 1) {
            ll_background.setBackgroundResource(R.drawable.background1);
        }else if (backNo == 2) {
            ll_background.setBackgroundResource(R.drawable.background2);
        }else if (backNo == 3) {
            ll_background.setBackgroundResource(R.drawable.background3);
        }else{
            ll_background.setBackgroundResource(R.drawable.background0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Admob (initialize)
        AdView mAdView = (AdView) findViewById(R.id.adView_main);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // count for review
        // Wanna leave review ?
        review_data = getSharedPreferences("Count", Activity.MODE_PRIVATE);
        editor = review_data.edit();
        Boolean review = review_data.getBoolean("review", false);
        if (!review) {
            int review_count = review_data.getInt("review_count", 0);
            if (review_count < 10) {
                review_count++;
                editor.putInt("review_count", review_count);
            } else {
                editor.putInt("review_count", 0);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.review_title))
                        .setMessage(R.string.review_message)
                        .setPositiveButton("Sure", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Accepting or declining sets "review" true, which skips this
                                // whole block from then on; "later" stores nothing, so the count
                                // cycle simply repeats.
                                editor.putBoolean("review", true);
                                editor.commit();
                                // The market URI scheme opens the store listing for this app's own
                                // package.
                                Uri uri_review = Uri.parse("market://details?id=" + getPackageName());
                                Intent intent_review = new Intent(Intent.ACTION_VIEW, uri_review);
                                startActivity(intent_review);
                            }
                        })
                        .setNeutralButton("later", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                editor.putBoolean("review", true);
                                editor.commit();
                            }
                        });
                builder.show();
            }
            // Commits either the incremented count or the reset to 0; the dialog buttons commit
            // their flag later through the same editor.
            editor.commit();
        }

        bt_start = (Button)findViewById(R.id.bt_start);
        bt_ranking = (Button)findViewById(R.id.bt_ranking);
        bt_start.setOnClickListener(this);
        bt_ranking.setOnClickListener(this);
    }

    /**
     * Target classes are named as the package name plus a class, so both screens must sit directly
     * in the app's package.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.bt_start :
                intent.setClassName(getPackageName(), getPackageName() + ".GameActivity");
                startActivity(intent);
                break;
            case R.id.bt_ranking :
                intent.setClassName(getPackageName(), getPackageName() + ".RankingActivity");
                startActivity(intent);
                break;

        }
    }
}
