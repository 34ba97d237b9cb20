/*
 * Builds the history screen in code: after the saved theme is applied, a RecyclerView with a
 * vertical LinearLayoutManager shows the items stored under the finished keys through
 * FinishJobDataAdapter.
 */
package com.dortetra.todolist;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * History screen: every finished item, newest first, with the day it was finished.
 */
public class FinishedListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.onActivityCreateSetTheme(this);

        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new FinishJobDataAdapter(Utilities.getItemList(this
                , Utilities.key_Finished_SharedPreferences_ToDoJob
                , Utilities.key_Finished_itemNum)));
        // The RecyclerView becomes the whole content view, which the tests' rows helper relies on
        // when no R.id.recyclerView exists.
        setContentView(recyclerView);
    }
}
