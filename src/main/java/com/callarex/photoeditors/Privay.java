/*
 * Shows the privacy policy screen: a string resource of HTML is rendered into a text view with
 * clickable links, under a toolbar with an up arrow. Pressing that arrow closes the screen.
 */
package com.callarex.photoeditors;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class Privay extends AppCompatActivity {
    public TextView textView;
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy);
        textView = (TextView) findViewById(R.id.textView);
        toolbar = (Toolbar) findViewById(R.id.mToolbar);
        // The toolbar is styled before setSupportActionBar so it is already set up when it becomes
        // the action bar; the up-arrow settings that follow need that call first, or
        // getSupportActionBar would return null.
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setTitle("Privacy Policy");

        // Html.fromHtml turns the markup in the resource into styled text, including link spans.
        textView.setText(Html.fromHtml(getResources().getString(R.string.prav)));
        // Without LinkMovementMethod the link spans would show but not respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setLinksClickable(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home id is the one sent by the toolbar's up arrow, so the screen closes. Other items
        // fall through to the default handling below.
        if(id == android.R.id.home){
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

}
