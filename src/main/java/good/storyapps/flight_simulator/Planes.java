/*
 * Lets the user pick one of four planes and then opens Flight, which reads the choice from the
 * static plane field. onCreate sets MainParams.if_car to 0 and, when a_preload is 0, opens PreMenu
 * instead. Otherwise it calls start_func, which either shows the shared preloader's interstitial
 * or clears ads_was_show, and then loads the banner. back and onBackPressed both open PreMenu and
 * run the same show-or-clear step on ads_was_show.
 */
package good.storyapps.flight_simulator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Planes extends Activity {

    // ADMOB START
    private AdView mAdView;
    public static PreMenu preloader = new PreMenu();
    // ADMOB END

    public static int plane = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.planes);
        // 0 keeps the ad-close listener set by Flight from starting a flight.
        MainParams.if_car = 0;

        if (MainParams.a_preload == 0) {
            Intent go_back = new Intent(this, PreMenu.class);
            startActivity(go_back);
        }
        else {
            start_func();
        }
    }

    private void start_func() {
        if (MainParams.ads_was_show == 0) {
            preloader.showInterstitial();
        }
        else {
            MainParams.ads_was_show = 0;
        }

        // ADMOB START

        mAdView = findViewById(R.id.adView);
        mAdView.setAdListener(new Admob(this));
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // ADMOB END
    }

    public void choose_car(View view) {
        switch (view.getId()) {
            case R.id.car1:
                plane = 1;
                break;

            case R.id.car2:
                plane = 2;
                break;

            case R.id.car3:
                plane = 3;
                break;

            case R.id.car4:
                plane = 4;
                break;
        }

        start();
    }

    public void start() {
        Intent go_start = new Intent(this,Flight.class);
        startActivity(go_start);
    }

    public void back(View view) {
        Intent go_start = new Intent(this, PreMenu.class);
        startActivity(go_start);

        if (MainParams.ads_was_show == 0) {
            preloader.showInterstitial();
        }
        else {
            MainParams.ads_was_show = 0;
        }
    }

    @Override
    public void onBackPressed() {
        Intent go_start = new Intent(this, PreMenu.class);
        startActivity(go_start);

        if (MainParams.ads_was_show == 0) {
            preloader.showInterstitial();
        }
        else {
            MainParams.ads_was_show = 0;
        }
    }
}
