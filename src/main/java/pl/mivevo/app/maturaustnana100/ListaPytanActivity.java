/*
 * Shows the question numbers passed in by the calling screen as a title and starts
 * DownloadQuestions to fill the list view for them. The int array from the extras is stored in the
 * static Engine.pytaniaNrTab, and that field is what every download receives, both at start-up and
 * from the refresh button. When no network is active or starting a download throws, an alert
 * offers a retry, which starts a fresh download if a network is connected and recreates the
 * activity otherwise. ILOSCPYTAN and ROK keep the extras' question count and year so onBackPressed
 * can choose the exit animation.
 */
package pl.mivevo.app.maturaustnana100;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class ListaPytanActivity extends AppCompatActivity {


    Button btOdswiez;

    /**
     * Copied from the extras in onCreate and read only by onBackPressed.
     */
    int ILOSCPYTAN = 0;
    int ROK = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_pytan);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        TextView listapytantitle = (TextView) findViewById(R.id.lista_pytan_title);
        listapytantitle.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));

        ListView listView = (ListView) findViewById(R.id.listViewListaPytan);
        btOdswiez = (Button) findViewById(R.id.btodswiez);
        btOdswiez.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


        // Engine is constructed with this activity before any static Engine call here.
        new Engine(this);
        Engine.loadInterstitial();

        //BANNER ADView
        AdView adView = (AdView) findViewById(R.id.adViewBanner);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        String text;
        int iloscpytan = 0;
        // Stays as 32 zeros only when the intent has no extras; with extras it is replaced by the
        // passed array.
        int[] tab = new int[32];
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ROK = extras.getInt("rok");
            iloscpytan = extras.getInt("iloscpytan");
            // getIntArray returns null when the key is missing, and the check below sends that
            // case to the error title.
            tab = extras.getIntArray("liczbytab");

            text = "Trafisz na pytania: ";

            // Builds text such as "Trafisz na pytania: 8, 9, 10." by appending each number with ",
            // ", cutting the last two characters and adding a period; it reads tab[0] to
            // tab[iloscpytan-1], so the array must hold at least iloscpytan numbers.
            if (iloscpytan > 0 && tab != null) {
                for (int i = 0; i < iloscpytan; i++) {
                    text = text + tab[i] + ", ";
                }
                text = text.substring(0, text.length() - 2);
                text += ".";
                // A full list of 32 replaces that text, either with the "dzien" string extra or,
                // when ROK is 0 as the calculator screen sends it, with the all-questions title.
                if (iloscpytan == 32) {
                    text = "Pytania z dnia "+ extras.getString("dzien");
                    if (ROK == 0) {
                        text = "Wszystkie dzisiejsze pytania:";
                    }
                }

            } else {
                // Reached when the count is 0 or less or the array is missing.
                text = "Wybrałeś błędną godziną lub kolejność.";
            }

            listapytantitle.setText(text);

        }




        final ArrayList<String> lista = new ArrayList<>();

        // Every download below reads its numbers from this static field rather than from tab, and
        // the field is set here before the first execute.
        Engine.pytaniaNrTab = tab;

            // extras is checked as well because the download needs the "numer" extra; with no
            // extras the no-connection dialog is shown even when a network is active.
            if (isNetworkConnected() && extras != null) {
                // Only exceptions thrown while creating or starting the download reach the catch,
                // and the dialog there reuses the no-connection message.
                try{

                    int dzien = extras.getInt("numer");
                    new DownloadQuestions(ListaPytanActivity.this, lista, listView, dzien).execute(Engine.pytaniaNrTab);
                }catch(Exception e){

                    new AlertDialog.Builder(ListaPytanActivity.this)
                            .setTitle("Brak połączenia z internetem.")
                            .setMessage("Sprawdź połączenie i spróbuj ponownie.")
                            .setPositiveButton("Spróbuj ponownie", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                        // A retry starts a new download with a fresh list when
                                        // connected; otherwise recreate() runs onCreate again,
                                        // which repeats the network check.
                                        if(isNetworkConnected()){
                                            ArrayList<String> listaa = new ArrayList<>();
                                            int dzien = extras.getInt("numer");
                                            new DownloadQuestions(ListaPytanActivity.this, listaa, listView, dzien).execute(Engine.pytaniaNrTab);
                                        } else{
                                            recreate();
                                        }



                                }
                            })
                            .setNegativeButton("Anuluj", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // do nothing
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            } else {
                new AlertDialog.Builder(this)
                        .setTitle("Brak połączenia z internetem.")
                        .setMessage("Sprawdź połączenie i spróbuj ponownie.")
                        .setPositiveButton("Spróbuj ponownie", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                    if (isNetworkConnected() && extras != null) {
                                        ArrayList<String> listaa = new ArrayList<>();
                                        int dzien = extras.getInt("numer");
                                        new DownloadQuestions(ListaPytanActivity.this, listaa, listView, dzien).execute(Engine.pytaniaNrTab);
                                    }else{
                                        recreate();
                                    }


                            }
                        })
                        .setNegativeButton("Anuluj", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }




        // Refresh repeats the start-up logic but passes the same lista that was used at start,
        // whereas the dialog retries pass a new list.
        btOdswiez.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                    if (isNetworkConnected() && extras != null){
                        try {
                                    int dzien = extras.getInt("numer");
                                    new DownloadQuestions(ListaPytanActivity.this, lista, listView, dzien).execute(Engine.pytaniaNrTab);
                        }catch (Exception e){
                            new AlertDialog.Builder(ListaPytanActivity.this)
                                    .setTitle("Brak połączenia z internetem.")
                                    .setMessage("Sprawdź połączenie i spróbuj ponownie.")
                                    .setPositiveButton("Spróbuj ponownie", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            if(isNetworkConnected()){
                                                ArrayList<String> listaa = new ArrayList<>();
                                                int dzien = extras.getInt("numer");
                                                new DownloadQuestions(ListaPytanActivity.this, listaa, listView, dzien).execute(Engine.pytaniaNrTab);
                                            } else{
                                                recreate();
                                            }



                                        }
                                    })
                                    .setNegativeButton("Anuluj", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // do nothing
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();
                        }
                    } else {
                        new AlertDialog.Builder(ListaPytanActivity.this)
                                .setTitle("Brak połączenia z internetem.")
                                .setMessage("Sprawdź połączenie i spróbuj ponownie.")
                                .setPositiveButton("Spróbuj ponownie", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (isNetworkConnected() && extras != null) {
                                            ArrayList<String> listaa = new ArrayList<>();
                                            int dzien = extras.getInt("numer");
                                            new DownloadQuestions(ListaPytanActivity.this, listaa, listView, dzien).execute(Engine.pytaniaNrTab);
                                        } else {
                                            recreate();
                                        }
                                    }
                                })
                                .setNegativeButton("Anuluj", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // do nothing
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }

                        // Runs on every press whatever the download outcome; when the value
                        // returned by Engine.increaseOdswiez is 5 or more, the interstitial is
                        // shown and goToNextLevel is called.
                        if (Engine.increaseOdswiez() >= 5){
                            Engine.showInterstitial();
                            Engine.goToNextLevel();
                        }



            }
        });


        // Stored last so that onBackPressed sees the count from the extras, or 0 when there were
        // no extras.
        ILOSCPYTAN = iloscpytan;

    }


    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);


        // This is true when an active network exists and is connected. It does not test whether
        // the internet is actually reachable.
        return cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // For a full list of 32, ROK 0 or the first checked year uses the first animation pair,
        // the second checked year uses the other pair, and any other ROK keeps the default;
        // shorter lists always use the first pair.
        if (ILOSCPYTAN == 32){
            if (ROK == 2017 || ROK == 0){
                overridePendingTransition(R.anim.animation_out_horizontal , R.anim.animation_in_horizontal);
            }else if(ROK == 2018){
                overridePendingTransition(R.anim.animation_out_horizontal2 , R.anim.animation_in_horizontal2);
            }
        }else{
            overridePendingTransition(R.anim.animation_out_horizontal , R.anim.animation_in_horizontal);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation goes through onBackPressed so it finishes with the same ILOSCPYTAN-based
        // animation.
        onBackPressed();
        return super.onSupportNavigateUp();
    }


}
