/*
 * Walks the user through a four-criterion self-assessment and adds up a score out of 40. It then
 * returns the score, and for some callers it also writes the score into a recording's file name.
 * One click handler per button reads poziom (criterion 1 to 4, or 5 for the summary) and pytanie
 * (the question within it). From these it picks the next texts from string-array resources, adds
 * points and switches which button group is visible. Group f0 opens each criterion, f1 offers
 * three choices and f2 offers two. Group f3 holds the previous f2 texts while the new ones animate
 * in. Intent extras decide how the activity finishes.
 */
package pl.mivevo.app.maturaustnana100;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class WlasnaOcena2Activity extends AppCompatActivity {

    /**
     * Prompt above the answers; it is hidden on the summary screen.
     */
    private TextView ptitles;
    /**
     * The suffix f1, f2 or f3 names the layout group a button sits in. bt0 is the single button in
     * f0: it opens each criterion and, on the summary, ends the assessment.
     */
    private Button bt0, bt1f1, bt1f2, bt1f3, bt2f1, bt2f2, bt2f3, bt3f1;
    /**
     * f0 is the intro, f1 the three-way choice, f2 the two-way choice, and f3 an overlay that
     * shows the outgoing f2 texts while animAppear runs.
     */
    private LinearLayout f0, f1, f2, f3;
    /**
     * Shared by animDouble and animTriple. Its listener locks the option buttons while it runs.
     */
    private Animation animAppear;
    /**
     * Question count per criterion, indexed by poziom - 1. Criteria 1, 3 and 4 compare it with
     * pytanie to decide whether to show another question or move on.
     */
    private int sizes[] = {5, 2, 3, 3};
    /**
     * pN holds the option texts of criterion N, two per two-way question; criteria 2 to 4 start
     * with three texts for their opening three-way question. pNtitles holds the matching prompts,
     * and titles holds the intro button text for each criterion.
     */
    private String[] p1, p2, p3, p4, titles, p1titles, p2titles, p3titles, p4titles;
    /**
     * Counts back presses while zlisty is 0 or 1. It is never reset, so after the first warning
     * any later press leaves.
     */
    int licznik = 0;
    /**
     * Current criterion, 1 to 4, or 5 once the summary is shown.
     */
    int poziom = 1;
    /**
     * 1-based question within the current criterion. bt0 sets it to 1, and every option click
     * increments it, including clicks that leave the criterion.
     */
    int pytanie = 1;
    /**
     * Running score. Criterion 1 gives up to 16 (1+8+4+2+1) and criteria 2, 3 and 4 up to 8 each,
     * which totals the 40 shown on the summary.
     */
    int punkty = 0;
    private final int visible = View.VISIBLE;
    private final int invisible = View.INVISIBLE;
    public int zlisty = 2; //0 - doit, 1 - poegzaminie, 2 - inne

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wlasna_ocena);
        // Portrait only, following the sensor between normal and reverse portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        //ADS
        AdView adView = (AdView) this.findViewById(R.id.adViewBanner);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        //ACTION BAR FIX
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        f0 = (LinearLayout) findViewById(R.id.f0);
        f1 = (LinearLayout) findViewById(R.id.f1);
        f2 = (LinearLayout) findViewById(R.id.f2);
        f3 = (LinearLayout) findViewById(R.id.f3);
        animAppear = AnimationUtils.loadAnimation(this, R.anim.animation_appear);
        bt0 = (Button) findViewById(R.id.bt0);
        bt1f1 = (Button) findViewById(R.id.bt1f1);
        bt2f1 = (Button) findViewById(R.id.bt2f1);
        bt3f1 = (Button) findViewById(R.id.bt3f1);
        bt1f2 = (Button) findViewById(R.id.bt1f2);
        bt2f2 = (Button) findViewById(R.id.bt2f2);
        bt1f3 = (Button) findViewById(R.id.bt1f3);
        bt2f3 = (Button) findViewById(R.id.bt2f3);

        // Each view gets its own Typeface loaded from the asset path held in Engine.FONT.
        bt0.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));
        bt1f1.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));
        bt1f2.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));
        bt1f3.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));
        bt2f1.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));
        bt2f2.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));
        bt2f3.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));
        bt3f1.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));

        ptitles = (TextView) findViewById(R.id.ptitle);
        ptitles.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));

        p1titles = getResources().getStringArray(R.array.p1titles);
        p1 = getResources().getStringArray(R.array.p1);
        p2titles = getResources().getStringArray(R.array.p2titles);
        p2 = getResources().getStringArray(R.array.p2);
        p3titles = getResources().getStringArray(R.array.p3titles);
        p3 = getResources().getStringArray(R.array.p3);
        p4titles = getResources().getStringArray(R.array.p4titles);
        p4 = getResources().getStringArray(R.array.p4);

        titles = getResources().getStringArray(R.array.titles);

        // Starts with only the intro group and the prompt visible. Every screen change below uses
        // the same pattern: hideAll, then show only the needed views.
        hideAll();
        f0.setVisibility(visible);
        bt0.setVisibility(visible);
        // titles[0] labels criterion 1; titles[1] to titles[3] label the later intros.
        bt0.setText(titles[0]);
        ptitles.setVisibility(visible);
        ptitles.setText("Kryterium nr 1. Naciśnij, aby kontynuować.");

        // Runs for every option change animated by animDouble or animTriple.
        animAppear.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Re-enables clicks and leaves only the two f2 buttons visible. This removes the
                // f3 overlay and any f1 buttons, so the new question fully replaces the old one.
                setAllClickable(true);
                bt1f3.setVisibility(invisible);
                bt2f3.setVisibility(invisible);
                bt1f1.setVisibility(invisible);
                bt2f1.setVisibility(invisible);
                bt3f1.setVisibility(invisible);
                bt1f2.setVisibility(visible);
                bt2f2.setVisibility(visible);
            }

            @Override
            public void onAnimationStart(Animation animation) {
                // Option buttons stop being clickable, so taps during the animation do not reach
                // the handlers and cannot advance pytanie on a half-drawn question.
                setAllClickable(false);
            }
        });

        // Opens the first question of the current criterion, or on the summary (poziom 5) decides
        // how to leave. Criterion 1 starts directly with a two-way question in f2. Criteria 2 to 4
        // start with a three-way question in f1, using entries 0 to 2 of their array.
        bt0.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every criterion counts its questions from 1, and the index formulas in the f2
                // handlers rely on that.
                pytanie = 1;
                if (poziom == 1) {
                    bt1f2.setText(p1[0]);
                    bt2f2.setText(p1[1]);
                    ptitles.setText(p1titles[0]);
                    hideAll();
                    bt1f2.setVisibility(visible);
                    bt2f2.setVisibility(visible);
                    ptitles.setVisibility(visible);
                    f2.setVisibility(visible);
                } else if (poziom == 2) {
                    bt1f1.setText(p2[0]);
                    bt2f1.setText(p2[1]);
                    bt3f1.setText(p2[2]);
                    ptitles.setText(p2titles[0]);
                    hideAll();
                    bt1f1.setVisibility(visible);
                    bt2f1.setVisibility(visible);
                    bt3f1.setVisibility(visible);
                    ptitles.setVisibility(visible);
                    f1.setVisibility(visible);
                } else if (poziom == 3) {
                    bt1f1.setText(p3[0]);
                    bt2f1.setText(p3[1]);
                    bt3f1.setText(p3[2]);
                    ptitles.setText(p3titles[0]);
                    hideAll();
                    bt1f1.setVisibility(visible);
                    bt2f1.setVisibility(visible);
                    bt3f1.setVisibility(visible);
                    ptitles.setVisibility(visible);
                    f1.setVisibility(visible);
                } else if (poziom == 4) {
                    bt1f1.setText(p4[0]);
                    bt2f1.setText(p4[1]);
                    bt3f1.setText(p4[2]);
                    ptitles.setText(p4titles[0]);
                    hideAll();
                    bt1f1.setVisibility(visible);
                    bt2f1.setVisibility(visible);
                    bt3f1.setVisibility(visible);
                    ptitles.setVisibility(visible);
                    f1.setVisibility(visible);
                } else if (poziom == 5) {
                    // Extras come from the starting intent. With no extras, the summary opens the
                    // main menu without calling finish on this activity.
                    final Bundle extras1 = getIntent().getExtras();
                    if (extras1 != null) {
                        // Callers passing poznajOpcje get a retry-or-menu choice; all other
                        // callers get keep-or-change.
                        if (extras1.containsKey("poznajOpcje")) {
                            AlertDialog alertDialog = new AlertDialog.Builder(WlasnaOcena2Activity.this)
                                    .setTitle("Co chcesz zrobić?")
                                    .setMessage("Czy chcesz ocenić jeszcze raz?")
                                    .setNegativeButton("Wróć do menu", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(WlasnaOcena2Activity.this, MainMenuActivity.class);
                                            startActivity(intent);
                                            finish();
                                            // The transition is set after finish so that it
                                            // animates this activity closing.
                                            overridePendingTransition(R.anim.animation_vertical_out, R.anim.animation_vertical_in);
                                        }
                                    })
                                    .setPositiveButton("Tak", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Returns to the criterion-1 intro with a zero score.
                                            // bt0 and f0 are still visible from the summary, so
                                            // only the prompt has to be shown again.
                                            bt0.setText(titles[0]);
                                            ptitles.setVisibility(visible);
                                            ptitles.setText("Kryterium nr 1. Naciśnij, aby kontynuować.");
                                            poziom = 1;
                                            pytanie = 1;
                                            punkty = 0;
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .create();
                            alertDialog.show();
                        } else {
                            AlertDialog alertDialog = new AlertDialog.Builder(WlasnaOcena2Activity.this)
                                    .setTitle("Co chcesz zrobić?")
                                    .setMessage("Czy chcesz zmienić swoją ocenę?")
                                    .setNegativeButton("Zachowaj", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Here doit is read as a boolean value, whereas
                                            // onBackPressed only checks that the key exists.
                                            final boolean b = extras1.getBoolean("doit", false);
                                            if (extras1.containsKey("poegzaminie"))
                                                zlisty = 1;
                                            // A true doit overrides poegzaminie, setting zlisty to
                                            // 0. Only in that case is the recording renamed and
                                            // the recordings list opened.
                                            if (b) {
                                                zlisty = 0;
                                                if (punkty != -1) {
                                                    // path is the recording's file. Its name minus the
                                                    // last 5 characters (the length of ".3gpp") is
                                                    // searched for in every file path in the app folder
                                                    // on external storage. Each match is renamed to path
                                                    // up to and including its first "__", followed by
                                                    // the score. For example, a path ending
                                                    // "/r__12.3gpp" with punkty 29 becomes
                                                    // ".../r__29.3gpp".
                                                    String path = extras1.getString("path");
                                                    File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Matura Ustna na 100");
                                                    File list[] = dir.listFiles();
                                                    // rename the recording so that its name carries the new score
                                                    if (path != null && list != null)
                                                        for (int i = 0; i < list.length; i++)
                                                            if (list[i].getAbsolutePath().contains(new File(path).getName().substring(0, new File(path).getName().length() - 5)))
                                                                list[i].renameTo(new File(path.substring(0, path.indexOf("__") + 2) + punkty + ".3gpp"));
                                                }
                                            }
                                            // Both exits from this activity use RESULT_CANCELED
                                            // and differ only in PUNKTY, which carries the score
                                            // here and -1 on the back path.
                                            setResult(RESULT_CANCELED, new Intent().putExtra("PUNKTY", punkty));
                                            finish();
                                            // The transition follows finish. For zlisty 0 the
                                            // recordings list activity is also started.
                                            if (zlisty == 0)
                                                overridePendingTransition(R.anim.animation_out_horizontal2, R.anim.animation_in_horizontal2);
                                            if (zlisty == 1)
                                                overridePendingTransition(R.anim.animation_out_horizontal, R.anim.animation_in_horizontal);
                                            if (zlisty == 0)
                                                startActivity(new Intent(WlasnaOcena2Activity.this, OdsluchajNagranListActivity.class));
                                        }
                                    })
                                    .setPositiveButton("Zmień", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Same reset as the retry choice: back to the
                                            // criterion-1 intro with poziom, pytanie and punkty
                                            // restarted.
                                            bt0.setText(titles[0]);
                                            ptitles.setVisibility(visible);
                                            ptitles.setText("Kryterium nr 1. Naciśnij, aby kontynuować.");
                                            poziom = 1;
                                            pytanie = 1;
                                            punkty = 0;
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .create();
                            alertDialog.show();
                        }
                    } else
                        startActivity(new Intent(WlasnaOcena2Activity.this, MainMenuActivity.class));
                }
            }
        });

        // Top three-way option: 6 points in criterion 2, or 5 in criteria 3 and 4. animTriple then
        // switches to f2 with entries 3 and 4 of that criterion. With pytanie at 1 the prompt is
        // pNtitles[1], and pytanie becomes 2 for the next f2 click.
        bt1f1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (poziom == 2) {
                    punkty += 6;
                    animTriple();
                    bt1f2.setText(p2[3]);
                    bt2f2.setText(p2[4]);
                    ptitles.setText(p2titles[pytanie]);
                } else if (poziom == 3) {
                    punkty += 5;
                    animTriple();
                    bt1f2.setText(p3[3]);
                    bt2f2.setText(p3[4]);
                    ptitles.setText(p3titles[pytanie]);
                } else if (poziom == 4) {
                    punkty += 5;
                    animTriple();
                    bt1f2.setText(p4[3]);
                    bt2f2.setText(p4[4]);
                    ptitles.setText(p4titles[pytanie]);
                }
                pytanie++;
            }
        });

        // Middle option: same path as bt1f1, but worth 2 points in criterion 2 and 1 in criteria 3
        // and 4.
        bt2f1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (poziom == 2) {
                    punkty += 2;
                    animTriple();
                    bt1f2.setText(p2[3]);
                    bt2f2.setText(p2[4]);
                    ptitles.setText(p2titles[pytanie]);
                } else if (poziom == 3) {
                    punkty += 1;
                    animTriple();
                    bt1f2.setText(p3[3]);
                    bt2f2.setText(p3[4]);
                    ptitles.setText(p3titles[pytanie]);
                } else if (poziom == 4) {
                    punkty += 1;
                    animTriple();
                    bt1f2.setText(p4[3]);
                    bt2f2.setText(p4[4]);
                    ptitles.setText(p4titles[pytanie]);
                }
                pytanie++;
            }
        });

        // Third option gives no points and skips the rest of the criterion. It goes straight to
        // the next intro or, from criterion 4, to the summary.
        bt3f1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (poziom == 2) {
                    poziom = 3;
                    hideAll();
                    f0.setVisibility(visible);
                    ptitles.setVisibility(visible);
                    bt0.setVisibility(visible);
                    bt0.setText(titles[2]);
                    ptitles.setText("Kryterium nr 3. Naciśnij, żeby kontynuować.");
                } else if (poziom == 3) {
                    poziom = 4;
                    hideAll();
                    f0.setVisibility(visible);
                    ptitles.setVisibility(visible);
                    bt0.setVisibility(visible);
                    bt0.setText(titles[3]);
                    ptitles.setText("Kryterium nr 4. Naciśnij, żeby kontynuować.");
                } else if (poziom == 4) {
                    poziom = 5;
                    hideAll();
                    f0.setVisibility(visible);
                    ptitles.setVisibility(invisible);
                    bt0.setVisibility(visible);
                    // The percentage rounds half up: 29 points gives 72.5, shown as 73%.
                    bt0.setText("SUMA: " + punkty + "/40\n" + Math.round((double) punkty / 40 * 100) + "%" + "\nNaciśnij, żeby zakończyć");
                }
                // bt0 resets pytanie to 1 before the next criterion, so the value set here is not
                // read again.
                pytanie++;
            }
        });

        // First of the two f2 options; it is the one that adds points.
        bt1f2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (poziom == 1) {
                    // Criterion 1 weights its five questions 1, 8, 4, 2 and 1. Question 1 assigns
                    // rather than adds, so the tally starts at 1.
                    switch (pytanie) {
                        case 1:
                            punkty = 1;
                            break;
                        case 2:
                            punkty += 8;
                            break;
                        case 3:
                            punkty += 4;
                            break;
                        case 4:
                            punkty += 2;
                            break;
                        // Case 5 falls through to default, which only breaks.
                        case 5:
                            punkty += 1;
                        default:
                            break;
                    }
                    // Before pytanie++ runs, pytanie still names the question just answered. So p1
                    // entries pytanie*2 and pytanie*2+1 are the next question's options: answering
                    // question 1 loads entries 2 and 3 and prompt 1. After question 5 the
                    // criterion ends.
                    if (pytanie < sizes[poziom - 1]) {
                        // animDouble must run before the texts change, because it copies the
                        // outgoing texts into f3.
                        animDouble();
                        bt1f2.setText(p1[pytanie * 2]);
                        bt2f2.setText(p1[pytanie * 2 + 1]);
                        ptitles.setText(p1titles[pytanie]);
                    } else {
                        poziom = 2;
                        hideAll();
                        f0.setVisibility(visible);
                        ptitles.setVisibility(visible);
                        bt0.setVisibility(visible);
                        bt0.setText(titles[1]);
                        ptitles.setText("Kryterium nr 2. Naciśnij, żeby kontynuować.");
                    }
                } else if (poziom == 2) {
                    // Criterion 2 has a single two-way follow-up. This option adds 2 and always
                    // moves to the criterion-3 intro.
                    punkty += 2;
                    poziom = 3;
                    hideAll();
                    f0.setVisibility(visible);
                    ptitles.setVisibility(visible);
                    bt0.setVisibility(visible);
                    bt0.setText(titles[2]);
                    ptitles.setText("Kryterium nr 3. Naciśnij, żeby kontynuować.");
                } else if (poziom == 3) {
                    // Criteria 3 and 4 reach f2 at pytanie 2. Question 2 adds 2 and question 3
                    // adds 1; case 3 falls through to default, which only breaks.
                    switch (pytanie) {
                        case 2:
                            punkty += 2;
                            break;
                        case 3:
                            punkty++;
                        default:
                            break;
                    }
                    // Options of question q are entries 2q-1 and 2q, shifted by one from criterion
                    // 1 because entries 0 to 2 hold the opening three-way question. Answering
                    // question 2 loads entries 5 and 6 for question 3.
                    if (pytanie < sizes[poziom - 1]) {
                        animDouble();
                        bt1f2.setText(p3[pytanie * 2 + 1]);
                        bt2f2.setText(p3[pytanie * 2 + 2]);
                        ptitles.setText(p3titles[pytanie]);
                    } else {
                        poziom = 4;
                        hideAll();
                        f0.setVisibility(visible);
                        ptitles.setVisibility(visible);
                        bt0.setVisibility(visible);
                        bt0.setText(titles[3]);
                        ptitles.setText("Kryterium nr 4. Naciśnij, żeby kontynuować.");
                    }
                } else if (poziom == 4) {
                    switch (pytanie) {
                        case 2:
                            punkty += 2;
                            break;
                        case 3:
                            punkty++;
                        default:
                            break;
                    }
                    // Same layout as criterion 3; after question 3 the summary is shown instead of
                    // another intro.
                    if (pytanie < sizes[poziom - 1]) {
                        animDouble();
                        bt1f2.setText(p4[pytanie * 2 + 1]);
                        bt2f2.setText(p4[pytanie * 2 + 2]);
                        ptitles.setText(p4titles[pytanie]);
                    } else {
                        poziom = 5;
                        hideAll();
                        f0.setVisibility(visible);
                        ptitles.setVisibility(invisible);
                        bt0.setVisibility(visible);
                        bt0.setText("SUMA: " + punkty + "/40\n" + Math.round((double) punkty / 40 * 100) + "%" + "\nNaciśnij, żeby zakończyć");
                    }
                }
                pytanie++;
            }
        });

        // Second f2 option: never adds points, but otherwise advances exactly as bt1f2 does.
        bt2f2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (poziom == 1) {
                    // Declining the first criterion-1 question ends the whole assessment at 0
                    // points and skips criteria 2 to 4.
                    if (pytanie == 1) {
                        poziom = 5;
                        hideAll();
                        f0.setVisibility(visible);
                        bt0.setVisibility(visible);
                        punkty = 0;
                        bt0.setText("SUMA: " + punkty + "/40\n" + Math.round((double) punkty / 40 * 100) + "%" + "\nNaciśnij, żeby zakończyć");
                    } else if (pytanie < sizes[poziom - 1]) {
                        animDouble();
                        bt1f2.setText(p1[pytanie * 2]);
                        bt2f2.setText(p1[pytanie * 2 + 1]);
                        ptitles.setText(p1titles[pytanie]);
                    } else {
                        poziom = 2;
                        hideAll();
                        f0.setVisibility(visible);
                        bt0.setVisibility(visible);
                        ptitles.setVisibility(visible);
                        bt0.setText(titles[1]);
                        ptitles.setText("Kryterium nr 2. Naciśnij, żeby kontynuować.");
                    }
                } else if (poziom == 2) {
                    poziom = 3;
                    hideAll();
                    f0.setVisibility(visible);
                    ptitles.setVisibility(visible);
                    bt0.setVisibility(visible);
                    bt0.setText(titles[2]);
                    ptitles.setText("Kryterium nr 3. Naciśnij, żeby kontynuować.");
                } else if (poziom == 3) {
                    if (pytanie < sizes[poziom - 1]) {
                        animDouble();
                        bt1f2.setText(p3[pytanie * 2 + 1]);
                        bt2f2.setText(p3[pytanie * 2 + 2]);
                        ptitles.setText(p3titles[pytanie]);
                    } else {
                        poziom = 4;
                        hideAll();
                        f0.setVisibility(visible);
                        ptitles.setVisibility(visible);
                        bt0.setVisibility(visible);
                        bt0.setText(titles[3]);
                        ptitles.setText("Kryterium nr 4. Naciśnij, żeby kontynuować.");
                    }
                } else if (poziom == 4) {
                    if (pytanie < sizes[poziom - 1]) {
                        animDouble();
                        bt1f2.setText(p4[pytanie * 2 + 1]);
                        bt2f2.setText(p4[pytanie * 2 + 2]);
                        ptitles.setText(p4titles[pytanie]);
                    } else {
                        poziom = 5;
                        hideAll();
                        f0.setVisibility(visible);
                        ptitles.setVisibility(invisible);
                        bt0.setVisibility(visible);
                        bt0.setText("SUMA: " + punkty + "/40\n" + Math.round((double) punkty / 40 * 100) + "%" + "\nNaciśnij, żeby zakończyć");
                    }
                }
                pytanie++;
            }
        });
    }

    /**
     * Outside the doit and poegzaminie flows, back behaves normally. Inside them it needs two
     * presses and returns PUNKTY -1.
     */
    @Override
    public void onBackPressed() {
        final Bundle extras1 = getIntent().getExtras();
        if (extras1 != null) {
            // doit is checked last, so with both keys present zlisty ends up 0. Only the key's
            // presence counts here, not its value.
            if (extras1.containsKey("poegzaminie"))
                zlisty = 1;
            if (extras1.containsKey("doit")) {
                zlisty = 0;
            }
        }
        if (zlisty == 2) {
            super.onBackPressed();
            overridePendingTransition(R.anim.animation_vertical_out, R.anim.animation_vertical_in);
        } else {
            // The first press only warns; because licznik is never reset, any later press exits.
            licznik++;
            if (licznik == 1)
                Toast.makeText(WlasnaOcena2Activity.this, "Naciśnij jeszcze raz żeby zakończyć ocenę", Toast.LENGTH_LONG).show();
            else {
                // -1 marks that no score was kept.
                setResult(RESULT_CANCELED, new Intent().putExtra("PUNKTY", -1));
                final Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    if (extras.containsKey("poegzaminie")) {
                        zlisty = 1;
                    }
                    if (extras.containsKey("doit")) {
                        zlisty = 0;
                    }
                }
                // For zlisty 0 the recordings list is started; then this activity finishes and its
                // closing transition is chosen by zlisty.
                if (zlisty == 0) {
                    startActivity(new Intent(WlasnaOcena2Activity.this, OdsluchajNagranListActivity.class));
                }
                finish();

                if (zlisty == 0) {
                    overridePendingTransition(R.anim.animation_out_horizontal2, R.anim.animation_in_horizontal2);
                }
                if (zlisty == 1) {
                    overridePendingTransition(R.anim.animation_out_horizontal, R.anim.animation_in_horizontal);
                }
            }
        }
    }

    /**
     * Hides every view the screens use, including all four groups. Callers then show only what the
     * next screen needs.
     */
    private void hideAll() {
        ptitles.setVisibility(invisible);
        bt0.setVisibility(invisible);
        bt1f1.setVisibility(invisible);
        bt2f1.setVisibility(invisible);
        bt3f1.setVisibility(invisible);
        bt1f2.setVisibility(invisible);
        bt2f2.setVisibility(invisible);
        bt1f3.setVisibility(invisible);
        bt2f3.setVisibility(invisible);
        f0.setVisibility(invisible);
        f1.setVisibility(invisible);
        f2.setVisibility(invisible);
        f3.setVisibility(invisible);
    }

    /**
     * bt0 is left out, so it stays clickable during animations.
     */
    private void setAllClickable(boolean which) {
        bt1f1.setClickable(which);
        bt2f1.setClickable(which);
        bt3f1.setClickable(which);
        bt1f2.setClickable(which);
        bt2f2.setClickable(which);
        bt1f3.setClickable(which);
        bt2f3.setClickable(which);
    }

    /**
     * Copies the current f2 texts into the f3 overlay and shows it, then starts animAppear on the
     * f2 buttons. Callers set the new texts right after, so the overlay keeps showing the old
     * question until the listener hides it.
     */
    private void animDouble() {
        bt1f3.setText(bt1f2.getText());
        bt2f3.setText(bt2f2.getText());
        bt1f3.setVisibility(visible);
        bt2f3.setVisibility(visible);
        bt1f2.startAnimation(animAppear);
        bt2f2.startAnimation(animAppear);
    }

    /**
     * Used when leaving a three-way question: hides the f1 buttons and shows f2 with animAppear.
     * f3 is not filled here, so nothing overlays the change.
     */
    private void animTriple() {
        bt1f1.setVisibility(invisible);
        bt2f1.setVisibility(invisible);
        bt3f1.setVisibility(invisible);
        bt1f2.setVisibility(visible);
        bt1f2.startAnimation(animAppear);
        bt2f2.setVisibility(visible);
        bt2f2.startAnimation(animAppear);
        f2.setVisibility(visible);
    }

    @Override
    public boolean onSupportNavigateUp() { //ACTION BAR FIX
        licznik = 2;
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
