// Stand-in for com.activeandroid (ActiveAndroid, not served by a reachable registry): base class of
// the table beans. The app never saves or queries them, so it carries nothing.
package com.activeandroid;

public abstract class Model {
}
