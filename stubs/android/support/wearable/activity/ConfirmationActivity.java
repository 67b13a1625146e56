// Stand-in for the Wearable Support Library's ConfirmationActivity (not served by any reachable
// registry): shows a mark for the animation type and the EXTRA_MESSAGE text for a moment, then
// finishes. Needs an <activity> entry in the watch manifest.
package android.support.wearable.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

public class ConfirmationActivity extends Activity {

    public static final String EXTRA_MESSAGE = "android.support.wearable.activity.extra.MESSAGE";
    public static final String EXTRA_ANIMATION_TYPE = "android.support.wearable.activity.extra.ANIMATION_TYPE";
    public static final int SUCCESS_ANIMATION = 1;
    public static final int OPEN_ON_PHONE_ANIMATION = 2;
    public static final int FAILURE_ANIMATION = 3;

    private static final long SHOW_MS = 1500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finisher = this::finish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int type = getIntent().getIntExtra(EXTRA_ANIMATION_TYPE, SUCCESS_ANIMATION);
        String message = getIntent().getStringExtra(EXTRA_MESSAGE);
        String mark = type == FAILURE_ANIMATION ? "\u2717" : type == OPEN_ON_PHONE_ANIMATION ? "\u260E" : "\u2713";
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.BLACK);
        view.setText(message == null || message.isEmpty() ? mark : mark + "\n" + message);
        setContentView(view);
        handler.postDelayed(finisher, SHOW_MS);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(finisher);
        super.onDestroy();
    }
}
