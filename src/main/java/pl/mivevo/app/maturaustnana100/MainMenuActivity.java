/*
 * Builds the start screen: it prepares Engine, loads a banner ad, gives every button the app font
 * and sends each to its screen. The exam and year buttons first show a dialog, and its choice is
 * read back from Engine's static fields once it is dismissed. The calendar covers the exam season
 * and highlights saved events. Choosing a day opens that day's screen for a result, and the
 * highlights are redrawn when it returns RESULT_OK. A first run shows StartDialog and redraws the
 * highlights after it closes; any other run may show the rating prompt.
 */
package pl.mivevo.app.maturaustnana100;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.timessquare.CalendarPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The app's start. Its buttons open the exam and the other screens, and its calendar of the exam
 * season highlights the days that hold events. The first run asks for the exam dates; later runs
 * may ask for a rating.
 */
public class MainMenuActivity extends AppCompatActivity {

    /**
     * The season the exam dates belong to, 1 December 2017 to 31 May 2018. The calendar's end is
     * exclusive, hence 1 June.
     */
    private final Date poczatek = new GregorianCalendar(2017, Calendar.DECEMBER, 1).getTime();
    private final Date koniec = new GregorianCalendar(2018, Calendar.JUNE, 1).getTime();
    /**
     * Assigned in onCreate before the first zaznaczWydarzenia call, which needs it to be set.
     */
    private CalendarPickerView kalendarz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        // Only the constructor's effect on Engine's static state is kept. It runs before
        // FIRST_RUN, loadEvents and the dialog fields are read below.
        new Engine(this);

        AdView adView = (AdView) findViewById(R.id.adViewBanner);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        Button btEgzamin = (Button) findViewById(R.id.btegzamin);
        Button btPytaniaZDni = (Button) findViewById(R.id.btpytaniazdni);
        Button btKalkulator = (Button) findViewById(R.id.btkalkulator);
        Button btDodajPytanie = (Button) findViewById(R.id.btdodajpytanie);
        Button btOAplikacji = (Button) findViewById(R.id.btoaplikacji);
        btEgzamin.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));
        btPytaniaZDni.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));
        btKalkulator.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));
        btDodajPytanie.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));
        btOAplikacji.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));

        btEgzamin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached right after show(); the dialog can only be dismissed by
                // a later user action, so no choice is missed.
                DialogFourButtons dialog = new DialogFourButtons(MainMenuActivity.this);
                dialog.show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // 0 is a close without a choice, and 2 shows its own premium prompt.
                        if (Engine.dialogPoz == 1) {
                            otworz(new Intent(MainMenuActivity.this, PrzykladoweRozwiazaniaActivity.class));
                        } else if (Engine.dialogPoz == 3) {
                            otworz(new Intent(MainMenuActivity.this, RozpocznijEgzaminActivity.class));
                        } else if (Engine.dialogPoz == 4) {
                            otworz(new Intent(MainMenuActivity.this, OdsluchajNagranListActivity.class));
                        } else if (Engine.dialogPoz == 5) {
                            // The extra starts the grading screen in its option-browsing mode,
                            // unlike the grading that is opened after an exam.
                            otworz(new Intent(MainMenuActivity.this, WlasnaOcena2Activity.class).putExtra("poznajOpcje", true));
                        }
                    }
                });
            }
        });

        btPytaniaZDni.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogTwoButtons dialog = new DialogTwoButtons(MainMenuActivity.this);
                dialog.show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // The dialog stores 7 or 8 for the chosen year, and they map to 2017 and
                        // 2018. Any other value, such as after a plain close, opens nothing.
                        if (Engine.dialogYear == 7 || Engine.dialogYear == 8) {
                            otworz(new Intent(MainMenuActivity.this, PytaniaZDniActivity.class).putExtra("rok", Engine.dialogYear == 7 ? 2017 : 2018));
                        }
                    }
                });
            }
        });

        btKalkulator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otworz(new Intent(MainMenuActivity.this, KalkulatorActivity.class));
            }
        });

        btDodajPytanie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otworz(new Intent(MainMenuActivity.this, DodajPytanieActivity.class));
            }
        });

        btOAplikacji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not sent through otworz, because this screen uses the vertical animation instead
                // of the horizontal one.
                startActivity(new Intent(MainMenuActivity.this, OAplikacjiActivity.class));
                overridePendingTransition(R.anim.animation_vertical_out, R.anim.animation_vertical_in);
            }
        });

        kalendarz = (CalendarPickerView) findViewById(R.id.kalendarz);
        // Days outside the range passed here are not shown, and zaznaczWydarzenia filters events
        // against the same two bounds.
        kalendarz.init(poczatek, koniec);
        kalendarz.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));
        zaznaczWydarzenia();
        kalendarz.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                Intent intent = new Intent(MainMenuActivity.this, AfterClickCalendarActivity.class);
                // The Date goes in as a Serializable extra, with the time of day the calendar
                // gives it.
                intent.putExtra("wybranadata", date);
                // RESULT_OK comes back when an event was added.
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.animation_vertical_out2, R.anim.animation_vertical_in2);
            }

            @Override
            public void onDateUnselected(Date date) {
            }
        });

        // On a first run the rating check is skipped altogether because of the else-if below.
        if (Engine.FIRST_RUN) {
            StartDialog startDialog = new StartDialog(this);
            startDialog.show();
            startDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // StartDialog asks for the exam dates, so its events are highlighted only once
                    // it closes.
                    zaznaczWydarzenia();
                }
            });
        } else if (Engine.checkRatingDialog()) {
            new AlertDialog.Builder(this)
                    .setTitle("Podoba Ci się aplikacja?")
                    .setMessage("Oceń nas w sklepie, to dla nas bardzo ważne!")
                    .setPositiveButton("Oceń", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        }
                    })
                    .setNegativeButton("Nie pokazuj więcej", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Engine stores -1 as the last prompt time, and after that
                            // checkRatingDialog no longer returns true.
                            Engine.dontShowAgain();
                        }
                    })
                    .setNeutralButton("Później", new DialogInterface.OnClickListener() {
                        // Later only closes the prompt; whether it comes back is up to
                        // checkRatingDialog on a later start.
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .show();
        }
    }

    /**
     * overridePendingTransition has to follow startActivity to affect that transition.
     */
    private void otworz(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.animation_out_horizontal2, R.anim.animation_in_horizontal2);
    }

    /**
     * Highlights the days of Engine.loadEvents() that lie in the calendar's season.
     */
    private void zaznaczWydarzenia() {
        ArrayList<Date> dni = new ArrayList<>();
        for (Date d : Engine.loadEvents()) {
            // Same bounds as init: the start is inclusive and the end is exclusive. An event at
            // 09:00 on 31 May 2018 is kept, while one at 00:00 on 1 June 2018 is dropped.
            if (!d.before(poczatek) && d.before(koniec)) {
                dni.add(d);
            }
        }
        // Each call passes the full list again, so an event added on the day screen is highlighted
        // after the next call.
        kalendarz.highlightDates(dni);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the day screen's. A cancel, or a return without a new event, leaves
        // the highlights as they were.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            zaznaczWydarzenia();
        }
    }
}
