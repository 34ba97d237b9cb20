/*
 * Fills each home-screen widget that uses the 4x4 layout. It works like the smaller pink widget
 * but has eight rows. For each widget id it sets a tap action that opens MainActivity and reads
 * the pending list from Utilities. It fills the rows from the end of that list, so the newest item
 * is on top. ll2_up is visible when there is at least one item; otherwise ll2_down is shown,
 * including when the list is null.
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

public class PinkAppWidgetActivity4x4 extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context,
                         AppWidgetManager appWidgetManager, int[] Ids) {

        for (int i = 0; i < Ids.length; i++) {

            Intent intent = new Intent(context, MainActivity.class);
            // Request code 0 and flags 0 give the same PendingIntent for every widget id.
            PendingIntent pending = PendingIntent.getActivity(context, 0, intent, 0);

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.pink_widget4x4);
            views.setOnClickPendingIntent(R.id.widget4x4, pending);

            // The list is read again inside the loop, once for each widget id.
            List<ToDoItem> _items = Utilities.getItemList(context,Utilities.key_SharedPreferences_ToDoJob, Utilities.key_itemNum);

            if(_items != null){


                // if _items > 8 only show 8 tasks
                if(_items.size()>0) {
                    views.setViewVisibility(R.id.ll2_up, View.VISIBLE);
                    views.setViewVisibility(R.id.ll2_down, View.INVISIBLE);
                    // The first row shows the last list element, taken as the newest item.
                    views.setTextViewText(R.id.textView, _items.get(_items.size() - 1).getTodoJob());
                    views.setImageViewResource(R.id.imageView, R.drawable.checkbox_pending);
                } else {
                    views.setViewVisibility(R.id.ll2_up, View.INVISIBLE);
                    views.setViewVisibility(R.id.ll2_down, View.VISIBLE);
                    views.setTextViewText(R.id.textView, "");
                    views.setImageViewResource(R.id.imageView,R.drawable.checkbox_finished);
                }

                // Row n shows the element at size minus n when the size is greater than n minus 1;
                // otherwise the row gets empty text and the finished checkbox. With 3 items, rows
                // 1 to 3 show indices 2, 1 and 0, and rows 4 to 8 are blank. Lists longer than
                // eight show only their last eight.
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

                if (_items.size() > 3) {
                    views.setTextViewText(R.id.textView4, _items.get(_items.size() - 4).getTodoJob());
                    views.setImageViewResource(R.id.imageView4,R.drawable.checkbox_pending);
                } else {
                    views.setTextViewText(R.id.textView4, "");
                    views.setImageViewResource(R.id.imageView4,R.drawable.checkbox_finished);
                }

                if (_items.size() > 4) {
                    views.setTextViewText(R.id.textView5, _items.get(_items.size() - 5).getTodoJob());
                    views.setImageViewResource(R.id.imageView5,R.drawable.checkbox_pending);
                } else {
                    views.setTextViewText(R.id.textView5, "");
                    views.setImageViewResource(R.id.imageView5,R.drawable.checkbox_finished);
                }

                if (_items.size() > 5) {
                    views.setTextViewText(R.id.textView6, _items.get(_items.size() - 6).getTodoJob());
                    views.setImageViewResource(R.id.imageView6,R.drawable.checkbox_pending);
                } else {
                    views.setTextViewText(R.id.textView6, "");
                    views.setImageViewResource(R.id.imageView6,R.drawable.checkbox_finished);
                }

                if (_items.size() > 6) {
                    views.setTextViewText(R.id.textView7, _items.get(_items.size() - 7).getTodoJob());
                    views.setImageViewResource(R.id.imageView7,R.drawable.checkbox_pending);
                } else {
                    views.setTextViewText(R.id.textView7, "");
                    views.setImageViewResource(R.id.imageView7,R.drawable.checkbox_finished);
                }

                if (_items.size() > 7) {
                    views.setTextViewText(R.id.textView8, _items.get(_items.size() - 8).getTodoJob());
                    views.setImageViewResource(R.id.imageView8,R.drawable.checkbox_pending);
                } else {
                    views.setTextViewText(R.id.textView8, "");
                    views.setImageViewResource(R.id.imageView8,R.drawable.checkbox_finished);
                }
            } else {
                // For a null list only the visibility is set; the row text and images stay as the
                // layout defines them.
                views.setViewVisibility(R.id.ll2_up, View.INVISIBLE);
                views.setViewVisibility(R.id.ll2_down, View.VISIBLE);
            }

            // Each widget id gets its own update with the views built in this pass of the loop.
            appWidgetManager.updateAppWidget(Ids[i], views);
        }


    }

}
