// Stand-in for com.bumptech.glide (Glide 4; 4.16.0 is served, but it needs the real androidx
// fragment and lifecycle, which this build has as stand-ins): the animation handed to
// Target.onResourceReady. This stand-in does not animate and passes null.
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
