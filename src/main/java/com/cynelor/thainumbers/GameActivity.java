/*
 * Runs one timed round in which the player taps twenty number buttons, laid out in shuffled
 * positions, in numeric order. onCreate applies the saved background and gives the buttons their
 * shuffled places. It also starts a one-second countdown whose ticks are posted to the main
 * thread. On the fifth tick the countdown hides itself, shows the game area and starts a 10 ms
 * timer that counts up in `count`. onClick checks each tap against the expected index `no`: it
 * advances the prompt, plays an error sound, or, after the twentieth correct tap, opens the result
 * screen with `count`. The sound pool is rebuilt in onResume and released in onPause, and every
 * timer tick and tap shares it.
 */
package com.cynelor.thainumbers;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GameActivity extends Activity implements View.OnClickListener{

    /**
     * Game clock ticking every 10 ms; it stays null until the countdown's fifth tick creates it.
     */
    Timer timer;
    /**
     * Countdown ticking once a second from onCreate until its own fifth tick cancels it.
     */
    Timer cd;
    /**
     * Buttons in answer order: index i holds the view showing image i, which is the i-th number to
     * tap.
     */
    Button[] bt_numbers = new Button[20];
    int[] bt_ids;
    /**
     * Shuffled view ids: bt_ids2[i] is the id of the view placed at answer index i, and onClick
     * searches it by tapped id.
     */
    int[] bt_ids2 = new int[20];
    /**
     * Boxed copies are needed because Arrays.asList on an int[] yields a one-element list; with
     * Integer[], Collections.shuffle can reorder the twenty ids.
     */
    Integer[] bts = new Integer[20];
    Integer[] bts2 = new Integer[20];
    int[] grsetIds;
    List<Integer> list_btIds;
    TextView tv_timer, tv_next;
    ImageView iv_cd;
    /**
     * Index of the next correct button, from 0 to 19; it only grows on a correct tap.
     */
    int no=0;
    /**
     * Timer tasks run on background threads, so they post view changes through this handler, which
     * is tied to the main thread the activity is built on.
     */
    Handler handler = new Handler();
    SoundPool soundpool;
    /**
     * count is elapsed hundredths of a second (one per 10 ms tick); cd_count is the number of
     * countdown ticks seen.
     */
    int sound, count=0, cd_count=0;
    LinearLayout ll_background, ll_cd, ll_game;
    SharedPreferences back;
    /**
     * Background choice: 1 to 3 pick a drawable, and any other value leaves the layout's own
     * background.
     */
    int backNo;

    /**
     * A new pool is built on every return to the front because onPause releases the old one; API
     * 21+ uses the builder, and older versions use the deprecated constructor with one stream.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        super.onResume();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            soundpool = builder.build();
        } else {
            soundpool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        // background setting
        ll_background = (LinearLayout)findViewById(R.id.ll_game_back);
        // The same "background"/"backNo" preference is read by the home and ranking screens, and
        // the ranking reset writes it back to 0.
        back = getSharedPreferences("background", Activity.MODE_PRIVATE);
        backNo = back.getInt("backNo", 0);
        if (backNo == 1) {
            ll_background.setBackgroundResource(R.drawable.background1);
        }else if (backNo == 2) {
            ll_background.setBackgroundResource(R.drawable.background2);
        }else if (backNo == 3) {
            ll_background.setBackgroundResource(R.drawable.background3);
        }

        // count down timer --> cd
        ll_cd = (LinearLayout)findViewById(R.id.ll_cd);
        ll_game = (LinearLayout)findViewById(R.id.ll_game);
        iv_cd = (ImageView)findViewById(R.id.iv_cd);
        cd = new Timer();
        // With no delay and a 1000 ms period, the first tick makes cd_count 1, which matches no
        // case. Cases 2, 3 and 4 then change the image at 1 s, 2 s and 3 s, and case 5 starts the
        // game at 4 s.
        cd.schedule(new TimerTask() {
            @Override
            public void run() {
                // Work is posted so that cd_count and the views are only touched on the main
                // thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        cd_count++;
                        switch (cd_count) {
                            case 2:
                                iv_cd.setImageResource(R.drawable.cd_san);
                                // Loading is asynchronous, so playback waits for onLoadComplete,
                                // where status 0 means success; each tick loads the clip again and
                                // replaces the listener.
                                sound = soundpool.load(GameActivity.this, R.raw.cd, 1);
                                soundpool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                                    @Override
                                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                                        if(status == 0){
                                            soundpool.play(sound, 1.0f, 1.0f, 0, 0, 1);
                                        }
                                    }
                                });
                                break;
                            case 3:
                                iv_cd.setImageResource(R.drawable.cd_ni);
                                sound = soundpool.load(GameActivity.this, R.raw.cd, 1);
                                soundpool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                                    @Override
                                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                                        if(status == 0){
                                            soundpool.play(sound, 1.0f, 1.0f, 0, 0, 1);
                                        }
                                    }
                                });
                                break;
                            case 4:
                                iv_cd.setImageResource(R.drawable.cd_ichi);
                                sound = soundpool.load(GameActivity.this, R.raw.cd, 1);
                                soundpool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                                    @Override
                                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                                        if(status == 0){
                                            soundpool.play(sound, 1.0f, 1.0f, 0, 0, 1);
                                        }
                                    }
                                });
                                break;
                            case 5:
                                sound = soundpool.load(GameActivity.this, R.raw.start, 1);
                                soundpool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                                    @Override
                                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                                        if(status == 0){
                                            soundpool.play(sound, 1.0f, 1.0f, 0, 0, 1);
                                        }
                                    }
                                });
                                // Only one of the two panels is visible at a time, so buttons
                                // cannot be tapped before the clock starts.
                                ll_cd.setVisibility(View.GONE);
                                ll_game.setVisibility(View.VISIBLE);

                                // Start  TimerTask
                                tv_timer = (TextView)findViewById(R.id.tv_timer);
                                tv_timer.setText("00:00");
                                timer = new Timer();
                                // A 10 ms period makes each tick one hundredth of a second, the
                                // unit stored as "time" and shown in the ranking.
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Once count passes 9999 (about 100 seconds), the
                                                // clock stops and the screen closes without opening
                                                // the result screen.
                                                if (count > 9999) {
                                                    timer.cancel();
                                                    finish();
                                                }
                                                count++;
                                                // Splits hundredths into seconds and remainder; for
                                                // example, count 1234 gives ss 12 and ms 34, shown
                                                // as "12:34".
                                                long ss = count/100;
                                                long ms = count-(ss*100);
                                                tv_timer.setText(String.format("%1$02d:%2$02d", ss, ms));
                                            }
                                        });
                                    }
                                },0, 10);
                                // Cancelled from inside its own posted tick, so no sixth tick
                                // reaches the switch.
                                cd.cancel();
                                break;
                        }
                    }
                });
            }
        }, 0, 1000);


        // TextView
        tv_next = (TextView)findViewById(R.id.tv_next);
        // The prompt starts at the first number, and each correct tap in onClick moves it to the
        // next one.
        tv_next.setText("Nueng(๑)");


        // For Buttons
        bt_ids = new int[] {
            R.id.bt_0, R.id.bt_1, R.id.bt_2, R.id.bt_3, R.id.bt_4, R.id.bt_5, R.id.bt_6, R.id.bt_7, R.id.bt_8, R.id.bt_9,
            R.id.bt_10, R.id.bt_11, R.id.bt_12, R.id.bt_13, R.id.bt_14, R.id.bt_15, R.id.bt_16, R.id.bt_17, R.id.bt_18, R.id.bt_19
        };
        for (int i =0; i<20; i++) {
            bts[i] = bt_ids[i];
        }
        // asList returns a fixed-size view backed by bts, so the shuffle reorders bts itself, and
        // toArray then copies out the shuffled order.
        list_btIds = Arrays.asList(bts);
        Collections.shuffle(list_btIds);
        bts2 = list_btIds.toArray(new Integer[list_btIds.size()]);
         for (int i=0; i<20; i++) {
            bt_ids2[i] = bts2[i];
        }
        // Images in answer order, so image i lands on whichever view id the shuffle put at
        // bt_ids2[i].
        grsetIds = new int[] {
            R.drawable.bt1set, R.drawable.bt2set, R.drawable.bt3set, R.drawable.bt4set, R.drawable.bt5set,
            R.drawable.bt6set, R.drawable.bt7set, R.drawable.bt8set, R.drawable.bt9set, R.drawable.bt10set,
            R.drawable.bt11set, R.drawable.bt12set, R.drawable.bt13set, R.drawable.bt14set, R.drawable.bt15set,
            R.drawable.bt16set, R.drawable.bt17set, R.drawable.bt18set, R.drawable.bt19set, R.drawable.bt20set
        };
        for (int i=0; i<20; i++) {
            bt_numbers[i] = (Button) findViewById(bt_ids2[i]);
            bt_numbers[i].setBackgroundResource(grsetIds[i]);
            bt_numbers[i].setOnClickListener(this);
        }
    }

    /**
     * Finds the tapped view's answer index i in bt_ids2. A tap is correct only when i equals no.
     * For i up to 18, the prompt moves to the number after i+1 (tapping index 0 shows the second
     * number), the button is hidden and no advances. At index 19 the round ends. Any other index
     * plays the error sound and leaves no unchanged.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        for (int i = 0; i<bt_numbers.length; i++) {
            if (id == bt_ids2[i]) {
                if (no == i  && no < 19) {
                    sound = soundpool.load(this, R.raw.seekai, 1);
                    soundpool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                        @Override
                        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                            if(status == 0){
                                soundpool.play(sound, 1.0f, 1.0f, 0, 0, 1);
                            }
                        }
                    });
                    // Case i sets the prompt for answer index i+1, the number that must be tapped
                    // next.
                    switch (i) {
                        case 0: tv_next.setText("Soong(๒)");        break;
                        case 1: tv_next.setText("Saam(๓)");         break;
                        case 2: tv_next.setText("Sii(๔)");          break;
                        case 3: tv_next.setText("Haa(๕)");          break;
                        case 4: tv_next.setText("Hok(๖)");          break;
                        case 5: tv_next.setText("Chet(๗)");         break;
                        case 6: tv_next.setText("Paet(๘)");         break;
                        case 7: tv_next.setText("Kaao(๙)");         break;
                        case 8: tv_next.setText("Sip(๑๐)");         break;
                        case 9: tv_next.setText("Sip et(๑๑)");      break;
                        case 10: tv_next.setText("Sip soong(๑๒)");  break;
                        case 11: tv_next.setText("Sip saam(๑๓)");   break;
                        case 12: tv_next.setText("Sip sii(๑๔)");    break;
                        case 13: tv_next.setText("Sip haa(๑๕)");    break;
                        case 14: tv_next.setText("Sip hok(๑๖)");    break;
                        case 15: tv_next.setText("Sip chet(๑๗)");   break;
                        case 16: tv_next.setText("Sip paet(๑๘)");   break;
                        case 17: tv_next.setText("Sip kaao(๑๙)");   break;
                        case 18: tv_next.setText("Yi sip(๒๐)");     break;
                    }
                    bt_numbers[i].setVisibility(View.INVISIBLE);
                    no++;
                }else if(no == i && no > 18){
                    timer.cancel();
                    sound = soundpool.load(this, R.raw.seekai, 1);
                    soundpool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                        @Override
                        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                            if(status == 0){
                                soundpool.play(sound, 1.0f, 1.0f, 0, 0, 1);
                            }
                        }
                    });
                    bt_numbers[19].setVisibility(View.INVISIBLE);
                    Intent intent = new Intent();
                    intent.setClassName(getPackageName(), getPackageName() + ".ResultActivity");
                    // Passes elapsed time in hundredths, the same unit the ranking screen formats.
                    intent.putExtra("time", count);
                    startActivity(intent);
                    finish();
                }else{
                    sound = soundpool.load(this, R.raw.hazure, 1);
                    soundpool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                        @Override
                        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                            if(status == 0){
                                soundpool.play(sound, 1.0f, 1.0f, 0, 0, 1);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Releases the pool when the screen leaves the front; onResume builds a fresh one before any
     * sound is needed again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        soundpool.release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen stops the countdown and the game timer and drops their queued ticks,
        // so neither starts or counts on a closed screen.
        cd.cancel();
        // The game clock is still null if the screen closes before the countdown reaches its fifth
        // tick.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }
}
