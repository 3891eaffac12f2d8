/*
 * Lists saved recordings through a NagraniaAdapter built with the nagrania_list_row layout. When
 * the adapter has no rows, it shows a centred white message in place of the list, and it loads a
 * banner ad.
 */
package pl.mivevo.app.maturaustnana100;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class OdsluchajNagranListActivity extends AppCompatActivity {

    NagraniaAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_odsluchaj_nagran_list);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        ListView lv = (ListView)findViewById(R.id.odsluchajList);
        adapter = new NagraniaAdapter(this, R.layout.nagrania_list_row);
        lv.setAdapter(adapter);

        TextView emptyText = new TextView(this);
        emptyText.setTypeface(Typeface.createFromAsset(getAssets(),Engine.FONT));
        emptyText.setTextSize(25);
        emptyText.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        emptyText.setTextColor(Color.WHITE);
        ((ViewGroup) lv.getParent()).addView(emptyText);
        emptyText.setText("Nie masz jeszcze żadnego nagrania.");
        // The message view was added to the list's parent so that it is in the layout.
        // setEmptyView then switches between it and the list depending on whether the adapter is
        // empty.
        lv.setEmptyView(emptyText);



        AdView adView = (AdView) findViewById(R.id.adViewBanner);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super.onBackPressed, which finishes this activity, so the animation applies to
        // leaving it.
        overridePendingTransition(R.anim.animation_out_horizontal2, R.anim.animation_in_horizontal2);
    }

    @Override
    public boolean onSupportNavigateUp() {

        // The Up arrow behaves like Back, with the same animation.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
