/*
 * Fills the forms of DodajPytanieActivity and OAplikacjiActivity, presses send and checks three
 * outcomes: the lines in wyslane.txt in the serwer folder, the latest toast, and the form fields
 * afterwards. Each line holds the request path and then the posted values, separated by tabs.
 * Rejected input must leave wyslane.txt without new lines, and Pomoc.czekaj runs before each read
 * of the file.
 */
package pl.mivevo.app.maturaustnana100;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The two forms that send to the questions server: a question met at the exam, and a message
 * with a mail from the about screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WysylanieTest {

    @Rule
    public Pomoc.Serwer serwer = new Pomoc.Serwer();

    private List<String> wyslane() throws Exception {
        File plik = new File(serwer.getRoot(), "wyslane.txt");
        // A missing file means nothing was posted, so an empty list is returned instead of letting
        // readAllLines throw.
        return plik.exists() ? Files.readAllLines(plik.toPath(), StandardCharsets.UTF_8) : Collections.<String>emptyList();
    }

    /**
     * Builds the over-long inputs: 501 characters for a question and 1001 for a message are both
     * refused.
     */
    private static String powtorz(char znak, int ile) {
        char[] znaki = new char[ile];
        Arrays.fill(znaki, znak);
        return new String(znaki);
    }

    @Test
    public void zgloszonePytanieTrafiaNaSerwer() throws Exception {
        DodajPytanieActivity dodaj = Robolectric.setupActivity(DodajPytanieActivity.class);
        EditText pole = dodaj.findViewById(R.id.editText2);
        pole.setText("Jak artyści przedstawiają \"miasto\"?\nOmów.");
        Pomoc.kliknij(dodaj, R.id.addpytanie);
        Pomoc.czekaj();
        // The double quotes are dropped and the newline becomes a space, so the posted text reads
        // Jak artyści przedstawiają miasto? Omów.
        assertEquals(Collections.singletonList("/dodajpytanie.php/\tJak artyści przedstawiają miasto? Omów."), wyslane());
        assertEquals("Dziękujemy!", ShadowToast.getTextOfLatestToast());
        // A successful send clears the field.
        assertEquals("", pole.getText().toString());
    }

    @Test
    public void pytaniePusteZaDlugieLubBezSieciNieJestWysylane() throws Exception {
        DodajPytanieActivity dodaj = Robolectric.setupActivity(DodajPytanieActivity.class);
        EditText pole = dodaj.findViewById(R.id.editText2);
        // Text made only of quote, backtick and angle-bracket characters is refused as invalid.
        pole.setText("'\"`<>");
        Pomoc.kliknij(dodaj, R.id.addpytanie);
        assertEquals("Twoje pytanie jest niepoprawne", ShadowToast.getTextOfLatestToast());
        pole.setText(powtorz('a', 501));
        Pomoc.kliknij(dodaj, R.id.addpytanie);
        assertEquals("Twoje pytanie jest za długie!", ShadowToast.getTextOfLatestToast());
        Pomoc.czekaj();
        assertEquals(Collections.emptyList(), wyslane());

        ConnectivityManager siec = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo polaczenie = siec.getActiveNetworkInfo();
        // Removing the active network before the click makes the form see no connection. Restoring
        // it before the positive dialog answer lets the retry send.
        shadowOf(siec).setActiveNetworkInfo(null);
        pole.setText("Pytanie bez sieci");
        Pomoc.kliknij(dodaj, R.id.addpytanie);
        shadowOf(siec).setActiveNetworkInfo(polaczenie);
        Pomoc.odpowiedz(DialogInterface.BUTTON_POSITIVE);
        Pomoc.czekaj();
        assertEquals(Collections.singletonList("/dodajpytanie.php/\tPytanie bez sieci"), wyslane());
    }

    @Test
    public void wiadomoscZMailemTrafiaNaSerwerAMailJestZapamietany() throws Exception {
        OAplikacjiActivity oAplikacji = Robolectric.setupActivity(OAplikacjiActivity.class);
        ((EditText) oAplikacji.findViewById(R.id.etPytanieDoWyslania)).setText("Kiedy będą nowe pytania?");
        ((EditText) oAplikacji.findViewById(R.id.etEmail)).setText("uczen@example.com");
        Pomoc.kliknij(oAplikacji, R.id.btWyslijPytanieDoNas);
        Pomoc.czekaj();
        // The message comes before the mail in the posted values.
        assertEquals(Collections.singletonList("/wiadomosc.php/\tKiedy będą nowe pytania?\tuczen@example.com"), wyslane());
        assertEquals("Wiadomość została wysłana!", ShadowToast.getTextOfLatestToast());

        // A fresh activity shows the mail from the previous send, so the address is stored beyond
        // one activity instance.
        oAplikacji = Robolectric.setupActivity(OAplikacjiActivity.class);
        assertEquals("uczen@example.com", ((EditText) oAplikacji.findViewById(R.id.etEmail)).getText().toString());
    }

    @Test
    public void wiadomoscBezTresciZaDlugaLubBezMailaNieJestWysylana() throws Exception {
        OAplikacjiActivity oAplikacji = Robolectric.setupActivity(OAplikacjiActivity.class);
        EditText tresc = oAplikacji.findViewById(R.id.etPytanieDoWyslania);
        EditText mail = oAplikacji.findViewById(R.id.etEmail);
        mail.setText("uczen@example.com");
        Pomoc.kliknij(oAplikacji, R.id.btWyslijPytanieDoNas);
        assertEquals("Twoje pytanie jest niepoprawne", ShadowToast.getTextOfLatestToast());
        tresc.setText(powtorz('a', 1001));
        Pomoc.kliknij(oAplikacji, R.id.btWyslijPytanieDoNas);
        // The message form's too-long toast, unlike the question form's, has no exclamation mark.
        assertEquals("Twoje pytanie jest za długie", ShadowToast.getTextOfLatestToast());
        tresc.setText("Pytanie");
        mail.setText("");
        Pomoc.kliknij(oAplikacji, R.id.btWyslijPytanieDoNas);
        assertEquals("Musisz podać poprawnego maila, żebyśmy mogli Ci odpowiedzieć ;)", ShadowToast.getTextOfLatestToast());
        Pomoc.czekaj();
        // None of the three refused attempts may reach the server.
        assertEquals(Collections.emptyList(), wyslane());
    }
}
