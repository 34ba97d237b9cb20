/*
 * Refreshes each placed instance of the 4x2 widget from the stored to-do list. For every id passed
 * to onUpdate it builds a new RemoteViews from R.layout.widget, makes a tap on the root open
 * MainActivity, and fills three rows with the newest items, last list element first. A non-empty
 * list shows ll2_up and hides ll2_down, and an empty list does the reverse. Each instance gets its
 * own push through updateAppWidget, and nothing is kept between calls.
 */
package com.dortetra.todolist;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import java.util.List;

/**
 * Implementation of App Widget functionality.
 */
public class AppWidgetActivity extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] Ids) {

        // One RemoteViews is built per id inside the loop, so instances never share a view tree
        // and each gets its own update at the end of the pass.
        for (int i = 0; i < Ids.length; i++) {
            Intent intent = new Intent(context, MainActivity.class);
            // Every instance gets a PendingIntent with request code 0 and flags 0 for the same
            // MainActivity intent, so a tap on any of them opens the same screen.
            PendingIntent pending = PendingIntent.getActivity(context, 0, intent, 0);

            RemoteViews views = new RemoteViews(context.getPackageName(),
                    R.layout.widget);

            views.setOnClickPendingIntent(R.id.widget4x2, pending);

            // The list is read again on each pass of the loop, not once before it, so every
            // instance is filled from a fresh read.
            List<ToDoItem> _items = Utilities.getItemList(context, Utilities.key_SharedPreferences_ToDoJob, Utilities.key_itemNum);
            if (_items != null) {

                if (_items.size() > 0) {

                    // ll2_up and ll2_down are toggled as a pair, so exactly one of them is visible
                    // after either branch.
                    views.setViewVisibility(R.id.ll2_up, View.VISIBLE);
                    views.setViewVisibility(R.id.ll2_down, View.INVISIBLE);

                    if (_items.size() > 0) {
                        // Rows run newest first: for a list [a, b, c, d], textView gets d,
                        // textView2 gets c and textView3 gets b, and a is not shown.
                        views.setTextViewText(R.id.textView, _items.get(_items.size() - 1).getTodoJob());
                        views.setImageViewResource(R.id.imageView, R.drawable.checkbox_pending);
                    } else {
                        views.setTextViewText(R.id.textView, "");
                        views.setImageViewResource(R.id.imageView, R.drawable.checkbox_finished);
                    }
                    // Rows beyond the list size are cleared to blank text and the checkbox_finished
                    // image so stale entries do not linger.
                    if (_items.size() > 1) {
                        views.setTextViewText(R.id.textView2, _items.get(_items.size() - 2).getTodoJob());
                        views.setImageViewResource(R.id.imageView2, R.drawable.checkbox_pending);
                    } else {
                        views.setTextViewText(R.id.textView2, "");
                        views.setImageViewResource(R.id.imageView2, R.drawable.checkbox_finished);
                    }
                    if (_items.size() > 2) {
                        views.setTextViewText(R.id.textView3, _items.get(_items.size() - 3).getTodoJob());
                        views.setImageViewResource(R.id.imageView3, R.drawable.checkbox_pending);
                    } else {
                        views.setTextViewText(R.id.textView3, "");
                        views.setImageViewResource(R.id.imageView3, R.drawable.checkbox_finished);
                    }

                } else {
                    // For an empty list only the two containers are switched; the row texts and
                    // images keep what the freshly inflated layout holds.
                    views.setViewVisibility(R.id.ll2_up, View.INVISIBLE);
                    views.setViewVisibility(R.id.ll2_down, View.VISIBLE);

                }
            }

            // Nothing reaches the home screen until this call hands the finished views to the
            // manager for this one id.
            appWidgetManager.updateAppWidget(Ids[i], views);
        }
    }
}
