// Stand-in for the Wearable Support Library's DelayedConfirmationView (not served by any reachable
// registry): the project only declares fields of this type, so it is a plain ImageView.
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DelayedConfirmationView extends ImageView {

    public DelayedConfirmationView(Context context) {
        super(context);
    }

    public DelayedConfirmationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DelayedConfirmationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
