/*
 * Shows the entries of R.array.promo_names as a plain one-line list. A tap opens the entry at the
 * same index of R.array.promo_links with ACTION_VIEW, so each name and its link are paired only by
 * their position.
 */
package com.evbetor.kissing.test.template.promotion;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evbetor.kissing.test.template.R;

/**
 * Lists the other apps (R.array.promo_names); a tap on one opens its store link (R.array.promo_links).
 */
public class PromoWall extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.promo_names)));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Rows map to links by index, so promo_links needs at least as many entries as
        // promo_names. The array is read again from resources on every tap.
        String link = getResources().getStringArray(R.array.promo_links)[position];
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
