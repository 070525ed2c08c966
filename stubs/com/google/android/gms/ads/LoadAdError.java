// Stand-in for Google Mobile Ads: an ad that failed to load. The stand-in ads always load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
