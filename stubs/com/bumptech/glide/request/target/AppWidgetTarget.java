// Stand-in for com.bumptech.glide (Glide 4; 4.16.0 is served, but it needs the real androidx
// fragment and lifecycle, which this build has as stand-ins): puts a loaded bitmap into an image
// view of a RemoteViews and pushes it to the given app widgets.
package com.bumptech.glide.request.target;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import com.bumptech.glide.request.transition.Transition;

public class AppWidgetTarget implements Target<Bitmap> {
    private final Context context;
    private final int viewId;
    private final RemoteViews remoteViews;
    private final int[] widgetIds;

    public AppWidgetTarget(Context context, int viewId, RemoteViews remoteViews, int... widgetIds) {
        if (context == null || remoteViews == null) {
            throw new NullPointerException("Context and RemoteViews can not be null!");
        }
        if (widgetIds == null || widgetIds.length == 0) {
            throw new IllegalArgumentException("WidgetIds must have length > 0");
        }
        this.context = context;
        this.viewId = viewId;
        this.remoteViews = remoteViews;
        this.widgetIds = widgetIds;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        remoteViews.setImageViewBitmap(viewId, resource);
        AppWidgetManager.getInstance(context).updateAppWidget(widgetIds, remoteViews);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }
}
