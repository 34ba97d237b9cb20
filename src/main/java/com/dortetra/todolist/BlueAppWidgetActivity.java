/*
 * Refreshes each blue-themed 4x2 widget instance with the three newest stored to-do items. For
 * every id it inflates R.layout.blue_widget, wires a tap on widget4x2 to open MainActivity, and
 * reads the list once. When items exist, ll2_up is shown and the rows are filled from the end of
 * the list backward. When the list is empty, ll2_down is shown instead. The result goes to
 * updateAppWidget for that id alone.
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
public class BlueAppWidgetActivity extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] Ids) {

        // Each iteration is self-contained: new intent, new views, new list read, then one update
        // call.
        for (int i = 0; i < Ids.length; i++) {
            Intent intent = new Intent(context, MainActivity.class);
            // All instances share request code 0 and flags 0 with the same plain MainActivity
            // intent, so each tap opens the same screen.
            PendingIntent pending = PendingIntent.getActivity(context, 0, intent, 0);

            RemoteViews views = new RemoteViews(context.getPackageName(),
                    R.layout.blue_widget);

            // The tap target id is widget4x2, the same id the non-blue 4x2 provider uses, so
            // blue_widget must declare it on its root.
            views.setOnClickPendingIntent(R.id.widget4x2, pending);

            List<ToDoItem> _items = Utilities.getItemList(context, Utilities.key_SharedPreferences_ToDoJob, Utilities.key_itemNum);
            if (_items != null) {

                if (_items.size() > 0) {
                    // The two containers are switched together, so only one of them is visible at
                    // a time.
                    views.setViewVisibility(R.id.ll2_up, View.VISIBLE);
                    views.setViewVisibility(R.id.ll2_down, View.INVISIBLE);

                    if (_items.size() > 0) {
                        // The newest item is the last list element; with [a, b, c, d, e], the rows
                        // read e, d, c.
                        views.setTextViewText(R.id.textView, _items.get(_items.size() - 1).getTodoJob());
                        views.setImageViewResource(R.id.imageView, R.drawable.checkbox_pending);
                    } else {
                        views.setTextViewText(R.id.textView, "");
                        views.setImageViewResource(R.id.imageView, R.drawable.checkbox_finished);
                    }
                    // Rows beyond the list size get blank text and checkbox_finished so stale entries
                    // do not remain.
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
                    // For an empty list only the containers change, and the rows keep the content
                    // of the freshly inflated layout.
                    views.setViewVisibility(R.id.ll2_up, View.INVISIBLE);
                    views.setViewVisibility(R.id.ll2_down, View.VISIBLE);

                }
            }

            // The manager applies these views to this id alone.
            appWidgetManager.updateAppWidget(Ids[i], views);
        }
    }
}
