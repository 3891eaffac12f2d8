/*
 * Shows a year-choice dialog. onCreate resets Engine.dialogYear to 0, and each of the two buttons
 * writes its code there (7 or 8) before dismissing. Code that reads the value after dismissal
 * therefore sees 0 when the dialog closed without a choice.
 */
package pl.mivevo.app.maturaustnana100;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class DialogTwoButtons extends Dialog {

    private Button r2017, r2018;
    private Context context;

    public DialogTwoButtons(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_two_buttons);
        // The reset comes before the buttons are wired, so a value from an earlier showing cannot
        // survive a back-key close.
        Engine.dialogYear = 0;

        r2017  = (Button) findViewById(R.id.dialog2bt2017);
        r2018    = (Button) findViewById(R.id.dialog2bt2018);
        r2017.setTypeface(Typeface.createFromAsset(context.getAssets(), Engine.FONT));
        r2018.setTypeface(Typeface.createFromAsset(context.getAssets(), Engine.FONT));
        r2017.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Engine.dialogYear = 7;
                dismiss();
            }
        });
        r2018.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Engine.dialogYear = 8;
                dismiss();
            }
        });
    }
}
