/*
 * Builds the list of twelve exam dates for the year in the "rok" extra and opens
 * ListaPytanActivity for the tapped date. When no extras arrive, the year stays at 2018. onCreate
 * fills dni and numerDnia in parallel, so one list position indexes both, and the click handler
 * reads them back together with rok. The slide animations depend on the year, and the forward pair
 * for one year is the back pair for the other. Each tap also calls Engine.showInterstitial and
 * Engine.goToNextLevel.
 */
package pl.mivevo.app.maturaustnana100;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class PytaniaZDniActivity extends AppCompatActivity {

    int rok = 2018;
    String[] dni;
    int[] numerDnia;
    DniAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pytania_zdni);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The instance is created before the static Engine calls below (loadInterstitial,
        // showInterstitial) and is not stored.
        new Engine(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt returns 0 when the key is absent. Any year other than 2017 or 2018 skips both
            // loops, leaving dni as nulls and numerDnia as zeros.
            rok = extras.getInt("rok");
        }

        dni = new String[12];
        numerDnia = new int[12];

        // Days 8 to 20 with 14 skipped: i = 5 gives 13, and i = 6 gives 14, bumped to 15. Only i =
        // 0 and 1 (days 8 and 9) are single digits and get a leading zero.
        if (rok == 2017) {
            for (int i = 0; i < dni.length; i++) {
                numerDnia[i] = (i + 8);
                if (numerDnia[i] > 13) numerDnia[i]++;
                dni[i] = Integer.toString(numerDnia[i]) + ".05.2017r.";
                if (i == 0 || i == 1) dni[i] = "0" + dni[i];
            }
        } else if (rok == 2018) {
            // Two days are skipped, 13 and 20: i = 4 gives 13, bumped to 14, and i = 10 gives 19,
            // bumped to 20 and then to 21. Result: 09 to 12, 14 to 19, 21, 22, and only day 9
            // needs padding.
            for (int i = 0; i < dni.length; i++) {
                numerDnia[i] = (i + 9);
                if (numerDnia[i] > 12) numerDnia[i]++;
                if (numerDnia[i] > 19) numerDnia[i]++;
                dni[i] = Integer.toString(numerDnia[i]) + ".05.2018r.";
                if (i == 0) dni[i] = "0" + dni[i];
            }
        }

        ListView listView = (ListView) findViewById(R.id.lista_pytan_list);
        adapter = new DniAdapter(this, R.layout.lista_dni_row, dni);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent i = new Intent(PytaniaZDniActivity.this, ListaPytanActivity.class);

                // Questions 1 to 32 in order, matching the iloscpytan count sent with them.
                int[] liczby = new int[32];
                for (int j = 0; j < liczby.length; j++) {
                    liczby[j] = j + 1;
                }

                i.putExtra("iloscpytan", 32);
                i.putExtra("liczbytab", liczby);
                i.putExtra("dzien", dni[position]);
                // 2018 days are offset by 100 so the two years never share a number; for example,
                // day 14 is sent as 14 for 2017 and as 114 for 2018.
                i.putExtra("numer", (rok == 2018) ? numerDnia[position] + 100 : numerDnia[position]);
                i.putExtra("rok", rok);

                startActivity(i);
                if (rok == 2017) overridePendingTransition(R.anim.animation_out_horizontal2, R.anim.animation_in_horizontal2);
                else overridePendingTransition(R.anim.animation_out_horizontal, R.anim.animation_in_horizontal);

                Engine.showInterstitial();
                Engine.goToNextLevel();
            }
        });

        AdView mAdView = (AdView) findViewById(R.id.adViewBanner);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        Engine.loadInterstitial();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The year-to-animation pairing is the reverse of the one used when opening a day.
        if (rok == 2018) overridePendingTransition(R.anim.animation_out_horizontal2, R.anim.animation_in_horizontal2);
        else overridePendingTransition(R.anim.animation_out_horizontal, R.anim.animation_in_horizontal);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like Back, so it plays the same year-dependent transition.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
