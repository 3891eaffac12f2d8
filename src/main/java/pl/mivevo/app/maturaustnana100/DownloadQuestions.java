/*
 * Fetches question text for one day from a remote script in the background while a non-cancelable
 * progress dialog covers the screen. The request body is built from the day number and the int
 * array passed to execute. The response, or a fallback message on any error, goes into the shared
 * Engine.resultValueQuestion list. On the UI thread the dialog is dismissed, a new MyAdapter is
 * set on the list view, and only then is the shared list cleared.
 */
package pl.mivevo.app.maturaustnana100;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

public class DownloadQuestions extends AsyncTask<int[], Void, String> {
    private Context context;
    private ArrayList<String> lista;
    private ProgressDialog progressDialog;
    private ListView listView;
    private TextView field;
    /**
     * Day number sent first in the request body.
     */
    private int dzien;

    public DownloadQuestions(Context context, ArrayList<String> lista, ListView listView, int dzien){
        this.context = context;
        this.progressDialog = new ProgressDialog(context);
        this.progressDialog.setCancelable(false);
        this.lista = lista;
        this.listView = listView;
        this.dzien = dzien;
    }

    @Override
    protected void onPreExecute() {
        this.progressDialog.setMessage("Aktualizacja pyta\u0144...");
        this.progressDialog.show();
    }

    @Override
    protected String doInBackground(int[]... arg0) {
        try{
            URL url = new URL("http://questions.example/index2.php/");
            // The body is one form field whose value joins the day, the array length and each
            // number with vertical bars; for day 3 and the array {5, 9} it reads numer=3|2|5|9.
            // Only the first array passed to execute is used.
            String data = URLEncoder.encode("numer", "UTF-8") +
                    "=" +
                    URLEncoder.encode(Integer.toString(dzien), "UTF-8") +
                    "|" +
                    URLEncoder.encode(Integer.toString(arg0[0].length), "UTF-8");

            for(int i = 0; i<arg0[0].length; i++){
                String numer = Integer.toString(arg0[0][i]);
                data += "|" + URLEncoder.encode(numer, "UTF-8");
            }
            URLConnection conn = url.openConnection();
            conn.setDoOutput(true);
            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
            wr.write(data);
            wr.flush();
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            // Lines are joined with no separator, so line breaks in the response are lost.
            while ((line = reader.readLine()) != null)
            {
                sb.append(line);
            }
            wr.close();
            reader.close();
            Engine.resultValueQuestion.add(sb.toString());
        }catch(Exception e){
            // Any failure, including a missing or null array, stores this placeholder instead, so
            // every run adds exactly one entry to the shared list.
            Engine.resultValueQuestion.add("To pytanie pojawi si\u0119 ju\u017c nied\u0142ugo.");
        }
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        lista.add(result);
        try {
            // Dismissing can throw IllegalArgumentException when the dialog's window is no longer
            // attached, such as after the activity is gone; that case is ignored.
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) { }
        // The adapter is created while the shared list still holds this run's response; the list
        // is emptied right after.
        listView.setAdapter(new MyAdapter(context));
        Engine.resultValueQuestion.clear();

    }
}
