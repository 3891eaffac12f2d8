/*
 * Presents the exam start: a button that, when tapped, fades out and reveals a card with today's
 * date, a random task number and a password. Only after the card's appear animation ends does
 * juzmozna become true. From then on, a tap on the card or on tv1 opens PytanieActivity and
 * finishes this screen. Back and Up always open MainMenuActivity rather than returning to the
 * previous screen.
 */
package pl.mivevo.app.maturaustnana100;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

public class RozpocznijEgzaminActivity extends AppCompatActivity {

    RelativeLayout relKar;
    Button bt2;
    TextView tv1, tvk1, tvk2, tvk3;
    /**
     * False while the card is hidden or still fading in. It lets the button act only before, and
     * the card and tv1 only after.
     */
    boolean juzmozna = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rozpocznij_egzamin);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        AdView mAdView = (AdView) findViewById(R.id.adViewBanner);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        relKar = (RelativeLayout) findViewById(R.id.karteczka);
        relKar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps during the fade-in are ignored.
                if (juzmozna) {
                    bt2.setVisibility(View.INVISIBLE);
                    Intent i = new Intent(getApplicationContext(), PytanieActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.animation_out_horizontal2, R.anim.animation_in_horizontal2);
                    finish();
                }
            }
        });

        bt2 = (Button) findViewById(R.id.btpytanie2);
        bt2.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));

        tv1 = (TextView) findViewById(R.id.wybierzpytanie);
        tv1.setVisibility(View.INVISIBLE);
        tv1.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));
        tvk1 = (TextView) findViewById(R.id.tvkdata);
        tvk1.setVisibility(View.INVISIBLE);
        tvk1.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));
        tvk2 = (TextView) findViewById(R.id.tvknrzadania);
        tvk2.setVisibility(View.INVISIBLE);
        tvk2.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));
        tvk3 = (TextView) findViewById(R.id.tvkhaslo);
        tvk3.setVisibility(View.INVISIBLE);
        tvk3.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));

        // The card stays hidden until doOnSelectQuestion reveals it.
        relKar.setVisibility(View.INVISIBLE);

        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps once the card is up; doOnSelectQuestion also makes the button
                // unclickable.
                if (!juzmozna) {
                    doOnSelectQuestion();
                }
            }
        });

        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (juzmozna) {
                    Intent i = new Intent(getApplicationContext(), PytanieActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.animation_out_horizontal2, R.anim.animation_in_horizontal2);
                    finish();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Replaces the default back action, so the user lands on a new main menu screen.
        Intent i = new Intent(this, MainMenuActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.animation_out_horizontal, R.anim.animation_in_horizontal);
        finish();
    }

    private void doOnSelectQuestion() {
        // Blocks repeated taps while the fade-out runs.
        bt2.setClickable(false);
        final Animation animDisappear = AnimationUtils.loadAnimation(this, R.anim.animation_disappear);
        final Animation animAppear = AnimationUtils.loadAnimation(this, R.anim.animation_appear);
        // Keeps the button in its faded state after the animation instead of snapping back.
        animDisappear.setFillAfter(true);
        bt2.startAnimation(animDisappear);

        animDisappear.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Month names follow the device's default locale; sdf2 prints day then month as
                // four digits.
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy");
                SimpleDateFormat sdf2 = new SimpleDateFormat("ddMM");
                // Task number 1 to 32, with a leading zero below 10: los = 7 gives 07, followed by
                // _ and the ddMM stamp.
                int los = new Random().nextInt(32) + 1;
                Calendar cal = Calendar.getInstance();
                String str = sdf.format(cal.getTime()) + " r.";
                tvk1.setText(str);
                String str2 = "Nr zadania:   " + ((los >= 10) ? "" : "0") + Integer.toString(los) + "_" + sdf2.format(cal.getTime());
                tvk2.setText(str2);
                // The password is chosen by the last digit of los. Digits 2 and 9 have no branch
                // and keep magnolia: los = 23 ends in 3 and gives konwalia, while los = 29 gives
                // magnolia.
                String haslo = "Hasło:   magnolia";
                if (los % 10 == 0) haslo = "Hasło:   storczyk";
                if (los % 10 == 1) haslo = "Hasło:   tulipan";
                if (los % 10 == 3) haslo = "Hasło:   konwalia";
                if (los % 10 == 4) haslo = "Hasło:   bratek";
                if (los % 10 == 5) haslo = "Hasło:   hiacynt";
                if (los % 10 == 6) haslo = "Hasło:   lilia";
                if (los % 10 == 7) haslo = "Hasło:   krokus";
                if (los % 10 == 8) haslo = "Hasło:   chaber";
                tvk3.setText(haslo);
                relKar.setVisibility(View.VISIBLE);
                tv1.setVisibility(View.VISIBLE);
                tvk1.setVisibility(View.VISIBLE);
                tvk2.setVisibility(View.VISIBLE);
                tvk3.setVisibility(View.VISIBLE);
                // The same appear animation runs on all five views; its end listener below unlocks
                // the card.
                relKar.startAnimation(animAppear);
                tv1.startAnimation(animAppear);
                tvk1.startAnimation(animAppear);
                tvk2.startAnimation(animAppear);
                tvk3.startAnimation(animAppear);
                bt2.setVisibility(View.INVISIBLE);


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animAppear.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // From here on, the card and tv1 start the question.
                juzmozna = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
