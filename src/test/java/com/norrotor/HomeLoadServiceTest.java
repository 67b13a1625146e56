package com.norrotor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.norrotor.beans.LoginUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The Bookmarks row's background job: TaskToPerform 5 refreshes the bookmarks cache from the backend. */
@RunWith(RobolectricTestRunner.class)
public class HomeLoadServiceTest {

    @Test
    public void task5StoresTheUsersBookmarkedBusinesses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start(app);
        LoginUser user = new LoginUser();
        user.UserID = 1001;
        CommonFunctions.objLoginUser = user;
        File cache = new File(app.getCacheDir(), "BookmarksCache");
        cache.delete();

        Intent work = new Intent(app, HomeLoadService.class).putExtra("TaskToPerform", 5);
        HomeLoadService service = Robolectric.buildService(HomeLoadService.class, work).create().get();
        service.onHandleIntent(work);
        for (int i = 0; i < 100 && !cache.exists(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String json = new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8);
        assertTrue(json, json.contains("Lotus Day Spa") && json.contains("Zen Flow Yoga Studio") && !json.contains("Shear Bliss"));
    }
}
