/*
 * Shows the app's information screen with a banner ad and a form for sending a question together
 * with an e-mail address. The address field is prefilled from Engine.getMail, and a successful
 * send stores the field's text with Engine.saveMail. wyslijPytanieDoNas removes some characters
 * and words from both inputs, checks the network and the lengths, then passes the text and address
 * to SendQuestion2. When offline, a dialog offers one retry with the text captured at the first
 * press.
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
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class OAplikacjiActivity extends AppCompatActivity {
    EditText etTresc, etMail;
    Button bt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oaplikacji);
        // Keeps the screen in portrait, flipped by the sensor when needed.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        AdView adView = (AdView)findViewById(R.id.adViewBanner);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Requests an ad for the banner in the layout.
        adView.loadAd(adRequest);



        // An Engine is built with this activity before Engine.FONT and Engine.getMail() are used
        // below.
        new Engine(OAplikacjiActivity.this);

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        TextView tv = (TextView) findViewById(R.id.tvinstukcja);
        tv.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));
        TextView tv1 = (TextView) findViewById(R.id.tvjaktodziala);
        tv1.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));
        bt = (Button)findViewById(R.id.btWyslijPytanieDoNas);
        bt.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));
        ScrollView scroll = (ScrollView) findViewById(R.id.scroll12);

        etTresc = (EditText) findViewById(R.id.etPytanieDoWyslania);
        etMail= (EditText) findViewById(R.id.etEmail);


        etTresc.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));
        etMail.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));

        // Prefills the address stored by an earlier send.
        etMail.setText(Engine.getMail());

    }

    public void wyslijPytanieDoNas(View view)
    {
        // Removes quotes, backticks, "=", the words "DROP TABLE" and "drop table", and angle
        // brackets, and turns newlines into spaces; the same steps run on the address below.
        final String tresc = etTresc.getText().toString().replaceAll("'","").replaceAll("\"","").replaceAll("`","").replaceAll("=","").replaceAll("DROP TABLE", "").replaceAll("drop table","").replaceAll("<", "").replaceAll(">","").replaceAll("\n", " ");
        final String mail = etMail.getText().toString().replaceAll("'","").replaceAll("\"","").replaceAll("`","").replaceAll("=","").replaceAll("DROP TABLE", "").replaceAll("drop table","").replaceAll("<", "").replaceAll(">","").replaceAll("\n", " ");
        // Only an active connected network is checked here; the send result itself is not awaited.
        if (isNetworkConnected())
        {
            // Checks run on the stripped text, so input made only of removed characters, such as
            // "''", counts as empty.
            if(tresc.isEmpty() || tresc.equals(""))
            {
                Toast.makeText(OAplikacjiActivity.this, "Twoje pytanie jest niepoprawne", Toast.LENGTH_LONG).show();
            }
            else if(tresc.length() > 1000)
            {

                Toast.makeText(OAplikacjiActivity.this, "Twoje pytanie jest za długie", Toast.LENGTH_LONG).show();
            }
            else if(mail.isEmpty() || mail.equals("") || mail.length() > 100)
            {
                Toast.makeText(OAplikacjiActivity.this, "Musisz podać poprawnego maila, żebyśmy mogli Ci odpowiedzieć ;)", Toast.LENGTH_LONG).show();
            }
            else
            {
                // Text and address go to SendQuestion2 in that order, after the stripping above.
                new SendQuestion2(OAplikacjiActivity.this).execute(tresc, mail);
                Log.d("sssss", tresc);
                Log.d("sssss", mail);
                // The success toast shows as soon as the task is started, before the send
                // finishes.
                Toast.makeText(OAplikacjiActivity.this, "Wiadomość została wysłana!", Toast.LENGTH_LONG).show();
                etTresc.setText("");
                // Stores the field's current text, not the stripped address that was sent.
                Engine.saveMail(etMail.getText().toString());
            }
        }
        else
        {
            // Shown only when offline; the dialog is built and shown in one chain.
            AlertDialog connectionDialog = new AlertDialog.Builder(this)
                    .setTitle("Brak połączenia z internetem.")
                    .setMessage("Sprawdź połączenie i spróbuj ponownie.")
                    .setPositiveButton("Spróbuj ponownie", new DialogInterface.OnClickListener() {
                        // The retry uses the text captured at the first press and checks it again.
                        public void onClick(DialogInterface dialog, int which) {
                            if (isNetworkConnected()) {
                                if (tresc.isEmpty() || tresc.equals("")) {
                                    Toast.makeText(OAplikacjiActivity.this, "Twoje pytanie jest niepoprawne", Toast.LENGTH_LONG).show();
                                } else if (tresc.length() > 1000) {
                                    Toast.makeText(OAplikacjiActivity.this, "Twoje pytanie jest za długie", Toast.LENGTH_LONG).show();
                                } else if (mail.isEmpty() || mail.equals("") || mail.length() > 100) {
                                    Toast.makeText(OAplikacjiActivity.this, "Musisz podać maila, żebyśmy mogli Ci odpowiedzieć ;)", Toast.LENGTH_LONG).show();
                                } else {
                                    new SendQuestion2(OAplikacjiActivity.this).execute(tresc, mail);
                                    Toast.makeText(OAplikacjiActivity.this, "Dziękujemy!", Toast.LENGTH_LONG).show();
                                    etTresc.setText("");
                                    Engine.saveMail(etMail.getText().toString());
                                }
                            }
                            else
                            {
                                // Still offline on retry restarts the activity, so the typed
                                // question is not kept by this code.
                                recreate();
                            }
                        }
                    })
                    .setNegativeButton("Anuluj", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert).show();
        }

    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active network counts when it is connected, whether or not it reaches the internet.
        return cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Plays the vertical exit animation after the default back handling.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        this.overridePendingTransition(R.anim.animation_vertical_out2, R.anim.animation_vertical_in2);

    }
    /**
     * The action bar's up arrow leads to the same back handling and animation.
     */
    @Override
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
