/*
 * Runs the flight screen: it draws the plane chosen in Planes over a two-frame background that
 * keeps alternating, plays a looping engine sound, and lets buttons tilt the plane, switch speed
 * and change the sky. onCreate opens PreMenu when MainParams.a_preload is 0. Otherwise it shows
 * the interstitial from the static preloader and leaves start_func to the ad's close listener, or
 * it calls start_func at once. start_func draws the plane, starts the frame loop and the sound,
 * and loads the banner. onPause and onResume stop and restart the loop and the sound, and the
 * state shared with other screens lives in MainParams and Planes.plane.
 */
package good.storyapps.flight_simulator;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Flight extends Activity {

    // ADMOB START
    private AdView mAdView;
    /**
     * Static, so one PreMenu object is shared by every Flight instance; it is made with new rather
     * than started as an activity, and this class uses only its mInterstitialAd field and
     * showInterstitial.
     */
    public static PreMenu preloader = new PreMenu();
    // ADMOB END

    int time1 = 1;
    /**
     * Delay in milliseconds before each background frame is posted: 300 at normal speed, 100 after
     * func3 switches to fast.
     */
    int time2 = 300;
    /**
     * Scratch holder for the last drawable id looked up by name; every branch overwrites it before
     * use.
     */
    int imgID = 0;
    /**
     * 0 while the plane image is level, 1 while tilted; func1 and func2 share it, so pressing
     * either one while tilted brings the plane back to level.
     */
    int pos = 0;
    /**
     * 0 for normal, 1 for fast; onResume reads it to pick the matching sound again.
     */
    int speed = 0;
    /**
     * Number of the sky image now shown, 1 to 4, cycled by func4; it starts at 1 to match the day
     * image that set_plane sets.
     */
    int weather = 1;
    /**
     * Current looping engine sound; static, so it outlives this activity instance. It is stopped
     * in back and released in onPause, which leaves it null until onResume or start_func.
     */
    public static MediaPlayer mm;
    public static MediaPlayer mn2;
    /** Posts the background frames; onPause removes them. */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight);
        // The close listener below checks this flag, so an ad closed after Planes.onCreate has
        // reset it to 0 does not start this flight.
        MainParams.if_car = 1;

        // On this branch start_func never runs, so mAdView stays null and onResume also starts
        // nothing.
        if (MainParams.a_preload == 0) {
            Intent go_back = new Intent(this, PreMenu.class);
            startActivity(go_back);
        }
        else {
            // Set again on every onCreate on the shared interstitial; after PreMenu.startGame it
            // starts the flight only if if_car is still 1.
            preloader.mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    PreMenu.startGame();

                    if (MainParams.if_car == 1) {
                        start_func();
                    }
                }
            });

            // A shown ad defers start_func to onAdClosed; otherwise the flight starts at once.
            if ((preloader.mInterstitialAd != null) && (preloader.mInterstitialAd.isLoaded())) {
                // 0 means show the ad now; a nonzero value skips this ad and clears the flag, so
                // the next check shows one again.
                if (MainParams.ads_was_show == 0) {
                    preloader.showInterstitial();
                }
                else {
                    MainParams.ads_was_show = 0;

                    start_func();
                }
            }
            else  {
                // With no loaded ad the flag is still cleared before the flight starts.
                MainParams.ads_was_show = 0;

                start_func();
            }
        }
    }

    /**
     * Needs the layout from setContentView, because set_plane and start find their views by id;
     * mAdView is assigned last, so onResume's check stays false until the sound is already
     * playing.
     */
    private void start_func() {
        set_plane(Planes.plane);
        start(time1);

        // Starts the normal engine loop; func3 swaps this player for the fast one and back.
        mm = MediaPlayer.create(this, R.raw.car_normal);
        mm.setVolume(100,100);
        mm.setLooping(true);
        mm.start();

        // ADMOB START

        mAdView = findViewById(R.id.adView);
        // Admob overrides no callback, so the banner runs with default listener behaviour.
        mAdView.setAdListener(new Admob(this));
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // ADMOB END
    }

    /**
     * Maps the plane number to a level image: 1 to plane_1s, 2 to plane_3s, 3 to plane_2s, 4 to
     * plane_4s, so 2 and 3 swap digits; any other value leaves the image that the layout set.
     */
    private void set_plane(int car) {
        switch (car) {
            case 1:
                imgID = getResources().getIdentifier("plane_1s", "drawable", getPackageName());
                ((ImageView)findViewById(getResources().getIdentifier("whatcar", "id", getPackageName()))).setImageResource(imgID);
                break;

            case 2:
                imgID = getResources().getIdentifier("plane_3s", "drawable", getPackageName());
                ((ImageView)findViewById(getResources().getIdentifier("whatcar", "id", getPackageName()))).setImageResource(imgID);
                break;

            case 3:
                imgID = getResources().getIdentifier("plane_2s", "drawable", getPackageName());
                ((ImageView)findViewById(getResources().getIdentifier("whatcar", "id", getPackageName()))).setImageResource(imgID);
                break;

            case 4:
                imgID = getResources().getIdentifier("plane_4s", "drawable", getPackageName());
                ((ImageView)findViewById(getResources().getIdentifier("whatcar", "id", getPackageName()))).setImageResource(imgID);
                break;
        }

        // Resets the sky to day, matching the weather field's starting value of 1.
        imgID = getResources().getIdentifier("day", "drawable", getPackageName());
        ((ImageView)findViewById(getResources().getIdentifier("weather", "id", getPackageName()))).setImageResource(imgID);
    }

    /**
     * The parameter shadows the field. Each run shows one frame and posts the other, so frames
     * alternate 1, 2, 1 until onPause removes the post. time2 is read at each post, so a speed
     * change applies from the next post. Any value other than 1 or 2 ends the loop.
     */
    private void start (final int time1) {
        handler.postDelayed(new Runnable() {
            public void run() {
                switch (time1) {
                    case 1:
                        imgID = getResources().getIdentifier("bg1_1", "drawable", getPackageName());
                        ((ImageView)findViewById(getResources().getIdentifier("main_bg", "id", getPackageName()))).setImageResource(imgID);
                        // Posting the next frame from inside run keeps a single pending callback,
                        // so removing the handler's messages stops the whole chain.
                        start(2);
                        break;
                    case 2:
                        imgID = getResources().getIdentifier("bg1_2", "drawable", getPackageName());
                        ((ImageView)findViewById(getResources().getIdentifier("main_bg", "id", getPackageName()))).setImageResource(imgID);
                        start(1);
                        break;
                }
            }
        }, time2);
    }

    /**
     * One click handler for four buttons, told apart by view id: func1 and func2 tilt the plane,
     * func3 toggles speed, func4 cycles the sky.
     */
    public void func_car(View view) {
        switch (view.getId()) {
            case (R.id.func1):
                if (pos == 0) {
                    pos = 1;

                    // Uses the same number-to-file digit mapping as set_plane, with the r images
                    // for this button.
                    switch (Planes.plane) {
                        case 1:
                            imgID = getResources().getIdentifier("plane_1r", "drawable", getPackageName());
                            ((ImageView)findViewById(getResources().getIdentifier("whatcar", "id", getPackageName()))).setImageResource(imgID);
                            break;

                        case 2:
                            imgID = getResources().getIdentifier("plane_3r", "drawable", getPackageName());
                            ((ImageView)findViewById(getResources().getIdentifier("whatcar", "id", getPackageName()))).setImageResource(imgID);
                            break;

                        case 3:
                            imgID = getResources().getIdentifier("plane_2r", "drawable", getPackageName());
                            ((ImageView)findViewById(getResources().getIdentifier("whatcar", "id", getPackageName()))).setImageResource(imgID);
                            break;

                        case 4:
                            imgID = getResources().getIdentifier("plane_4r", "drawable", getPackageName());
                            ((ImageView)findViewById(getResources().getIdentifier("whatcar", "id", getPackageName()))).setImageResource(imgID);
                            break;
                    }
                }
                else {
                    // Second press of func1, or func1 after func2: back to the level image that
                    // set_plane uses.
                    pos = 0;

                    switch (Planes.plane) {
                        case 1:
                            imgID = getResources().getIdentifier("plane_1s", "drawable", getPackageName());
                            ((ImageView)findViewById(getResources().getIdentifier("whatcar", "id", getPackageName()))).setImageResource(imgID);
                            break;

                        case 2:
                            imgID = getResources().getIdentifier("plane_3s", "drawable", getPackageName());
                            ((ImageView)findViewById(getResources().getIdentifier("whatcar", "id", getPackageName()))).setImageResource(imgID);
                            break;

                        case 3:
                            imgID = getResources().getIdentifier("plane_2s", "drawable", getPackageName());
                            ((ImageView)findViewById(getResources().getIdentifier("whatcar", "id", getPackageName()))).setImageResource(imgID);
                            break;

                        case 4:
                            imgID = getResources().getIdentifier("plane_4s", "drawable", getPackageName());
                            ((ImageView)findViewById(getResources().getIdentifier("whatcar", "id", getPackageName()))).setImageResource(imgID);
                            break;
                    }
                }

                break;

            // Because pos is shared, func1 then func2 levels the plane instead of tilting it left;
            // a second func2 press then shows the l image.
            case (R.id.func2):
                if (pos == 0) {
                    pos = 1;

                    switch (Planes.plane) {
                        case 1:
                            imgID = getResources().getIdentifier("plane_1l", "drawable", getPackageName());
                            ((ImageView)findViewById(getResources().getIdentifier("whatcar", "id", getPackageName()))).setImageResource(imgID);
                            break;

                        case 2:
                            imgID = getResources().getIdentifier("plane_3l", "drawable", getPackageName());
                            ((ImageView)findViewById(getResources().getIdentifier("whatcar", "id", getPackageName()))).setImageResource(imgID);
                            break;

                        case 3:
                            imgID = getResources().getIdentifier("plane_2l", "drawable", getPackageName());
                            ((ImageView)findViewById(getResources().getIdentifier("whatcar", "id", getPackageName()))).setImageResource(imgID);
                            break;

                        case 4:
                            imgID = getResources().getIdentifier("plane_4l", "drawable", getPackageName());
                            ((ImageView)findViewById(getResources().getIdentifier("whatcar", "id", getPackageName()))).setImageResource(imgID);
                            break;
                    }
                }
                else {
                    pos = 0;

                    switch (Planes.plane) {
                        case 1:
                            imgID = getResources().getIdentifier("plane_1s", "drawable", getPackageName());
                            ((ImageView)findViewById(getResources().getIdentifier("whatcar", "id", getPackageName()))).setImageResource(imgID);
                            break;

                        case 2:
                            imgID = getResources().getIdentifier("plane_3s", "drawable", getPackageName());
                            ((ImageView)findViewById(getResources().getIdentifier("whatcar", "id", getPackageName()))).setImageResource(imgID);
                            break;

                        case 3:
                            imgID = getResources().getIdentifier("plane_2s", "drawable", getPackageName());
                            ((ImageView)findViewById(getResources().getIdentifier("whatcar", "id", getPackageName()))).setImageResource(imgID);
                            break;

                        case 4:
                            imgID = getResources().getIdentifier("plane_4s", "drawable", getPackageName());
                            ((ImageView)findViewById(getResources().getIdentifier("whatcar", "id", getPackageName()))).setImageResource(imgID);
                            break;
                    }
                }

                break;

            case (R.id.func3):
                // Example: first press sets speed 1 and time2 100, so frames change every 100 ms
                // from the next post; a second press restores 300 ms and the normal sound.
                if (speed == 0) {
                    speed = 1;
                    time2 = 100;

                    // Stop and release the current loop before the field is replaced, so the old
                    // sound does not keep playing under the new one.
                    if (mm != null) {
                        mm.stop();
                        mm.release();
                    }

                    // A new player is made on each toggle; the old one was released just above, so
                    // only one loop plays.
                    mm = MediaPlayer.create(this, R.raw.car_speed);
                    mm.setVolume(100,100);
                    mm.setLooping(true);
                    mm.start();
                }
                else {
                    speed = 0;
                    time2 = 300;

                    if (mm != null) {
                        mm.stop();
                        mm.release();
                    }

                    mm = MediaPlayer.create(this, R.raw.car_normal);
                    mm.setVolume(100,100);
                    mm.setLooping(true);
                    mm.start();
                }

                break;


            // Cycles 1 day, 2 night, 3 smoke, 4 o_night, then back to 1 day; weather always holds
            // the number of the image now shown.
            case (R.id.func4):
                switch (weather) {
                    case 1:
                        weather = 2;
                        imgID = getResources().getIdentifier("night", "drawable", getPackageName());
                        ((ImageView)findViewById(getResources().getIdentifier("weather", "id", getPackageName()))).setImageResource(imgID);
                        break;
                    case 2:
                        weather = 3;
                        imgID = getResources().getIdentifier("smoke", "drawable", getPackageName());
                        ((ImageView)findViewById(getResources().getIdentifier("weather", "id", getPackageName()))).setImageResource(imgID);
                        break;
                    case 3:
                        weather = 4;
                        imgID = getResources().getIdentifier("o_night", "drawable", getPackageName());
                        ((ImageView)findViewById(getResources().getIdentifier("weather", "id", getPackageName()))).setImageResource(imgID);
                        break;
                    case 4:
                        weather = 1;
                        imgID = getResources().getIdentifier("day", "drawable", getPackageName());
                        ((ImageView)findViewById(getResources().getIdentifier("weather", "id", getPackageName()))).setImageResource(imgID);
                        break;
                }

                break;
        }
    }

    /**
     * Stops and releases the sound and stops the background loop; onResume starts both again.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (mm != null) {
            mm.stop();
            mm.release();
            // Nulling mm also makes back and func3 skip the released player, since both check for
            // null.
            mm = null;
        }
        // A null token removes every pending post on this handler, and in this class that is only
        // the frame loop.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Starts again what onPause stopped, once start_func has set mAdView; mm is null only after
     * onPause, so the first resume after start_func starts nothing twice.
     */
    @Override
    public void onResume() {
        super.onResume();

        if ((mAdView != null) && (mm == null)) {
            // The time1 field is 1, so the loop restarts from the first frame.
            start(time1);

            // Picks the sound from speed so that a flight paused while fast resumes fast; time2
            // keeps its value, so the frame rate matches as well.
            mm = MediaPlayer.create(this, speed == 1 ? R.raw.car_speed : R.raw.car_normal);
            mm.setVolume(100,100);
            mm.setLooping(true);
            mm.start();
        }
    }

    public void back(View view) {
        // Stops the sound at once but leaves mm set; the release is left to onPause, which runs
        // when Planes covers this activity.
        if (mm != null) mm.stop();

        // This activity is not finished here, so Planes is started on top of it.
        Intent go_start = new Intent(this, Planes.class);
        startActivity(go_start);
    }
}
