package com.norrotor.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

/*
 * This service class has the major responsibility for updating the widget layout for each item
 * which is added to the widgets list.
 * It returns a ListProvider factory to update the list view.
 * Base adapter is replaced with this class (provides the data to the list view as well as the views to show them).
 */
public class WidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // Creates a new ListProvider for each request, given the application context and the
        // intent that carries the widget id.
        return new ListProvider(this.getApplicationContext(), intent);
    }
}
