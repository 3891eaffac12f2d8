/*
 * Robolectric tests of Engine's static API, backed by the app's "myPrefs" preferences. They cover
 * events stored per day, loadEvents, exam dates looked up by exact name, the timing of the rating
 * prompt, the wrapping refresh counter and the calculator values kept in memory. Before each test
 * an Engine is built on the application context, so the static methods have a context to read and
 * write through.
 */
package pl.mivevo.app.maturaustnana100;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {

    /**
     * Lets a test write the rating timestamp directly instead of waiting for real hours to pass.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        new Engine(RuntimeEnvironment.getApplication());
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
    }

    private static Date dzien(int rok, int miesiac, int dzien) {
        // Months count from 0, and the time is local midnight.
        return new GregorianCalendar(rok, miesiac, dzien).getTime();
    }

    @Test
    public void wydarzeniaDniaSaZapisywaneLiczoneIUsuwane() {
        Date dzien = dzien(2018, Calendar.MAY, 10);
        // A day with no events gives -1 and null arrays.
        assertEquals(-1, Engine.isEvent(dzien));
        assertNull(Engine.getCategories(dzien));
        Engine.saveEvent(dzien, 9, 30, 1, "Matura ustna", "Język polski ustny", "sala 12");
        Engine.saveEvent(dzien, 15, 5, 1, "Matura rozszerzona pisemna", "Fizyka rozszerzona", "");

        assertEquals(130, Engine.isEvent(dzien));
        assertArrayEquals(new String[]{"1", "1"}, Engine.getCategories(dzien));
        // Each getter lists the day's events in the order they were saved.
        assertArrayEquals(new String[]{"Matura ustna", "Matura rozszerzona pisemna"}, Engine.getFirst(dzien));
        assertArrayEquals(new String[]{"Język polski ustny", "Fizyka rozszerzona"}, Engine.getSecond(dzien));
        assertArrayEquals(new String[]{"sala 12", ""}, Engine.getComment(dzien));
        assertTrue(Engine.getDates(dzien)[0].contains(" 09:30:00 "));
        // The time is zero-padded, so hour 15 and minute 5 read " 15:05:00 ".
        assertTrue(Engine.getDates(dzien)[1].contains(" 15:05:00 "));

        Engine.deleteAllEvent(dzien);
        // After deleteAllEvent the day reads as empty again, and a new save gives a one-entry
        // list.
        assertEquals(-1, Engine.isEvent(dzien));
        assertNull(Engine.getComment(dzien));
        Engine.saveEvent(dzien, 10, 0, 1, "Matura ustna", "Język angielski ustny", "nowy");
        assertArrayEquals(new String[]{"nowy"}, Engine.getComment(dzien));
        // an afternoon hour on a day given with an afternoon time stays on that day
        Engine.saveEvent(new GregorianCalendar(2018, Calendar.MAY, 10, 15, 0).getTime(), 14, 0, 1, "Matura ustna", "Język niemiecki ustny", "");
        // The second event that day sits at index 1 and keeps the hour that was passed in.
        assertTrue(Engine.getDates(dzien)[1].contains(" 14:00:00 "));
    }

    @Test
    public void loadEventsDajeDniZSezonuMatur() {
        Engine.saveEvent(dzien(2017, Calendar.DECEMBER, 5), 10, 0, 1, "Inne", "Historia", "");
        Engine.saveEvent(dzien(2018, Calendar.MAY, 4), 9, 0, 1, "Matura podstawowa pisemna", "Język polski podstawowy", "");
        Engine.saveEvent(dzien(2018, Calendar.MAY, 4), 14, 0, 1, "Matura rozszerzona pisemna", "Język polski rozszerzony", "");

        // Two saves on the same day still give one date. The test fixes the order: the May day
        // first, then the December day.
        Date[] dni = Engine.loadEvents();
        assertEquals(2, dni.length);
        Calendar cal = Calendar.getInstance();
        cal.setTime(dni[0]);
        assertEquals(2018, cal.get(Calendar.YEAR));
        assertEquals(Calendar.MAY, cal.get(Calendar.MONTH));
        assertEquals(4, cal.get(Calendar.DAY_OF_MONTH));
        cal.setTime(dni[1]);
        assertEquals(2017, cal.get(Calendar.YEAR));
        assertEquals(Calendar.DECEMBER, cal.get(Calendar.MONTH));
        assertEquals(5, cal.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void datyEgzaminowPasujaTylkoDoDokladnejNazwy() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(Engine.getExamDate("Geografia rozszerzona"));
        assertEquals(2018, cal.get(Calendar.YEAR));
        assertEquals(Calendar.MAY, cal.get(Calendar.MONTH));
        assertEquals(14, cal.get(Calendar.DAY_OF_MONTH));
        assertEquals(14, cal.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, cal.get(Calendar.MINUTE));
        // Lookup needs the exact name: a word without its Polish letter, or a name missing its
        // level, gives null.
        assertNull(Engine.getExamDate("Jezyk polski podstawowy"));
        assertNull(Engine.getExamDate("Język polski"));
    }

    @Test
    public void kazdyPrzedmiotZListMaturPisemnychMaDate() {
        Resources zasoby = RuntimeEnvironment.getApplication().getResources();
        int[] listy = {R.array.maturypodstawowe, R.array.maturyrozszerzone, R.array.maturyjezyki, R.array.jezykpolskipodstawowy, R.array.matematykapodstawowa};
        for (int lista : listy) {
            String[] przedmioty = zasoby.getStringArray(lista);
            // the first entry of the two long lists is "no choice"
            int pierwszy = lista == R.array.maturypodstawowe || lista == R.array.maturyrozszerzone ? 1 : 0;
            // Only the "no choice" entry may lack a date.
            assertEquals(pierwszy == 1, Engine.getExamDate(przedmioty[0]) == null);
            for (int i = pierwszy; i < przedmioty.length; i++) {
                // The subject's name is the failure message, so a subject without a date is named
                // in the report.
                assertTrue(przedmioty[i], Engine.getExamDate(przedmioty[i]) != null);
            }
        }
    }

    @Test
    public void prosbaOOceneCoTrzyDniAzDoOdmowy() {
        assertFalse(Engine.checkRatingDialog());
        long teraz = System.currentTimeMillis();
        // 71 hours ago is too soon. At 72 hours, 259,200,000 ms, the check turns true once, and
        // the second call right after is false again.
        prefs.edit().putLong("lastratingdialogtime", teraz - 71 * 3600 * 1000L).commit();
        assertFalse(Engine.checkRatingDialog());
        prefs.edit().putLong("lastratingdialogtime", teraz - 72 * 3600 * 1000L).commit();
        assertTrue(Engine.checkRatingDialog());
        assertFalse(Engine.checkRatingDialog());

        Engine.dontShowAgain();
        assertFalse(Engine.checkRatingDialog());
        // Refusing stores -1 as the timestamp, and the check then stays false.
        assertEquals(-1L, prefs.getLong("lastratingdialogtime", 0));
    }

    @Test
    public void licznikOdswiezenBiegnieOdJednegoDoPieciuIJestZapamietany() {
        Engine.odswiez = 0;
        for (int i = 1; i <= 5; i++) {
            // The counter returns 1 to 5 in turn and then wraps back to 1.
            assertEquals(i, Engine.increaseOdswiez());
        }
        assertEquals(1, Engine.increaseOdswiez());
        Engine.odswiez = 0;
        new Engine(RuntimeEnvironment.getApplication());
        // A new Engine reloads the last stored value, 1, even though the field was set to 0 in
        // memory.
        assertEquals(1, Engine.odswiez);
    }

    @Test
    public void daneKalkulatoraSaPamietaneTylkoGdyWszystkieSaPodane() {
        assertFalse(Engine.isRemember());
        Engine.setRemembData(0, 0, 7, 12);
        Engine.remembPerson = -1;
        // isRemember reads the stored values back, so remembPerson is 7 again after being set to
        // -1 by hand.
        assertTrue(Engine.isRemember());
        assertEquals(7, Engine.remembPerson);
        assertEquals(12, Engine.remembFirst);
        Engine.setRemembData(-1, -1, -1, -1);
        // Storing -1 everywhere counts as nothing remembered.
        assertFalse(Engine.isRemember());
    }
}
