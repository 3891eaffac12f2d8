/*
 * Shows one sample question and its model answer, chosen by the "tag" extra. A picture that can be
 * enlarged is added for the few questions that have one. Prompts and answers come in pairs from a
 * single string array.
 */
package pl.mivevo.app.maturaustnana100;

import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class PrzykladActivity extends AppCompatActivity {

    TextView tvPolecenie,tvRozwiazanie;
    ImageView img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_przyklad);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        if (getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        AdView adView=(AdView) findViewById(R.id.adViewBanner);
        AdRequest adRequest=new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        img= (ImageView) findViewById(R.id.ivPrzyklad);
        // Hidden by default; it is made visible only for the tags that have a picture.
        img.setVisibility(View.INVISIBLE);

        tvPolecenie= (TextView) findViewById(R.id.tvPrzykladPolecenie);
        tvRozwiazanie= (TextView) findViewById(R.id.tvPrzykladRozwiazanie);


        // Without extras, or without a "tag" key (getInt returns 0), the first sample is shown.
        int tag=0;

        if(getIntent().getExtras()!=null)
            tag=getIntent().getExtras().getInt("tag");

        // Entries are stored in pairs: index 2*tag holds the prompt and 2*tag+1 the answer. For
        // example, tag 4 uses entries 8 and 9.
        final String[] array=getResources().getStringArray(R.array.przykladowepytania);
        // These final copies let the click listener below read the image and the tag.
        final int imgRes,tag1=tag;
        // only these questions come with a picture
        if(tag==1||tag==4||tag==7) {
            img.setVisibility(View.VISIBLE);

            if (tag == 1) {
                imgRes = R.drawable.domekz_kart2;
            } else if (tag == 4) {
                imgRes = R.drawable.o2;
            } else {
                imgRes = R.drawable.o3;
            }

            img.setImageResource(imgRes);



            // Tapping the picture opens ImageDialog with the same image and the question prompt as
            // its text.
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageDialog dialog=new ImageDialog(PrzykladActivity.this,imgRes,array[tag1*2]);
                    dialog.show();
                }
            });

        }

        tvPolecenie.setText(array[2*tag]);
        tvRozwiazanie.setText(array[2*tag+1]);

        tvPolecenie.setTypeface(Typeface.createFromAsset(getAssets(),Engine.FONT));
        tvRozwiazanie.setTypeface(Typeface.createFromAsset(getAssets(),Engine.FONT));

    }


    /**
     * Back finishes the screen as usual, and the horizontal animation replaces the default exit
     * animation.
     */
    public void onBackPressed(){
        super.onBackPressed();
        this.overridePendingTransition(R.anim.animation_out_horizontal, R.anim.animation_in_horizontal);
    }
    /**
     * The up arrow reuses back handling, so it gets the same animation.
     */
    @Override
    public boolean onSupportNavigateUp() {

        onBackPressed();

        return super.onSupportNavigateUp();
    }
}
