/*
 * Shows a menu dialog whose buttons each write a code from 1 to 5 into Engine.dialogPoz and then
 * dismiss it. onCreate first resets that field to 0, so code that reads it after dismissal sees 0
 * when the dialog closed without a button press. The button that writes 2 also opens a separate
 * alert offering a store page before the menu closes.
 */
package pl.mivevo.app.maturaustnana100;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class DialogFourButtons extends Dialog {

    private Button btprzyklad, btmotywy, btrozpocznij, btodsluchaj, btkryteria;
    private Context context;

    public DialogFourButtons(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, which is why it comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_four_buttons);
        // The reset happens on every creation, so a close by the back key cannot leave a code from
        // an earlier showing.
        Engine.dialogPoz = 0;

        btprzyklad   = (Button)findViewById(R.id.dialog4btprzyklad);
        btmotywy     = (Button)findViewById(R.id.dialog4btmotywy);
        btrozpocznij = (Button)findViewById(R.id.dialog4btrozpocznij);
        btodsluchaj  = (Button)findViewById(R.id.dialog4btodsluchaj);
        btkryteria   = (Button)findViewById(R.id.dialog4btkryteria);
        btprzyklad.setTypeface(Typeface.createFromAsset(context.getAssets(), Engine.FONT));
        btmotywy.setTypeface(Typeface.createFromAsset(context.getAssets(), Engine.FONT));
        btrozpocznij.setTypeface(Typeface.createFromAsset(context.getAssets(), Engine.FONT));
        btodsluchaj.setTypeface(Typeface.createFromAsset(context.getAssets(), Engine.FONT));
        btkryteria.setTypeface(Typeface.createFromAsset(context.getAssets(), Engine.FONT));

        btprzyklad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Engine.dialogPoz = 1;
                dismiss();
            }
        });
        btmotywy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 2 is recorded even though this button mainly shows the notice below. The
                // menu then closes while the notice stays up as its own dialog.
                Engine.dialogPoz = 2;

                AlertDialog alertDialog = new AlertDialog.Builder(context)
                        .setTitle("Motywy z opracowaniem")
                        .setMessage("\tNiestety ta funkcja jest dostępna tylko w wersji premium.")
                        .setPositiveButton("Kup premium!",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Opens the store listing through an ACTION_VIEW intent on
                                        // a market: URI, started from the dialog's context.
                                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=YOUR_PREMIUM_APP_ID")));
                                    }
                                })
                        .setNegativeButton("Wróć", new DialogInterface.OnClickListener() {
                            // The handler is empty because AlertDialog buttons close the alert by
                            // themselves.
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .create();
                alertDialog.show();

                // This runs after alertDialog.show(), so the notice is already on screen when the
                // menu goes away.
                dismiss();
            }
        });
        btrozpocznij.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Engine.dialogPoz = 3;
                dismiss();
            }
        });
        btodsluchaj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Engine.dialogPoz = 4;
                dismiss();
            }
        });
        btkryteria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Engine.dialogPoz = 5;
                dismiss();
            }
        });
    }
}
