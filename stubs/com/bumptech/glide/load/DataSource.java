// Stand-in for com.bumptech.glide (Glide 4; 4.16.0 is served, but it needs the real androidx
// fragment and lifecycle, which this build has as stand-ins): where a loaded resource came from.
package com.bumptech.glide.load;

public enum DataSource {
    LOCAL,
    REMOTE
}
