/*
 * Drives the question-list screen under Robolectric against a local questions server that the
 * serwer rule fills from test data before each test and stops after it. Each test opens the list
 * through the screen that leads to it (the exam-day list or the calculator) or with a hand-built
 * intent, then reads rows straight from the list's adapter. The helpers let two seconds of
 * main-looper time pass after building the screen and after building each row, because texts and
 * images arrive from the server after the first layout. Rows are read by position, so expected
 * values follow the order of the server's data.
 */
package pl.mivevo.app.maturaustnana100;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListaPytanActivityTest {

    /**
     * Text a row shows when the server has no entry for its question or cannot be reached at all.
     */
    private static final String NIEDLUGO = "To pytanie pojawi się już niedługo.";

    /**
     * A JUnit rule, so each test gets its own copy of the server data; a test that rewrites
     * pytania.tsv or stops the server touches only that copy.
     */
    @Rule
    public Pomoc.Serwer serwer = new Pomoc.Serwer();

    /**
     * Builds and sets up the screen for the given intent, then lets queued work and server answers
     * finish before the caller looks at it.
     */
    private static ListaPytanActivity lista(Intent intent) {
        ListaPytanActivity lista = Robolectric.buildActivity(ListaPytanActivity.class, intent).setup().get();
        Pomoc.czekaj();
        return lista;
    }

    /**
     * Asks the adapter for a fresh row, with no view to reuse, then waits so that text or an image
     * loaded for that row is in place.
     */
    private static View wiersz(ListaPytanActivity lista, int pozycja) {
        ListView widok = lista.findViewById(R.id.listViewListaPytan);
        View wiersz = widok.getAdapter().getView(pozycja, null, widok);
        Pomoc.czekaj();
        return wiersz;
    }

    private static String tekst(View widok, int id) {
        return ((TextView) widok.findViewById(id)).getText().toString();
    }

    @Test
    public void pytaniaDniaEgzaminuPrzychodzaZSerwera() {
        // Year 2018 goes in as the "rok" extra; clicking day 0 starts the list, whose queued
        // intent is then used to build it here.
        PytaniaZDniActivity dni = Robolectric.buildActivity(PytaniaZDniActivity.class, new Intent().putExtra("rok", 2018)).setup().get();
        shadowOf((ListView) dni.findViewById(R.id.lista_pytan_list)).performItemClick(0);
        ListaPytanActivity lista = lista(shadowOf(dni).getNextStartedActivity());
        assertEquals("Pytania z dnia 09.05.2018r.", tekst(lista.getWindow().getDecorView(), R.id.lista_pytan_title));
        // The first exam day of 2018 yields 32 rows.
        assertEquals(32, ((ListView) lista.findViewById(R.id.listViewListaPytan)).getAdapter().getCount());

        // Rows 0 and 1 are told apart by the drawable resource each status icon was created from.
        View potwierdzone = wiersz(lista, 0);
        assertEquals("1", tekst(potwierdzone, R.id.numerpytania4));
        assertEquals("Jak literatura przedstawia samotność człowieka? Omów na podstawie Dżumy i innego tekstu.", tekst(potwierdzone, R.id.trescpytania4));
        ImageView status = potwierdzone.findViewById(R.id.statusicon);
        assertEquals(R.drawable.znak2norm, shadowOf(status.getDrawable()).getCreatedFromResId());
        status = wiersz(lista, 1).findViewById(R.id.statusicon);
        assertEquals(R.drawable.znaknorm, shadowOf(status.getDrawable()).getCreatedFromResId());

        // Row 2 carries a picture; tapping it opens a dialog titled with the row number, a dot and
        // the question, whose image must be wider than half the screen.
        View zObrazem = wiersz(lista, 2);
        ImageView obraz = zObrazem.findViewById(R.id.imageViewObrazek);
        assertEquals(View.VISIBLE, obraz.getVisibility());
        assertTrue(obraz.getDrawable() instanceof BitmapDrawable);
        obraz.performClick();
        Pomoc.czekaj();
        Dialog powiekszony = ShadowDialog.getLatestDialog();
        assertEquals("3. Jak artyści przedstawiają przemijanie? Omów na podstawie obrazu i wybranego tekstu.",
                tekst(powiekszony.getWindow().getDecorView(), R.id.imagedialogtitle));
        ImageView duzy = powiekszony.findViewById(R.id.imagedialogobraz);
        assertTrue(duzy.getDrawable() instanceof BitmapDrawable);
        assertTrue(duzy.getWidth() > lista.getResources().getDisplayMetrics().widthPixels / 2);

        // Row 3 has no server entry: its number still shows, the text falls back to NIEDLUGO and
        // the status icon is INVISIBLE, keeping its space; row 4 checks that rows after the gap
        // still get their own text.
        View brakujace = wiersz(lista, 3);
        assertEquals("4", tekst(brakujace, R.id.numerpytania4));
        assertEquals(NIEDLUGO, tekst(brakujace, R.id.trescpytania4));
        assertEquals(View.INVISIBLE, brakujace.findViewById(R.id.statusicon).getVisibility());
        assertEquals("Czym jest dla człowieka przyjaźń? Omów na podstawie Kamieni na szaniec.", tekst(wiersz(lista, 4), R.id.trescpytania4));
    }

    @Test
    public void dniEgzaminowKazdegoRokuMajaSwojeNumery() {
        String[] dni2017 = {"08.05.2017r.", "09.05.2017r.", "10.05.2017r.", "11.05.2017r.", "12.05.2017r.", "13.05.2017r.",
                "15.05.2017r.", "16.05.2017r.", "17.05.2017r.", "18.05.2017r.", "19.05.2017r.", "20.05.2017r."};
        String[] dni2018 = {"09.05.2018r.", "10.05.2018r.", "11.05.2018r.", "12.05.2018r.", "14.05.2018r.", "15.05.2018r.",
                "16.05.2018r.", "17.05.2018r.", "18.05.2018r.", "19.05.2018r.", "21.05.2018r.", "22.05.2018r."};
        // Expected "numer" extras for positions 0, 6 and 11 of each year; the steps differ (2017:
        // 8, 15, 20; 2018: 109, 116, 122), so they do not follow from position plus a fixed
        // offset.
        int[][] numery = {{8, 15, 20}, {109, 116, 122}};
        String[][] dni = {dni2017, dni2018};
        for (int rok = 0; rok < 2; rok++) {
            PytaniaZDniActivity lista = Robolectric.buildActivity(PytaniaZDniActivity.class, new Intent().putExtra("rok", 2017 + rok)).setup().get();
            ListView widok = lista.findViewById(R.id.lista_pytan_list);
            String[] etykiety = new String[widok.getAdapter().getCount()];
            for (int i = 0; i < etykiety.length; i++) {
                etykiety[i] = tekst(widok.getAdapter().getView(i, null, widok), R.id.tvdni);
            }
            assertArrayEquals(dni[rok], etykiety);
            int[] pozycje = {0, 6, 11};
            for (int i = 0; i < pozycje.length; i++) {
                // getNextStartedActivity removes the intent it returns, so each click is checked
                // only against the screen it started.
                shadowOf(widok).performItemClick(pozycje[i]);
                assertEquals(numery[rok][i], shadowOf(lista).getNextStartedActivity().getIntExtra("numer", 0));
            }
        }
    }

    @Test
    public void listaZKalkulatoraIOdswiezanie() throws Exception {
        // Generating on the calculator starts the list with three questions, which the title and
        // the rows below depend on.
        KalkulatorActivity kalkulator = Robolectric.setupActivity(KalkulatorActivity.class);
        Pomoc.kliknij(kalkulator, R.id.buttonGeneruj);
        // Engine.odswiez is static and outlives a single test, so it is zeroed before the list
        // opens; one tap on refresh must then leave it at 1.
        Engine.odswiez = 0;
        ListaPytanActivity lista = lista(shadowOf(kalkulator).getNextStartedActivity());
        assertEquals("Trafisz na pytania: 1, 2, 3.", tekst(lista.getWindow().getDecorView(), R.id.lista_pytan_title));
        assertEquals(3, ((ListView) lista.findViewById(R.id.listViewListaPytan)).getAdapter().getCount());
        assertEquals("Jaką funkcję pełni w literaturze motyw snu? Omów na podstawie Dziadów cz. III.", tekst(wiersz(lista, 2), R.id.trescpytania4));

        // Truncating replaces the server's whole data with this single line; after refresh row 0
        // has no entry and falls back to NIEDLUGO, while row 2 takes the new text.
        Files.write(new File(serwer.getRoot(), "pytania.tsv").toPath(),
                "100\t3\tNowe pytanie z dzisiaj.\t\tN\n".getBytes(StandardCharsets.UTF_8), StandardOpenOption.TRUNCATE_EXISTING);
        Pomoc.kliknij(lista, R.id.btodswiez);
        Pomoc.czekaj();
        assertEquals(NIEDLUGO, tekst(wiersz(lista, 0), R.id.trescpytania4));
        assertEquals("Nowe pytanie z dzisiaj.", tekst(wiersz(lista, 2), R.id.trescpytania4));
        assertEquals(1, Engine.odswiez);
    }

    @Test
    public void bezSerweraKazdeJestPytanieNiedlugo() {
        serwer.serwer.stop();
        // With the server down the list still builds one row per entry of liczbytab, each showing
        // NIEDLUGO; 109 is the numer the first 2018 exam day passes in the first test.
        ListaPytanActivity lista = lista(new Intent().putExtra("iloscpytan", 2).putExtra("liczbytab", new int[]{1, 2}).putExtra("numer", 109));
        assertEquals(2, ((ListView) lista.findViewById(R.id.listViewListaPytan)).getAdapter().getCount());
        assertEquals(NIEDLUGO, tekst(wiersz(lista, 0), R.id.trescpytania4));
        assertEquals(NIEDLUGO, tekst(wiersz(lista, 1), R.id.trescpytania4));
    }
}
