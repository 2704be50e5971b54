package good.storyapps.flight_simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The jobs in JOBS.md, each run from the app's start as a user would. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    @Before
    public void resetStatics() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainParams.a_preload = 0;
        MainParams.if_car = 0;
        MainParams.ads_was_show = 0;
        Planes.plane = 1;
        Flight.mm = null;
        PreMenu.mInterstitialAd = null;
    }

    /** Starts the manifest's launcher activity. */
    private PreMenu startApp() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(PreMenu.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(PreMenu.class, launch).setup().get();
    }

    @Test
    public void job1_startOpensMenuAndLoadsInterstitial() {
        PreMenu menu = startApp();

        assertNotNull(menu.findViewById(R.id.play));
        assertTrue(PreMenu.mInterstitialAd.isLoaded());
        assertEquals(1, MainParams.a_preload);
    }
}
