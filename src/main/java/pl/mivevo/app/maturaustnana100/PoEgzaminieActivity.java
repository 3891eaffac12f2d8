/*
 * Runs the screen shown after an exam. It loads a banner ad and lets the user replay the recorded
 * answer, open a self-assessment screen, start a new exam or return to the main menu. The
 * launching intent's extras carry the recording path under "outputfile" and the recording choice
 * under "nagrywamy", and these decide whether replay is enabled and what is passed to the menu.
 * The self-assessment result comes back through onActivityResult. That method shows the score,
 * sets ocena to change later exit prompts, and renames the recording to include the score. The
 * renamed path is written back into this activity's own intent, so replay and the menu exits read
 * the new name afterwards.
 */
package pl.mivevo.app.maturaustnana100;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class PoEgzaminieActivity extends AppCompatActivity {

    Button btegzamin;
    Button btexit;
    Button btplay,btocen;
    /**
     * Score last returned by the self-assessment screen. It is static, so every instance of this
     * activity shares it and it outlives a finished one. A value of -1 from that screen means no
     * score was given.
     */
    static int punkty=0;
    /**
     * Player for the recording. Null means nothing is playing, and the play button uses that to
     * choose between starting and stopping.
     */
    MediaPlayer myPlayer;
    /**
     * Back presses counted since onCreate. The first one only shows a hint, and any later one
     * leaves for the menu.
     */
    int licznik=0;
    /**
     * Set once a real score (not -1) has come back. It changes the exit message and lets a new
     * exam start without a confirmation.
     */
    boolean ocena=false;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_po_egzaminie);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        // Reset so that a newly created screen again needs two back presses to leave.
        licznik=0;
        AdView adView=(AdView) findViewById(R.id.adViewBanner);
        AdRequest adRequest=new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        if (getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        TextView t1= (TextView) findViewById(R.id.textView333);
        TextView t2= (TextView) findViewById(R.id.tviloscpunktow);
        t1.setTypeface(Typeface.createFromAsset(getAssets(),Engine.FONT));
        t2.setTypeface(Typeface.createFromAsset(getAssets(),Engine.FONT));
        btexit = (Button) findViewById(R.id.btexit);
        btplay = (Button) findViewById(R.id.btplay);
        btocen = (Button) findViewById(R.id.btocen);
        btegzamin = (Button) findViewById(R.id.btjeszczeraz);
        btexit.setTypeface(Typeface.createFromAsset(getAssets(),Engine.FONT));
        btplay.setTypeface(Typeface.createFromAsset(getAssets(),Engine.FONT));
        btocen.setTypeface(Typeface.createFromAsset(getAssets(),Engine.FONT));
        btegzamin.setTypeface(Typeface.createFromAsset(getAssets(),Engine.FONT));


        // Replay is enabled only when extras exist and "nagrywamy" is true. getBoolean returns
        // false for a missing key, so an intent without that key disables the button too.
        if (getIntent().getExtras()!=null) {
            if(!getIntent().getExtras().getBoolean("nagrywamy")){
                btplay.setEnabled(false);
                btplay.setAlpha(0.4f);
            }
        }
        else {
            btplay.setEnabled(false);
            btplay.setAlpha(0.4f);
        }



        btexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The default text warns that no self-assessment was done. Once ocena is true, a
                // plain confirmation replaces it.
                String message="\tCzy na pewno chcesz powrócić do menu głównego bez ocenienia swojej wypowiedzi?";

                if(ocena)
                    message="\tCzy na pewno chcesz powrócić do menu głównego?";

                AlertDialog alertDialog=new AlertDialog.Builder(PoEgzaminieActivity.this)
                        .setTitle(R.string.jestespewny)
                        .setMessage(message)
                        .setPositiveButton("Tak", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intentt = new Intent(PoEgzaminieActivity.this, MainMenuActivity.class);
                                // With no extras, the menu gets an empty path and zero points.
                                // Otherwise it gets the current "outputfile", which may have been
                                // renamed after scoring, and the intent's "PUNKTY" value, which
                                // getInt reports as 0 when that key is absent.
                                if (getIntent().getExtras() == null) {
                                    intentt.putExtra("outputfile", "");
                                    intentt.putExtra("punkty", 0);
                                } else {
                                    intentt.putExtra("outputfile", getIntent().getExtras().getString("outputfile"));
                                    intentt.putExtra("punkty", getIntent().getExtras().getInt("PUNKTY"));
                                }
                                startActivity(intentt);
                                // The transition is overridden right after startActivity so the
                                // horizontal animation replaces the default one. finish() then
                                // removes this screen from the back stack.
                                overridePendingTransition(R.anim.animation_out_horizontal, R.anim.animation_in_horizontal);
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
        btegzamin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String message="\tCzy na pewno chcesz rozpocząć nowy egzamin bez ocenienia swojej wypowiedzi?";

                // Without a score, the user must confirm starting a new exam. With one, the new
                // exam starts at once through the same steps as the dialog's Tak button.
                if(!ocena){

                    AlertDialog alertDialog = new AlertDialog.Builder(PoEgzaminieActivity.this)
                            .setTitle(R.string.jestespewny)
                            .setMessage(message)
                            .setPositiveButton("Tak", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intentt = new Intent(PoEgzaminieActivity.this, RozpocznijEgzaminActivity.class);
                                    startActivity(intentt);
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

                else {
                    Intent intentt = new Intent(PoEgzaminieActivity.this, RozpocznijEgzaminActivity.class);
                    startActivity(intentt);
                    overridePendingTransition(R.anim.animation_out_horizontal2, R.anim.animation_in_horizontal2);
                    finish();
                }

            }
        });

        btocen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PoEgzaminieActivity.this,WlasnaOcena2Activity.class);
                intent.putExtra("poegzaminie",true);
                // Request code 0 is the one onActivityResult checks, so any other code would leave
                // the returned score unread. The "poegzaminie" extra is set to true for the
                // assessment screen to read.
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.animation_out_horizontal2, R.anim.animation_in_horizontal2);
            }
        });

        btplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without extras there is no path to play, so only the not-found message is shown.
                if (getIntent().getExtras() == null) {
                    Toast.makeText(PoEgzaminieActivity.this, "Nie znaleziono pliku.", Toast.LENGTH_LONG).show();
                } else {
                    String outputfile2 = getIntent().getExtras().getString("outputfile");
                    // A null player means idle: a new one is created, pointed at the path,
                    // prepared synchronously and started. Otherwise the running player is stopped
                    // and released, so each tap toggles playback.
                    if (myPlayer == null) {
                        try {
                            myPlayer = new MediaPlayer();
                            myPlayer.setDataSource(outputfile2);
                            myPlayer.prepare();
                            myPlayer.start();
                            btplay.setText("Zatrzymaj nagranie");
                            // When playback ends by itself, the player is released and myPlayer
                            // cleared, so the next tap starts again and the label returns to the
                            // replay text.
                            myPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mp.stop();
                                    mp.release();
                                    myPlayer = null;
                                    btplay.setText("Odsłuchaj nagrania");
                                }
                            });
                        } catch (Exception e) {
                            // Any failure while creating, preparing or starting, such as a missing
                            // or unreadable file, ends up here and is reported as file not found.
                            e.printStackTrace();
                            Toast.makeText(PoEgzaminieActivity.this, "Nie znaleziono pliku.", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        try {
                            myPlayer.stop();
                            myPlayer.release();
                            myPlayer = null;
                            btplay.setText("Odsłuchaj nagrania");
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }


    /**
     * Double-press exit. The first press only shows a hint. From the second press on, the screen
     * opens the menu with the same extras as the exit dialog and finishes; the default back
     * behaviour is never called.
     */
    public void onBackPressed(){

        licznik++;


            if (licznik == 1) {
                Toast.makeText(PoEgzaminieActivity.this, "Naciśnij jeszcze raz, żeby powrócić do menu głównego", Toast.LENGTH_LONG).show();
            } else {
                Intent intentt = new Intent(PoEgzaminieActivity.this, MainMenuActivity.class);
                if (getIntent().getExtras() == null) {
                    intentt.putExtra("outputfile", "");
                    intentt.putExtra("punkty", 0);
                } else {
                    intentt.putExtra("outputfile", getIntent().getExtras().getString("outputfile"));
                    intentt.putExtra("punkty", getIntent().getExtras().getInt("PUNKTY"));
                }
                startActivity(intentt);
                overridePendingTransition(R.anim.animation_out_horizontal, R.anim.animation_in_horizontal);
                finish();
            }
    }

    /**
     * Only request code 0, the self-assessment screen, is handled. A result with extras and a
     * "PUNKTY" value other than -1 counts as a score. Missing extras, a missing key or -1 leave
     * the not-rated text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){


        if(requestCode==0) {
            if(data.getExtras()!=null) {
                if (data.getExtras().containsKey("PUNKTY")) {
                    punkty = data.getExtras().getInt("PUNKTY");
                    if(punkty==-1)
                        ((TextView) findViewById(R.id.tviloscpunktow)).setText("Nie oceniłeś jeszcze swojej wypowiedzi");
                    else {
                        // The percentage is rounded from points out of 40. For 30 points,
                        // 30/40*100 = 75.0, shown as "30/40, czyli 75%". For 27 points, 67.5
                        // rounds to 68.
                        ocena=true;
                        ((TextView) findViewById(R.id.tviloscpunktow)).setText("Oceniłeś swoją wypowiedź na " + punkty + "/40, czyli " + Math.round((double) punkty / 40 * 100) + "%");

                        // Renaming happens only when replay is enabled, meaning a recording was
                        // made.
                        if(btplay.isEnabled()){

                            String path="";

                            // The path stays "" without extras. Extras lacking "outputfile" give
                            // null, which skips the renaming loop below.
                            if(getIntent().getExtras()!=null)
                                path=getIntent().getExtras().getString("outputfile");

                                // Recordings are looked up in the "Matura Ustna na 100" folder at
                                // the root of external storage.
                                File dir=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Matura Ustna na 100");

                            if (dir.exists()) {

                                if (path != null) {

                                    File[] files = dir.listFiles();

                                    // the score is appended to the recording's file name
                                    for (int i = 0; i < files.length; i++) {
                                        // Cutting 5 characters removes ".3gpp", so any file whose
                                        // path contains the bare name matches. The score replaces
                                        // what follows "__": for "/dir/nagranie__.3gpp" or
                                        // "/dir/nagranie__40.3gpp" with score 30, the target becomes
                                        // "/dir/nagranie__30.3gpp", which replay and the menu then use.
                                        if (files[i].getAbsolutePath().contains(new File(path).getName().substring(0,new File(path).getName().length()-5))) {
                                            String ocenione = path.substring(0, path.lastIndexOf("__") + 2) + punkty+".3gpp";
                                            files[i].renameTo(new File(ocenione));
                                            getIntent().putExtra("outputfile", ocenione);
                                        }
                                    }
                                }

                            }


                        }
                    }
                }
                else
                ((TextView) findViewById(R.id.tviloscpunktow)).setText("Nie oceniłeś jeszcze swojej wypowiedzi");
            }
            else
                ((TextView) findViewById(R.id.tviloscpunktow)).setText("Nie oceniłeś jeszcze swojej wypowiedzi");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen ends a playback that is still running.
        if (myPlayer != null) {
            myPlayer.release();
            myPlayer = null;
        }
    }

    /**
     * Same confirmation as the exit button. The dialog only opens here; the move to the menu
     * happens in its Tak handler.
     */
    @Override
    public boolean onSupportNavigateUp() {

        String message="\tCzy na pewno chcesz powrócić do menu głównego bez ocenienia swojej wypowiedzi?";

        if(ocena)
            message="\tCzy na pewno chcesz powrócić do menu głównego?";

        AlertDialog alertDialog=new AlertDialog.Builder(PoEgzaminieActivity.this)
                .setTitle(R.string.jestespewny)
                .setMessage(message)
                .setPositiveButton("Tak", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intentt = new Intent(PoEgzaminieActivity.this, MainMenuActivity.class);
                        if (getIntent().getExtras() == null) {
                            intentt.putExtra("outputfile", "");
                            intentt.putExtra("punkty", 0);
                        } else {
                            intentt.putExtra("outputfile", getIntent().getExtras().getString("outputfile"));
                            intentt.putExtra("punkty", getIntent().getExtras().getInt("PUNKTY"));
                        }
                        startActivity(intentt);
                        overridePendingTransition(R.anim.animation_out_horizontal, R.anim.animation_in_horizontal);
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

        // The superclass result is returned right after the dialog is shown, without waiting for
        // the user's choice.
        return super.onSupportNavigateUp();
    }
}
