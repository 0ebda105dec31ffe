// Stand-in for the ad service's banner view: it takes the layout's place and loads no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Would start loading an ad for the request; the stand-in loads none.
    public void loadAd(AdRequest request) {
    }
}
