/*
 * Runs WlasnaOcena2Activity under Robolectric, passes button ids in order to Pomoc.kliknij and
 * reads the outcome from the text of bt0, the view that is also clicked to move on. Without extras
 * a run scores out of 40. The "poznajOpcje" extra lets a finished run restart, and the "doit" and
 * "path" extras can make the end return the points as the activity's result.
 */
package pl.mivevo.app.maturaustnana100;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WlasnaOcena2ActivityTest {

    /**
     * After a restart this text is the first entry of R.array.titles. At the end it is the sum,
     * the percentage and the prompt.
     */
    private static String suma(WlasnaOcena2Activity ocena) {
        return ((TextView) ocena.findViewById(R.id.bt0)).getText().toString();
    }

    @Test
    public void najlepszeOdpowiedziDajaCzterdziesciPunktow() {
        WlasnaOcena2Activity ocena = Robolectric.setupActivity(WlasnaOcena2Activity.class);
        Pomoc.kliknij(ocena, Pomoc.NAJLEPSZE_ODPOWIEDZI);
        assertEquals("SUMA: 40/40\n100%\nNaciśnij, żeby zakończyć", suma(ocena));
    }

    @Test
    public void nieNaPierwszePytanieKonczyOceneZZerem() {
        WlasnaOcena2Activity ocena = Robolectric.setupActivity(WlasnaOcena2Activity.class);
        // Answering no to the first question ends the assessment at once, with 0 of 40.
        Pomoc.kliknij(ocena, R.id.bt0, R.id.bt2f2);
        assertEquals("SUMA: 0/40\n0%\nNaciśnij, żeby zakończyć", suma(ocena));
    }

    @Test
    public void pominieteKryteriaISlabszeOdpowiedziDajaMniej() {
        WlasnaOcena2Activity ocena = Robolectric.setupActivity(WlasnaOcena2Activity.class);
        // criterion 1: yes, no, yes, no, yes = 1 + 4 + 1; 2: skipped; 3: middle answer, then no, yes = 1 + 1; 4: skipped
        Pomoc.kliknij(ocena, R.id.bt0, R.id.bt1f2, R.id.bt2f2, R.id.bt1f2, R.id.bt2f2, R.id.bt1f2,
                R.id.bt0, R.id.bt3f1,
                R.id.bt0, R.id.bt2f1, R.id.bt2f2, R.id.bt1f2,
                R.id.bt0, R.id.bt3f1);
        // The sums 1+4+1 and 1+1 give 8, and 8 of 40 is 20%.
        assertEquals("SUMA: 8/40\n20%\nNaciśnij, żeby zakończyć", suma(ocena));
    }

    @Test
    public void poznawanieKryteriowMoznaZaczacOdNowa() {
        WlasnaOcena2Activity ocena = Robolectric.buildActivity(WlasnaOcena2Activity.class,
                new Intent().putExtra("poznajOpcje", true)).setup().get();
        Pomoc.kliknij(ocena, Pomoc.NAJLEPSZE_ODPOWIEDZI);
        Pomoc.kliknij(ocena, R.id.bt0);
        // Confirming with the positive button starts over, so bt0 again shows the first title, and
        // a second run can end at 0 without finishing the activity.
        Pomoc.odpowiedz(DialogInterface.BUTTON_POSITIVE);
        assertEquals(ocena.getResources().getStringArray(R.array.titles)[0], suma(ocena));
        Pomoc.kliknij(ocena, R.id.bt0, R.id.bt2f2);
        assertEquals("SUMA: 0/40\n0%\nNaciśnij, żeby zakończyć", suma(ocena));
        assertFalse(ocena.isFinishing());
    }

    @Test
    public void ocenaNagraniaBezFolderuNagranOddajePunkty() {
        // Neither the recording file nor its folder is created on the test's external storage.
        File nagranie = new File(Environment.getExternalStorageDirectory(), "Matura Ustna na 100/recording1_1_4_7_5_2018__.3gpp");
        WlasnaOcena2Activity ocena = Robolectric.buildActivity(WlasnaOcena2Activity.class,
                new Intent().putExtra("doit", true).putExtra("path", nagranie.getPath())).setup().get();
        Pomoc.kliknij(ocena, Pomoc.NAJLEPSZE_ODPOWIEDZI);
        Pomoc.kliknij(ocena, R.id.bt0);
        // After the negative answer the activity finishes and returns all 40 points under
        // "PUNKTY"; the -1 default would show that the extra is missing.
        Pomoc.odpowiedz(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(ocena.isFinishing());
        assertEquals(40, shadowOf(ocena).getResultIntent().getIntExtra("PUNKTY", -1));
    }
}
