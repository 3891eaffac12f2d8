/*
 * Robolectric tests that walk the oral exam from screen to screen: drawing a task card, the
 * question screen, the answer screen with or without recording, and the summary. They also cover
 * countdowns that run out, restarting and leaving an answer, and self-grading that renames the
 * recording. Robolectric does not launch the activities that are started, so each step takes the
 * intent the previous screen started and builds the next activity from it. Time moves only through
 * ShadowSystemClock.advanceBy, followed by a call to Pomoc.zadania.
 */
package pl.mivevo.app.maturaustnana100;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EgzaminTest {

    /**
     * Reads a view's text as a String, for the text assertions.
     */
    private static String tekst(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void kartkaPytanieIOdpowiedzProwadzaDoPodsumowania() {
        // Grants the permissions the screens ask for, so the recording branch can run in this
        // test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        RozpocznijEgzaminActivity kartka = Robolectric.setupActivity(RozpocznijEgzaminActivity.class);
        kartka.findViewById(R.id.karteczka).performClick();
        // Tapping the card before a question has been drawn starts nothing.
        assertNull(shadowOf(kartka).getNextStartedActivity());
        Pomoc.kliknij(kartka, R.id.btpytanie2);
        Pomoc.czekaj();
        assertEquals(View.VISIBLE, kartka.findViewById(R.id.karteczka).getVisibility());
        // The number line reads "Nr zadania:" followed by three spaces, two digits, an underscore
        // and four digits.
        assertTrue(tekst(kartka, R.id.tvknrzadania).matches("Nr zadania: {3}\\d\\d_\\d{4}"));
        Pomoc.kliknij(kartka, R.id.karteczka);

        // the question's timer posts itself at once, so the looper is run by hand until the screen pauses
        ActivityController<PytanieActivity> ekranPytania = Robolectric.buildActivity(PytanieActivity.class,
                shadowOf(kartka).getNextStartedActivity()).create().start().resume();
        PytanieActivity pytanie = ekranPytania.get();
        // The drawn question is held in the static array. Index 0 is the title and index 3 holds
        // the hints joined by "++". Indexes 4 and 5 go into the recording's file name.
        String[] tab = PytanieActivity.tab;
        assertEquals(tab[0], tekst(pytanie, R.id.pytanietitle));
        Pomoc.kliknij(pytanie, R.id.fabHelp);
        ListView podpowiedzi = ShadowDialog.getLatestDialog().findViewById(R.id.dialoglistview);
        // The hint list gets one row per "++"-separated piece, and the first row is the text
        // before the first "++".
        assertEquals(tab[3].split("\\+\\+").length, podpowiedzi.getAdapter().getCount());
        assertEquals(tab[3].substring(0, tab[3].indexOf("++")), podpowiedzi.getAdapter().getItem(0));
        Pomoc.kliknij(pytanie, R.id.btzakoncz);
        // Confirming the end hands the same array on to the answer screen unchanged.
        Pomoc.odpowiedz(DialogInterface.BUTTON_POSITIVE);
        Intent doOdpowiedzi = shadowOf(pytanie).getNextStartedActivity();
        assertArrayEquals(tab, doOdpowiedzi.getStringArrayExtra("tab"));
        ekranPytania.pause();

        OdpowiedzActivity odpowiedz = Robolectric.buildActivity(OdpowiedzActivity.class, doOdpowiedzi).setup().get();
        assertEquals(tab[0], tekst(odpowiedz, R.id.pytanietitle));
        // The first dialog button chooses to record, which the status text confirms after the
        // queued tasks run.
        ShadowDialog.getLatestDialog().findViewById(R.id.btdialog1).performClick();
        Pomoc.zadania();
        assertEquals("NAGRYWANIE WŁĄCZONE", tekst(odpowiedz, R.id.tvnagrywamy));
        Pomoc.kliknij(odpowiedz, R.id.btzakoncz);
        Pomoc.odpowiedz(DialogInterface.BUTTON_POSITIVE);
        Intent doPodsumowania = shadowOf(odpowiedz).getNextStartedActivity();
        Calendar dzis = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1. The name puts tab[5] before tab[4], then the
        // day, month and year, and ends in "__" with no points before ".3gpp".
        String nazwa = "recording1_" + tab[5] + "_" + tab[4] + "_" + dzis.get(Calendar.DAY_OF_MONTH) + "_"
                + (dzis.get(Calendar.MONTH) + 1) + "_" + dzis.get(Calendar.YEAR) + "__.3gpp";
        // The recording lives in the "Matura Ustna na 100" folder on external storage, and its
        // full path is passed to the summary.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Matura Ustna na 100/" + nazwa).getPath(),
                doPodsumowania.getStringExtra("outputfile"));
        assertTrue(doPodsumowania.getBooleanExtra("nagrywamy", false));

        PoEgzaminieActivity podsumowanie = Robolectric.buildActivity(PoEgzaminieActivity.class, doPodsumowania).setup().get();
        // With a recording path and nagrywamy true, the summary enables playback.
        assertTrue(podsumowanie.findViewById(R.id.btplay).isEnabled());
    }

    @Test
    public void poUplywieCzasuPrzygotowanieIOdpowiedzKoncza() {
        ActivityController<PytanieActivity> ekranPytania = Robolectric.buildActivity(PytanieActivity.class).create().start().resume();
        PytanieActivity pytanie = ekranPytania.get();
        Pomoc.zadania();
        // Preparation shows 901 seconds as 15:01. After 900 seconds it shows 0:01, and one more
        // second moves on to the answer screen.
        assertEquals("15:01", tekst(pytanie, R.id.tvtimeleft));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(900));
        Pomoc.zadania();
        assertEquals("0:01", tekst(pytanie, R.id.tvtimeleft));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        Pomoc.zadania();
        Intent doOdpowiedzi = shadowOf(pytanie).getNextStartedActivity();
        assertEquals(OdpowiedzActivity.class.getName(), doOdpowiedzi.getComponent().getClassName());
        // The timeout starts the answer screen only once.
        assertNull(shadowOf(pytanie).getNextStartedActivity());
        ekranPytania.pause();

        OdpowiedzActivity odpowiedz = Robolectric.buildActivity(OdpowiedzActivity.class, doOdpowiedzi).setup().get();
        // The second dialog button answers without recording, so the summary gets an empty path,
        // nagrywamy false and a disabled play button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btdialog2).performClick();
        Pomoc.zadania();
        // After 599 seconds the answer is still running; by 601 seconds the summary has been
        // started.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(599));
        Pomoc.zadania();
        assertNull(shadowOf(odpowiedz).getNextStartedActivity());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        Pomoc.zadania();
        Intent doPodsumowania = shadowOf(odpowiedz).getNextStartedActivity();
        assertEquals("", doPodsumowania.getStringExtra("outputfile"));
        assertFalse(doPodsumowania.getBooleanExtra("nagrywamy", true));
        assertNull(shadowOf(odpowiedz).getNextStartedActivity());
        assertFalse(Robolectric.buildActivity(PoEgzaminieActivity.class, doPodsumowania).setup().get().findViewById(R.id.btplay).isEnabled());
    }

    @Test
    public void odpowiedzOdNowaIPrzerwanaNieOtwierajaPodsumowania() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // A hand-made question with the six entries the answer screen reads, indexes 0 to 5.
        String[] tab = {"Zadanie 1", "Opowiedz o swoim ulubionym miejscu.", "", "", "1", "1"};
        OdpowiedzActivity odpowiedz = Robolectric.buildActivity(OdpowiedzActivity.class, new Intent().putExtra("tab", tab)).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btdialog1).performClick();
        Pomoc.zadania();
        Pomoc.kliknij(odpowiedz, R.id.btzakoncz);
        // The neutral button on the end prompt starts a fresh answer screen rather than the
        // summary.
        Pomoc.odpowiedz(DialogInterface.BUTTON_NEUTRAL);
        Intent odNowa = shadowOf(odpowiedz).getNextStartedActivity();
        assertEquals(OdpowiedzActivity.class.getName(), odNowa.getComponent().getClassName());

        // built by hand: a countdown left running would keep the looper from going idle
        OdpowiedzActivity ponownie = Robolectric.buildActivity(OdpowiedzActivity.class, odNowa).create().start().resume().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btdialog1).performClick();
        Pomoc.zadania();
        ponownie.onBackPressed();
        // Confirming the back prompt returns to the main menu, and the recorder field is cleared
        // to null.
        Pomoc.odpowiedz(DialogInterface.BUTTON_POSITIVE);
        assertEquals(MainMenuActivity.class.getName(), shadowOf(ponownie).getNextStartedActivity().getComponent().getClassName());
        assertNull(ponownie.myRecorder);
        // neither countdown opens the summary once its time is up
        ShadowSystemClock.advanceBy(Duration.ofSeconds(601));
        Pomoc.zadania();
        // Covers the first screen too, whose answer was restarted and not finished.
        assertNull(shadowOf(odpowiedz).getNextStartedActivity());
        assertNull(shadowOf(ponownie).getNextStartedActivity());
    }

    @Test
    public void ocenaZPodsumowaniaDopisujePunktyDoNazwyNagrania() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Matura Ustna na 100");
        folder.mkdirs();
        // A name with nothing between "__" and ".3gpp", as the answer screen writes it before any
        // grade.
        File nagranie = new File(folder, "recording1_2_3_5_9_2018__.3gpp");
        nagranie.createNewFile();
        // The same two extras the answer screen passes when it recorded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PoEgzaminieActivity.class)
                .putExtra("outputfile", nagranie.getPath()).putExtra("nagrywamy", true);
        ActivityController<PoEgzaminieActivity> ekranPodsumowania = Robolectric.buildActivity(PoEgzaminieActivity.class, intent).setup();
        PoEgzaminieActivity podsumowanie = ekranPodsumowania.get();
        Pomoc.kliknij(podsumowanie, R.id.btocen);
        // The grade button starts the grading screen for a result and marks it as opened after an
        // exam.
        ShadowActivity.IntentForResult doOceny = shadowOf(podsumowanie).getNextStartedActivityForResult();
        assertTrue(doOceny.intent.getBooleanExtra("poegzaminie", false));

        WlasnaOcena2Activity ocena = Robolectric.buildActivity(WlasnaOcena2Activity.class, doOceny.intent).setup().get();
        Pomoc.kliknij(ocena, Pomoc.NAJLEPSZE_ODPOWIEDZI);
        Pomoc.kliknij(ocena, R.id.bt0);
        // The negative button of the closing dialog finishes the grading screen with its result
        // set.
        Pomoc.odpowiedz(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(ocena.isFinishing());
        // Robolectric does not deliver results by itself, so the grading screen's code and intent
        // are fed to the summary's onActivityResult here.
        shadowOf(podsumowanie).receiveResult(doOceny.intent, shadowOf(ocena).getResultCode(), shadowOf(ocena).getResultIntent());

        assertEquals("Oceniłeś swoją wypowiedź na 40/40, czyli 100%", tekst(podsumowanie, R.id.tviloscpunktow));
        assertFalse(nagranie.exists());
        // The 40 points are written between "__" and ".3gpp", and the ungraded file no longer
        // exists.
        File ocenione = new File(folder, "recording1_2_3_5_9_2018__40.3gpp");
        assertTrue(ocenione.exists());

        // the renamed recording plays, and a second grade renames it again
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ocenione.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        Pomoc.kliknij(podsumowanie, R.id.btplay);
        assertEquals("Zatrzymaj nagranie", tekst(podsumowanie, R.id.btplay));
        Pomoc.kliknij(podsumowanie, R.id.btocen);
        doOceny = shadowOf(podsumowanie).getNextStartedActivityForResult();
        ocena = Robolectric.buildActivity(WlasnaOcena2Activity.class, doOceny.intent).setup().get();
        Pomoc.kliknij(ocena, R.id.bt0, R.id.bt2f2, R.id.bt0);
        Pomoc.odpowiedz(DialogInterface.BUTTON_NEGATIVE);
        shadowOf(podsumowanie).receiveResult(doOceny.intent, shadowOf(ocena).getResultCode(), shadowOf(ocena).getResultIntent());
        // The new grade of 0 replaces the 40 in the name instead of being added to it.
        assertTrue(new File(folder, "recording1_2_3_5_9_2018__0.3gpp").exists());

        // leaving the screen ends the playback
        MediaPlayer gracz = podsumowanie.myPlayer;
        ekranPodsumowania.pause().stop().destroy();
        // END is the shadow's state once the player has been released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(gracz).getState());
    }
}
