/*
 * Keeps to-do items in SharedPreferences and renders them into home-screen widgets, alongside
 * helpers for fonts, theme choice and theme attributes. Each item is stored under numbered keys
 * ("item", "datetime" and "isfinished" plus a number) in a named preferences file, with a per-file
 * counter giving the highest number used. Writers append by bumping the counter, readers walk the
 * numbers downward, and removal deletes keys without touching the counter, so gaps are normal.
 * updateWidget reads the pending list once and pushes it into every widget variant. Theme
 * selection is saved as an int in its own preferences file and applied per activity.
 */
package com.dortetra.todolist;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Utilities {
    /**
     * Log tag used by removeToDoListItem for its key messages.
     */
    private static String TAG = "TAG.TodoList.Utilities";
    /**
     * Used as the name of the preferences file that holds the saved theme under the key "theme",
     * not as a key itself.
     */
    public static final String keyTheme = "APP_THEME";
    /**
     * Last theme value read by onActivityCreateSetTheme; it is overwritten on each call.
     */
    private static int sTheme;

    /**
     * Values written by saveTheme and switched on by onActivityCreateSetTheme; THEME_DEFAULT and
     * any value not listed fall through to the green style.
     */
    public static final int THEME_DEFAULT = 0;
    public static final int THEME_PINK = 1;
    public static final int THEME_BLUE = 2;
    public static final int THEME_GREEN = 3;
    public static final int THEME_ORANGE = 4;
    public static final int THEME_PURPLE = 5;
    public static final int THEME_RED = 6;

    /**
     * Selects the widget colour variant in updateWidget4x2/4x4; only pink and blue have their own
     * branch, so LAYOUT_GREEN and any other value use the default layout and provider.
     */
    public static final int LAYOUT_PINK = 1;
    public static final int LAYOUT_BLUE = 2;
    public static final int LAYOUT_GREEN = 3;
    private static int layout;

    /**
     * Two separate stores: a file name plus a counter key for pending jobs, and another pair for
     * finished jobs. Callers pass a matching pair to setItemPref, getItemList and
     * removeToDoListItem.
     */
    public static String key_SharedPreferences_ToDoJob = "ToDoJobList";
    public static String key_itemNum = "itemListNums";
    public static String key_Finished_SharedPreferences_ToDoJob = "FinishedJobList";
    public static String key_Finished_itemNum = "FinishedListNums";

    /**
     * Appends one item: reads the counter, increments it, and writes text, timestamp in
     * milliseconds and finished flag under the new number. For example, a counter of 3 gives keys
     * item4, datetime4 and isfinished4, and the counter becomes 4. The item's key names are set so
     * a later removeToDoListItem call can find them.
     */
    public static void setItemPref(Context context, String keysharePref, String keyitemnum, ToDoItem toDoItem) {

        // Mode 0 is MODE_PRIVATE; the read and the editor both target the same named file.
        SharedPreferences preferDataList = context.getSharedPreferences(keysharePref, 0);
        int listNums = preferDataList.getInt(keyitemnum, 0);
        SharedPreferences.Editor editor = context.getSharedPreferences(keysharePref, 0).edit();

        listNums++;
        editor.putInt(keyitemnum, listNums);
        editor.putString("item" + listNums, toDoItem.getTodoJob());
        editor.putLong("datetime"+listNums, toDoItem.getDateTime().getTime());
        editor.putBoolean("isfinished"+listNums, toDoItem.getIsFinished());

        toDoItem.setKeyName("item"+listNums);
        toDoItem.setKeyDate("datetime"+listNums);

        // commit writes synchronously, so a getItemList or updateWidget call straight after this
        // sees the new entry.
        editor.commit();

    }

    /**
     * Rebuilds items by counting down from the stored counter to 1, so the list comes out highest
     * number first. A number whose "item" key is gone is skipped. For example, with a counter of 4
     * and item2 removed, the result holds entries 4, 3 and 1 in that order. An empty or
     * never-written file gives a counter of 0 and an empty list.
     */
    public static List<ToDoItem> getItemList(Context context, String keysharePref, String keyitemnum) {
        List<ToDoItem> todoList =  new ArrayList<ToDoItem>();
        SharedPreferences preferDataList = context.getSharedPreferences(keysharePref, 0);
        int listNums = preferDataList.getInt(keyitemnum, 0);
        while(listNums>0){
            String todoJob = preferDataList.getString("item" + listNums, null);
            // A missing timestamp defaults to 0, which becomes the epoch as a Date.
            Long datetimeItem = preferDataList.getLong("datetime"+listNums, 0);
            Boolean isFinished = preferDataList.getBoolean("isfinished"+listNums, false);
            Date theDate = new Date(datetimeItem);
            if (todoJob != null) {
                ToDoItem item = new ToDoItem();
                item.setTodoJob(todoJob);
                item.setDateTime(theDate);

                item.setKeyName("item"+listNums);
                item.setKeyDate("datetime"+listNums);
                item.setIsFinished(isFinished);
                todoList.add(item);
            }
            listNums--;
        }

        return todoList;
    }

    /**
     * Same downward walk as getItemList, but over the finished store only, and it keeps an entry
     * only when its stored date formats to the same day string as now. The isfinished flag is not
     * read; every kept item is marked finished.
     */
    public static List<ToDoItem> getTodayFinishedList(Context context) {
        List<ToDoItem> todayFinishedList =  new ArrayList<ToDoItem>();
        SharedPreferences preferDataList = context.getSharedPreferences(key_Finished_SharedPreferences_ToDoJob, 0);
        int listNums = preferDataList.getInt(key_Finished_itemNum, 0);
        while(listNums>0){
            String todoJob = preferDataList.getString("item" + listNums, null);
            Long datetimeItem = preferDataList.getLong("datetime"+listNums, 0);
            Date theDate = new Date(datetimeItem);
            String finishDate = Utilities.getDateTimeString(theDate);
            // Recomputed on every loop pass. Both strings use the device's default time zone, so
            // "today" means the local calendar day.
            String today = Utilities.getDateTimeString();
            if (todoJob != null && finishDate.equals(today)) {
                ToDoItem item = new ToDoItem();
                item.setTodoJob(todoJob);
                item.setDateTime(theDate);

                item.setKeyName("item"+listNums);
                item.setKeyDate("datetime"+listNums);
                item.setIsFinished(true);
                todayFinishedList.add(item);
            }
            listNums--;
        }

        return todayFinishedList;
    }

    /**
     * Deletes exactly the two given keys, normally an item's key name and key date. The counter is
     * left unchanged, so numbers are never reused and readers skip the gap. apply writes
     * asynchronously, unlike the commit used elsewhere.
     */
    public static void removeToDoListItem(Context context, String keysharePref, String keyitemnum, String key1, String key2) {
        SharedPreferences.Editor editor = context.getSharedPreferences(keysharePref, 0).edit();
        Log.i(TAG, "remove item ,key1 : " + key1);
        Log.i(TAG, "remove item , key2 : " + key2);
        editor.remove(key1);
        editor.remove(key2);
        editor.apply();
    }

    /**
     * Returns a new list with all of listOne followed by all of listTwo; neither input list is
     * modified.
     */
    public static List<ToDoItem> join2List(List<ToDoItem> listOne, List<ToDoItem> listTwo) {
        List<ToDoItem> newList = new ArrayList<ToDoItem>(listOne);
        newList.addAll(listTwo);

        return newList;
    }

    /**
     * Formats the current moment as an abbreviated English month, an unpadded day and a four-digit
     * year. The fixed Locale.ENGLISH keeps month names stable across device languages, which
     * matters because getTodayFinishedList compares these strings.
     */
    public static String getDateTimeString() {
        SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH);
        String currentDateandTime = sdf.format(new Date());
        return currentDateandTime;
    }

    /**
     * Same pattern as the no-argument form, applied to the given date so the two outputs can be
     * compared for equality.
     */
    public static String getDateTimeString(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH);
        String currentDateandTime = sdf.format(date);
        return currentDateandTime;
    }

    /**
     * Loads the pending list once and refreshes both sizes of all three colour variants with it. A
     * widget kind that is not placed on the home screen simply gets no visible update.
     */
    public static void updateWidget(Context context) {
        List<ToDoItem> items = getItemList(context, key_SharedPreferences_ToDoJob, key_itemNum);
        updateWidget4x2(context, items, Utilities.LAYOUT_PINK);
        updateWidget4x4(context, items, Utilities.LAYOUT_PINK);
        updateWidget4x2(context, items, Utilities.LAYOUT_BLUE);
        updateWidget4x4(context, items, Utilities.LAYOUT_BLUE);
        updateWidget4x2(context, items, Utilities.LAYOUT_GREEN);
        updateWidget4x4(context, items, Utilities.LAYOUT_GREEN);
    }

    /**
     * Fills up to three rows from the end of items. Because getItemList returns highest number
     * first, the last element is the lowest-numbered entry still stored. For example, with two
     * items, textView shows items[1], textView2 shows items[0], and textView3 is blank with the
     * finished checkbox. updateAppWidget with a ComponentName updates every placed instance of
     * that provider.
     */
    public static void updateWidget4x2(Context context, List<ToDoItem> items, int layout) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        RemoteViews remoteViews;
        ComponentName thisWidget;
        switch (layout){
            case Utilities.LAYOUT_PINK:
                remoteViews = new RemoteViews(context.getPackageName(),
                        R.layout.pink_widget);
                thisWidget = new ComponentName(context, PinkAppWidgetActivity.class);
                break;
            case Utilities.LAYOUT_BLUE:
                remoteViews = new RemoteViews(context.getPackageName(),
                        R.layout.blue_widget);
                thisWidget = new ComponentName(context, BlueAppWidgetActivity.class);
                break;
            default:
                remoteViews = new RemoteViews(context.getPackageName(),
                        R.layout.widget);
                thisWidget = new ComponentName(context, AppWidgetActivity.class);
                break;
        }
        // ll2_up is shown only when at least one item exists, and ll2_down only when the list is
        // empty.
        if(items.size() > 0){
            remoteViews.setViewVisibility(R.id.ll2_up, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.ll2_down, View.INVISIBLE);
            remoteViews.setTextViewText(R.id.textView, items.get(items.size()-1).getTodoJob());
            remoteViews.setImageViewResource(R.id.imageView, R.drawable.checkbox_pending);
        }else {
            remoteViews.setViewVisibility(R.id.ll2_up, View.INVISIBLE);
            remoteViews.setViewVisibility(R.id.ll2_down, View.VISIBLE);
            remoteViews.setTextViewText(R.id.textView, "");
            remoteViews.setImageViewResource(R.id.imageView, R.drawable.checkbox_finished);
        }
        if(items.size() > 1){
            remoteViews.setTextViewText(R.id.textView2, items.get(items.size()-2).getTodoJob());
            remoteViews.setImageViewResource(R.id.imageView2, R.drawable.checkbox_pending);
        }else{
            remoteViews.setTextViewText(R.id.textView2, "");
            remoteViews.setImageViewResource(R.id.imageView2, R.drawable.checkbox_finished);
        }
        if(items.size() > 2){
            remoteViews.setTextViewText(R.id.textView3, items.get(items.size()-3).getTodoJob());
            remoteViews.setImageViewResource(R.id.imageView3, R.drawable.checkbox_pending);
        }else{
            remoteViews.setTextViewText(R.id.textView3, "");
            remoteViews.setImageViewResource(R.id.imageView3, R.drawable.checkbox_finished);
        }
        appWidgetManager.updateAppWidget(thisWidget, remoteViews);

    }
    /**
     * Same scheme as updateWidget4x2, with eight rows. Slot n shows items[size - n] when size
     * exceeds n - 1, and otherwise is cleared. For example, with five items, slots 1 to 5 show
     * items[4] down to items[0], and slots 6 to 8 are blank.
     */
    public static void updateWidget4x4(Context context, List<ToDoItem> items, int layout) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        RemoteViews remoteViews;
        ComponentName thisWidget;
        switch (layout){
            case Utilities.LAYOUT_PINK:
                remoteViews = new RemoteViews(context.getPackageName(),
                        R.layout.pink_widget4x4);
                thisWidget = new ComponentName(context, PinkAppWidgetActivity4x4.class);
                break;
            case Utilities.LAYOUT_BLUE:
                remoteViews = new RemoteViews(context.getPackageName(),
                        R.layout.blue_widget4x4);
                thisWidget = new ComponentName(context, BlueAppWidgetActivity4x4.class);
                break;
            default:
                remoteViews = new RemoteViews(context.getPackageName(),
                        R.layout.widget4x4);
                thisWidget = new ComponentName(context, AppWidgetActivity4x4.class);
                break;
        }
        if(items.size() > 0){
            remoteViews.setViewVisibility(R.id.ll2_up, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.ll2_down, View.INVISIBLE);
            remoteViews.setTextViewText(R.id.textView, items.get(items.size()-1).getTodoJob());
            remoteViews.setImageViewResource(R.id.imageView, R.drawable.checkbox_pending);
        }else {
            remoteViews.setViewVisibility(R.id.ll2_up, View.INVISIBLE);
            remoteViews.setViewVisibility(R.id.ll2_down, View.VISIBLE);
            remoteViews.setTextViewText(R.id.textView, "");
            remoteViews.setImageViewResource(R.id.imageView, R.drawable.checkbox_finished);
        }
        if(items.size() > 1){
            remoteViews.setTextViewText(R.id.textView2, items.get(items.size()-2).getTodoJob());
            remoteViews.setImageViewResource(R.id.imageView2, R.drawable.checkbox_pending);
        }else{
            remoteViews.setTextViewText(R.id.textView2, "");
            remoteViews.setImageViewResource(R.id.imageView2, R.drawable.checkbox_finished);
        }
        if(items.size() > 2){
            remoteViews.setTextViewText(R.id.textView3, items.get(items.size()-3).getTodoJob());
            remoteViews.setImageViewResource(R.id.imageView3, R.drawable.checkbox_pending);
        }else{
            remoteViews.setTextViewText(R.id.textView3, "");
            remoteViews.setImageViewResource(R.id.imageView3, R.drawable.checkbox_finished);
        }
        // Rows four to eight exist only in the 4x4 layouts, which is why these ids are set here
        // and not in the 4x2 method.
        if(items.size() > 3){
            remoteViews.setTextViewText(R.id.textView4, items.get(items.size()-4).getTodoJob());
            remoteViews.setImageViewResource(R.id.imageView4, R.drawable.checkbox_pending);
        }else{
            remoteViews.setTextViewText(R.id.textView4, "");
            remoteViews.setImageViewResource(R.id.imageView4, R.drawable.checkbox_finished);
        }
        if(items.size() > 4){
            remoteViews.setTextViewText(R.id.textView5, items.get(items.size()-5).getTodoJob());
            remoteViews.setImageViewResource(R.id.imageView5, R.drawable.checkbox_pending);
        }else{
            remoteViews.setTextViewText(R.id.textView5, "");
            remoteViews.setImageViewResource(R.id.imageView5, R.drawable.checkbox_finished);
        }
        if(items.size() > 5){
            remoteViews.setTextViewText(R.id.textView6, items.get(items.size()-6).getTodoJob());
            remoteViews.setImageViewResource(R.id.imageView6, R.drawable.checkbox_pending);
        }else{
            remoteViews.setTextViewText(R.id.textView6, "");
            remoteViews.setImageViewResource(R.id.imageView6, R.drawable.checkbox_finished);
        }
        if(items.size() > 6){
            remoteViews.setTextViewText(R.id.textView7, items.get(items.size()-7).getTodoJob());
            remoteViews.setImageViewResource(R.id.imageView7, R.drawable.checkbox_pending);
        }else{
            remoteViews.setTextViewText(R.id.textView7, "");
            remoteViews.setImageViewResource(R.id.imageView7, R.drawable.checkbox_finished);
        }
        if(items.size() > 7){
            remoteViews.setTextViewText(R.id.textView8, items.get(items.size()-8).getTodoJob());
            remoteViews.setImageViewResource(R.id.imageView8, R.drawable.checkbox_pending);
        }else{
            remoteViews.setTextViewText(R.id.textView8, "");
            remoteViews.setImageViewResource(R.id.imageView8, R.drawable.checkbox_finished);
        }
        appWidgetManager.updateAppWidget(thisWidget, remoteViews);
    }

    /**
     * Builds a new Typeface from the bundled asset on each call; callers that need it often can
     * keep the returned object.
     */
    public static Typeface getSentyChalkTypeface(Context mContext) {

        Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/SentyChalk.ttf");

        return font;
    }

    /**
     * Same as getSentyChalkTypeface, loading a different asset file.
     */
    public static Typeface getSetofontTypeface(Context mContext) {

        Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/setofont.ttf");

        return font;
    }

    /**
     * Reads the saved theme and applies the matching NoActionBar style. Activity.setTheme must run
     * before the activity inflates its views, so call this early in onCreate. Both 0 (nothing
     * saved) and unknown values map to the green style.
     */
    public static void onActivityCreateSetTheme(Activity activity)
    {
        // The application context reads the same preferences file as the activity would.
        Context context = activity.getApplicationContext();
        sTheme = getTheme(context);
        switch (sTheme)
        {
            case THEME_PINK:
                activity.setTheme(R.style.PinkTheme_NoActionBar);
                break;
            case THEME_BLUE:
                activity.setTheme(R.style.BlueTheme_NoActionBar);
                break;
            case THEME_GREEN:
                activity.setTheme(R.style.GreenTheme_NoActionBar);
                break;
            case THEME_ORANGE:
                activity.setTheme(R.style.OrangeTheme_NoActionBar);
                break;
            case THEME_PURPLE:
                activity.setTheme(R.style.PurpleTheme_NoActionBar);
                break;
            case THEME_RED:
                activity.setTheme(R.style.RedTheme_NoActionBar);
                break;
            default:
                activity.setTheme(R.style.GreenTheme_NoActionBar);
                break;
        }
    }

    /**
     * Stores the theme int synchronously, so an activity recreated right after this reads the new
     * value. It takes effect only when onActivityCreateSetTheme runs again.
     */
    public static void saveTheme(Context context, int theme){
        SharedPreferences.Editor editor = context.getSharedPreferences(keyTheme, 0).edit();
        editor.putInt("theme", theme);

        editor.commit();
    }

    /**
     * Returns 0, which equals THEME_DEFAULT, when no theme has been saved.
     */
    public static int getTheme(Context context){
        SharedPreferences preferDataList = context.getSharedPreferences(keyTheme, 0);
        int theme = preferDataList.getInt("theme", 0);
        return theme;
    }

    /**
     * Resolves a colour attribute against the context's current theme. It returns 0, a fully
     * transparent colour, when the attribute is not set. Recycling in finally returns the
     * TypedArray even if getColor throws.
     */
    @ColorInt
    public static int getThemeAttrColor(Context context, @AttrRes int colorAttr) {
        TypedArray array = context.obtainStyledAttributes(null, new int[]{ colorAttr });
        try {
            return array.getColor(0, 0);
        } finally {
            array.recycle();
        }
    }

    /**
     * Resolves a drawable attribute against the context's theme the same way, returning null when
     * the attribute is not set.
     */
    public static Drawable getThemeAttrDrawable(Context context, @AttrRes int drawableAttr) {
        TypedArray array = context.obtainStyledAttributes(null, new int[]{ drawableAttr });
        try {
            return array.getDrawable(0);
        } finally {
            array.recycle();
        }
    }
}
