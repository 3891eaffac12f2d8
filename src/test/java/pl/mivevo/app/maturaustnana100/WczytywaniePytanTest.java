/*
 * Checks WczytywaniePytan.wczytaj against the gramatyka, teksty and obrazy arrays, which hold four
 * entries per question. Each draw must return one question's four entries, then its index and its
 * 1-based category, and 300 draws must reach all three categories.
 */
package pl.mivevo.app.maturaustnana100;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WczytywaniePytanTest {

    @Test
    public void losowaniePodajeCzteryWpisyJednegoPytaniaZKazdejKategorii() {
        Resources zasoby = RuntimeEnvironment.getApplication().getResources();
        String[][] kategorie = {zasoby.getStringArray(R.array.gramatyka), zasoby.getStringArray(R.array.teksty), zasoby.getStringArray(R.array.obrazy)};
        PytanieActivity pytanie = new PytanieActivity();
        // Each count times four must equal the array length, so 10 questions would need 40
        // entries.
        assertEquals(4 * pytanie.iloscGramatyk, kategorie[0].length);
        assertEquals(4 * pytanie.iloscTekstow, kategorie[1].length);
        assertEquals(4 * pytanie.iloscObrazow, kategorie[2].length);

        Set<String> wylosowane = new HashSet<>();
        for (int i = 0; i < 300; i++) {
            String[] tab = WczytywaniePytan.wczytaj(RuntimeEnvironment.getApplication(), pytanie.iloscTekstow, pytanie.iloscObrazow, pytanie.iloscGramatyk);
            int indeks = Integer.parseInt(tab[4]);
            String[] kategoria = kategorie[Integer.parseInt(tab[5]) - 1];
            // Index 2 of category "3" selects obrazy entries 8 to 11, which must equal the first
            // four returned values.
            assertArrayEquals(Arrays.copyOfRange(kategoria, 4 * indeks, 4 * indeks + 4), Arrays.copyOf(tab, 4));
            wylosowane.add(tab[5]);
        }
        assertEquals(new HashSet<>(Arrays.asList("1", "2", "3")), wylosowane);
        for (int i = 0; i < pytanie.iloscObrazow; i++) {
            // Each picture question's second entry is OBRAZ plus its 1-based number, so question 0
            // holds OBRAZ1 at position 1.
            assertEquals("OBRAZ" + (i + 1), kategorie[2][4 * i + 1]);
        }
    }
}
