/*
 * Receives incoming deep-link intents and routes each one. It first marks the launch as coming
 * from a deep link in the "vagConstants" shared preferences. URLs for certain site sections open
 * through CommonFunctions.openUrlOnly. Any other URL is passed as data to MasterFragmentActivity.
 * The activity finishes on both paths, and any exception during routing is silently dropped.
 */
package com.norrotor.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.norrotor.CommonFunctions;
import com.norrotor.fragments.MasterFragmentActivity;

public class RedirectionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent inIntent = getIntent();
        Intent intent = new Intent(RedirectionActivity.this, MasterFragmentActivity.class);

        if (inIntent != null) {
            try {
                // The flag is written before routing, so it is set for every non-null intent even
                // if routing later fails.
                getSharedPreferences("vagConstants", MODE_PRIVATE).edit().putBoolean("isFromDeepLink", true).apply();
                Uri data = inIntent.getData();
                // Without data the URL stays empty, no pattern below matches, and the intent is
                // forwarded to MasterFragmentActivity without data.
                String URL = "";
                if (data != null) {
                    URL = data.toString();
                }
                if (URL != null && URL.contains("download.htm") || URL.contains("/pro/") || URL.contains("/pro?") || URL.toLowerCase().equalsIgnoreCase("https://www.norrotor.com/pro") ||
                        URL.contains("/learn/") || URL.contains("/learn?") || URL.toLowerCase().equalsIgnoreCase("https://www.norrotor.com/learn") ||
                        URL.contains("/blog/") || URL.contains("/blog?") || URL.toLowerCase().equalsIgnoreCase("https://www.norrotor.com/blog") ||
                        URL.contains("/news/") || URL.contains("/news?") || URL.toLowerCase().equalsIgnoreCase("https://www.norrotor.com/news") ||
                        URL.contains("/podcast/") || URL.contains("/podcast?") || URL.toLowerCase().equalsIgnoreCase("https://www.norrotor.com/podcast") || URL.contains("livestream")) {

                    try {
                        CommonFunctions.openUrlOnly(this, URL);
                    } catch (Exception ex) {
                        CommonFunctions.DoCatchOperation(ex, "Exception in startactivity from shouldOverrideUrlLoading()");
                    }

                    finish();
                } else {
                    intent.setData(inIntent.getData());
                    // CLEAR_TOP removes any activities above an existing MasterFragmentActivity in
                    // the task so that it receives the link.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            } catch (Exception e) {
            }
        }

    }
}
