package com.lorvotia.SkyBeat.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.lorvotia.SkyBeat.R;

/**
 * The search screen, which the main screen only opens: it shows its title.
 */
public class SearchMainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is the whole screen: text size 20 sp, padding 32 px on each side.
        TextView title = new TextView(this);
        title.setTextSize(20);
        title.setPadding(32, 32, 32, 32);
        title.setText(R.string.search_title);
        setContentView(title);
    }
}
