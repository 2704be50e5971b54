/*
 * Banner ad listener that only keeps the given context and overrides no callbacks.
 */
package good.storyapps.flight_simulator;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

// ADMOB

public class Admob extends AdListener {
    private Context mContext;

    public Admob (Context context) {
        super();
        mContext = context;
    }
}
