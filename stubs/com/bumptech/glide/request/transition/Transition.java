// Stand-in for com.bumptech.glide (Glide 4, not served by a reachable registry): the animation handed
// to Target.onResourceReady. This stand-in does not animate and passes null.
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
