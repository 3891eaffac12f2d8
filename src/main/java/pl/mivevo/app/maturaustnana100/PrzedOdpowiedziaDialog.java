/*
 * Asks, before an answer, whether it should be recorded, and stores the choice in a static flag
 * that other code reads through nagrywamy(). The dialog cannot be cancelled, so it closes only
 * through one of its two buttons. Each button sets the flag before dismissing.
 */
package pl.mivevo.app.maturaustnana100;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class PrzedOdpowiedziaDialog extends Dialog{

    Button bt1,bt2;
    Context context;
    /**
     * Static, so the choice outlives the dialog and keeps the last value until another instance
     * changes it. It is false before any choice is made.
     */
    static boolean nagrywamy=false;

    public PrzedOdpowiedziaDialog(Context context) {
        super(context);
        this.context=context;
    }

    public static boolean nagrywamy(){
        return nagrywamy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.przed_odpowiedzia_dialog_layout);

        // Back and outside taps are ignored, so the user must pick one of the buttons.
        setCancelable(false);

        ((TextView) findViewById(R.id.textView244)).setTypeface(Typeface.createFromAsset(context.getAssets(),Engine.FONT));
        bt1= (Button) findViewById(R.id.btdialog1);
        bt1.setTypeface(Typeface.createFromAsset(context.getAssets(),Engine.FONT));
        bt2= (Button) findViewById(R.id.btdialog2);
        bt2.setTypeface(Typeface.createFromAsset(context.getAssets(),Engine.FONT));




        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // bt1 selects recording; bt2 below clears the flag.
                nagrywamy=true;
                dismiss();

            }
        });

        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                nagrywamy=false;
                dismiss();

            }
        });



    }
}
