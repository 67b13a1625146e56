// Stand-in for play-services-wearable's DataMap (served, but needs Google Play services on the
// device): the project only names the type (util/ArrayData, beans/ArrayData), so it carries
// nothing.
package com.google.android.gms.wearable;

public class DataMap {
}
