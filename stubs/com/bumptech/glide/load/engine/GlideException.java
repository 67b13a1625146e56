// Stand-in for com.bumptech.glide (Glide 4; 4.16.0 is served, but it needs the real androidx
// fragment and lifecycle, which this build has as stand-ins): why a load failed.
package com.bumptech.glide.load.engine;

public final class GlideException extends Exception {
    public GlideException(String message) {
        super(message);
    }

    public GlideException(String message, Throwable cause) {
        super(message, cause);
    }
}
