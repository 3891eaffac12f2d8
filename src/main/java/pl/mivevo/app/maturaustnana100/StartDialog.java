/*
 * Shows a title-less yes/no start prompt with Engine's font on its text. Yes opens
 * StartSecondDialog on top and closes this dialog once that one is dismissed, however that
 * happens; no simply closes it.
 */
package pl.mivevo.app.maturaustnana100;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class StartDialog extends Dialog {

    private Context context;
    private Button tak, nie;
    private TextView title;

    public StartDialog(Context context) {
        super(context);
        // Kept to load the font assets and to build the second dialog.
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Must come before setContentView, because window features cannot be requested after
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.start_dialog_layout);

        nie = (Button) findViewById(R.id.startdialognie);
        tak = (Button) findViewById(R.id.startdialogtak);
        title = (TextView) findViewById(R.id.startdialogtitle);

        title.setTypeface(Typeface.createFromAsset(context.getAssets(), Engine.FONT));
        tak.setTypeface(Typeface.createFromAsset(context.getAssets(), Engine.FONT));
        nie.setTypeface(Typeface.createFromAsset(context.getAssets(), Engine.FONT));

        tak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartSecondDialog startSecondDialog = new StartSecondDialog(context);
                startSecondDialog.show();
                // Back or an outside tap also dismisses the second dialog, which fires the
                // listener below and closes this one too.
                startSecondDialog.setCancelable(true);
                startSecondDialog.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        StartDialog.this.dismiss();
                    }
                });
            }
        });

        // No opens nothing else and only closes this prompt.
        nie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartDialog.this.dismiss();
            }
        });

    }
}
