package pl.mivevo.app.maturaustnana100;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarPickerView;

import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import questions.QuestionsServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share.
 */
final class Pomoc {

    /**
     * The best answer to every grading question, from the first criterion to the summary.
     */
    static final int[] NAJLEPSZE_ODPOWIEDZI = {
            R.id.bt0, R.id.bt1f2, R.id.bt1f2, R.id.bt1f2, R.id.bt1f2, R.id.bt1f2,
            R.id.bt0, R.id.bt1f1, R.id.bt1f2,
            R.id.bt0, R.id.bt1f1, R.id.bt1f2, R.id.bt1f2,
            R.id.bt0, R.id.bt1f1, R.id.bt1f2, R.id.bt1f2};

    private Pomoc() {
    }

    /**
     * Runs what is due on the main looper, at most 200 tasks: the exam timers post themselves
     * again at once, so the looper is never idle while they run.
     */
    static void zadania() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 200 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
    }

    /**
     * Lets two seconds pass: layouts, animations and the answers of the background tasks.
     */
    static void czekaj() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static void kliknij(Activity activity, int... przyciski) {
        for (int przycisk : przyciski) {
            activity.findViewById(przycisk).performClick();
        }
    }

    /**
     * Presses a button of the newest AlertDialog.
     */
    static void odpowiedz(int ktory) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(ktory).performClick();
        zadania();
    }

    /**
     * The cell of a day in the menu's calendar, scrolled into view.
     */
    static CalendarCellView komorka(CalendarPickerView kalendarz, Date data) {
        kalendarz.scrollToDate(data);
        czekaj();
        for (int i = 0; i < kalendarz.getChildCount(); i++) {
            ViewGroup miesiac = (ViewGroup) kalendarz.getChildAt(i);
            if (((TextView) miesiac.getChildAt(0)).getText().toString().equals(new SimpleDateFormat("MMMM yyyy").format(data))) {
                return komorka(miesiac, new SimpleDateFormat("d").format(data));
            }
        }
        throw new AssertionError("brak dnia " + data);
    }

    private static CalendarCellView komorka(View view, String dzien) {
        if (view instanceof CalendarCellView) {
            CalendarCellView komorka = (CalendarCellView) view;
            return komorka.isCurrentMonth() && komorka.getDayOfMonthTextView().getText().toString().equals(dzien) ? komorka : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CalendarCellView komorka = komorka(((ViewGroup) view).getChildAt(i), dzien);
            if (komorka != null) {
                return komorka;
            }
        }
        return null;
    }

    static boolean zaznaczony(CalendarCellView komorka) {
        for (int stan : komorka.getDrawableState()) {
            if (stan == com.squareup.timessquare.R.attr.tsquare_state_highlighted) {
                return true;
            }
        }
        return false;
    }

    /**
     * The questions server stand-in on a copy of its data, for one test, so what it keeps lands
     * in this folder. Background tasks run at once.
     */
    static class Serwer extends TemporaryFolder {

        QuestionsServer serwer;

        @Override
        protected void before() throws Throwable {
            super.before();
            File dane = new File("stubs/questions");
            Files.copy(new File(dane, "pytania.tsv").toPath(), new File(getRoot(), "pytania.tsv").toPath());
            newFolder("obrazy");
            for (File obraz : new File(dane, "obrazy").listFiles()) {
                Files.copy(obraz.toPath(), new File(getRoot(), "obrazy/" + obraz.getName()).toPath());
            }
            serwer = new QuestionsServer(getRoot());
            serwer.start(0);
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        }

        @Override
        protected void after() {
            serwer.stop();
            super.after();
        }
    }
}
