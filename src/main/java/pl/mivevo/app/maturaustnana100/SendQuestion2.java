package pl.mivevo.app.maturaustnana100;

import android.content.Context;
import android.os.AsyncTask;

import java.net.URLEncoder;

/**
 * Sends a message from the about screen, with the mail to answer to, to the questions server in
 * the background. The server's answer is not used, and a failed send is dropped.
 */
public class SendQuestion2 extends AsyncTask<String, Void, String> {

    public SendQuestion2(Context context) {
    }

    @Override
    protected String doInBackground(String... arg0) {
        try {
            SendQuestion.post("http://questions.example/wiadomosc.php/",
                    URLEncoder.encode("pytanie", "UTF-8") + "=" + URLEncoder.encode(arg0[0], "UTF-8")
                            + "&" + URLEncoder.encode("mail", "UTF-8") + "=" + URLEncoder.encode(arg0[1], "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
