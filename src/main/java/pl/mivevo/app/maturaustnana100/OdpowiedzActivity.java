/*
 * Runs one timed oral answer. It shows the question from the "tab" string array extra, as text or,
 * for "OBRAZ" entries, as a picture. It asks through PrzedOdpowiedziaDialog whether to record, and
 * once that dialog is dismissed it may start a MediaRecorder and then starts a countdown. Reaching
 * zero, or pressing "Tak" on the finish button, stops the handler callbacks and the recorder and
 * opens PoEgzaminieActivity with the recording path and a recording flag; "Od nowa" restarts this
 * activity with the same extra. The tvnagrywamy label text doubles as state, because its
 * permission-denied text later forces that flag to false.
 */
package pl.mivevo.app.maturaustnana100;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.Calendar;

public class OdpowiedzActivity extends AppCompatActivity {

    Button bt;
    ImageView img;
    TextView tvtext, tvpytanie, tvpodpis, tvtimeleft, tvpodpis2, tvnagrywamy;
    MediaRecorder myRecorder;
    /**
     * Path of the recording file, built in the dismiss listener. It stays empty when no recording
     * was chosen and is passed to PoEgzaminieActivity either way.
     */
    String outputfile = "";
    FloatingActionButton fabHelp;
    long timeInMilliseconds = 0L;
    /**
     * Total answer time in milliseconds: 601000 ms is ten minutes and one second.
     * updateTimerThread subtracts the elapsed uptime from it.
     */
    long timeSwapBuff = 601000L;
    long updatedTime = 0L;
    /**
     * Set from SystemClock.uptimeMillis() just before each first post of updateTimerThread, so
     * elapsed time is measured on the same clock the runnable reads.
     */
    private long startTime = 0L;
    /**
     * Becomes true once the user confirms leaving, so the re-entered onBackPressed skips the
     * dialog and exits.
     */
    boolean pewny=false;
    /**
     * Handler that drives the countdown. Exit paths stop the timer by removing updateTimerThread
     * from it.
     */
    private Handler customHandler = new Handler();

    // Counts down the answer time and moves on to the summary when it runs out
    private Runnable updateTimerThread = new Runnable() {
        public void run() {
            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;

            // Remaining time. For example, 65500 ms elapsed gives 601000 - 65500 = 535500, so secs
            // = 535, then mins = 8 and secs = 55, and the label reads "8:55".
            updatedTime = timeSwapBuff - timeInMilliseconds ;

            int secs = (int) (updatedTime / 1000);
            int mins = secs / 60;
            secs = secs % 60;
            tvtimeleft.setText("" + mins + ":"+String.format("%02d",secs));
            // Reschedules itself right away so the label keeps refreshing until the branch below
            // removes it.
            customHandler.postDelayed(this, 0);
            if (updatedTime <= 0) {
                // Removes the repost made just above, so this is the last pass.
                customHandler.removeCallbacks(this);
                // Stop
                if (myRecorder != null) {
                    myRecorder.stop();
                    myRecorder.release();
                    myRecorder = null;
                }

                Intent intent = new Intent(OdpowiedzActivity.this, PoEgzaminieActivity.class);
                intent.putExtra("outputfile", outputfile);
                // The denial text set in onRequestPermissionsResult overrides the dialog choice,
                // so PoEgzaminieActivity is told nothing was recorded.
                if (tvnagrywamy.getText().toString().equals("BRAK POZWOLENIA NA NAGRYWANIE"))
                    intent.putExtra("nagrywamy", false);
                else
                    intent.putExtra("nagrywamy", PrzedOdpowiedziaDialog.nagrywamy());
                startActivity(intent);
                overridePendingTransition(R.anim.animation_out_horizontal2, R.anim.animation_in_horizontal2);

                Engine.showInterstitial();
                Engine.goToNextLevel();
                // Finishing after starting the next activity drops this screen from the back
                // stack.
                finish();
            }
        }

    };

    /**
     * Request code passed to requestPermissions. It covers all five permissions asked for in the
     * dismiss listener, not only storage.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 29;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {

                // Recording starts only if all five results are granted. Any denial, or an empty
                // result array from a cancelled request, still starts the countdown, just without
                // a recorder.
                if (grantResults.length == 5 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1]==PackageManager.PERMISSION_GRANTED && grantResults[2]==PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED && grantResults[4] == PackageManager.PERMISSION_GRANTED) {
                    initialRecord();
                    startTime = SystemClock.uptimeMillis();
                    customHandler.postDelayed(updateTimerThread, 0);
                } else {
                    Toast.makeText(this,"Aby korzystać z dostępnych możliwości aplikacji, musisz zezwolić na wszystko.",Toast.LENGTH_SHORT).show();
                    // The exit paths compare the label against this exact text, so the strings
                    // must change together.
                    tvnagrywamy.setText("BRAK POZWOLENIA NA NAGRYWANIE");
                    startTime = SystemClock.uptimeMillis();
                    customHandler.postDelayed(updateTimerThread, 0);

                }
            }break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_odpowiedz);
        // Keeps the screen on for the whole answer.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Restricts the screen to portrait, upright or upside down, following the sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        new Engine(OdpowiedzActivity.this);
        Engine.loadInterstitial();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        AdView adView = (AdView)findViewById(R.id.adViewBanner);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        String[] tabb = null;

        // tab stays null without extras, and the question views and file naming are then skipped.
        if (getIntent().getExtras()!=null)
        {
            tabb = getIntent().getExtras().getStringArray("tab");
        }

        // Final copy so the anonymous listeners below can capture it.
        final String[] tab = tabb;
        tvnagrywamy = (TextView)findViewById(R.id.tvnagrywamy);
        tvnagrywamy.setTypeface(Typeface.createFromAsset(getAssets(),Engine.FONT));

        // The countdown starts only from this dialog's dismiss listener. That runs after onCreate
        // has finished binding tvtimeleft and the other views below.
        PrzedOdpowiedziaDialog dialog2 = new PrzedOdpowiedziaDialog(OdpowiedzActivity.this);
        dialog2.show();
        dialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                boolean b = PrzedOdpowiedziaDialog.nagrywamy();

                tvnagrywamy.setText(b ? "NAGRYWANIE WŁĄCZONE" : "");

                // A recording is prepared only when one was chosen and a question array exists,
                // since tab[4] and tab[5] go into the file name. Otherwise only the countdown
                // starts.
                if (b && tab!=null) {
                    Calendar c = Calendar.getInstance();
                    // Base name from tab[5], tab[4] and today's day, month and year, wrapped in
                    // underscores. Calendar.MONTH is zero-based, hence the +1.
                    String name = "_"+tab[5]+"_"+tab[4]+"_"+c.get(Calendar.DAY_OF_MONTH)+"_"+(c.get(Calendar.MONTH)+1)+"_"+c.get(Calendar.YEAR) + "__";
                    if (PrzedOdpowiedziaDialog.nagrywamy()){

                        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Matura Ustna na 100");
                        File[] files = dir.listFiles();
                        int ileJuzJest = 0;
                        // listFiles returns null when the folder does not exist yet, which leaves
                        // the count at zero.
                        if (files != null) {
                            for (int i=0;i<files.length;i++) {
                                // Counts folder entries whose path contains the base name, so
                                // repeated answers on the same day get rising numbers. With two
                                // matches, the name becomes "recording3" followed by the base
                                // name.
                                if (files[i].getAbsolutePath().contains(name))
                                    ileJuzJest++;
                            }
                        }

                        name = "recording"+(ileJuzJest+1)+name;
                    }

                    outputfile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Matura Ustna na 100/" + name + ".3gpp";

                    // RECORD_AUDIO covers the microphone and the storage permissions cover writing
                    // under external storage. All five must already be granted for recording to
                    // start here.
                    String permissions[] = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.RECORD_AUDIO};
                    // Below Android 6.0, permissions are granted at install time, so recording
                    // starts directly on that path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(permissions[0]) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(permissions[1]) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(permissions[2]) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(permissions[3]) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(permissions[4]) == PackageManager.PERMISSION_GRANTED) {
                            initialRecord();
                            startTime = SystemClock.uptimeMillis();
                            customHandler.postDelayed(updateTimerThread, 0);

                        } else {

                            // The countdown then starts in onRequestPermissionsResult, whatever
                            // the answer.
                            requestPermissions(permissions, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                        }
                    } else {
                        initialRecord();
                        startTime = SystemClock.uptimeMillis();
                        customHandler.postDelayed(updateTimerThread, 0);
                        tvnagrywamy.setVisibility(View.INVISIBLE);

                    }


                }else{
                    // Without recording, the countdown still runs for the full time.
                    startTime = SystemClock.uptimeMillis();
                    customHandler.postDelayed(updateTimerThread, 0);
                }
            }
        });


        tvtimeleft = (TextView)findViewById(R.id.tvtimeleft);
        tvtimeleft.setTypeface(Typeface.createFromAsset(getAssets(),Engine.FONT));


        tvtext = (TextView)findViewById(R.id.pytanietext);
        tvtext.setTypeface(Typeface.createFromAsset(getAssets(),Engine.FONT));
        tvpytanie = (TextView)findViewById(R.id.pytanietitle);
        tvpytanie.setTypeface(Typeface.createFromAsset(getAssets(),Engine.FONT));
        tvpodpis = (TextView)findViewById(R.id.pytaniepodpis);
        tvpodpis.setTypeface(Typeface.createFromAsset(getAssets(),Engine.FONT));
        tvpodpis2 = (TextView)findViewById(R.id.pytaniepodpisobraz);
        tvpodpis2.setTypeface(Typeface.createFromAsset(getAssets(),Engine.FONT));
        img = (ImageView)findViewById(R.id.img);
        fabHelp = (FloatingActionButton) findViewById(R.id.fabHelp);
        bt = (Button)findViewById(R.id.btzakoncz);
        bt.setTypeface(Typeface.createFromAsset(getAssets(),Engine.FONT));
        img.setVisibility(View.INVISIBLE);
        tvpodpis2.setVisibility(View.INVISIBLE);

        // tab[0] is shown as the title and tab[1] as the body. tab[2] goes into both caption
        // views, one for the text layout and one for the picture layout.
        if (tab!=null) {
            tvpytanie.setText(tab[0]);
            tvtext.setText(tab[1]);
            tvpodpis.setText(tab[2]);
            tvpodpis2.setText(tab[2]);

            // Any body containing "OBRAZ" switches to picture mode: the text and its caption hide,
            // and the image and its caption show.
            if (tab[1].contains("OBRAZ")) {
                tvtext.setVisibility(View.INVISIBLE);
                tvpodpis.setVisibility(View.INVISIBLE);
                img.setVisibility(View.VISIBLE);
                tvpodpis2.setVisibility(View.VISIBLE);

                // "OBRAZn" maps to drawable o(n-1), so "OBRAZ12" selects o11. Any other "OBRAZ"
                // text keeps the default o0.
                int k = R.drawable.o0;
                if (tab[1].equals("OBRAZ1")) {
                    k = R.drawable.o0;
                } else if (tab[1].equals("OBRAZ2")) {
                    k = R.drawable.o1;
                } else if (tab[1].equals("OBRAZ3")) {
                    k = R.drawable.o2;
                } else if (tab[1].equals("OBRAZ4")) {
                    k = R.drawable.o3;
                } else if (tab[1].equals("OBRAZ5")) {
                    k = R.drawable.o4;
                } else if (tab[1].equals("OBRAZ6")) {
                    k = R.drawable.o5;
                } else if (tab[1].equals("OBRAZ7")) {
                    k = R.drawable.o6;
                } else if (tab[1].equals("OBRAZ8")) {
                    k = R.drawable.o7;
                } else if (tab[1].equals("OBRAZ9")) {
                    k = R.drawable.o8;
                } else if (tab[1].equals("OBRAZ10")) {
                    k = R.drawable.o9;
                } else if (tab[1].equals("OBRAZ11")) {
                    k = R.drawable.o10;
                } else if (tab[1].equals("OBRAZ12")) {
                    k = R.drawable.o11;
                } else if (tab[1].equals("OBRAZ13")) {
                    k = R.drawable.o12;
                } else if (tab[1].equals("OBRAZ14")) {
                    k = R.drawable.o13;
                } else if (tab[1].equals("OBRAZ15")) {
                    k = R.drawable.o14;
                } else if (tab[1].equals("OBRAZ16")) {
                    k = R.drawable.o15;
                } else if (tab[1].equals("OBRAZ17")) {
                    k = R.drawable.o16;
                } else if (tab[1].equals("OBRAZ18")) {
                    k = R.drawable.o17;
                } else if (tab[1].equals("OBRAZ19")) {
                    k = R.drawable.o18;
                } else if (tab[1].equals("OBRAZ20")) {
                    k = R.drawable.o19;
                } else if (tab[1].equals("OBRAZ21")) {
                    k = R.drawable.o20;
                } else if (tab[1].equals("OBRAZ22")) {
                    k = R.drawable.o21;
                } else if (tab[1].equals("OBRAZ23")) {
                    k = R.drawable.o22;
                } else if (tab[1].equals("OBRAZ24")) {
                    k = R.drawable.o23;
                } else if (tab[1].equals("OBRAZ25")) {
                    k = R.drawable.o24;
                } else if (tab[1].equals("OBRAZ26")) {
                    k = R.drawable.o25;

                }

                img.setImageResource(k);

                // Final copy for the click listener, which opens the same picture in ImageDialog
                // with the question title.
                final int imgRes = k;

                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageDialog dialog = new ImageDialog(OdpowiedzActivity.this, imgRes, tab[0]);
                        dialog.show();
                    }
                });

            }
        }



        bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // "Tak" ends the answer the same way reaching zero does, and "Od nowa" restarts
                // the question. "Nie" only closes the dialog, and the countdown keeps running.
                AlertDialog alertDialog = new AlertDialog.Builder(OdpowiedzActivity.this)
                        .setTitle(R.string.jestespewny)
                        .setMessage("\tCzy na pewno chcesz zakończyć swoją wypowiedź?")
                        .setPositiveButton("Tak", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // Removing the runnable first means it cannot also reach zero and
                                // open PoEgzaminieActivity a second time.
                                customHandler.removeCallbacks(updateTimerThread);

                                if (myRecorder != null) {
                                    myRecorder.stop();
                                    myRecorder.release();
                                    myRecorder = null;
                                }

                                Intent intent = new Intent(OdpowiedzActivity.this, PoEgzaminieActivity.class);
                                intent.putExtra("outputfile",outputfile);

                                if (tvnagrywamy.getText().toString().equals("BRAK POZWOLENIA NA NAGRYWANIE"))
                                    intent.putExtra("nagrywamy", false);
                                else
                                    intent.putExtra("nagrywamy", PrzedOdpowiedziaDialog.nagrywamy());
                                startActivity(intent);
                                overridePendingTransition(R.anim.animation_out_horizontal2, R.anim.animation_in_horizontal2);
                                Engine.showInterstitial();
                                Engine.goToNextLevel();
                                finish();
                            }
                        })
                        .setNeutralButton("Od nowa", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                customHandler.removeCallbacks(updateTimerThread);
                                if (myRecorder != null) {
                                    myRecorder.stop();
                                    myRecorder.release();
                                    myRecorder = null;
                                }
                                // Restarts this activity with the original "tab" extra. The new
                                // instance asks about recording again and picks the next file
                                // number if the stopped recording already sits in the folder.
                                Intent intent= new Intent(OdpowiedzActivity.this, OdpowiedzActivity.class);
                                intent.putExtra("tab", getIntent().getExtras().getStringArray("tab"));
                                startActivity(intent);
                                finish();
                            }
                        })
                        .setNegativeButton("Nie", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert).create();

                alertDialog.show();

            }
        });
    }

    @Override
    public void onBackPressed() {

        // The first Back press only asks for confirmation. After "Tak" sets pewny, this branch
        // stops the timer and the recorder and goes to MainMenuActivity without calling
        // super.onBackPressed.
        if (pewny) {
            customHandler.removeCallbacks(updateTimerThread);
            if (myRecorder != null) {
                myRecorder.stop();
                myRecorder.release();
                myRecorder = null;
            }
            Intent intent = new Intent(OdpowiedzActivity.this, MainMenuActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.animation_out_horizontal, R.anim.animation_in_horizontal);
            finish();
        }else{
            AlertDialog alertDialog = new AlertDialog.Builder(OdpowiedzActivity.this)
                    .setTitle(R.string.jestespewny)
                    .setMessage("\tCzy na pewno chcesz wyjść? Egzamin zostanie przerwany.")
                    .setPositiveButton("Tak", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            pewny=true;
                            // Re-enters this method so it takes the pewny branch.
                            onBackPressed();
                        }
                    })
                    .setNegativeButton("Nie", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            pewny=false;
                        }
                    }).create();

            alertDialog.show();
        }

    }

    /**
     * Creates the folder if needed and records from the microphone into outputfile as 3GPP with
     * AAC audio. outputfile must be set first, which the dismiss listener does. MediaRecorder
     * needs this call order: source, format, encoder, file, prepare, start.
     */
    private void initialRecord(){

        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Matura Ustna na 100");
        if (!dir.exists())
        {
            // mkdir creates only the last path level, whose parent here is the external storage
            // root.
            dir.mkdir();
        }


        myRecorder = new MediaRecorder();
        myRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        myRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        myRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        myRecorder.setOutputFile(outputfile);

        try {
            myRecorder.prepare();
            myRecorder.start();

        } catch (Exception e) {
            // If prepare or start throws, the recorder is released and nulled so the exit paths
            // skip stopping it, and the label shows the problem. The countdown still starts
            // afterwards.
            e.printStackTrace();
            myRecorder.release();
            myRecorder = null;
            tvnagrywamy.setText("NAGRYWANIE ZATRZYMANE. SPRAWDŹ WOLNĄ PRZESTRZEŃ NA URZĄDZENIU.");
        }

    }

    @Override
    public boolean onSupportNavigateUp() {

        // The Up arrow goes through the same confirmation as Back.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
