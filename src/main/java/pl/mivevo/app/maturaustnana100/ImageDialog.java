/*
 * Enlarges one question picture in a dialog that fills the screen's width. Which constructor is
 * used decides the source: with no address, onCreate sets the drawable id directly; with an
 * address, it starts MyAdapter.ImageLoadTask, which also gets the dialog's progress bar. Tapping
 * the root layout dismisses it.
 */
package pl.mivevo.app.maturaustnana100;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows the picture of a question enlarged, under its title. The picture is a drawable, or an
 * address loaded in the background the way MyAdapter loads its pictures. A tap closes it.
 */
public class ImageDialog extends Dialog {

    private Context context;
    /**
     * Set only by the drawable constructor; the address constructor leaves it at 0, and onCreate
     * then never reads it.
     */
    private int obrazek;
    /**
     * Null for a drawable picture.
     */
    private String url;
    private String title;

    public ImageDialog(Context context, int obrazek, String title) {
        super(context);
        this.context = context;
        this.obrazek = obrazek;
        this.title = title;
    }

    public ImageDialog(Context context, String url, String title) {
        super(context);
        this.context = context;
        this.url = url;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.image_dialog);
        // Runs after the content is set, so the dialog is as wide as the screen and only as tall
        // as the title and picture need.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvTitle = (TextView) findViewById(R.id.imagedialogtitle);
        tvTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), Engine.FONT));
        tvTitle.setText(title);

        ImageView img = (ImageView) findViewById(R.id.imagedialogobraz);
        if (url == null) {
            img.setImageResource(obrazek);
        } else {
            // The picture arrives later from a background task, so the image view can be empty
            // while it loads.
            new MyAdapter.ImageLoadTask(url, img, (ProgressBar) findViewById(R.id.imagedialogpb)).execute();
        }

        findViewById(R.id.imagedialogroot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
