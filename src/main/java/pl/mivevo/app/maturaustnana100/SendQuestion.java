package pl.mivevo.app.maturaustnana100;

import android.content.Context;
import android.os.AsyncTask;

import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * Sends a question met at the exam to the questions server in the background. The server's
 * answer is not used, and a failed send is dropped.
 */
public class SendQuestion extends AsyncTask<String, Void, String> {

    public SendQuestion(Context context) {
    }

    @Override
    protected String doInBackground(String... arg0) {
        try {
            post("http://questions.example/dodajpytanie.php/",
                    URLEncoder.encode("pytanie", "UTF-8") + "=" + URLEncoder.encode(arg0[0], "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Posts form data the way DownloadQuestions does. Opening the answer is what sends it.
     */
    static void post(String adres, String data) throws Exception {
        URLConnection conn = new URL(adres).openConnection();
        conn.setDoOutput(true);
        OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
        wr.write(data);
        wr.flush();
        conn.getInputStream().close();
    }
}
