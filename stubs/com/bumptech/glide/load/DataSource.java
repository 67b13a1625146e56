// Stand-in for com.bumptech.glide (Glide 4, not served by a reachable registry): where a loaded
// resource came from.
package com.bumptech.glide.load;

public enum DataSource {
    LOCAL,
    REMOTE
}
