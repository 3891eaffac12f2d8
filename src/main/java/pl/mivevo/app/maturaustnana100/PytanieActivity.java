/*
 * Runs one preparation round: it loads a question, shows its text or picture, and counts down from
 * fifteen minutes before handing the question to OdpowiedzActivity. WczytywaniePytan.wczytaj fills
 * the static tab array, which the views, the image dialog, the hint dialog and both hand-offs
 * read. updateTimerThread reposts itself on the main thread and subtracts the uptime elapsed since
 * startTime from the budget in timeSwapBuff. onPause stores what is left and stops it, and
 * onResume restarts the clock from that remainder. The round ends on timeout or on a confirmed
 * early finish, each passing tab on and finishing, while leaving early goes through its own
 * confirmation to the main menu.
 */
package pl.mivevo.app.maturaustnana100;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class PytanieActivity extends AppCompatActivity {

    FloatingActionButton fabHelp;
    TextView tvpytanie, tvtext, tvpodpis, tvpodpis2, tvtimeleft;
    ImageView img;
    Button bt;

    /**
     * These counts are passed to WczytywaniePytan.wczytaj; iloscObrazow equals the 26 OBRAZ names
     * mapped to drawables below.
     */
    int iloscTekstow = 32;
    int iloscObrazow = 26;
    int iloscGramatyk = 16;

    /**
     * Static and shared by the timer and all listeners. By use here, index 0 is the title, 1 the
     * body or an OBRAZ marker, 2 the caption and 3 the hints.
     */
    static String[] tab;

    long timeInMilliseconds = 0L;
    /**
     * Remaining budget in ms: 15 minutes plus one second, 901000. With the extra second the
     * display reads 15:00 through the whole first second of elapsed time; without it, 14:59 would
     * appear after one millisecond.
     */
    long timeSwapBuff = 15*60*1000 + 1000;
    long updatedTime = 0L;
    private long startTime = 0L;
    /**
     * Set by the exit confirmation so that the re-entered onBackPressed leaves without asking
     * again.
     */
    boolean pewny = false;

    private Handler customHandler = new Handler();

    private Runnable updateTimerThread = new Runnable() {

        public void run() {

            // Only the time since the last start or resume; earlier time is already subtracted
            // into timeSwapBuff by onPause.
            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;

            updatedTime = timeSwapBuff - timeInMilliseconds;

            // Integer division truncates: 61500 ms left gives 61 s, shown as 1:01, and anything
            // under 1000 ms shows 0:00.
            int secs = (int) (updatedTime / 1000);
            int mins = secs / 60;
            secs = secs % 60;

            tvtimeleft.setText("" + mins + ":" + String.format("%02d", secs));
            // Zero delay means the tick runs again as soon as the main thread's queue reaches it,
            // not once per second.
            customHandler.postDelayed(this, 0);

            if (updatedTime <= 0) {
                // The repeat is already posted; without this the answer screen opens twice.
                customHandler.removeCallbacks(this);
                // Timeout takes the same hand-off as the confirmed early finish on the button.
                Intent i = new Intent(PytanieActivity.this, OdpowiedzActivity.class);
                i.putExtra("tab", tab);
                startActivity(i);
                overridePendingTransition(R.anim.animation_out_horizontal2, R.anim.animation_in_horizontal2);
                finish();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pytanie);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        // Keeps the display on for the whole countdown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        AdView mAdView = (AdView) findViewById(R.id.adViewBanner);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        tvtimeleft = (TextView) findViewById(R.id.tvtimeleft);
        tvtext = (TextView) findViewById(R.id.pytanietext);
        tvpytanie = (TextView) findViewById(R.id.pytanietitle);
        tvpodpis = (TextView) findViewById(R.id.pytaniepodpis);
        tvpodpis2 = (TextView) findViewById(R.id.pytaniepodpisobraz);
        img = (ImageView) findViewById(R.id.img);
        fabHelp = (FloatingActionButton) findViewById(R.id.fabHelp);
        bt = (Button) findViewById(R.id.btzakoncz);

        tvtimeleft.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));
        bt.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));
        tvpytanie.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));
        tvpodpis.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));
        tvpodpis2.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));
        tvtext.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));

        img.setVisibility(View.INVISIBLE);
        tvpodpis2.setVisibility(View.INVISIBLE);

        tab = WczytywaniePytan.wczytaj(this, iloscTekstow, iloscObrazow, iloscGramatyk);

        tvpytanie.setText(tab[0]);
        tvtext.setText(tab[1]);
        tvpodpis.setText(tab[2]);
        tvpodpis2.setText(tab[2]);

        // Any body containing OBRAZ is treated as a picture: the text and its caption are hidden,
        // and the image and image caption are shown.
        if (tab[1].contains("OBRAZ")) {
            tvtext.setVisibility(View.INVISIBLE);
            tvpodpis.setVisibility(View.INVISIBLE);
            img.setVisibility(View.VISIBLE);
            tvpodpis2.setVisibility(View.VISIBLE);

            // Fallback for an OBRAZ value not listed below. Each OBRAZn maps to the drawable one
            // lower, e.g. OBRAZ12 to o11.
            int x = R.drawable.o0;
            if (tab[1].equals("OBRAZ1")) x = R.drawable.o0;
            else if (tab[1].equals("OBRAZ2")) x = R.drawable.o1;
            else if (tab[1].equals("OBRAZ3")) x = R.drawable.o2;
            else if (tab[1].equals("OBRAZ4")) x = R.drawable.o3;
            else if (tab[1].equals("OBRAZ5")) x = R.drawable.o4;
            else if (tab[1].equals("OBRAZ6")) x = R.drawable.o5;
            else if (tab[1].equals("OBRAZ7")) x = R.drawable.o6;
            else if (tab[1].equals("OBRAZ8")) x = R.drawable.o7;
            else if (tab[1].equals("OBRAZ9")) x = R.drawable.o8;
            else if (tab[1].equals("OBRAZ10")) x = R.drawable.o9;
            else if (tab[1].equals("OBRAZ11")) x = R.drawable.o10;
            else if (tab[1].equals("OBRAZ12")) x = R.drawable.o11;
            else if (tab[1].equals("OBRAZ13")) x = R.drawable.o12;
            else if (tab[1].equals("OBRAZ14")) x = R.drawable.o13;
            else if (tab[1].equals("OBRAZ15")) x = R.drawable.o14;
            else if (tab[1].equals("OBRAZ16")) x = R.drawable.o15;
            else if (tab[1].equals("OBRAZ17")) x = R.drawable.o16;
            else if (tab[1].equals("OBRAZ18")) x = R.drawable.o17;
            else if (tab[1].equals("OBRAZ19")) x = R.drawable.o18;
            else if (tab[1].equals("OBRAZ20")) x = R.drawable.o19;
            else if (tab[1].equals("OBRAZ21")) x = R.drawable.o20;
            else if (tab[1].equals("OBRAZ22")) x = R.drawable.o21;
            else if (tab[1].equals("OBRAZ23")) x = R.drawable.o22;
            else if (tab[1].equals("OBRAZ24")) x = R.drawable.o23;
            else if (tab[1].equals("OBRAZ25")) x = R.drawable.o24;
            else if (tab[1].equals("OBRAZ26")) x = R.drawable.o25;


            img.setImageResource(x);
            // Final copy so the listener can capture it; a tap opens the picture in ImageDialog
            // titled with the question.
            final int imgRes = x;

            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ImageDialog imgDialog = new ImageDialog(PytanieActivity.this, imgRes, tab[0]);
                    imgDialog.show();

                }
            });
        }


        // The hints are captured once here for the help button.
        final String podpowiedzi = tab[3];

        // onResume, which follows onCreate, resets startTime and posts the tick again.
        startTime = SystemClock.uptimeMillis();
        customHandler.postDelayed(updateTimerThread, 0);

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Finishing early needs confirmation; Tak hands tab to the answer screen just as
                // the timeout does.
                AlertDialog alertDialog = new AlertDialog.Builder(PytanieActivity.this)
                        .setTitle(R.string.jestespewny)
                        .setMessage("\tCzy na pewno chcesz zakończyć przygotowania przed czasem?")
                        .setPositiveButton("Tak", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                Intent i = new Intent(PytanieActivity.this, OdpowiedzActivity.class);
                                i.putExtra("tab", tab);
                                startActivity(i);
                                overridePendingTransition(R.anim.animation_out_horizontal2, R.anim.animation_in_horizontal2);
                                finish();
                            }
                        })
                        .setNegativeButton("Nie", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .create();

                alertDialog.show();

            }
        });

        fabHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PodpowiedziDialog podpowiedziDialog = new PodpowiedziDialog(PytanieActivity.this, podpowiedzi);
                podpowiedziDialog.show();
            }
        });

    }

    @Override
    public void onBackPressed() {

        // Second pass: the dialog's Tak set pewny and called this method again, which now opens
        // the main menu and finishes without asking.
        if (pewny) {
            startActivity(new Intent(this, MainMenuActivity.class));
            overridePendingTransition(R.anim.animation_out_horizontal, R.anim.animation_in_horizontal);
            finish();
        } else {

            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.jestespewny)
                    .setMessage("\tCzy na pewno chcesz wyjść? Egzamin zostanie przerwany.")
                    .setPositiveButton("Tak", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            pewny = true;
                            onBackPressed();
                        }
                    })
                    .setNegativeButton("Nie", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Nie keeps the exam running; the countdown keeps ticking while either
                            // dialog is open.
                            pewny = false;
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .create();

            alertDialog.show();

        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Saves the remaining time so onResume continues from it. removeCallbacks drops every
        // pending post of the tick, so nothing runs while paused.
        timeSwapBuff = updatedTime;
        customHandler.removeCallbacks(updateTimerThread);
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Elapsed time restarts from zero against the saved remainder, so time spent away is not
        // counted.
        startTime = SystemClock.uptimeMillis();
        customHandler.postDelayed(updateTimerThread, 0);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up goes through the same exit confirmation as Back.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
