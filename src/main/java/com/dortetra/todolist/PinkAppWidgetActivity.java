/*
 * Fills each home-screen widget that uses the pink_widget layout. Tapping a widget opens
 * MainActivity. For each widget id it reads the pending list from Utilities and shows up to three
 * of its last entries, newest first. A non-empty list shows ll2_up and hides ll2_down; an empty
 * list does the reverse. The built RemoteViews is then pushed to that widget id.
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

public class PinkAppWidgetActivity extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context,
                         AppWidgetManager appWidgetManager, int[] Ids) {

        for (int i = 0; i < Ids.length; i++) {

            Intent intent = new Intent(context, MainActivity.class);
            // Request code 0 and flags 0 yield the same PendingIntent for every widget id.
            PendingIntent pending = PendingIntent.getActivity(context, 0, intent, 0);

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.pink_widget);
            views.setOnClickPendingIntent(R.id.widget4x2, pending);

            List<ToDoItem> _items = Utilities.getItemList(
                    context,
                    Utilities.key_SharedPreferences_ToDoJob,
                    Utilities.key_itemNum);

            if(_items != null){

                if(_items.size()>0) {
                    views.setViewVisibility(R.id.ll2_up, View.VISIBLE);
                    views.setViewVisibility(R.id.ll2_down, View.INVISIBLE);
                    if (_items.size() > 0) {
                        // Rows read from the end of the list. With 5 items, textView shows index
                        // 4, textView2 index 3 and textView3 index 2. Rows past the list size get
                        // empty text and the finished checkbox image.
                        views.setTextViewText(R.id.textView, _items.get(_items.size() - 1).getTodoJob());
                        views.setImageViewResource(R.id.imageView,R.drawable.checkbox_pending);
                    } else {
                        views.setTextViewText(R.id.textView, "");
                        views.setImageViewResource(R.id.imageView,R.drawable.checkbox_finished);
                    }

                    if (_items.size() > 1) {
                        views.setTextViewText(R.id.textView2, _items.get(_items.size() - 2).getTodoJob());
                        views.setImageViewResource(R.id.imageView2,R.drawable.checkbox_pending);
                    } else {
                        views.setTextViewText(R.id.textView2, "");
                        views.setImageViewResource(R.id.imageView2,R.drawable.checkbox_finished);
                    }

                    if (_items.size() > 2) {
                        views.setTextViewText(R.id.textView3, _items.get(_items.size() - 3).getTodoJob());
                        views.setImageViewResource(R.id.imageView3,R.drawable.checkbox_pending);
                    } else {
                        views.setTextViewText(R.id.textView3, "");
                        views.setImageViewResource(R.id.imageView3,R.drawable.checkbox_finished);
                    }


                } else {
                    views.setViewVisibility(R.id.ll2_up, View.INVISIBLE);
                    views.setViewVisibility(R.id.ll2_down, View.VISIBLE);
                }

            }

            // Each widget id gets its own update with the views built in this pass of the loop.
            appWidgetManager.updateAppWidget(Ids[i], views);
        }
    }
}
