// Stand-in for com.bumptech.glide (Glide 4; 4.16.0 is served, but it needs the real androidx
// fragment and lifecycle, which this build has as stand-ins): starts requests for one context (and
// the Activity or Fragment that owns them, if any).
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class RequestManager {
    private final Context context;
    private final Object owner;

    RequestManager(Context context, Object owner) {
        this.context = context;
        this.owner = owner;
    }

    public RequestBuilder<Drawable> load(String string) {
        return new RequestBuilder<>(context, owner, Drawable.class).load(string);
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(context, owner, Bitmap.class);
    }
}
