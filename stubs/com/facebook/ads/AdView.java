// Stand-in for the ad network SDK's banner AdView (no ad service here): an empty view of the
// banner's height that never loads an ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (adSize.height * context.getResources().getDisplayMetrics().density)));
    }

    public void loadAd() {
        // No ad network: nothing is loaded and the banner stays empty.
    }

    public void setAdListener(AbstractAdListener listener) {
    }
}
