package com.norrotor;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.norrotor.beans.BusinessResult;
import com.norrotor.beans.clsGetGroupCookie;
import com.norrotor.beans.clsInputWithGroup;
import com.norrotor.fragments.repository.HomeLoadRepository;
import com.norrotor.retrofit.listener.APICallback;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Background refreshes of the home data, one queued Intent at a time on a worker thread. The
 * extra "TaskToPerform" picks the job; 5 reloads the logged-in user's bookmarked businesses
 * (GetUserFavoriteBusinesses) into the bookmarks cache, the file "BookmarksCache" in the cache
 * folder (JSON List&lt;BusinessResult&gt;) that CommonFunctions.RemoveFromBookmarks edits.
 */
public class HomeLoadService extends IntentService {

    private static final String TAG = "HomeLoadService";

    public static final String TASK_TO_PERFORM = "TaskToPerform";
    public static final int TASK_REFRESH_BOOKMARKS = 5;

    /** Same file as CommonFunctions' bookmarks cache. */
    private static final String BOOKMARKS_CACHE = "BookmarksCache";
    /** The bookmarks are fetched as one page of up to this many businesses. */
    private static final int BOOKMARKS_PAGE_SIZE = 100;

    public HomeLoadService() {
        super("HomeLoadService");
    }

    /** Queues the work Intent (its extras say which task) for this service. */
    public static void enqueueWork(Context context, Intent work) {
        work.setClass(context, HomeLoadService.class);
        context.startService(work);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.getIntExtra(TASK_TO_PERFORM, 0) == TASK_REFRESH_BOOKMARKS) {
            refreshBookmarks();
        }
    }

    /**
     * Asks for the user's bookmarked businesses and, on success, replaces the cached list. A
     * failure leaves the cache as it was.
     */
    private void refreshBookmarks() {
        long userId = CommonFunctions.objLoginUser != null && CommonFunctions.objLoginUser.UserID > 0
                ? CommonFunctions.objLoginUser.UserID : CommonFunctions.getLoggedInUserID(this);
        if (userId <= 0) {
            return;
        }
        clsGetGroupCookie cookie = new clsGetGroupCookie();
        cookie.businessID = 0;
        cookie.loggedInUserID = userId;
        cookie.type = 2;

        clsInputWithGroup request = new clsInputWithGroup();
        request.businessID = 0;
        request.loggedInUserID = userId;
        request.pageIndex = 0;
        request.pageSize = BOOKMARKS_PAGE_SIZE;

        final File cacheFile = new File(getApplicationContext().getCacheDir(), BOOKMARKS_CACHE);
        HomeLoadRepository.getInstance().callGetUserFavoriteBusinesses(new CompositeDisposable(), cookie, request,
                new APICallback<List<BusinessResult>>() {
                    @Override
                    public void onSuccess(List<BusinessResult> response) {
                        writeCache(cacheFile, new Gson().toJson(response));
                    }

                    @Override
                    public void onError(String msg) {
                        Log.i(TAG, "GetUserFavoriteBusinesses: " + msg);
                    }
                });
    }

    private static void writeCache(File file, String json) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            CommonFunctions.DoCatchOperation(e);
        }
    }
}
