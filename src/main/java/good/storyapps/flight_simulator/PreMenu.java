package good.storyapps.flight_simulator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class PreMenu extends Activity {

    // ADMOB START
    /**
     * Static, since Flight and Planes call showInterstitial on their own PreMenu objects built with
     * new, which never run onCreate.
     */
    public static InterstitialAd mInterstitialAd;
    // ADMOB END

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pre_menu);

        // ADMOB START

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startGame();
            }
        });
        startGame();

        // ADMOB END

        MainParams.a_preload = 1;
    }

    /**
     * Loads the next interstitial.
     */
    public static void startGame() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    public void showInterstitial() {
        if ((mInterstitialAd != null) && (mInterstitialAd.isLoaded())) {
            mInterstitialAd.show();
        }
    }

    public void play(View view) {
        Intent go_start = new Intent(this, Planes.class);
        startActivity(go_start);
    }
}
