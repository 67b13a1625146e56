/*
 * Login prompt that MainActivity opens when no user ID above 0 is stored; tapping the button plays
 * the open-on-phone confirmation and sends "/start_activity" to the phone.
 */
package com.norrotor;

import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.activity.ConfirmationActivity;
import android.view.View;
import android.widget.Button;

import com.norrotor.shareddata.Constants;

import me.denley.courier.Courier;

public class LoginActivity extends CommonActivity {

    private Button btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        btnLogin = findViewById(R.id.btnLogin);
        // This Constants comes from com.norrotor.shareddata, not com.norrotor.constants.
        btnLogin.setTypeface(Constants.typeSFRegular);

        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ConfirmationActivity with OPEN_ON_PHONE_ANIMATION shows the standard animation
                // telling the user to continue on the phone.
                Intent intent = new Intent(LoginActivity.this, ConfirmationActivity.class)
                        .putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, ConfirmationActivity.OPEN_ON_PHONE_ANIMATION);
                startActivity(intent);
                // Sent with no payload, so the path alone identifies the request; this screen
                // stays open after the tap.
                Courier.deliverMessage(LoginActivity.this, "/start_activity", null);
            }
        });
    }
}
