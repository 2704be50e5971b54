/*
 * End-to-end Robolectric tests that drive the app from its launcher activity through PreMenu,
 * Planes and Flight by clicking views, then check which activity was started next, which drawable
 * each ImageView shows, and which sound the static MediaPlayer plays. The activities share static
 * fields (MainParams flags, Planes.plane, Flight.mm, PreMenu.mInterstitialAd), so every test
 * begins by resetting them. The InterstitialAd stub loads at once and closes at once on show(), so
 * a shown ad runs onAdClosed synchronously and countAds can count it. Frame timing is measured by
 * idling the main looper one millisecond at a time.
 */
package good.storyapps.flight_simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import java.time.Duration;
import java.util.Objects;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The jobs in JOBS.md, each run from the app's start as a user would. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * Index 0 is a placeholder so that CARS[n] is the button for plane n, counted from 1; index 0
     * is never clicked.
     */
    private static final int[] CARS = {0, R.id.car1, R.id.car2, R.id.car3, R.id.car4};
    /**
     * JUnit builds a new test instance per method, so this count starts at zero in every test and
     * only grows through the listener that countAds installs.
     */
    private int adsClosed;

    @Before
    public void resetStatics() {
        // Gives every data source a 1000 ms duration and no preparation delay, so the shadow
        // player can open any sound the activities pick.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A zero a_preload means the menu has not run; job11 relies on this.
        MainParams.a_preload = 0;
        MainParams.if_car = 0;
        MainParams.ads_was_show = 0;
        Planes.plane = 1;
        Flight.mm = null;
        // Stays null until PreMenu.onCreate builds the interstitial, so a test that never starts
        // the menu has no ad object.
        PreMenu.mInterstitialAd = null;
    }

    /** Starts the manifest's launcher activity. */
    private PreMenu startApp() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails at once if the manifest's launcher stops being PreMenu, since every job assumes
        // the app starts there.
        assertEquals(PreMenu.class.getName(), launch.getComponent().getClassName());
        // setup() runs the full create, start and resume sequence, so onCreate has already loaded
        // the interstitial and set a_preload.
        return Robolectric.buildActivity(PreMenu.class, launch).setup().get();
    }

    /** The next Intent that {@code from} sent, checked to start {@code cls}. */
    private static Intent started(Activity from, Class<? extends Activity> cls) {
        // Each call takes one intent off the shadow's queue, so repeated calls return intents in
        // the order they were sent; with none queued, getComponent on null fails the test.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Builds the activity that {@code from} started next, checking that it is {@code cls}. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
        // The activity is built from the exact intent that was sent, so any extras it carries
        // reach the new activity.
        return Robolectric.buildActivity(cls, started(from, cls)).setup();
    }

    private Planes toPlanes() {
        PreMenu menu = startApp();
        menu.findViewById(R.id.play).performClick();
        return next(menu, Planes.class).get();
    }

    private Flight fly(int car) {
        Planes planes = toPlanes();
        planes.findViewById(CARS[car]).performClick();
        return next(planes, Flight.class).get();
    }

    /** Counts the interstitials shown from now on; a closed one reloads, as PreMenu's listener does. */
    private void countAds() {
        // Replaces PreMenu's own listener; reloading in onAdClosed matters because the stub's
        // show() does nothing while no ad is loaded, so without it a second ad would go uncounted.
        PreMenu.mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                adsClosed++;
                PreMenu.startGame();
            }
        });
    }

    /** The name of the drawable that the ImageView {@code id} shows. */
    private static String shown(Activity activity, int id) {
        ImageView view = activity.findViewById(id);
        // Returns null when nothing is shown, which is the case for main_bg before the first frame
        // is posted.
        if (view.getDrawable() == null) {
            return null;
        }
        // Maps the drawable back to the resource id it was created from and returns its entry
        // name, for example plane_1s.
        return activity.getResources().getResourceEntryName(shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    private static String sound(MediaPlayer player) {
        // Reads the raw resource the player was created from, giving names such as car_normal or
        // car_speed.
        return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(shadowOf(player).getSourceResId());
    }

    /** Idles the main looper a millisecond at a time until main_bg changes; returns the wait. */
    private static int untilNextFrame(Flight flight) {
        String before = shown(flight, R.id.main_bg);
        // Gives up after 1000 ms and returns -1, which job9 uses to prove that a stopped flight
        // posts no frames.
        for (int millis = 1; millis <= 1000; millis++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            // Objects.equals handles the null name main_bg has before its first frame.
            if (!Objects.equals(before, shown(flight, R.id.main_bg))) {
                return millis;
            }
        }
        return -1;
    }

    @Test
    public void job1_startOpensMenuAndLoadsInterstitial() {
        PreMenu menu = startApp();

        assertNotNull(menu.findViewById(R.id.play));
        // True straight after start because the stub's loadAd marks the ad loaded immediately.
        assertTrue(PreMenu.mInterstitialAd.isLoaded());
        assertEquals(1, MainParams.a_preload);
    }

    @Test
    public void job2_menuOpensPlanesWithInterstitialAndBanner() {
        PreMenu menu = startApp();
        countAds();
        menu.findViewById(R.id.play).performClick();
        Planes planes = next(menu, Planes.class).get();

        // Exactly one ad was shown and closed on the way from the menu to plane choice.
        assertEquals(1, adsClosed);
        assertTrue(((AdView) planes.findViewById(R.id.adView)).getAdListener() instanceof Admob);
    }

    @Test
    public void job3_eachPlaneButtonChoosesItsPlaneAndOpensFlight() {
        Planes planes = toPlanes();
        // Counting down from 4 means the first check cannot pass merely because the reset left
        // Planes.plane at 1.
        for (int car = 4; car >= 1; car--) {
            planes.findViewById(CARS[car]).performClick();
            assertEquals(car, Planes.plane);
            // Takes each Flight intent off the queue so the next click's intent is the one
            // checked.
            started(planes, Flight.class);
        }
    }

    @Test
    public void job4_flightShowsPlaneDayBackgroundSoundAndBanner() {
        Flight flight = fly(1);

        assertEquals("plane_1s", shown(flight, R.id.whatcar));
        assertEquals("day", shown(flight, R.id.weather));
        assertEquals("car_normal", sound(Flight.mm));
        assertTrue(Flight.mm.isPlaying());
        assertTrue(Flight.mm.isLooping());
        assertTrue(((AdView) flight.findViewById(R.id.adView)).getAdListener() instanceof Admob);
        assertNull(shown(flight, R.id.main_bg));
        // The first frame lands within 300 ms; after that, frames alternate bg1_1 and bg1_2
        // exactly 300 ms apart.
        assertTrue(untilNextFrame(flight) <= 300);
        assertEquals("bg1_1", shown(flight, R.id.main_bg));
        assertEquals(300, untilNextFrame(flight));
        assertEquals("bg1_2", shown(flight, R.id.main_bg));
        assertEquals(300, untilNextFrame(flight));
        assertEquals("bg1_1", shown(flight, R.id.main_bg));
    }

    @Test
    public void job5_closedInterstitialReloadsAndStartsFlightOnlyWhileIfCarIsSet() {
        Flight flight = fly(1);
        assertTrue(PreMenu.mInterstitialAd.isLoaded());
        assertNotNull(Flight.mm);

        // Back in plane choice, if_car is 0: the ad Planes shows closes into Flight's listener.
        flight.findViewById(R.id.back).performClick();
        Flight.mm = null;
        // Building Planes runs its onCreate, which shows the ad; with if_car at 0 it only reloads
        // the ad.
        next(flight, Planes.class);
        assertEquals(0, MainParams.if_car);
        assertTrue(PreMenu.mInterstitialAd.isLoaded());
        assertNull(Flight.mm);
    }

    @Test
    public void job5_withNoAdLoadedTheFlightStartsAtOnce() {
        Planes planes = toPlanes();
        // An empty listener lets show() use up the loaded ad without starting anything, so the car
        // click below finds no ad and opens Flight directly.
        PreMenu.mInterstitialAd.setAdListener(new AdListener());
        PreMenu.mInterstitialAd.show();
        planes.findViewById(R.id.car2).performClick();
        Flight flight = next(planes, Flight.class).get();

        // Button car2 maps to plane_3 art, as the table in job6 also shows.
        assertEquals("plane_3s", shown(flight, R.id.whatcar));
        assertTrue(Flight.mm.isPlaying());
    }

    @Test
    public void job6_planeArtForEachPlaneAndTilt() {
        // The art name depends on the button: car 2 shows plane_3 and car 3 shows plane_2. The
        // suffix s, r or l gives straight, right-tilt or left-tilt art.
        String[] art = {null, "plane_1", "plane_3", "plane_2", "plane_4"};
        for (int car = 1; car <= 4; car++) {
            Flight flight = fly(car);
            assertEquals(art[car] + "s", shown(flight, R.id.whatcar));
            flight.findViewById(R.id.func1).performClick();
            assertEquals(art[car] + "r", shown(flight, R.id.whatcar));
            flight.findViewById(R.id.func1).performClick();
            assertEquals(art[car] + "s", shown(flight, R.id.whatcar));
            flight.findViewById(R.id.func2).performClick();
            assertEquals(art[car] + "l", shown(flight, R.id.whatcar));
            flight.findViewById(R.id.func2).performClick();
            assertEquals(art[car] + "s", shown(flight, R.id.whatcar));
        }
    }

    @Test
    public void job6_tiltButtonsShareOnePositionFlag() {
        Flight flight = fly(1);
        // Clicking func1 then func2 ends up straight rather than on l, which shows that the two
        // buttons flip one shared position flag instead of keeping one each.
        flight.findViewById(R.id.func1).performClick();
        flight.findViewById(R.id.func2).performClick();
        assertEquals("plane_1s", shown(flight, R.id.whatcar));
        flight.findViewById(R.id.func2).performClick();
        flight.findViewById(R.id.func1).performClick();
        assertEquals("plane_1s", shown(flight, R.id.whatcar));
    }

    @Test
    public void job7_speedTogglesFrameDelayAndSound() {
        Flight flight = fly(1);
        untilNextFrame(flight);
        MediaPlayer normal = Flight.mm;
        flight.findViewById(R.id.func3).performClick();
        // The old player has been released (END), not just stopped, before the fast one starts.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(normal).getState());
        assertEquals("car_speed", sound(Flight.mm));
        assertTrue(Flight.mm.isPlaying());
        // The frame already posted keeps 300 ms; the next ones come every 100 ms.
        assertEquals(300, untilNextFrame(flight));
        assertEquals(100, untilNextFrame(flight));

        MediaPlayer fast = Flight.mm;
        flight.findViewById(R.id.func3).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(fast).getState());
        assertEquals("car_normal", sound(Flight.mm));
        assertTrue(Flight.mm.isPlaying());
        // Toggling back, the frame already posted keeps the 100 ms delay and the next ones return
        // to 300 ms.
        assertEquals(100, untilNextFrame(flight));
        assertEquals(300, untilNextFrame(flight));
    }

    @Test
    public void job8_weatherCyclesBackToDay() {
        Flight flight = fly(1);
        // Four clicks cycle day through night, smoke and o_night back to day; the fifth confirms
        // that the cycle repeats.
        for (String weather : new String[] {"night", "smoke", "o_night", "day", "night"}) {
            flight.findViewById(R.id.func4).performClick();
            assertEquals(weather, shown(flight, R.id.weather));
        }
    }

    @Test
    public void job9_leavingTheFlightStopsTheSound() {
        Flight flight = fly(1);
        flight.findViewById(R.id.back).performClick();
        // The back button only stops the player, and a new one is needed to play again.
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(Flight.mm).getState());
        // Takes the Planes intent off the queue; the PreMenu and Planes intents from toPlanes
        // follow separately.
        next(flight, Planes.class);

        Planes planes = toPlanes();
        planes.findViewById(R.id.car1).performClick();
        ActivityController<Flight> left = next(planes, Flight.class);
        MediaPlayer engine = Flight.mm;
        // Pausing and stopping the activity releases the player (END), unlike the back button.
        left.pause().stop();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(engine).getState());
        // A flight that was left posts no frames until it comes back.
        assertEquals(-1, untilNextFrame(left.get()));
        left.start().resume();
        // After resuming, frames restart from a fresh 300 ms delay.
        assertEquals(300, untilNextFrame(left.get()));
    }

    @Test
    public void job10_backFromPlaneChoiceOpensMenuWithInterstitial() {
        Planes planes = toPlanes();
        countAds();
        planes.findViewById(R.id.back).performClick();
        started(planes, PreMenu.class);
        assertEquals(1, adsClosed);

        planes.onBackPressed();
        started(planes, PreMenu.class);
        assertEquals(2, adsClosed);
    }

    @Test
    public void setAdsWasShowFlagIsClearedInsteadOfShowing() {
        PreMenu menu = startApp();
        countAds();
        MainParams.ads_was_show = 1;
        menu.findViewById(R.id.play).performClick();
        Planes planes = next(menu, Planes.class).get();
        assertEquals(0, MainParams.ads_was_show);

        MainParams.ads_was_show = 1;
        planes.findViewById(R.id.back).performClick();
        assertEquals(0, MainParams.ads_was_show);

        MainParams.ads_was_show = 1;
        planes.onBackPressed();
        assertEquals(0, MainParams.ads_was_show);
        assertEquals(0, adsClosed);

        // Drops the PreMenu intents from back and onBackPressed so that next() finds the Flight
        // intent.
        shadowOf(planes).clearNextStartedActivities();
        MainParams.ads_was_show = 1;
        planes.findViewById(R.id.car1).performClick();
        Flight flight = next(planes, Flight.class).get();
        assertEquals(0, MainParams.ads_was_show);
        assertEquals("plane_1s", shown(flight, R.id.whatcar));
    }

    @Test
    public void job11_withoutPreloadPlanesAndFlightOpenTheMenu() {
        // With a_preload still 0 from the reset, opening Planes or Flight directly sends the user
        // back to the menu.
        started(Robolectric.buildActivity(Planes.class).setup().get(), PreMenu.class);
        started(Robolectric.buildActivity(Flight.class).setup().get(), PreMenu.class);
    }
}
