/*
 * Runs the main to-do screen. It loads pending items and items finished today from Utilities,
 * joins them and shows them in a RecyclerView. Pressing Enter or tapping the enabled add label
 * calls addNotes, which stores the item, reloads and rejoins both lists, swaps in a new adapter
 * and refreshes the widgets. The menu opens the history screen or the theme screen. A successful
 * theme result finishes and restarts this activity, so onCreate applies the theme again. Banner
 * and interstitial ads are set up in onCreate and requested again on every onStart.
 */
package com.dortetra.todolist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener{

    private String TAG = "MainActivity.Log.Main";

    private InterstitialAd mInterstitialAd;


    /**
     * Request code for the theme screen; onActivityResult restarts the activity only when this
     * same value comes back with RESULT_OK.
     */
    private int ChangeThemeCODE = 1001;

    private ToDoItemDataAdapter mAdapter;

    RecyclerView recyclerView;
    List<ToDoItem> items, todoitem,todayFinishedItems;
    EditText edittext;
    Button addbtn,cancelbtn;
    TextView addTextView;

    private AdView mAdView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView, because views inflated afterwards take
        // their theme attributes from it.
        Utilities.onActivityCreateSetTheme(this);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        centerTitle();  // set Title center.

        // The ads SDK is initialised before the ad views are wired up and before onStart requests
        // any ads.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        mAdView = (AdView) findViewById(R.id.adView);
        initAdMob();
        initInterstitialAdMob();




        edittext = (EditText)findViewById(R.id.edittext);
        edittext.setOnClickListener(this);
        // Only key-down is handled, so one Enter press adds once rather than twice; returning true
        // consumes the key so the EditText does not also handle it.
        edittext.setOnKeyListener(new View.OnKeyListener()
        {
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER))
                {
                    addNotes();
                    return true;
                }
                return false;
            }
        });
        addbtn = (Button)findViewById(R.id.addBtn);
        addbtn.setOnClickListener(this);
        cancelbtn = (Button)findViewById(R.id.cancelBtn);
        cancelbtn.setOnClickListener(this);
        addTextView = (TextView)findViewById(R.id.addTextView);
        // The add label starts disabled; the TextWatcher below enables it only while the trimmed
        // text is non-empty, so "   " leaves it disabled.
        addTextView.setEnabled(false);
        addTextView.setOnClickListener(this);

        // add listener when text change
        edittext.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.toString().trim().length()==0){
                    addTextView.setEnabled(false);
                } else {
                    addTextView.setEnabled(true);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        // consrtuct to do item list.
        todoitem = Utilities.getItemList(this,Utilities.key_SharedPreferences_ToDoJob,Utilities.key_itemNum);
        // The store holding items finished today is read on its own and joined after the pending
        // list.
        todayFinishedItems = Utilities.getTodayFinishedList(this);
        items = Utilities.join2List(todoitem,todayFinishedItems);



        // setup item list.

        if(items != null) {
            mAdapter = new ToDoItemDataAdapter(items);



            // Debug logging of every field of each loaded item.
            for (int i = 0; i < items.size(); i++) {
                Log.i(TAG, "items : " + items.get(i).getTodoJob());
                Log.i(TAG, "datetime : " + items.get(i).getDateTime());
                Log.i(TAG, "key1 : " + items.get(i).getKeyName());
                Log.i(TAG, "key2 : " + items.get(i).getKeyDate());
                Log.i(TAG, "isfinished : " + items.get(i).getIsFinished());
            }
        } else {
            // When join2List yields null, items falls back to an empty list but mAdapter stays
            // null, so setupRecyclerView attaches no adapter until addNotes creates one.
            items = new ArrayList<ToDoItem>();
        }
        setupRecyclerView();


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest intent when an existing instance is brought back
        // instead of a new one being created.
        setIntent(intent);
    }


    /**
     * Installs a banner listener whose callbacks are all empty, so ad events cause no behaviour
     * here.
     */
    private void initAdMob() {
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new interstitial is requested each time the activity becomes visible, and its listener
        // shows it as soon as it loads.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Creates the interstitial and sets its unit id; onAdLoaded shows it immediately, and the
     * isLoaded check guards the show call.
     */
    private void initInterstitialAdMob() {
        // Create an InterstitialAd object
        mInterstitialAd = new InterstitialAd(this);

        // Set the ad unit ID and set the ad listener for the interstitial ad
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    /**
     * Lays the list out vertically in normal order and attaches the adapter only if onCreate built
     * one.
     */
    private void setupRecyclerView(){

        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        if (mAdapter!=null)
            recyclerView.setAdapter(mAdapter);
    }

    /**
     * Finds the views that display the current title (read by getTitle before setTitle changes
     * it), then sets the title to the date-time string. If there is exactly one match, that view
     * is styled. Otherwise the first match whose parent is a Toolbar is styled. It gets the chalk
     * typeface at 24sp and is stretched and centred.
     */
    private void centerTitle() {
        ArrayList<View> textViews = new ArrayList<>();

        getWindow().getDecorView().findViewsWithText(textViews, getTitle(),
                View.FIND_VIEWS_WITH_TEXT);
        AppCompatTextView appCompatTextView = null;

        setTitle(Utilities.getDateTimeString());

        if(textViews.size() > 0) {

            if(textViews.size() == 1){
                appCompatTextView = (AppCompatTextView) textViews.get(0);

                appCompatTextView.setTypeface(Utilities.getSentyChalkTypeface(this));
                appCompatTextView.setTextSize(24);

            } else{
                for(View v:textViews){
                    if(v.getParent() instanceof Toolbar){
                        appCompatTextView = (AppCompatTextView) v;
                        appCompatTextView.setTypeface(Utilities.getSentyChalkTypeface(this));
                        appCompatTextView.setTextSize(24);
                        break;
                    }

                }

            }

            if(appCompatTextView != null) {
                ViewGroup.LayoutParams params = appCompatTextView.getLayoutParams();
                // The view is stretched to full width so that centred alignment centres the text
                // across the toolbar, not inside a wrap-content view.
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                appCompatTextView.setLayoutParams(params);
                appCompatTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }
        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        boolean eventResult = true;
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_history) {
            Intent intent = new Intent(this, FinishedListActivity.class);
            // With CLEAR_TOP, if the history activity is already in the task, the activities above
            // it are cleared and it is reused.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }else if (id == R.id.action_theme) {
            Intent intent = new Intent(this, ThemeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The result comes back to onActivityResult with ChangeThemeCODE.
            startActivityForResult(intent, ChangeThemeCODE);
        } else {
            eventResult = super.onOptionsItemSelected(item);
        }

        return eventResult;
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == ChangeThemeCODE && resultCode == RESULT_OK) {
            // Finishing and starting a new instance of the same class runs onCreate again, which
            // applies the newly chosen theme.
            finish();
            startActivity(new Intent(this, getClass()));
        }
    }


    /**
     * Only cancelbtn and addTextView take effect. Clearing the text also disables the add label
     * through the TextWatcher.
     */
    public void onClick(View v) { //onClick event for all view items
        if(v == edittext){
        }if(v == addbtn){

        }else if(v == cancelbtn){ // clear input
            edittext.setText("");

        }else if(v == addTextView){

            addNotes();
        }
    }

    private void addNotes(){

        // Trimming keeps padding spaces out of storage and turns whitespace-only input into "",
        // which is rejected below.
        String notes = edittext.getText().toString().trim();
        Log.d(TAG, "notes : " + notes);

        if(notes.equals("") || notes == null) {
            // no message
        }else{
            // message


            Date now = new Date();
            // The new item is pending and stamped with the current time; keyName and keyDate are
            // not set here.
            ToDoItem tmp = new ToDoItem();

            tmp.setTodoJob(notes);
            tmp.setDateTime(now);
            tmp.setIsFinished(false);

            Utilities.setItemPref(this
                    ,Utilities.key_SharedPreferences_ToDoJob
                    ,Utilities.key_itemNum
                    ,tmp);

            // The lists are reloaded from storage instead of being appended to in memory, so the
            // screen shows what was saved. A fresh adapter then replaces the old one.
            todoitem = Utilities.getItemList(this,Utilities.key_SharedPreferences_ToDoJob,Utilities.key_itemNum);
            todayFinishedItems = Utilities.getTodayFinishedList(this);
            items = Utilities.join2List(todoitem,todayFinishedItems);


            // setup item list.

            if(items != null) {
                mAdapter = new ToDoItemDataAdapter(items);



                for (int i = 0; i < items.size(); i++) {
                    Log.i(TAG, "items : " + items.get(i).getTodoJob());
                    Log.i(TAG, "datetime : " + items.get(i).getDateTime());
                    Log.i(TAG, "key1 : " + items.get(i).getKeyName());
                    Log.i(TAG, "key2 : " + items.get(i).getKeyDate());

                }
            } else {
                items = new ArrayList<ToDoItem>();
            }

            if (mAdapter!=null)
                recyclerView.setAdapter(mAdapter);

            // Clearing the input makes the TextWatcher disable the add label again.
            edittext.setText("");
            // Refreshes the home-screen widgets so they show the new item.
            Utilities.updateWidget(this);


        } // end else
    } //addNotes

    /**
     * Back finishes this activity directly and consumes the key event.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            return(true);
        }
        return(super.onKeyDown(keyCode, event));
    }

}
