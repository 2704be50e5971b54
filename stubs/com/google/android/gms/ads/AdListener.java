// Stand-in for Google Mobile Ads' AdListener (the SDK is not served here and ad services are not
// rebuilt): only the callback this app overrides, empty by default.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }
}
