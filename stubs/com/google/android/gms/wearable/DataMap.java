// Stand-in for play-services-wearable's DataMap (Google Maven, not reachable here): the project
// only names the type (util/ArrayData, beans/ArrayData), so it carries nothing.
package com.google.android.gms.wearable;

public class DataMap {
}
