/*
 * Lets the user pick which written exams they will sit and saves one calendar event for each
 * ticked row. onCreate loads the layout, binds eight checkbox and spinner pairs and fills the
 * spinners from string-array resources: two fixed basic-level subject lists, a language list, and
 * one extended-subject list shared by five rows. Ticking a box changes its spinner's look, and for
 * rows 3 to 8 also whether it can be changed. The save button walks all eight pairs in order, asks
 * Engine for the date of each selected subject and passes it to Engine.saveEvent. A success
 * message follows, and closing it by its button or by cancelling also closes this dialog.
 */
package pl.mivevo.app.maturaustnana100;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * Keeps the Context passed to the constructor so onCreate and the click handlers can reach assets
 * and resources and can build the success AlertDialog.
 */
public class StartSecondDialog extends Dialog {

    /**
     * Checkbox cbN pairs with spinner spN by number, and the save handler records a row only when
     * its checkbox is checked.
     */
    private CheckBox cb1, cb2, cb3, cb4, cb5, cb6, cb7, cb8;
    private Spinner sp1, sp2, sp3, sp4, sp5, sp6, sp7, sp8;
    private Button btAnuluj, btZapisz;
    private Context context;
    private TextView title;
    /**
     * Static, so these arrays are shared by every instance and are read again from resources on
     * each onCreate.
     */
    private static String[] JEZYKI;
    private static String[] ROZSZ;
    private Typeface myFont;

    public StartSecondDialog(Context context){
        super(context);
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState){
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.start_second_dialog_layout);
        // Back closes the dialog but a tap outside does not, so a stray touch cannot throw away
        // the selections.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        myFont = Typeface.createFromAsset(context.getAssets(), Engine.FONT);
        ROZSZ = context.getResources().getStringArray(R.array.maturyrozszerzone);
        JEZYKI = context.getResources().getStringArray(R.array.maturyjezyki);               //wczytanie listy dostępnych języków
        title = (TextView) findViewById(R.id.startsecondtitle);
        title.setTypeface(Typeface.createFromAsset(context.getAssets(), Engine.FONT));
        btAnuluj = (Button) findViewById(R.id.btanuluj1);
        btZapisz = (Button) findViewById(R.id.btzapisz1);
        btAnuluj.setTypeface(Typeface.createFromAsset(context.getAssets(), Engine.FONT));
        btZapisz.setTypeface(Typeface.createFromAsset(context.getAssets(), Engine.FONT));
        // Rows 1 and 2 each get their own fixed subject list, and their spinners stay disabled for
        // good. Only their checkboxes decide whether they are saved, and the saved value is
        // whatever item the spinner shows, by default its first.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
                R.array.jezykpolskipodstawowy, R.layout.maturki_spinner_item);              //obsługa spinnerów
        adapter.setDropDownViewResource(R.layout.maturki_spinner_dropdown);
        sp1 = (Spinner) findViewById(R.id.spinner11);
        sp1.setAdapter(adapter);
        sp1.setEnabled(false);
        adapter = ArrayAdapter.createFromResource(context,
                R.array.matematykapodstawowa, R.layout.maturki_spinner_item);
        adapter.setDropDownViewResource(R.layout.maturki_spinner_dropdown);
        sp2 = (Spinner) findViewById(R.id.spinner10);
        sp2.setAdapter(adapter);
        sp2.setEnabled(false);
        // Row 3 offers languages and, like row 4, starts enabled and at full opacity.
        adapter = ArrayAdapter.createFromResource(context,
                R.array.maturyjezyki, R.layout.maturki_spinner_item);
        adapter.setDropDownViewResource(R.layout.maturki_spinner_dropdown);
        sp3 = (Spinner) findViewById(R.id.spinner3);
        sp3.setAdapter(adapter);
        // One adapter over the extended-subject array backs rows 4 to 8. Each spinner still keeps
        // its own selection, so the rows can name different subjects.
        adapter = ArrayAdapter.createFromResource(context,
                R.array.maturyrozszerzone, R.layout.maturki_spinner_item);
        adapter.setDropDownViewResource(R.layout.maturki_spinner_dropdown);
        sp4 = (Spinner) findViewById(R.id.spinner4);
        sp4.setAdapter(adapter);
        sp5 = (Spinner) findViewById(R.id.spinner5);
        sp5.setAdapter(adapter);
        sp6 = (Spinner) findViewById(R.id.spinner6);
        sp6.setAdapter(adapter);
        sp7 = (Spinner) findViewById(R.id.spinner7);
        sp7.setAdapter(adapter);
        sp8 = (Spinner) findViewById(R.id.spinner8);
        sp8.setAdapter(adapter);
        // Rows 5 to 8 start disabled and dimmed to 20% opacity until their boxes are ticked.
        sp5.setEnabled(false);
        sp5.setAlpha(0.2f);
        sp6.setEnabled(false);
        sp6.setAlpha(0.2f);
        sp7.setEnabled(false);
        sp7.setAlpha(0.2f);
        sp8.setEnabled(false);
        sp8.setAlpha(0.2f);
        cb1 = (CheckBox) findViewById(R.id.dialogcb1);
        cb2 = (CheckBox) findViewById(R.id.dialogcb2);
        cb3 = (CheckBox) findViewById(R.id.dialogcb3);
        cb4 = (CheckBox) findViewById(R.id.dialogcb4);
        cb5 = (CheckBox) findViewById(R.id.dialogcb5);
        cb6 = (CheckBox) findViewById(R.id.dialogcb6);
        cb7 = (CheckBox) findViewById(R.id.dialogcb7);
        cb8 = (CheckBox) findViewById(R.id.dialogcb8);

        // Closes without saving anything.
        btAnuluj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btZapisz.setOnClickListener(new View.OnClickListener() {                        //obsługa zapisywnaia wydarzeń
            @Override
            public void onClick(View v) {
                // One Calendar is reused for every row. setTime runs before each read, so the hour
                // and minute always come from that row's own exam date.
                Calendar c1 = Calendar.getInstance();
                if(cb1.isChecked()) {
                    // When Engine returns null for the chosen subject, that row is skipped with no
                    // message and the remaining rows still run.
                    Date date1 = Engine.getExamDate(sp1.getSelectedItem().toString());
                    if(date1 != null) {
                        c1.setTime(date1);
                        // The date is passed whole, and its hour and minute are also passed as
                        // separate values read through the Calendar. For example, a date at 9:00
                        // gives hour 9 and minute 0.
                        Engine.saveEvent(date1, c1.get(Calendar.HOUR_OF_DAY), c1.get(Calendar.MINUTE), 1, "Matura podstawowa pisemna", sp1.getSelectedItem().toString(), "");
                    }
                }
                if(cb2.isChecked()) {
                    Date date1 = Engine.getExamDate(sp2.getSelectedItem().toString());
                    if(date1 != null) {
                        c1.setTime(date1);
                        Engine.saveEvent(date1, c1.get(Calendar.HOUR_OF_DAY), c1.get(Calendar.MINUTE), 1, "Matura podstawowa pisemna", sp2.getSelectedItem().toString(), "");
                    }
                }
                if(cb3.isChecked()) {
                    Date date1 = Engine.getExamDate(sp3.getSelectedItem().toString());
                    if(date1 != null) {
                        c1.setTime(date1);
                        Engine.saveEvent(date1, c1.get(Calendar.HOUR_OF_DAY), c1.get(Calendar.MINUTE), 1, "Matura podstawowa pisemna", sp3.getSelectedItem().toString(), "");
                    }
                }
                if(cb4.isChecked()) {
                    Date date1 = Engine.getExamDate(sp4.getSelectedItem().toString());
                    if(date1 != null) {
                        c1.setTime(date1);
                        // Rows 1 to 3 are saved with the basic written label, and rows 4 to 8 with
                        // the extended written label. The subject text is the spinner's current
                        // item.
                        Engine.saveEvent(date1, c1.get(Calendar.HOUR_OF_DAY), c1.get(Calendar.MINUTE), 1, "Matura rozszerzona pisemna", sp4.getSelectedItem().toString(), "");
                    }
                }
                if(cb5.isChecked()) {
                    Date date1 = Engine.getExamDate(sp5.getSelectedItem().toString());
                    if(date1 != null) {
                        c1.setTime(date1);
                        Engine.saveEvent(date1, c1.get(Calendar.HOUR_OF_DAY), c1.get(Calendar.MINUTE), 1, "Matura rozszerzona pisemna", sp5.getSelectedItem().toString(), "");
                    }
                }
                if(cb6.isChecked()) {
                    Date date1 = Engine.getExamDate(sp6.getSelectedItem().toString());
                    if(date1 != null) {
                        c1.setTime(date1);
                        Engine.saveEvent(date1, c1.get(Calendar.HOUR_OF_DAY), c1.get(Calendar.MINUTE), 1, "Matura rozszerzona pisemna", sp6.getSelectedItem().toString(), "");
                    }
                }
                if(cb7.isChecked()) {
                    Date date1 = Engine.getExamDate(sp7.getSelectedItem().toString());
                    if(date1 != null) {
                        c1.setTime(date1);
                        Engine.saveEvent(date1, c1.get(Calendar.HOUR_OF_DAY), c1.get(Calendar.MINUTE), 1, "Matura rozszerzona pisemna", sp7.getSelectedItem().toString(), "");
                    }
                }
                if(cb8.isChecked()) {
                    Date date1 = Engine.getExamDate(sp8.getSelectedItem().toString());
                    if(date1 != null) {
                        c1.setTime(date1);
                        Engine.saveEvent(date1, c1.get(Calendar.HOUR_OF_DAY), c1.get(Calendar.MINUTE), 1, "Matura rozszerzona pisemna", sp8.getSelectedItem().toString(), "");
                    }
                }

                // The success message appears whether or not any box was ticked or any event was
                // actually saved.
                AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle("Sukces!")
                        .setMessage("Daty Twoich matur zostały zapisane w kalendarzu w polach zaznaczonych na niebiesko. Nie zapomnij" +
                                " dodać terminów egzaminów ustnych! Po prostu kliknij w wybraną datę w kalendarzu.")
                        .setPositiveButton("Ok!", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dismiss();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_info).create();
                alertDialog.show();
                // Setting this after show is enough, because a cancel can only happen later.
                // Without it, cancelling the message would leave this dialog open underneath.
                alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        dismiss();
                    }
                });

            }
        });

        //Deaktywacja i aktywacja spinnerów, zmiana ich widoczności w zależności od zaznaczenia chceckboxów
        cb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows 1 and 2 change only opacity. Their spinners stay disabled whichever way the
                // box is ticked.
                if(cb1.isChecked())
                    sp1.setAlpha(1f);
                else {
                    sp1.setAlpha(0.2f);
                }
            }
        });

        cb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb2.isChecked())
                    sp2.setAlpha(1f);
                else {
                    sp2.setAlpha(0.2f);
                }
            }
        });

        cb3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows 3 to 8 switch both the enabled state and the opacity, so a spinner can be
                // changed only while its box is ticked. For example, ticking cb3 enables sp3 and
                // raises its opacity from 0.2 to 1, and unticking reverses both.
                if(cb3.isChecked()) {
                    sp3.setEnabled(true);
                    sp3.setAlpha(1f);
                }
                else {
                    sp3.setEnabled(false);
                    sp3.setAlpha(0.2f);
                }
            }
        });

        cb4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb4.isChecked()) {
                    sp4.setEnabled(true);
                    sp4.setAlpha(1f);
                }
                else {
                    sp4.setEnabled(false);
                    sp4.setAlpha(0.2f);
                }
            }
        });

        cb5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb5.isChecked()) {
                    sp5.setEnabled(true);
                    sp5.setAlpha(1f);
                }
                else {
                    sp5.setEnabled(false);
                    sp5.setAlpha(0.2f);
                }
            }
        });

        cb6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb6.isChecked()) {
                    sp6.setEnabled(true);
                    sp6.setAlpha(1f);
                }
                else {
                    sp6.setEnabled(false);
                    sp6.setAlpha(0.2f);
                }
            }
        });

        cb7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb7.isChecked()) {
                    sp7.setEnabled(true);
                    sp7.setAlpha(1f);
                }
                else {
                    sp7.setEnabled(false);
                    sp7.setAlpha(0.2f);
                }
            }
        });

        cb8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb8.isChecked()) {
                    sp8.setEnabled(true);
                    sp8.setAlpha(1f);
                }
                else {
                    // Unticking also leaves the row out of the next save, since the save handler
                    // reads only the checkbox. The spinner keeps its selection, and that selection
                    // is used again if the box is ticked later.
                    sp8.setEnabled(false);
                    sp8.setAlpha(0.2f);
                }
            }
        });

    }

}
