/*
 * Shows the about screen with a fixed version label, and opens the site address held in the string
 * resources in whatever app handles a view intent when goToSite runs.
 */
package com.prisaro.vitamins.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prisaro.vitamins.R;

public class AboutActivity extends AppCompatActivity {
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept so goToSite can read resources; it is the activity itself.
        this.context = this;

        setContentView(R.layout.activity_about);

        // The action bar is absent under themes without one, so the call is guarded.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        TextView txtVersion = findViewById(R.id.txtVersion);

        txtVersion.setText("v.1.8.9");
    }

    public void goToSite(View view) {
        // The address comes from a string resource, so it can change without touching code.
        Uri uri = Uri.parse(context.getResources().getString(R.string.site_url));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }
}
