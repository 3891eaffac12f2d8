/*
 * Builds a list of question rows from data in Engine: the constructor parses
 * Engine.resultValueQuestion.get(0) against the numbers in Engine.pytaniaNrTab into four parallel
 * arrays, and getView reads those arrays by position. Each row shows the number, the question
 * text, a status icon and, when an image address is present, a picture fetched by ImageLoadTask
 * while a progress bar spins. Taps on the question, the icon, the picture and a premium label open
 * dialogs, toasts or the store page. The arrays are filled once in the constructor and only read
 * afterwards.
 */
package pl.mivevo.app.maturaustnana100;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyAdapter extends ArrayAdapter<String> {
    Context context;
    /**
     * Shared with Engine.pytaniaNrTab, not copied; getCount and the displayed numbers follow its
     * length and order.
     */
    int[] tablicanumerow;
    /**
     * Parallel per-row arrays indexed like tablicanumerow; with 32 slots, tablicanumerow may hold
     * at most 32 numbers or the constructor throws ArrayIndexOutOfBoundsException.
     */
    String[] numerki = new String[32];
    String[] pytania = new String[32];
    String[] status = new String[32];
    String[] obraz = new String[32];




    public MyAdapter(Context context) {
        super(context, R.layout.jedno_pytanie_list);
        this.context = context;
        tablicanumerow = Engine.pytaniaNrTab;

        // Entries are separated by "###", fields by "|||": number|||question|||image|||status
        String[] lines = Engine.resultValueQuestion.get(0).split("###");
        // Points at the next unconsumed entry in lines; it only advances when an entry's number
        // matches the expected one, so entries must come in the same order as tablicanumerow.
        int indexLines = 0;
        for(int i = 0; i < tablicanumerow.length; i++)
        {
            String line ="";
            // Once the entries run out, line stays empty and every remaining number gets the
            // placeholder row.
            if(indexLines < lines.length)
            {
                line = lines[indexLines];
            }

            // An entry that matches must hold three "|||" separators and a numeric first field, or
            // indexOf returns -1 and substring, or parseInt, throws.
            if(line.contains("|||"))
            {
                numerki[i] = line.substring(0,line.indexOf("|||"));
                line = line.substring(line.indexOf("|||")+3);
                // Example: tablicanumerow = {1, 3} and one entry "3|||...". At i = 0 the number 3
                // differs from 1, so row 0 gets the placeholder and the entry is kept; at i = 1 it
                // matches and fills row 1.
                if (Integer.parseInt(numerki[i]) == tablicanumerow[i])
                {
                    pytania[i] = line.substring(0,line.indexOf("|||"));
                    line = line.substring(line.indexOf("|||")+3);
                    obraz[i] = line.substring(0,line.indexOf("|||"));
                    line = line.substring(line.indexOf("|||")+3);
                    status[i] = line;
                    indexLines++;
                }
                else
                {
                    // Placeholder row: fixed text, no image and status "B", which getView treats
                    // as neither "N" nor "P", so the icon is hidden.
                    pytania[i] = "To pytanie pojawi się już niedługo.";
                    obraz[i] = "";
                    status[i] = "B";
                }

            }
            else
            {
                pytania[i] = "To pytanie pojawi się już niedługo.";
                obraz[i] = "";
                status[i] = "B";
            }
        }

    }

    @Override
    public int getCount() {
        // One row per expected number, including placeholder rows.
        return tablicanumerow.length;
    }

    @Override
    public String getItem(int position) {
        return pytania[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    @NonNull
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call, so the final views captured by the listeners
        // below belong to this row alone.
        final View rowView = inflater.inflate(R.layout.jedno_pytanie_list, parent, false);
        final TextView textView = (TextView) rowView.findViewById(R.id.numerpytania4);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.statusicon);
        final ImageView imageView2 = (ImageView) rowView.findViewById(R.id.imageViewObrazek);
        final TextView textView2= (TextView) rowView.findViewById(R.id.spinner9);

        ProgressBar pb = (ProgressBar) rowView.findViewById(R.id.pbLoading);
        // Tints the spinner's drawable with a multiply color filter.
        pb.getIndeterminateDrawable().setColorFilter(0xF11891F4, PorterDuff.Mode.MULTIPLY);


        // The premium label is drawn at 60% opacity and only opens the purchase dialog.
        textView2.setAlpha(0.6f);
        textView2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog alertDialog = new AlertDialog.Builder(context)
                        .setTitle("Motywy z opracowaniem")
                        .setMessage("Niestety ta funkcja jest dostępna tylko w wersji premium.")
                        .setPositiveButton("Kup premium!", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens the premium app's page through a market: URI with
                                // ACTION_VIEW.
                                rowView.getContext().startActivity(
                                        new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id=pl.mivevo.app.maturaustnana100premium")));


                            }
                        })
                        .setNegativeButton("Anuluj", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert).create();
                alertDialog.show();

                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface networkConnectionDialog) {
                    }
                });
            }
        });



        // "N" and "P" each get their own icon; any other status hides it but keeps its space in
        // the layout.
        if(status[position].equals("N"))
        {
            imageView.setImageResource(R.drawable.znaknorm);
        }
        else if(status[position].equals("P"))
        {
            imageView.setImageResource(R.drawable.znak2norm);
        }
        else
        {
            imageView.setVisibility(View.INVISIBLE);
        }
        final TextView textView1 = (TextView) rowView.findViewById(R.id.trescpytania4);

        // Each call loads the font from assets again, once per text view.
        textView.setTypeface(Typeface.createFromAsset(rowView.getContext().getAssets(), Engine.FONT));
        textView1.setTypeface(Typeface.createFromAsset(rowView.getContext().getAssets(), Engine.FONT));
        textView2.setTypeface(Typeface.createFromAsset(rowView.getContext().getAssets(), Engine.FONT));

        // The number shown comes from tablicanumerow, so placeholder rows still show their number.
        textView.setText(Integer.toString(tablicanumerow[position]));
        textView1.setText(pytania[position]);

        // Shows the full question text in a dialog.
        textView1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                AlertDialog alertDialog = new AlertDialog.Builder(context)
                        .setTitle("Twoje pytanie:")
                        .setMessage(textView1.getText())
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create();
                alertDialog.show();

            }

        });


        // A hidden icon cannot be tapped, so only "N" or "P" rows reach this toast.
        imageView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
               if(status[position].equals("N"))
                {
                    Toast.makeText(rowView.getContext(), "Pytanie niepotwierdzone", Toast.LENGTH_LONG).show();
                }
                else if(status[position].equals("P"))
                {
                    Toast.makeText(rowView.getContext(), "Pytanie potwierdzone!", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Rows with an empty image address keep the picture view without a listener and start no
        // download.
        if(!(obraz[position].equals("") || obraz[position] == null || obraz[position].isEmpty()))
        {
            // Each getView call starts a new download for this row's views.
            new ImageLoadTask(obraz[position], imageView2, pb).execute();
            // Copied into a final local so the click listener can capture it.
            final String urlFinal = obraz[position];
            imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog title joins the row number and question text, e.g. "3. " followed
                    // by the question.
                    ImageDialog obrazek = new ImageDialog(rowView.getContext(), urlFinal,textView.getText().toString() + ". " + textView1.getText().toString());
                    obrazek.show();
                }
            });
        }
        // Returned already filled in; the image arrives later through ImageLoadTask.
        return rowView;
    }

    public void apkaPremiumClick(View view) {
        Log.d("OBRAZ", "wcisnieto");
    }

    /**
     * Static, so it keeps no reference to the adapter. It updates only the views passed in.
     * ImageDialog loads its pictures with it too.
     */
    static class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

        private String url;
        private ImageView imageView;
        private ProgressBar pb;

        public ImageLoadTask(String url, ImageView imageView, ProgressBar pb) {
            this.url = url;
            this.imageView = imageView;
            this.pb = pb;
        }

        /**
         * Runs on the UI thread before the download, so the spinner shows at once.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pb.setVisibility(View.VISIBLE);
        }

        /**
         * Opens the URL, decodes the response stream into a Bitmap and closes the stream and
         * connection before returning it.
         */
        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                URL urlConnection = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) urlConnection
                        .openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();
                return myBitmap;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * On the UI thread: a null result clears the image, yet the view is still made visible and
         * the spinner hidden.
         */
        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            imageView.setImageBitmap(result);
            imageView.setVisibility(View.VISIBLE);
            pb.setVisibility(View.INVISIBLE);
        }

    }

}
