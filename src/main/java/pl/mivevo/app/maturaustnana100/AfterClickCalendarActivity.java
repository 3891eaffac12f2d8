/*
 * Shows one chosen day: its title, the events Engine holds for it, and two spinners for picking a
 * kind and then a subject. The subject spinner, its label and the add button stay dimmed and
 * disabled until earlier choices allow them. The add button opens AddingEventDialog, and its
 * dismiss listener checks Engine.correctDate to learn whether an event was saved for this day. On
 * a save, the chosen texts go into Engine's THIS fields, the result is set to RESULT_OK and the
 * activity finishes.
 */
package pl.mivevo.app.maturaustnana100;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class AfterClickCalendarActivity extends AppCompatActivity {

    private TextView tv1, tv2, tv3title, tv4;
    private Spinner spinner1, spinner2;
    private Button bt1;
    private String[] tab1, tab2;
    private Typeface myFont;
    /**
     * The category of the events added here. It is never reassigned, so it stays 1, and it makes
     * the dismiss handler always store the THIS fields.
     */
    private int category = 1;
    private ListView listView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_after_click_calendar);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        // Engine is constructed with this activity before Engine.FONT and the Engine event lookups
        // below are used.
        new Engine(this);

        myFont = Typeface.createFromAsset(getAssets(), Engine.FONT);

        // A banner ad request with default options is loaded into the layout's AdView.
        AdView adView = (AdView) this.findViewById(R.id.adViewBanner);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        bt1 = (Button) this.findViewById(R.id.button);
        bt1.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));

        spinner1 = (Spinner) this.findViewById(R.id.spinner);
        spinner2 = (Spinner) this.findViewById(R.id.spinner2);

        // Both spinners get the same kind list at first. spinner2 only gets its own subject list
        // once spinner1 leaves position 0.
        ArrayAdapter<CharSequence> ma = ArrayAdapter.createFromResource(this, R.array.rodzajmatur, R.layout.maturki_spinner_item2);
        ma.setDropDownViewResource(R.layout.maturki_spinner_dropdown);
        spinner1.setAdapter(ma);
        spinner2.setAdapter(ma);
        tv4 = (TextView) this.findViewById(R.id.textView4);
        tv4.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));

        tv1 = (TextView) this.findViewById(R.id.textView5);
        tv1.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));

        tv2 = (TextView) this.findViewById(R.id.textView6);
        tv2.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));

        tv3title = (TextView) this.findViewById(R.id.tvdatetitle);
        tv3title.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));
        final SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy");
        final Date wybranadata;
        // The day comes from the "wybranadata" extra. When the intent carries no extras at all,
        // the fixed day 1 February 2000 is shown instead.
        if (this.getIntent().getExtras() != null) {
            wybranadata= (Date) (this.getIntent().getExtras()).get("wybranadata");
        } else {
            wybranadata = new GregorianCalendar(2000,Calendar.FEBRUARY,1).getTime();
        }
        tv3title.setText(formatter.format(wybranadata));


        listView = (ListView)this.findViewById(R.id.listWydarzenia);

        final TextView emptyText = (TextView)this.findViewById(R.id.emptylist);
        emptyText.setTypeface(Typeface.createFromAsset(getAssets(), Engine.FONT));
        listView.setEmptyView(emptyText);

        // An adapter is set only when Engine reports an event for this day; otherwise emptyText
        // stays visible.
        if((Engine.isEvent(wybranadata))!=-1){
            // Engine.isEvent gives -1 for a day with no event. Otherwise the adapter is built from
            // five separate Engine lookups for the same day.
            ListEventAdapter listEventAdapter = new ListEventAdapter(this, R.layout.list_event_cell_layout, Engine.getDates(wybranadata), Engine.getCategories(wybranadata), Engine.getFirst(wybranadata), Engine.getSecond(wybranadata), Engine.getComment(wybranadata));
            listView.setAdapter(listEventAdapter);
        }

        tab1 = getResources().getStringArray(R.array.rodzajmatur);
        tab2 = getResources().getStringArray(R.array.maturypodstawowe);



        // Initial state: only spinner1 is usable. The subject label, subject spinner and add
        // button are disabled at 0.2 alpha until the spinner listeners enable them.
        tv1.setText("Rodzaj:");
        tv2.setEnabled(false);
        tv2.setText("Przedmiot:");
        tv2.setAlpha(0.2f);
        spinner2.setEnabled(false);
        spinner2.setAlpha(0.2f);
        bt1.setEnabled(false);
        bt1.setAlpha(0.2f);


        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog receives the spinner texts as they are at click time.
                final AddingEventDialog addingEventDialog = new AddingEventDialog(AfterClickCalendarActivity.this,wybranadata, category, spinner1.getSelectedItem().toString(), spinner2.getSelectedItem().toString());

                addingEventDialog.show();

                // The listener is attached after show(). It still takes effect because it runs
                // only when the dialog is later dismissed.
                addingEventDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
                    @Override
                    public void onDismiss(DialogInterface dialog){
                        // The dates are compared as toString text. A null correctDate gives "" and
                        // a null wybranadata gives "--", so two nulls never match. Only a save for
                        // this same day, which copies the day into correctDate, makes the strings
                        // equal.
                        String string1="";
                        if(Engine.correctDate!=null)
                            string1=Engine.correctDate.toString();
                        String string2="--";
                        if(wybranadata!=null)
                            string2=wybranadata.toString();

                        if(string1.equals(string2)) {

                            if(category == 1){
                                Engine.THISlabel= "Matura";
                                // Engine's static THIS fields carry the chosen kind and subject
                                // out of this activity, together with the RESULT_OK set below.
                                Engine.THISspin1 = spinner1.getSelectedItem().toString();
                                Engine.THISspin2 = spinner2.getSelectedItem().toString();
                            }


                            Intent intent = new Intent();
                            AfterClickCalendarActivity.this.setResult(RESULT_OK, intent);
                            // It is cleared before finishing so a stale value cannot match a later
                            // dismissal check.
                            Engine.correctDate=null;
                            AfterClickCalendarActivity.this.finish();
                        }
                    }
                });
            }
        });

        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 counts as no choice and disables the subject spinner, its label and
                // the add button again. Any other position installs a new subject adapter, so a
                // subject picked under an earlier kind does not carry over. For example, i = 2
                // loads maturyrozszerzone into spinner2.
                if (i > 0) {
                    spinner2.setEnabled(true);
                    spinner2.setAlpha(1.0f);

                    tv2.setEnabled(true);
                    tv2.setAlpha(1.0f);
                    int adres;
                    if (i == 1)
                        adres = R.array.maturypodstawowe;
                    else if (i == 2)
                        adres = R.array.maturyrozszerzone;
                    else if (i == 3)
                        adres = R.array.maturyustne;
                    else
                        adres = R.array.przedmioty;
                    ArrayAdapter<CharSequence> ma2 = ArrayAdapter.createFromResource(AfterClickCalendarActivity.this, adres, R.layout.maturki_spinner_item2);
                    ma2.setDropDownViewResource(R.layout.maturki_spinner_dropdown);

                    spinner2.setAdapter(ma2);
                } else {
                    spinner2.setEnabled(false);
                    tv2.setEnabled(false);
                    tv2.setAlpha(0.2f);
                    spinner2.setAlpha(0.2f);
                    bt1.setEnabled(false);
                    bt1.setAlpha(0.2f);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The add button is enabled only while a subject other than position 0 is
                // selected. Choosing a kind on spinner1 does not enable it on its own.
                if (i > 0) {
                    bt1.setEnabled(true);
                    bt1.setAlpha(1.0f);
                } else {
                    bt1.setEnabled(false);
                    bt1.setAlpha(0.2f);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is set after super.onBackPressed(), so it applies to the finish that call
        // starts.
        this.overridePendingTransition(R.anim.animation_vertical_out, R.anim.animation_vertical_in);
    }


    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow goes through onBackPressed, so it leaves with the same transition as the
        // back key.
        this.onBackPressed();
        return super.onSupportNavigateUp();
    }
}
