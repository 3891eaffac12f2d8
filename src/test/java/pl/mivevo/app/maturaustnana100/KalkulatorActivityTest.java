/*
 * Robolectric tests of the question calculator. A student's place and the first question of the
 * day are set on two pickers, and the Generate button starts a screen with the question numbers in
 * "liczbytab" and their count in "iloscpytan". When the checkbox is ticked, the pickers are kept
 * through Engine and restored by the next calculator screen.
 */
package pl.mivevo.app.maturaustnana100;

import android.content.Intent;
import android.widget.CheckBox;

import com.shawnlin.numberpicker.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KalkulatorActivityTest {

    /**
     * The question numbers the calculator gives to a student at this place in the order, when the
     * day started with this question.
     */
    private static int[] numery(KalkulatorActivity kalkulator, int osoba, int pierwsze) {
        ((NumberPicker) kalkulator.findViewById(R.id.numberPicker)).setValue(osoba);
        ((NumberPicker) kalkulator.findViewById(R.id.pierwszyNumer)).setValue(pierwsze);
        // Generating starts the results screen, and its intent is taken from the shadow.
        Pomoc.kliknij(kalkulator, R.id.buttonGeneruj);
        Intent intent = shadowOf(kalkulator).getNextStartedActivity();
        // The count extra always has to match the length of the array.
        assertEquals(intent.getIntArrayExtra("liczbytab").length, intent.getIntExtra("iloscpytan", 0));
        return intent.getIntArrayExtra("liczbytab");
    }

    @Test
    public void kalkulatorWyliczaPytaniaIPamietaDane() {
        KalkulatorActivity kalkulator = Robolectric.setupActivity(KalkulatorActivity.class);
        ((CheckBox) kalkulator.findViewById(R.id.checkBox)).setChecked(true);
        // Place 7 with first question 5 gives six numbers, 10 through 15.
        assertArrayEquals(new int[]{10, 11, 12, 13, 14, 15}, numery(kalkulator, 7, 5));

        // A new screen built with the checkbox still ticked restores the tick and both picker
        // values.
        kalkulator = Robolectric.setupActivity(KalkulatorActivity.class);
        assertTrue(((CheckBox) kalkulator.findViewById(R.id.checkBox)).isChecked());
        assertEquals(7, ((NumberPicker) kalkulator.findViewById(R.id.numberPicker)).getValue());
        assertEquals(5, ((NumberPicker) kalkulator.findViewById(R.id.pierwszyNumer)).getValue());
        ((CheckBox) kalkulator.findViewById(R.id.checkBox)).setChecked(false);
        numery(kalkulator, 7, 5);
        // Generating with the box unticked clears the stored values.
        assertFalse(Engine.isRemember());
    }

    @Test
    public void numeryZaleznaOdPierwszegoPytaniaIZawijajaSiePoTrzydziestymDrugim() {
        KalkulatorActivity kalkulator = Robolectric.setupActivity(KalkulatorActivity.class);
        // The first question changes the count: place 1 gets three numbers from question 1 and
        // four from question 2.
        assertArrayEquals(new int[]{1, 2, 3}, numery(kalkulator, 1, 1));
        assertArrayEquals(new int[]{1, 2, 3, 4}, numery(kalkulator, 1, 2));
        // Place 16 from question 10 runs up to 32 and then starts again at 1.
        assertArrayEquals(new int[]{1, 29, 30, 31, 32}, numery(kalkulator, 16, 10));

        Pomoc.kliknij(kalkulator, R.id.buttonZobaczWszystkie);
        Intent wszystkie = shadowOf(kalkulator).getNextStartedActivity();
        // Show-all passes all 32 questions and 100 as "numer".
        assertEquals(32, wszystkie.getIntExtra("iloscpytan", 0));
        assertEquals(100, wszystkie.getIntExtra("numer", 0));
    }
}
