/*
 * Lets the user pick a number of people (1–20) and a first-question value, turns them into a list
 * of question numbers from 1 to 32, and opens ListaPytanActivity with that list. A second button
 * opens the same screen with all 32 numbers. Both click handlers put the same extras (iloscpytan,
 * liczbytab, numer, rok), start the activity with a horizontal transition, then call
 * Engine.showInterstitial and Engine.goToNextLevel. The checkbox choice is written through
 * Engine.setRemembData on each generate click and read back at the end of onCreate through
 * Engine.isRemember, so the pickers reopen with the stored values.
 */
package pl.mivevo.app.maturaustnana100;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.Calendar;

public class KalkulatorActivity extends AppCompatActivity {

    TextView tv1;
    TextView tv2;
    TextView tv3;
    NumberPicker hourPicker;
    NumberPicker minutePicker;
    NumberPicker numberPicker;
    NumberPicker pierwszyPicker;
    CheckBox checkBox;
    Button buttonGeneruj;
    Button buttonZobaczWszystkie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kalkulator);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);




        tv1 = (TextView) findViewById(R.id.textView10);
        tv2 = (TextView) findViewById(R.id.textView11);


        tv1.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));
        tv2.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));



                    //Toolbar
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Constructed with this activity before the static Engine calls below; the instance itself
        // is not kept.
        new Engine(this);

                    //NUMBER PICKER
        pierwszyPicker = (NumberPicker) findViewById(R.id.pierwszyNumer);
        numberPicker = (NumberPicker) findViewById(R.id.numberPicker);


        // People counts run from 1 to 20, so in the click handler (osoby-1)/5 ranges from 0 to 3
        // and the start offset 7*m from 0 to 21.
        numberPicker.setMaxValue(20);
        numberPicker.setMinValue(1);
        numberPicker.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));

        pierwszyPicker.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));


                    //BANNER ADView
        AdView adView = (AdView) findViewById(R.id.adViewBanner);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


                    //CHECKBOX, BUTTON
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        checkBox.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));


        buttonGeneruj = (Button) findViewById(R.id.buttonGeneruj);
        buttonZobaczWszystkie = (Button) findViewById(R.id.buttonZobaczWszystkie);
        buttonGeneruj.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));

        buttonGeneruj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int pierwszepytanie;
                int osoby;
                int iloscpytan;
                int startpyt;
                int m;

                pierwszepytanie = pierwszyPicker.getValue();
                osoby = numberPicker.getValue();
                // The remainder picks the group size: 1, 6, 11 or 16 people give 3 questions and
                // 5, 10, 15 or 20 give 7; e.g. 7 people gives (6 % 5) + 3 = 4.
                m = (osoby-1) % 5;
                iloscpytan = m + 3;

                // A first-question value of 2 becomes 1 and adds one question, while values above
                // 2 are shifted back by two and add two questions; e.g. 7 people and value 3 give
                // pierwszepytanie 1 and iloscpytan 4 + 2 = 6.
                if (pierwszepytanie == 2) {
                    pierwszepytanie = 1;
                    iloscpytan++;
                } else if (pierwszepytanie > 2) {
                    pierwszepytanie -= 2;
                    iloscpytan += 2;
                }


                // Each block of five people moves the start by 7: continuing the example, (7-1)/5
                // = 1, so startpyt = 7*1 + 1 = 8 and the questions are 8 to 13.
                m = (osoby - 1)/5;
                startpyt = 7*m + pierwszepytanie;

                // Each number startpyt+i goes into exactly one of the two loops below, so together
                // they fill all iloscpytan slots, with numbers past 32 wrapped by subtracting 32
                // and placed first; e.g. startpyt 29 with 9 questions gives 1,2,3,4,5,29,30,31,32.
                int[] liczby = new int[iloscpytan];
                int iIndex = 0;


                    //Najpierw pytania powyżej 32, zawinięte na początek
                for (int i = 0; i < iloscpytan; i++) {
                    if (startpyt+i > 32) {
                        liczby[iIndex] = startpyt+i-32;
                        iIndex++;
                    }
                }
                    //Potem pytania mieszczące się w zakresie
                for (int i = 0; i < iloscpytan; i++) {
                    if (startpyt+i <= 32) {
                        liczby[iIndex] = startpyt+i;
                        iIndex++;
                    }
                }



            Intent intent = new Intent(KalkulatorActivity.this, ListaPytanActivity.class);
            intent.putExtra("iloscpytan", iloscpytan);
            intent.putExtra("liczbytab", liczby);

            // numer is 100 plus the day of month only when the calendar year and the zero-based
            // MONTH field, compared as strings, equal the checked literals; on any other day it is
            // exactly 100.
            Calendar cal = Calendar.getInstance();
            int dzien = 0;
            if(Integer.toString(cal.get(Calendar.YEAR)).equals("2018")) {
                if (Integer.toString(cal.get(Calendar.MONTH)).equals("4")) {
                    dzien = (cal.get(Calendar.DAY_OF_MONTH));
                }
            }
            intent.putExtra("numer", dzien + 100);
            // This screen always sends rok 0, which ListaPytanActivity uses for its title and back
            // animation.
            intent.putExtra("rok", 0);

                    //Start Activity
            startActivity(intent);
            overridePendingTransition(R.anim.animation_out_horizontal2 , R.anim.animation_in_horizontal2);



            // Checked stores the current picker values with the first two arguments 0, and
            // unchecked stores -1 in all four, so the remembered state changes only on a generate
            // click.
            if(checkBox.isChecked()){
                Engine.setRemembData(0,0, numberPicker.getValue(), pierwszyPicker.getValue());
            }else{
                Engine.setRemembData(-1,-1,-1,-1);
            }

                    //Wyswietla REKLAMKE NA PEŁNY EKRAN
            Engine.showInterstitial();

                    //AKUMULACJA POZIOMU POZYSKANEGO
            Engine.goToNextLevel();



            }
        });

        buttonZobaczWszystkie.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));

        buttonZobaczWszystkie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Holds every question from 1 to 32 in order; a count of 32 makes
                // ListaPytanActivity show its all-questions title.
                int[] liczby = new int[32];

                for (int i = 0; i < 32; i++) {
                    liczby[i] = i + 1;
                }

                Intent intent = new Intent(KalkulatorActivity.this, ListaPytanActivity.class);
                intent.putExtra("iloscpytan", 32);
                intent.putExtra("liczbytab", liczby);

                Calendar cal = Calendar.getInstance();
                int dzien = 0;
                if(Integer.toString(cal.get(Calendar.YEAR)).equals("2018")) {
                    if (Integer.toString(cal.get(Calendar.MONTH)).equals("4")) {
                        dzien = (cal.get(Calendar.DAY_OF_MONTH));
                    }
                }
                intent.putExtra("numer", dzien + 100);
                intent.putExtra("rok", 0);

                        //Start Activity
                startActivity(intent);

                overridePendingTransition(R.anim.animation_out_horizontal2, R.anim.animation_in_horizontal2);

                        //Wyswietla REKLAMKE NA PEŁNY EKRAN
                Engine.showInterstitial();

                    //AKUMULACJA POZIOMU POZYSKANEGO
                Engine.goToNextLevel();

            }
        });




        // Runs after both listeners are attached and restores the pickers from Engine's remembered
        // values, or resets both pickers to 1.
        if(Engine.isRemember()) {
            checkBox.setChecked(true);
            numberPicker.setValue(Engine.remembPerson);
            pierwszyPicker.setValue(Engine.remembFirst);
        }else{
            checkBox.setChecked(false);
            numberPicker.setValue(1);
            pierwszyPicker.setValue(1);
        }



        Engine.loadInterstitial();

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The transition is set right after super.onBackPressed finishes the activity, so it
        // applies to the closing animation.
        overridePendingTransition(R.anim.animation_out_horizontal , R.anim.animation_in_horizontal);
    }



    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation goes through onBackPressed so it gets the same finish and transition.
        onBackPressed();
        return super.onSupportNavigateUp();
    }


}
