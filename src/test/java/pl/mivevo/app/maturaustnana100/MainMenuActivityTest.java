/*
 * Exercises the main menu under Robolectric: the first-start dialog and subject choice, the
 * buttons and dialogs that start other screens, adding an oral exam from the calendar, and the
 * rating request. Screens the menu starts are not run by the menu; tests read the queued intents
 * with getNextStartedActivity and, where needed, build the target activity from that intent.
 * Dialogs are reached through ShadowDialog.getLatestDialog, so each step must act on the dialog
 * just opened before another opens. Pomoc.zadania runs the looper tasks a click posts.
 */
package pl.mivevo.app.maturaustnana100;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.squareup.timessquare.CalendarPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    /**
     * Midnight of the given day of May 2018 in the default time zone, the same value the calendar
     * passes as "wybranadata".
     */
    private static Date maj(int dzien) {
        return new GregorianCalendar(2018, Calendar.MAY, dzien).getTime();
    }

    /**
     * Opens the menu and presses startdialognie, so later steps start from the plain menu.
     */
    private static MainMenuActivity menuPoStarcie() {
        MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.startdialognie).performClick();
        Pomoc.zadania();
        return menu;
    }

    /**
     * Null when nothing was started since the last read, otherwise the class name of the started
     * screen; reading removes the intent from the queue.
     */
    private static String nastepnyEkran(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void pierwszyStartZapisujeDatyMaturIZaznaczaJeWKalendarzu() {
        MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
        Dialog start = ShadowDialog.getLatestDialog();
        start.findViewById(R.id.startdialogtak).performClick();
        Dialog wybor = ShadowDialog.getLatestDialog();
        // rows 1 to 4 come ticked: Polish, mathematics, English, and an extended subject
        ((Spinner) wybor.findViewById(R.id.spinner4)).setSelection(5);
        // Row 5 is not among the rows that come ticked, so it is ticked before its spinner is set.
        wybor.findViewById(R.id.dialogcb5).performClick();
        ((Spinner) wybor.findViewById(R.id.spinner5)).setSelection(6);
        // Saving asks for confirmation in an AlertDialog, and the positive answer closes the start
        // dialog as well.
        wybor.findViewById(R.id.btzapisz1).performClick();
        Pomoc.odpowiedz(DialogInterface.BUTTON_POSITIVE);
        assertFalse(start.isShowing());

        // Both picks land on 14 May: getSecond lists the subject names, and getDates holds
        // 09:00:00 in its first entry and 14:00:00 in its second.
        assertArrayEquals(new String[]{"Fizyka rozszerzona", "Geografia rozszerzona"}, Engine.getSecond(maj(14)));
        assertTrue(Engine.getDates(maj(14))[0].contains(" 09:00:00 "));
        assertTrue(Engine.getDates(maj(14))[1].contains(" 14:00:00 "));
        CalendarPickerView kalendarz = menu.findViewById(R.id.kalendarz);
        // Days 4, 7, 8 and 14 of May must be highlighted and 5 May must not; the day number serves
        // as the assertion message.
        for (int dzien : new int[]{4, 7, 8, 14}) {
            assertTrue("" + dzien, Pomoc.zaznaczony(Pomoc.komorka(kalendarz, maj(dzien))));
        }
        assertFalse(Pomoc.zaznaczony(Pomoc.komorka(kalendarz, maj(5))));
        // Row 6 is never touched and must stay unticked.
        assertFalse(((CheckBox) wybor.findViewById(R.id.dialogcb6)).isChecked());
    }

    @Test
    public void przyciskiMenuOtwierajaSwojeEkrany() {
        MainMenuActivity menu = menuPoStarcie();
        // The four exam-dialog buttons are paired by index with the screen each starts; only the
        // fourth adds a "poznajOpcje" extra.
        int[] wybory = {R.id.dialog4btprzyklad, R.id.dialog4btrozpocznij, R.id.dialog4btodsluchaj, R.id.dialog4btkryteria};
        Class<?>[] ekrany = {PrzykladoweRozwiazaniaActivity.class, RozpocznijEgzaminActivity.class, OdsluchajNagranListActivity.class, WlasnaOcena2Activity.class};
        for (int i = 0; i < wybory.length; i++) {
            // A fresh exam dialog is opened on every pass, and the choice is made on the newest
            // dialog.
            menu.findViewById(R.id.btegzamin).performClick();
            ShadowDialog.getLatestDialog().findViewById(wybory[i]).performClick();
            Pomoc.zadania();
            Intent intent = shadowOf(menu).getNextStartedActivity();
            assertEquals(ekrany[i].getName(), intent.getComponent().getClassName());
            assertEquals(i == 3, intent.hasExtra("poznajOpcje"));
        }
        // themes only tell of the premium version; closing the dialog opens nothing
        menu.findViewById(R.id.btegzamin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog4btmotywy).performClick();
        Pomoc.zadania();
        // The themes choice opens another dialog rather than a screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        menu.findViewById(R.id.btegzamin).performClick();
        ShadowDialog.getLatestDialog().cancel();
        Pomoc.zadania();
        // Every intent above was removed when read, so null here means neither the themes choice
        // nor cancelling started anything.
        assertNull(nastepnyEkran(menu));

        // 2017 sits at index 0, so 2017 + i is the expected "rok" extra.
        int[] lata = {R.id.dialog2bt2017, R.id.dialog2bt2018};
        for (int i = 0; i < lata.length; i++) {
            menu.findViewById(R.id.btpytaniazdni).performClick();
            ShadowDialog.getLatestDialog().findViewById(lata[i]).performClick();
            Pomoc.zadania();
            Intent intent = shadowOf(menu).getNextStartedActivity();
            assertEquals(PytaniaZDniActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(2017 + i, intent.getIntExtra("rok", 0));
        }

        // The remaining buttons start their screens directly, with no dialog in between.
        Pomoc.kliknij(menu, R.id.btkalkulator);
        assertEquals(KalkulatorActivity.class.getName(), nastepnyEkran(menu));
        Pomoc.kliknij(menu, R.id.btdodajpytanie);
        assertEquals(DodajPytanieActivity.class.getName(), nastepnyEkran(menu));
        Pomoc.kliknij(menu, R.id.btoaplikacji);
        assertEquals(OAplikacjiActivity.class.getName(), nastepnyEkran(menu));
    }

    @Test
    public void dzienKalendarzaDodajeEgzaminUstnyIMenuGoZaznacza() {
        MainMenuActivity menu = menuPoStarcie();
        CalendarPickerView kalendarz = menu.findViewById(R.id.kalendarz);
        // Tapping 21 May starts the day screen for a result, with the tapped date as extra.
        Pomoc.komorka(kalendarz, maj(21)).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(maj(21), intent.getSerializableExtra("wybranadata"));

        // The day screen is built from the menu's intent, so the result it sets can be handed back
        // to the menu below.
        AfterClickCalendarActivity dzien = Robolectric.buildActivity(AfterClickCalendarActivity.class, intent).setup().get();
        View dodaj = dzien.findViewById(R.id.button);
        // Add stays disabled until both spinners have a choice; each selection is followed by a
        // wait so its listener runs.
        assertFalse(dodaj.isEnabled());
        ((Spinner) dzien.findViewById(R.id.spinner)).setSelection(3);
        Pomoc.czekaj();
        ((Spinner) dzien.findViewById(R.id.spinner2)).setSelection(1);
        Pomoc.czekaj();
        assertTrue(dodaj.isEnabled());
        dodaj.performClick();
        Dialog dodawanie = ShadowDialog.getLatestDialog();
        ((EditText) dodawanie.findViewById(R.id.editText)).setText("sala 12");
        // Label read before saving; its last five characters are what the saved entry's time field
        // must show.
        String etykieta = ((TextView) dodawanie.findViewById(R.id.tvwybranadata)).getText().toString();
        dodawanie.findViewById(R.id.button5).performClick();
        Pomoc.zadania();
        // Saving finishes the day screen with RESULT_OK.
        assertTrue(dzien.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dzien).getResultCode());

        // The result goes back with the original request intent, after which 21 May is highlighted
        // in the calendar.
        shadowOf(menu).receiveResult(intent, Activity.RESULT_OK, shadowOf(dzien).getResultIntent());
        assertTrue(Pomoc.zaznaczony(Pomoc.komorka(kalendarz, maj(21))));
        // A second day screen for the same date reads the saved entry: both spinner labels on two
        // lines, then the comment.
        AfterClickCalendarActivity ponownie = Robolectric.buildActivity(AfterClickCalendarActivity.class, intent).setup().get();
        ListView lista = ponownie.findViewById(R.id.listWydarzenia);
        View wiersz = lista.getAdapter().getView(0, null, lista);
        assertEquals("Matura ustna\nJęzyk polski ustny", ((TextView) wiersz.findViewById(R.id.tvspinnery)).getText().toString());
        assertEquals("sala 12", ((TextView) wiersz.findViewById(R.id.tvcomment)).getText().toString());
        // saved without moving the pickers: the time the label shows
        assertEquals(etykieta.substring(etykieta.length() - 5), ((TextView) wiersz.findViewById(R.id.tvgodz)).getText().toString());
    }

    @Test
    public void poTrzechDniachMenuProsiOOceneAzDoOdmowy() {
        // FIRSTRUN false means no first-start dialog, so the newest dialog is the rating request;
        // the last rating time is set 73 hours back, just over three days.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        long trzyDniTemu = System.currentTimeMillis() - 73 * 3600 * 1000L;
        prefs.edit().putBoolean("FIRSTRUN", false).putLong("lastratingdialogtime", trzyDniTemu).commit();
        MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
        // Agreeing opens the app's store page.
        Pomoc.odpowiedz(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=pl.mivevo.app.maturaustnana100", shadowOf(menu).getNextStartedActivity().getDataString());

        // The time is set three days back again before the second start; refusing then stores -1
        // in its place.
        prefs.edit().putLong("lastratingdialogtime", trzyDniTemu).commit();
        Robolectric.setupActivity(MainMenuActivity.class);
        Pomoc.odpowiedz(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(-1L, prefs.getLong("lastratingdialogtime", 0));
    }
}
