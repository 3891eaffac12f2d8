/*
 * Lists the voice recordings stored in the "Matura Ustna na 100" folder of external storage, one
 * row per file, with the extension cut off. getView parses each name into the question text, a
 * date and an optional score, and wires play, rate, delete and question buttons that rebuild the
 * file path from the same name. One MediaPlayer and the button that started it are shared by all
 * rows, so only one recording plays at a time. Rating and deleting hand control back to the
 * activity, which must be the Context passed in.
 */
package pl.mivevo.app.maturaustnana100;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class NagraniaAdapter extends ArrayAdapter<String> {
    /**
     * Shared by all rows; null means nothing is playing, non-null means a recording is playing.
     */
    MediaPlayer myPlayer;
    /**
     * The play button whose icon shows pause, reset when playback is stopped from any row.
     */
    Button btGrajacy;
    /**
     * Recording names without ".3gpp"; stays null when the folder or its listing is missing.
     */
    String[] files;
    boolean wyswietl = true;
    Context ctx;
    int mViewResourceId;
    private LayoutInflater mInflater;

    public NagraniaAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId );
        ctx = context;
        mViewResourceId = textViewResourceId;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Reads the folder list once, in the constructor; later file changes are not seen until a
        // new adapter is built.
        File sdCard = Environment.getExternalStorageDirectory();
        File folder = new File(sdCard.getAbsolutePath() + "/" + "Matura Ustna na 100");

        if(folder.exists()) {
            File[] pliki = folder.listFiles();
            // listFiles returns null on an I/O error, which leaves files null and the list empty.
            if(pliki != null)
            {
                this.files = new String[pliki.length];
                // Strip the ".3gpp" extension
                for(int i = 0; i < this.files.length; i++)
                {
                    // Drops the last five characters, e.g. "a_2_5_7_3_2020__31.3gpp" becomes
                    // "a_2_5_7_3_2020__31"; every name in the folder must be at least five
                    // characters long.
                    this.files[i] = pliki[i].getName().substring(0, pliki[i].getName().length()-5);
                }
            }
        }

    }

    @Override
    public int getCount() {
        // Guards the missing-folder case so the list shows no rows instead of failing.
        return files == null ?  0 : files.length;
    }

    @Override
    public String getItem(int position) {
        return this.files[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {

        // Inflated fresh per call, so the buttons and their listeners always match this row's
        // position.
        View view = mInflater.inflate(mViewResourceId, null);
        TextView tvData = (TextView) view.findViewById(R.id.tvlistdata);
        TextView tvOcena = (TextView) view.findViewById(R.id.tvlistocena);
        final TextView tvPolecenie = (TextView) view.findViewById(R.id.tvlistpolecenie);

        tvPolecenie.setTypeface(Typeface.createFromAsset(view.getContext().getAssets(), Engine.FONT));
        tvData.setTypeface(Typeface.createFromAsset(view.getContext().getAssets(), Engine.FONT));
        tvOcena.setTypeface(Typeface.createFromAsset(view.getContext().getAssets(), Engine.FONT));

        Button btZmien = (Button) view.findViewById(R.id.btlistzmien);
        btZmien.setTypeface(Typeface.createFromAsset(view.getContext().getAssets(), Engine.FONT));
        final Button btPlay = (Button) view.findViewById(R.id.btlistplay);
        final Button btDelete = (Button) view.findViewById(R.id.btlistdelete);

        // File name fields separated by "_": category, question index, day, month, year, then "__" and the score
        String temp;
        // Trace for "a_2_5_7_3_2020__31": the first field is skipped, "2" picks the teksty array,
        // "5" the question, then day "7", month "3" and year "2020", and "31" after "__" is the
        // score.
        String tekst = files[position];
        int index = tekst.indexOf("_");
        tekst = tekst.substring(index+1);
        index = tekst.indexOf("_");
        temp = tekst.substring(0,index);

        String[] array;
        // "1" and "2" pick their arrays; every other value falls through to the obrazy array.
        if(temp.equals("1"))
        {
            array = ctx.getResources().getStringArray(R.array.gramatyka);
        }
        else if(temp.equals("2"))
        {
            array = ctx.getResources().getStringArray(R.array.teksty);
        }
        else
        {
            array = ctx.getResources().getStringArray(R.array.obrazy);
        }


        tekst = tekst.substring(index+1);
        index = tekst.indexOf("_");
        temp = tekst.substring(0,index);
        // Question n is read from entry 4n of the chosen array, e.g. index 5 gives entry 20.
        tvPolecenie.setText(array[(4*Integer.parseInt(temp))]);

        tekst= tekst.substring(index+1);
        index = tekst.indexOf("_");
        temp = tekst.substring(0,index);
        // Single-digit values get a leading zero, so day 7 and month 3 become "07.03.".
        if(Integer.parseInt(temp) < 10)
        {
            temp = "0" + temp;
        }
        String data = temp + ".";
        tekst = tekst.substring(index+1);
        index = tekst.indexOf("_");
        temp = tekst.substring(0,index);
        if(Integer.parseInt(temp) < 10)
        {
            temp = "0" + temp;
        }
        data = data + temp + ".";
        tekst = tekst.substring(index+1);
        index = tekst.indexOf("_");
        temp = tekst.substring(0,index);
        // tekst is not advanced past the year, so it still holds "2020__31" for the score test
        // below.
        data = data + temp;
        tvData.setText(data);

        // A name ending in "__" has no score; otherwise the score follows "__".
        if(tekst.endsWith("__"))
        {
            tvOcena.setText("Brak oceny");
            btZmien.setText("OCEŃ TERAZ");
        }
        else
        {
            btZmien.setText("ZMIEŃ OCENĘ");
            temp = tekst.substring(tekst.indexOf("__") + 2);
            double db = Double.parseDouble(temp);
            // The score is out of 40 and rounded to a percent: 31 gives 100 * 31 / 40 = 77.5,
            // shown as "31/40 (78%)".
            tvOcena.setText(temp + "/40 (" + Math.round((100*db)/40) + "%)");
        }

        wyswietl = true;
        btZmien.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each button rebuilds the full path from the folder and the name plus ".3gpp",
                // and checks the file still exists before acting.
                String outputfile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                        + "Matura Ustna na 100" + "/" + files[position] + ".3gpp";
                final File file = new File(outputfile);
                if (!file.exists())
                {
                    Toast.makeText(ctx, "Nagranie zostało usunięte.", Toast.LENGTH_LONG).show();
                }
                else
                {
                    // Opens WlasnaOcena2Activity with the recording path and closes the current
                    // activity; the cast requires ctx to be an Activity.
                    Intent intent = new Intent(ctx, WlasnaOcena2Activity.class);
                    intent.putExtra("doit", true);
                    intent.putExtra("path", outputfile);
                    ctx.startActivity(intent);
                    ((Activity) ctx).overridePendingTransition(R.anim.animation_out_horizontal, R.anim.animation_in_horizontal);
                    ((Activity)ctx).finish();
                }
            }
        });

        btPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String outputfile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                        + "Matura Ustna na 100" + "/" + files[position] + ".3gpp";
                final File file = new File(outputfile);
                if (!file.exists())
                {
                    Toast.makeText(ctx, "Nagranie zostało usunięte.", Toast.LENGTH_LONG).show();
                }
                else
                {
                    try {
                        // Tapping while anything plays, even in another row, only stops that
                        // playback; a second tap then starts this row's recording.
                        if (myPlayer == null) {
                            myPlayer = new MediaPlayer();
                            myPlayer.setDataSource(outputfile);
                            myPlayer.prepare();
                            myPlayer.start();
                            btPlay.setBackgroundResource(R.drawable.a_pause_selector);
                            // Remembered so a later tap in any row can reset the right button's
                            // icon.
                            btGrajacy = btPlay;
                            // Natural end of playback releases the player and clears the shared
                            // field, so the next tap starts anew.
                            myPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mp.stop();
                                    mp.release();
                                    myPlayer = null;
                                    btPlay.setBackgroundResource(R.drawable.a_play_selector);
                                }
                            });
                        } else {
                            myPlayer.stop();
                            myPlayer.release();
                            myPlayer = null;
                            // Resets the button that started playback, which may belong to another
                            // row.
                            btGrajacy.setBackgroundResource(R.drawable.a_play_selector);
                        }

                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                        // A player that failed to prepare is dropped, so the next tap builds a fresh one.
                        if (myPlayer != null) {
                            myPlayer.release();
                            myPlayer = null;
                        }
                    }
                }

            }
        });

        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String outputfile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                        + "Matura Ustna na 100" + "/" + files[position] + ".3gpp";
                final File file = new File(outputfile);
                if (!file.exists())
                {
                    Toast.makeText(ctx, "Nagranie zostało usunięte.", Toast.LENGTH_LONG).show();
                }
                else
                {
                    AlertDialog alertDialog = new AlertDialog.Builder(ctx)
                            .setTitle("Jesteś pewien?")
                            .setMessage("Czy na pewno chcesz usunąć? Nie będziesz mógł już więcej odtworzyć tego nagrania.")
                            .setPositiveButton("Tak", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // files still holds the deleted name, so notifyDataSetChanged
                                    // alone would redraw the same rows; recreate() rebuilds the
                                    // activity.
                                    file.delete();
                                    notifyDataSetChanged();
                                    ((Activity) ctx).recreate();


                                }
                            })
                            .setNegativeButton("Nie", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert).create();
                    alertDialog.show();


                }
            }
        });

        // Shows the full question text in a dialog, as the question rows elsewhere do.
        tvPolecenie.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                AlertDialog alertDialog = new AlertDialog.Builder(ctx)
                        .setTitle("Twoje pytanie:")
                        .setMessage(tvPolecenie.getText())
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create();
                alertDialog.show();

            }

        });

        return view;
    }
}
