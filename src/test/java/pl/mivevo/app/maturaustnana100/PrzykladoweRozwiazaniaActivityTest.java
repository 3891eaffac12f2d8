/*
 * Checks the worked-examples screen and the example screen it opens. The chosen button sets a
 * "tag" extra, and the example screen shows the question and solution from the przykladowepytania
 * array, plus a picture that opens an enlarged dialog when present. A further example, marked by
 * view tag "3", shows a dialog instead of starting a screen.
 */
package pl.mivevo.app.maturaustnana100;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrzykladoweRozwiazaniaActivityTest {

    /**
     * Text of the TextView found by id under the given view.
     */
    private static String tekst(View widok, int id) {
        return ((TextView) widok.findViewById(id)).getText().toString();
    }

    @Test
    public void przykladPokazujePytanieRozwiazanieIPowiekszonyObraz() {
        PrzykladoweRozwiazaniaActivity lista = Robolectric.setupActivity(PrzykladoweRozwiazaniaActivity.class);
        String[] przyklady = lista.getResources().getStringArray(R.array.przykladowepytania);
        // The third button passes tag 2; its question and solution are entries 4 and 5 of the
        // array, and it has no picture, so the image view is INVISIBLE but keeps its space.
        Pomoc.kliknij(lista, R.id.btprzyklad3);
        Intent trzeci = shadowOf(lista).getNextStartedActivity();
        assertEquals(2, trzeci.getIntExtra("tag", -1));
        PrzykladActivity przyklad = Robolectric.buildActivity(PrzykladActivity.class, trzeci).setup().get();
        assertEquals(przyklady[4], tekst(przyklad.getWindow().getDecorView(), R.id.tvPrzykladPolecenie));
        assertEquals(przyklady[5], tekst(przyklad.getWindow().getDecorView(), R.id.tvPrzykladRozwiazanie));
        assertEquals(View.INVISIBLE, przyklad.findViewById(R.id.ivPrzyklad).getVisibility());

        // The second example's question is entry 2; tapping its picture opens an ImageDialog
        // titled with that question and showing domekz_kart2, and a tap on the dialog's root view
        // closes it.
        Pomoc.kliknij(lista, R.id.btprzyklad2);
        przyklad = Robolectric.buildActivity(PrzykladActivity.class, shadowOf(lista).getNextStartedActivity()).setup().get();
        assertEquals(przyklady[2], tekst(przyklad.getWindow().getDecorView(), R.id.tvPrzykladPolecenie));
        Pomoc.kliknij(przyklad, R.id.ivPrzyklad);
        Dialog obraz = ShadowDialog.getLatestDialog();
        assertTrue(obraz instanceof ImageDialog);
        assertEquals(przyklady[2], tekst(obraz.getWindow().getDecorView(), R.id.imagedialogtitle));
        ImageView powiekszony = obraz.findViewById(R.id.imagedialogobraz);
        assertEquals(R.drawable.domekz_kart2, shadowOf(powiekszony.getDrawable()).getCreatedFromResId());
        obraz.findViewById(R.id.imagedialogroot).performClick();
        assertFalse(obraz.isShowing());
    }

    @Test
    public void dalszePrzykladySaTylkoWWersjiPremium() {
        PrzykladoweRozwiazaniaActivity lista = Robolectric.setupActivity(PrzykladoweRozwiazaniaActivity.class);
        // The view tagged "3" is looked up in the whole window; tapping it starts nothing and
        // shows a dialog.
        lista.getWindow().getDecorView().findViewWithTag("3").performClick();
        assertNull(shadowOf(lista).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
