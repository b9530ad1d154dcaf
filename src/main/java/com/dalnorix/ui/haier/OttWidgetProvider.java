package com.dalnorix.ui.haier;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * The launcher widget of recommended videos: each update has WidgetService fetch the next page of
 * them.
 */
public class OttWidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        context.startService(new Intent(context, WidgetService.class));
    }
}
