/*
 * Lets the user type a question and submit it. On click the text loses quote marks, backticks,
 * equals signs, angle brackets and a drop-table phrase in upper or lower case, and newlines become
 * spaces. The text is then checked for network access, emptiness and a 500-character limit before
 * it is handed to SendQuestion. When offline, a dialog offers a retry that repeats the checks on
 * the same stripped text or recreates the activity. Back and up navigation both end with a custom
 * slide transition.
 */
package pl.mivevo.app.maturaustnana100;

import android.annotation.SuppressLint;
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class DodajPytanieActivity extends AppCompatActivity{
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dodaj_pytanie);
        // Locks the screen to portrait, while the sensor may still turn it upside down.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        // The action bar can be absent, so the up arrow is enabled only when one exists; its press
        // reaches onSupportNavigateUp.
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        AdView adView = (AdView) findViewById(R.id.adViewBanner);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        TextView tv1 = (TextView)findViewById(R.id.dodajPytanietv);
        tv1.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));

        Button bt = (Button) findViewById(R.id.addpytanie);
        bt.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));
        final EditText ed = (EditText)findViewById(R.id.editText2);
        bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Stripping runs before any check, so the length limit and the empty test apply to
                // the cleaned text: a=b<c> becomes abc, and two lines become one joined by a
                // space. The result is final because the retry dialog reuses it, so edits made
                // while that dialog is open are not sent.
                final String text = ed.getText().toString().replaceAll("'", "")
                        .replaceAll("\"", "")
                        .replaceAll("`", "")
                        .replaceAll("=", "")
                        .replaceAll("DROP TABLE", "")
                        .replaceAll("drop table", "")
                        .replaceAll("<", "")
                        .replaceAll(">", "")
                        .replaceAll("\n", " ");

                if(isNetworkConnected()){
                    // Input made only of stripped characters ends up empty here and gets the
                    // invalid-question message instead of being sent.
                    if(!text.isEmpty() && !text.equals("")){
                        // A text over 500 characters stays in the field so the user can shorten
                        // it; only a send clears it.
                        if(text.length()>500) {
                            Toast.makeText(DodajPytanieActivity.this, "Twoje pytanie jest za d\u0142ugie!", Toast.LENGTH_LONG).show();
                        }else {
                            (new SendQuestion(DodajPytanieActivity.this)).execute(text);
                            // The thanks toast and the clearing of the field follow right after
                            // execute is called, without waiting on any result from SendQuestion.
                            Toast.makeText(DodajPytanieActivity.this, "Dzi\u0119kujemy!", Toast.LENGTH_LONG).show();
                            ed.setText("");
                        }
                    }else {
                        Toast.makeText(DodajPytanieActivity.this, "Twoje pytanie jest niepoprawne", Toast.LENGTH_LONG).show();
                    }
                }else {
                    new AlertDialog.Builder(DodajPytanieActivity.this)
                            .setTitle("Brak po\u0142\u0105czenia z internetem.")
                            .setMessage("Sprawd\u017a po\u0142\u0105czenie i spr\u00f3buj ponownie.")
                            .setPositiveButton("Spr\u00f3buj ponownie", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    if(isNetworkConnected()){
                                        // The retry tests length before emptiness, and it clears
                                        // the field in every online outcome, a too-long text
                                        // included.
                                        if(text.length()>500) {
                                            Toast.makeText(DodajPytanieActivity.this, "Twoje pytanie jest za d\u0142ugie!", Toast.LENGTH_LONG).show();
                                        }else if(!text.isEmpty() && !text.equals("")){
                                            (new SendQuestion(DodajPytanieActivity.this)).execute(text);
                                            Toast.makeText(DodajPytanieActivity.this, "Dzi\u0119kujemy!", Toast.LENGTH_LONG).show();
                                        }else {
                                            Toast.makeText(DodajPytanieActivity.this, "Twoje pytanie jest niepoprawne", Toast.LENGTH_LONG).show();
                                        }
                                        ed.setText("");
                                    }else {
                                        // Still offline: the activity is recreated, which
                                        // dismisses the dialog and shows the form again.
                                        DodajPytanieActivity.this.recreate();
                                    }
                                }
                            })
                            .setNegativeButton("Anuluj", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // do nothing
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            }
        });

    }

    /**
     * True when a default network exists and is connected.
     */
    private boolean isNetworkConnected() {
        // A null ConnectivityManager or a missing active network both report no connection instead
        // of throwing.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has finished the activity, so these two animations
        // replace the default exit transition.
        overridePendingTransition(R.anim.animation_out_horizontal2, R.anim.animation_in_horizontal2);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Sends the toolbar up arrow through onBackPressed, so it finishes the activity with the
        // same slide animation as the back key.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
