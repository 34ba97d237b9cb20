/*
 * Robolectric tests drive the to-do app through its views: the main list, adding, finishing and
 * deleting items, the history and theme screens, and the home-screen widgets. Each test seeds
 * items with store, launches with start, and reads the list through rows, which flushes the main
 * looper and forces a layout so each row has a view holder. Widget checks depend on the
 * ShadowProviderUpdates shadow registered in @Config.
 */
package com.dortetra.todolist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.dortetra.todolist.SwipeFunction.SwipeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.ShadowProviderUpdates.class)
public class MainActivityTest {

    /** Robolectric drops updateAppWidget(ComponentName, RemoteViews); this hands it to each placed widget. */
    @Implements(AppWidgetManager.class)
    public static class ShadowProviderUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // getAppWidgetIds gives the ids created for that provider class in this test, so the
            // update reaches each of them through the per-id overload.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000; tests subtract multiples of it
     * from the current time to put items on earlier days.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Preferences written through this application are the ones the activities read; Robolectric
     * gives each test a fresh one, so items and theme do not carry over.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Saves one item under the finished or pending key pair the screens read; the time sets its
     * place in the newest-first order and, for finished items, whether it counts as today's.
     */
    private void store(String job, long time, boolean finished) {
        ToDoItem item = new ToDoItem();
        item.setTodoJob(job);
        item.setDateTime(new Date(time));
        item.setIsFinished(finished);
        if (finished) {
            Utilities.setItemPref(context, Utilities.key_Finished_SharedPreferences_ToDoJob, Utilities.key_Finished_itemNum, item);
        } else {
            Utilities.setItemPref(context, Utilities.key_SharedPreferences_ToDoJob, Utilities.key_itemNum, item);
        }
    }

    private MainActivity start() {
        // Uses the package's launch intent so MainActivity starts as from the launcher; setup()
        // runs the create, start and resume steps and makes the activity visible.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /** The views of the list's rows, laid out as the screen shows them. */
    private static List<View> rows(Activity activity) {
        // Runs work posted to the main thread, such as adapter updates after a click, before any
        // view is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        if (list == null) { // the history screen's list is its whole content
            list = (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        }
        // Robolectric does not lay views out by itself, so a fixed 480 by 1600 pass is forced;
        // without it findViewHolderForAdapterPosition returns null and the loop below fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    private static List<String> texts(List<View> rows, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Assumes the toolbar background is a plain ColorDrawable; the theme checks compare its ARGB
     * value with fixed constants.
     */
    private static int toolbarColor(Activity activity) {
        return ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Returns the drawable resource id the ImageView was filled from, as recorded by Robolectric's
     * drawable shadow, for comparison with R.drawable ids.
     */
    private static int image(View view, int id) {
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startListsPendingNewestFirstThenTodaysFinished() {
        // One shared timestamp: pending items one second apart set their order, and the finished
        // item two days back checks that only today's finished work is shown.
        long now = System.currentTimeMillis();
        store("older", now - 1000, false);
        store("newer", now, false);
        store("yesterday", now - 2 * DAY, true);
        store("today", now, true);

        MainActivity activity = start();

        TextView title = (TextView) ((ViewGroup) activity.findViewById(R.id.toolbar)).getChildAt(0);
        // The toolbar's first child is expected to be the title text, showing the current date
        // string centred in the chalk font asset.
        assertEquals(Utilities.getDateTimeString(), title.getText().toString());
        assertEquals(View.TEXT_ALIGNMENT_CENTER, title.getTextAlignment());
        assertEquals("fonts/SentyChalk.ttf", shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
        // Pending items come newest first, then today's finished items; the one stored two days
        // back is left out.
        assertEquals(Arrays.asList("newer", "older", "today"), texts(rows(activity), R.id.hover));
        assertEquals(0xFF388E3C, toolbarColor(activity));
        int requests = 0;
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("Ads")) {
            if (log.msg.equals("Starting ad request.")) requests++;
        }
        // Starting the main screen should log exactly two ad requests under the Ads tag.
        assertEquals(2, requests);
    }

    @Test
    public void addTakesTheLabelOrEnterAndSkipsBlankText() {
        MainActivity activity = start();
        TextView field = (TextView) activity.findViewById(R.id.edittext);
        View add = activity.findViewById(R.id.addTextView);

        // Text of only spaces counts as blank: the add button is disabled and Enter adds no row.
        field.setText("   ");
        assertFalse(add.isEnabled());
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(0, rows(activity).size());

        field.setText(" Buy milk ");
        assertTrue(add.isEnabled());
        add.performClick();
        field.setText("Call mum");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));

        // The newest item is on top, the surrounding spaces of " Buy milk " are gone, and the
        // field is emptied after each add.
        assertEquals(Arrays.asList("Call mum", "Buy milk"), texts(rows(activity), R.id.hover));
        assertEquals("", field.getText().toString());
    }

    @Test
    public void clearEmptiesTheField() {
        MainActivity activity = start();
        TextView field = (TextView) activity.findViewById(R.id.edittext);
        field.setText("half a thought");

        activity.findViewById(R.id.cancelBtn).performClick();

        assertEquals("", field.getText().toString());
    }

    @Test
    public void finishMovesTheItemToTheTopOfTheFinishedPart() {
        long now = System.currentTimeMillis();
        store("done before", now - 1000, true);
        store("wait", now - 1000, false);
        store("do it", now, false);
        MainActivity activity = start();

        // Row 0 is "do it", the newest pending item; its check button marks it finished.
        rows(activity).get(0).findViewById(R.id.checkBtn).performClick();

        List<View> rows = rows(activity);
        // The finished item drops below the remaining pending one but above the older finished
        // item, is struck through, and leaves the pending storage.
        assertEquals(Arrays.asList("wait", "do it", "done before"), texts(rows, R.id.hover));
        TextView done = (TextView) rows.get(1).findViewById(R.id.hover);
        assertTrue((done.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(1, Utilities.getItemList(context, Utilities.key_SharedPreferences_ToDoJob, Utilities.key_itemNum).size());
        ToDoItem finished = Utilities.getTodayFinishedList(context).get(0);
        assertEquals("do it", finished.getTodoJob());
    }

    @Test
    public void deleteRemovesTheItemFromListAndStorage() {
        long now = System.currentTimeMillis();
        store("keep", now - 1000, false);
        store("drop", now, false);
        MainActivity activity = start();

        SwipeLayout row = (SwipeLayout) rows(activity).get(0);
        // open(false) opens the swipe row without animation, so the trash view underneath is
        // uncovered at once for the check and click.
        row.open(false);
        assertEquals(row.findViewById(R.id.trash2), row.getCurrentBottomView());
        row.findViewById(R.id.trash2).performClick();

        assertEquals(Arrays.asList("keep"), texts(rows(activity), R.id.hover));
        List<ToDoItem> stored = Utilities.getItemList(context, Utilities.key_SharedPreferences_ToDoJob, Utilities.key_itemNum);
        assertEquals(1, stored.size());
        assertEquals("keep", stored.get(0).getTodoJob());
    }

    @Test
    public void historyListsEveryFinishedItemWithItsDate() {
        long now = System.currentTimeMillis();
        store("last week", now - 7 * DAY, true);
        store("today", now, true);
        MainActivity activity = start();

        // The history menu item must start FinishedListActivity; Robolectric does not launch it,
        // so it is built from that intent here.
        shadowOf(activity).clickMenuItem(R.id.action_history);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinishedListActivity.class.getName(), intent.getComponent().getClassName());
        FinishedListActivity history = Robolectric.buildActivity(FinishedListActivity.class, intent).setup().get();

        List<View> rows = rows(history);
        // History rows use the word and result views: newest first, with the finish date formatted
        // by getDateTimeString.
        assertEquals(Arrays.asList("today", "last week"), texts(rows, R.id.word));
        assertEquals(Utilities.getDateTimeString(new Date(now - 7 * DAY)), text(rows.get(1), R.id.result));
        int even = ((ColorDrawable) rows.get(0).getBackground()).getColor();
        int odd = ((ColorDrawable) rows.get(1).getBackground()).getColor();
        assertFalse(even == odd);
    }

    @Test
    public void chosenThemeIsSavedAndTheMainScreenComesBackInIt() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_theme);
        // The theme screen is started for a result, so its RESULT_OK can be fed back to
        // MainActivity below.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class, request.intent).setup().get();

        themes.findViewById(R.id.themePink).performClick();

        assertTrue(themes.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(themes).getResultCode());
        // Delivering RESULT_OK makes MainActivity finish and start itself again; the new instance,
        // built from that intent, should show the chosen theme's toolbar colour.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals(0xFFE91E63, toolbarColor(restarted));
    }

    @Test
    public void themeScreenLeftWithoutAChoiceChangesNothing() {
        // Built without an intent or a caller; leaving with Back sets no result, so the code stays
        // RESULT_CANCELED and the saved theme stays the default.
        ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class).setup().get();

        themes.onBackPressed();

        assertEquals(Activity.RESULT_CANCELED, shadowOf(themes).getResultCode());
        assertEquals(Utilities.THEME_DEFAULT, Utilities.getTheme(context));
    }

    @Test
    public void widgetsFollowThePendingItemsAndOpenTheApp() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        List<Class<? extends AppWidgetProvider>> providers = Arrays.asList(
                AppWidgetActivity.class, AppWidgetActivity4x4.class,
                PinkAppWidgetActivity.class, PinkAppWidgetActivity4x4.class,
                BlueAppWidgetActivity.class, BlueAppWidgetActivity4x4.class);
        int[] layouts = {R.layout.widget, R.layout.widget4x4, R.layout.pink_widget,
                R.layout.pink_widget4x4, R.layout.blue_widget, R.layout.blue_widget4x4};
        int[] ids = new int[providers.size()];
        for (int i = 0; i < ids.length; i++) {
            // With no items stored, each new widget shows its ll2_down view and hides ll2_up.
            ids[i] = widgets.createWidget(providers.get(i), layouts[i]);
            View view = widgets.getViewFor(ids[i]);
            assertEquals(View.VISIBLE, view.findViewById(R.id.ll2_down).getVisibility());
            assertEquals(View.INVISIBLE, view.findViewById(R.id.ll2_up).getVisibility());
        }

        MainActivity activity = start();
        TextView field = (TextView) activity.findViewById(R.id.edittext);
        field.setText("water plants");
        activity.findViewById(R.id.addTextView).performClick();
        field.setText("feed cat");
        activity.findViewById(R.id.addTextView).performClick();

        // After two adds every widget must show ll2_up with both texts in its first two slots in
        // either order, and an empty third slot.
        for (int id : ids) {
            View view = widgets.getViewFor(id);
            assertEquals(View.VISIBLE, view.findViewById(R.id.ll2_up).getVisibility());
            assertEquals(new HashSet<>(Arrays.asList("water plants", "feed cat")),
                    new HashSet<>(Arrays.asList(text(view, R.id.textView), text(view, R.id.textView2))));
            assertEquals("", text(view, R.id.textView3));
            assertEquals(R.drawable.checkbox_pending, image(view, R.id.imageView2));
            assertEquals(R.drawable.checkbox_finished, image(view, R.id.imageView3));
            // Tapping a widget must start MainActivity through the application context.
            view.performClick();
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        }

        // Row 0 is "feed cat", added last; finishing it makes "water plants" row 0, and deleting
        // that leaves no pending items, so every widget returns to ll2_down.
        rows(activity).get(0).findViewById(R.id.checkBtn).performClick();
        rows(activity).get(0).findViewById(R.id.trash2).performClick();
        for (int id : ids) {
            assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.ll2_down).getVisibility());
        }
    }

    @Test
    public void backClosesTheMainScreen() {
        MainActivity activity = start();

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertTrue(activity.isFinishing());
    }
}
