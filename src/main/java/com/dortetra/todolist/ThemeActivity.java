package com.dortetra.todolist;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Lets the user pick one of the colour themes. A choice is saved and ends the screen with
 * RESULT_OK, so MainActivity restarts in it; going back changes nothing.
 */
public class ThemeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * BUTTONS and THEMES are parallel: the button at index i saves the theme at index i, so both
     * need the same order and length.
     */
    private static final int[] BUTTONS = {R.id.themePink, R.id.themeBlue, R.id.themeGreen,
            R.id.themeOrange, R.id.themePurple, R.id.themeRed};
    private static final int[] THEMES = {Utilities.THEME_PINK, Utilities.THEME_BLUE, Utilities.THEME_GREEN,
            Utilities.THEME_ORANGE, Utilities.THEME_PURPLE, Utilities.THEME_RED};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.onActivityCreateSetTheme(this);
        setContentView(R.layout.activity_theme);

        for (int button : BUTTONS) {
            findViewById(button).setOnClickListener(this);
        }
    }

    /**
     * Only a listed button saves and finishes; any other id falls through, and the result stays
     * RESULT_CANCELED, as when going back.
     */
    public void onClick(View v) {
        for (int i = 0; i < BUTTONS.length; i++) {
            if (v.getId() == BUTTONS[i]) {
                Utilities.saveTheme(this, THEMES[i]);
                // RESULT_OK is what makes MainActivity restart in the new theme.
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
