/*
 * Checks the recordings list against real files in a folder on Robolectric's external storage. The
 * list builds each row from a file name, which carries the date and, after a double underscore, an
 * optional score; tests create empty files and read back the title, date and score the rows derive
 * from them. The last test follows one recording through playing, grading and deletion: grading
 * renames the file to carry the new score, and deleting removes it.
 */
package pl.mivevo.app.maturaustnana100;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OdsluchajNagranListActivityTest {

    /**
     * Created in setUp under the name the list scans.
     */
    private File folder;

    @Before
    public void setUp() {
        folder = new File(Environment.getExternalStorageDirectory(), "Matura Ustna na 100");
        folder.mkdirs();
    }

    /**
     * Finds the row whose adapter item equals the file name without ".3gpp" and fails with that
     * name if none does, so row order does not matter.
     */
    private static View wiersz(OdsluchajNagranListActivity lista, String nagranie) {
        ListView widok = lista.findViewById(R.id.odsluchajList);
        for (int i = 0; i < widok.getAdapter().getCount(); i++) {
            if (widok.getAdapter().getItem(i).equals(nagranie)) {
                return widok.getAdapter().getView(i, null, widok);
            }
        }
        throw new AssertionError(nagranie);
    }

    private static String tekst(View wiersz, int id) {
        return ((TextView) wiersz.findViewById(id)).getText().toString();
    }

    @Test
    public void listaCzytaTytulDateIOceneZNazwyPliku() throws IOException {
        // "__31" gives 31/40, shown as 78% since 31 / 40 = 77.5 rounds up, while the empty part
        // after "__" in the second file means no score and a different button text; date parts 5,
        // 9, 2018 show as 05.09.2018.
        new File(folder, "recording1_2_3_5_9_2018__31.3gpp").createNewFile();
        new File(folder, "recording2_3_25_12_10_2018__.3gpp").createNewFile();
        OdsluchajNagranListActivity lista = Robolectric.setupActivity(OdsluchajNagranListActivity.class);

        View oceniony = wiersz(lista, "recording1_2_3_5_9_2018__31");
        assertEquals(lista.getResources().getStringArray(R.array.teksty)[12], tekst(oceniony, R.id.tvlistpolecenie));
        assertEquals("05.09.2018", tekst(oceniony, R.id.tvlistdata));
        assertEquals("31/40 (78%)", tekst(oceniony, R.id.tvlistocena));
        assertEquals("ZMIEŃ OCENĘ", tekst(oceniony, R.id.btlistzmien));
        View nieoceniony = wiersz(lista, "recording2_3_25_12_10_2018__");
        assertEquals(lista.getResources().getStringArray(R.array.obrazy)[100], tekst(nieoceniony, R.id.tvlistpolecenie));
        assertEquals("12.10.2018", tekst(nieoceniony, R.id.tvlistdata));
        assertEquals("Brak oceny", tekst(nieoceniony, R.id.tvlistocena));
        assertEquals("OCEŃ TERAZ", tekst(nieoceniony, R.id.btlistzmien));
    }

    @Test
    public void bezNagranListaJestPusta() {
        // Removes the folder made in setUp so the list finds no recordings and shows its empty
        // view with the message.
        folder.delete();
        OdsluchajNagranListActivity lista = Robolectric.setupActivity(OdsluchajNagranListActivity.class);
        ListView widok = lista.findViewById(R.id.odsluchajList);
        assertEquals(0, widok.getAdapter().getCount());
        assertEquals(View.VISIBLE, widok.getEmptyView().getVisibility());
        assertEquals("Nie masz jeszcze żadnego nagrania.", ((TextView) widok.getEmptyView()).getText().toString());
    }

    @Test
    public void nagranieMoznaOdtworzycOcenicPonownieIUsunac() throws IOException {
        File nagranie = new File(folder, "recording1_1_4_7_5_2018__12.3gpp");
        nagranie.createNewFile();
        OdsluchajNagranListActivity lista = Robolectric.setupActivity(OdsluchajNagranListActivity.class);
        View wiersz = wiersz(lista, "recording1_1_4_7_5_2018__12");

        View odtworz = wiersz.findViewById(R.id.btlistplay);
        // the player can't read the file yet; the next tap plays it once it can
        odtworz.performClick();
        // Registers a 5000 ms media entry for the file's path with the shadow player, so the
        // second tap can prepare and start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(nagranie.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        odtworz.performClick();
        // Playing swaps the button background to the pause colour; a third tap returns it to the
        // play colour.
        assertEquals(lista.getResources().getColor(R.color.pauza), ((ColorDrawable) odtworz.getBackground().getCurrent()).getColor());
        odtworz.performClick();
        assertEquals(lista.getResources().getColor(R.color.odtworz), ((ColorDrawable) odtworz.getBackground().getCurrent()).getColor());

        // Re-grading finishes the list and passes the file's path to the grading screen.
        wiersz.findViewById(R.id.btlistzmien).performClick();
        assertTrue(lista.isFinishing());
        Intent doOceny = shadowOf(lista).getNextStartedActivity();
        assertEquals(nagranie.getPath(), doOceny.getStringExtra("path"));
        WlasnaOcena2Activity ocena = Robolectric.buildActivity(WlasnaOcena2Activity.class, doOceny).setup().get();
        // All best answers, then bt0, then the negative button of the closing dialog: the file is
        // renamed from score 12 to 40, the old name is gone, and grading starts the list again.
        Pomoc.kliknij(ocena, Pomoc.NAJLEPSZE_ODPOWIEDZI);
        Pomoc.kliknij(ocena, R.id.bt0);
        Pomoc.odpowiedz(DialogInterface.BUTTON_NEGATIVE);
        File poOcenie = new File(folder, "recording1_1_4_7_5_2018__40.3gpp");
        assertTrue(poOcenie.exists());
        assertFalse(nagranie.exists());
        assertEquals(OdsluchajNagranListActivity.class.getName(), shadowOf(ocena).getNextStartedActivity().getComponent().getClassName());

        // A new list is built since the first one finished; deleting asks for confirmation and the
        // positive answer removes the file.
        lista = Robolectric.setupActivity(OdsluchajNagranListActivity.class);
        wiersz(lista, "recording1_1_4_7_5_2018__40").findViewById(R.id.btlistdelete).performClick();
        Pomoc.odpowiedz(DialogInterface.BUTTON_POSITIVE);
        assertFalse(poOcenie.exists());
    }
}
