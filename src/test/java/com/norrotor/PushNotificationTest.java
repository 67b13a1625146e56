package com.norrotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.norrotor.activities.NotificationActionActivity;
import com.norrotor.beans.CacheLoginRealm;
import com.norrotor.enums.CacheTabType;
import com.norrotor.fragments.MasterFragmentActivity;
import com.norrotor.retrofit.base.soap.loginUser.UserLoginResult;

import backend.NorrotorBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Pushes delivered to MyFirebaseMessagingService become the right notifications. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private NotificationManager manager;
    private MyFirebaseMessagingService service;

    @Before
    public void setUp() {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        CommonFunctions.cntNotification = 0;
        RealmController.getInstance().deleteAllCacheData();
        CacheLoginRealm cache = new CacheLoginRealm();
        cache.realmSet$userId(1001);
        cache.realmSet$customerData("{\"success\":true,\"loginObject\":{\"UnreadNotificationCount\":1}}");
        RealmController.getInstance().insertCacheData(cache);
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    private Notification push(String... keyValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            data.put(keyValues[i], keyValues[i + 1]);
        }
        int before = shadowOf(manager).getAllNotifications().size();
        service.onMessageReceived(new RemoteMessage.Builder("device").setData(data).build());
        List<Notification> all = shadowOf(manager).getAllNotifications();
        return all.size() > before ? shadowOf(manager).getNotification(CommonFunctions.cntNotification) : null;
    }

    private static List<String> actions(Notification n) {
        List<String> titles = new ArrayList<>();
        if (n.actions != null) {
            for (Notification.Action a : n.actions) {
                titles.add(a.title.toString());
            }
        }
        return titles;
    }

    private static Intent target(PendingIntent pi) {
        return shadowOf(pi).getSavedIntent();
    }

    @Test
    public void eachKindOfPushPostsItsNotification() throws InterruptedException {
        // Promotion, delivered the way the platform delivers it: a start intent with the data as extras,
        // handled on the service's worker thread, which stops the service when done.
        NorrotorBackend backend = TestBackend.start(context);
        Intent delivery = new Intent(context, MyFirebaseMessagingService.class)
                .setAction(FirebaseMessagingService.ACTION_RECEIVE)
                .putExtra("from", "norrotor").putExtra("MessagePass", "Spring deal").putExtra("iET", "55")
                .putExtra("PromotionTitle", "Color week").putExtra("BusinessName", "Shear Bliss Salon")
                .putExtra("OldPrice", "40").putExtra("NewPrice", "25").putExtra("BID", "102")
                .putExtra("ImageURL", backend.baseUrl() + "/images/promo/8101.jpg");
        MyFirebaseMessagingService delivered = Robolectric.buildService(MyFirebaseMessagingService.class, delivery)
                .create().startCommand(0, 1).get();
        TestWait.until(() -> shadowOf(delivered).isStoppedBySelf());
        Notification promo = shadowOf(manager).getNotification(1);
        assertEquals("com.norrotor", promo.getChannelId());
        assertEquals("Color week", shadowOf(promo).getContentTitle().toString());
        View big = promo.bigContentView.apply(context, new FrameLayout(context));
        assertEquals("$40", ((TextView) big.findViewById(R.id.txtMain1)).getText().toString());
        assertEquals("$25", ((TextView) big.findViewById(R.id.txtMain2)).getText().toString());
        assertEquals("Shear Bliss Salon", ((TextView) big.findViewById(R.id.lblBusinessName)).getText().toString());
        assertTrue(((ImageView) big.findViewById(R.id.imageView)).getDrawable() instanceof BitmapDrawable);
        assertNotNull(manager.getNotificationChannel("com.norrotor"));
        Intent tap = target(promo.contentIntent);
        assertEquals(MasterFragmentActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("isNotification", false));
        assertEquals(55, tap.getIntExtra("iET", 0));
        assertEquals(102L, tap.getLongExtra("BID", 0));
        assertEquals("Spring deal", tap.getStringExtra("message"));

        // Type 2 reminder: Add To Calendar and I'll Be There, badge into the cached login.
        Notification reminder = push("MessagePass", "Please confirm", "iET", "7", "Type", "2", "iAppointmentID", "5001",
                "iPNHID", "90001", "BID", "101", "Badge", "4");
        assertEquals("Norrotor", shadowOf(reminder).getContentTitle().toString());
        assertEquals(List.of("Add To Calendar", "I'll Be There"), actions(reminder));
        Intent addToCal = target(reminder.actions[0].actionIntent);
        assertEquals(NotificationActionActivity.class.getName(), addToCal.getComponent().getClassName());
        assertTrue(addToCal.getBooleanExtra("isAddToCal", false));
        assertEquals(5001L, addToCal.getLongExtra("iAppointmentID", 0));
        assertEquals("90001", target(reminder.actions[1].actionIntent).getStringExtra("iPNHID"));
        CacheLoginRealm cache = RealmController.getInstance().getLoginDetails(CacheTabType.CACHE_LOGIN.Value);
        assertEquals(4, NorrotorApplication.getGsonInstance().fromJson(cache.realmGet$customerData(), UserLoginResult.class)
                .getLoginObject().getUnreadNotificationCount());

        // House call on my way: the provider as title, call and message actions, no calendar.
        Notification onMyWay = push("MessagePass", "On my way", "iET", "169", "AppID", "5001", "HcTitle", "Anna",
                "Cell", "5125550101");
        assertEquals("Anna", shadowOf(onMyWay).getContentTitle().toString());
        assertEquals(List.of(context.getString(R.string.house_call_notification_call_action),
                context.getString(R.string.house_call_notification_send_message_action)), actions(onMyWay));
        assertEquals(Intent.ACTION_DIAL, target(onMyWay.actions[0].actionIntent).getAction());

        Notification readyToStart = push("MessagePass", "Ready when you are", "iET", "166", "AppID", "5001");
        assertEquals("Norrotor", shadowOf(readyToStart).getContentTitle().toString());
        assertEquals(List.of(), actions(readyToStart));
        assertEquals("Anna", shadowOf(push("MessagePass", "A spot opened", "iET", "193", "HcTitle", "Anna"))
                .getContentTitle().toString());
        assertEquals(List.of("Pay Invoice"), actions(push("MessagePass", "Invoice", "iET", "152", "AppID", "5001")));
        assertEquals(List.of("Book Now"), actions(push("MessagePass", "Book again", "iET", "146")));
        Notification stream = push("MessagePass", "Live now", "iET", "7", "iSt", "true", "AppID", "5004");
        assertEquals(List.of(context.getString(R.string.stream_now)), actions(stream));
        assertEquals("stream_now_notification_action", target(stream.contentIntent).getAction());

        Notification link = push("MessagePass", "News", "iET", "101", "URL", "https://www.example.com/news");
        Intent open = target(link.contentIntent);
        assertEquals(NotificationActionActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://www.example.com/news", open.getStringExtra("URL"));

        int shown = CommonFunctions.cntNotification;
        assertNull(push("MessagePass", "", "iET", "7", "AppID", "5001"));
        assertEquals(shown, CommonFunctions.cntNotification);
    }

    @Test
    public void newTokenIsStoredForThisVersion() throws InterruptedException {
        MyFirebaseMessagingService delivered = Robolectric.buildService(MyFirebaseMessagingService.class,
                new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "tok-123"))
                .create().startCommand(0, 1).get();
        TestWait.until(() -> shadowOf(delivered).isStoppedBySelf());
        assertEquals("tok-123", MasterFragmentActivity.getRegistrationId(context));
    }
}
