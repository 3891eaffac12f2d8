/*
 * Shows a dialog for adding an event on a given day. The label starts with that day plus the
 * current time, and the two pickers update it and the fields h and m on every change. The save
 * button passes the day, h, m, category, both spinner texts and the typed comment to
 * Engine.saveEvent. It then sets Engine.correctDate before dismissing, which is how the opening
 * activity tells a save from a cancel. The activity receives that signal through its dismiss
 * listener.
 */
package pl.mivevo.app.maturaustnana100;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.shawnlin.numberpicker.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AddingEventDialog extends Dialog {
    /**
     * The trailing space in this pattern, plus the space added when the label is built, leaves two
     * spaces between the date and the time.
     */
    private final SimpleDateFormat formatterDate = new SimpleDateFormat("dd MMMM yyyy ");
    private final SimpleDateFormat formatterTime = new SimpleDateFormat("HH:mm");
    private TextView tvNapis;
    /**
     * date is the day the event is saved for. dateprevious holds the same Date reference and is
     * handed back through Engine.correctDate only when the event is saved.
     */
    private Date date;
    private Date dateprevious;
    /**
     * h and m hold the time chosen on the pickers and are read by the save button. category, spin1
     * and spin2 are passed unchanged to Engine.saveEvent.
     */
    private int h,m, category;
    private String spin1, spin2;
    private Context context;
    public AddingEventDialog(Context context, Date date, int category, String spin1, String spin2) {//konstruktor
        super(context);
        this.date = date;
        this.dateprevious = date;
        this.category = category;
        this.spin1 = spin1;
        this.spin2 = spin2;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.adding_event_dialog);
        // Back then dismisses the dialog like the cancel button: nothing is saved and
        // Engine.correctDate is not touched.
        this.setCancelable(true);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final TextView t1 = (TextView)this.findViewById(R.id.textView7);
        t1.setTypeface(Typeface.createFromAsset(context.getAssets(), Engine.FONT));
        this.tvNapis = (TextView)this.findViewById(R.id.tvwybranadata);
        tvNapis.setTypeface(Typeface.createFromAsset(context.getAssets(), Engine.FONT));

        // This local shadows the field and is the current moment. It supplies only the initial
        // time for the label and pickers, while this.date supplies the day.
        final Date date = new Date();

        final String s = formatterDate.format(this.date);
        final String s2 = formatterTime.format(date);
        String finala = s + " "+s2;
        tvNapis.setText(finala);

        final NumberPicker hourPicker   = (NumberPicker) this.findViewById(R.id.hourTimer1);
        final NumberPicker minutePicker = (NumberPicker) this.findViewById(R.id.minuteTimer1);

        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                String napis;
                int minute = minutePicker.getValue();
                int hourOfDay = newVal;

                // Each part below 10 gets a leading zero. For example, hour 7 with minute 5 gives
                // "07:05", and hour 14 with minute 5 gives "14:05". The new hour is newVal and the
                // minute is read from the other picker.
                if(hourOfDay<10 && minute<10)
                    napis=s + " 0"+hourOfDay+":" + "0"+minute;
                else if (hourOfDay<10)
                    napis=s + " 0"+hourOfDay+":" + minute;
                else if(minute<10)
                    napis=s + " "+hourOfDay+":" + "0"+minute;
                else
                    napis=s + " "+hourOfDay+":" + minute;

                tvNapis.setText(napis);
                // Storing both values keeps h and m in step with the label for the save button.
                h=hourOfDay;
                m=minute;
            }
        });

        // This uses the same padding rules as the hour listener with the roles swapped: the minute
        // is newVal and the hour is read from hourPicker.
        minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                String napis;
                int minute = newVal;
                int hourOfDay = hourPicker.getValue();

                if(hourOfDay<10 && minute<10)
                    napis=s + " 0"+hourOfDay+":" + "0"+minute;
                else if (hourOfDay<10)
                    napis=s + " 0"+hourOfDay+":" + minute;
                else if(minute<10)
                    napis=s + " "+hourOfDay+":" + "0"+minute;
                else
                    napis=s + " "+hourOfDay+":" + minute;

                tvNapis.setText(napis);
                h=hourOfDay;
                m=minute;
            }
        });
        // The pickers start at the time the label shows, and h and m are seeded from them, so a
        // save without touching them stores that time.
        Calendar teraz = Calendar.getInstance();
        teraz.setTime(date);
        hourPicker.setValue(teraz.get(Calendar.HOUR_OF_DAY));
        minutePicker.setValue(teraz.get(Calendar.MINUTE));
        h=hourPicker.getValue();
        m=minutePicker.getValue();

        final EditText ed = (EditText)this.findViewById(R.id.editText);
        ed.setTypeface(Typeface.createFromAsset(context.getAssets(), Engine.FONT));
        Button bt = (Button)this.findViewById(R.id.button5);
        bt.setTypeface(Typeface.createFromAsset(context.getAssets(), Engine.FONT));
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The day saved is the field this.date, not the current moment held in the local
                // date. The comment is read from the EditText at click time.
                Engine.saveEvent(AddingEventDialog.this.date,h,m,category,spin1,spin2,ed.getText().toString());
                // This must be set before dismiss(), because the activity's dismiss listener
                // compares it with the chosen day to decide whether a save happened.
                Engine.correctDate = dateprevious;
                AddingEventDialog.this.dismiss();
            }
        });

        Button bt2 = (Button)this.findViewById(R.id.btAnulujEv);
        bt2.setTypeface(Typeface.createFromAsset(context.getAssets(), Engine.FONT));
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only dismisses: no event is saved and Engine.correctDate keeps its
                // value.
                AddingEventDialog.this.dismiss();
            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }



}
