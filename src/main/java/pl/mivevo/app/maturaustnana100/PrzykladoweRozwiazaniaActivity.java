/*
 * Sets up three sample-question buttons in the app font under a banner ad. It opens
 * PrzykladActivity for the chosen one. The click handler reads a number from the clicked view's
 * tag. Low numbers open the sample, and higher ones show a dialog offering the premium version in
 * the store app.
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

public class PrzykladoweRozwiazaniaActivity extends AppCompatActivity {

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_przykladowe_rozwiazania);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        if (getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        AdView adView=(AdView) findViewById(R.id.adViewBanner);
        AdRequest adRequest=new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The buttons are only styled here; their click handling goes through
        // przykladowePytanieStart, which takes the clicked view.
        Button bt1= (Button) findViewById(R.id.btprzyklad1);
        Button bt2= (Button) findViewById(R.id.btprzyklad2);
        Button bt3= (Button) findViewById(R.id.btprzyklad3);

        bt1.setTypeface(Typeface.createFromAsset(getAssets(),Engine.FONT));
        bt2.setTypeface(Typeface.createFromAsset(getAssets(),Engine.FONT));
        bt3.setTypeface(Typeface.createFromAsset(getAssets(),Engine.FONT));


    }

    /**
     * Click handler taking the pressed view. Its tag must be an integer string, or parseInt throws
     * NumberFormatException. The same number is passed on as the "tag" extra, so it also selects
     * the question pair in PrzykladActivity.
     */
    public void przykladowePytanieStart(View v){
        final int tag=Integer.parseInt(v.getTag().toString());
        // questions from the third on are premium only
        if(tag<3) {

            // Tags 0, 1 and 2 open the sample screen. For example, tag 2 shows string-array
            // entries 4 and 5 there.
            Intent intent = new Intent(this, PrzykladActivity.class);
            intent.putExtra("tag", tag);
            startActivity(intent);
            this.overridePendingTransition(R.anim.animation_out_horizontal2, R.anim.animation_in_horizontal2);

        }
        else {

            AlertDialog alertDialog= new AlertDialog.Builder(this)
                    .setTitle("Przykładowe rozwiązania")
                    .setMessage("Niestety te pytania są dostępne tylko w wersji premium.")
                    .setPositiveButton("Kup premium!", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.example.examapp.premium")));
                        }

                    })
                    .setNegativeButton("Wróć", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .create();

            alertDialog.show();

        }
    }

    /**
     * The horizontal animation is applied after the default back handling finishes the screen.
     */
    public void onBackPressed(){
        super.onBackPressed();
        this.overridePendingTransition(R.anim.animation_out_horizontal, R.anim.animation_in_horizontal);
    }

    /**
     * The up arrow behaves like back, including its animation.
     */
    @Override
    public boolean onSupportNavigateUp() {

        onBackPressed();

        return super.onSupportNavigateUp();
    }
}
