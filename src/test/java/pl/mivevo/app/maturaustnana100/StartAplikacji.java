/*
 * Runs the main menu once outside any assertion and dumps what a user would see: the visible texts
 * of the screen and of a dialog still open over it, then a PNG of the screen. Native graphics mode
 * is what makes drawing into the bitmap produce real pixels. The server is stopped in a finally
 * block, so a failed step still frees it.
 */
package pl.mivevo.app.maturaustnana100;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import questions.QuestionsServer;

/**
 * The README's start command, not a test: Robolectric builds and starts MainMenuActivity with the
 * questions server stand-in running, prints the texts on the screen and writes its picture to
 * target/menu-glowne.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAplikacji {

    @Test
    public void start() throws Exception {
        // The server reads stubs/questions in place, without the per-test copy that Pomoc.Serwer
        // makes.
        QuestionsServer server = new QuestionsServer(new File("stubs/questions"));
        server.start(0);
        try {
            MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
            View ekran = menu.getWindow().getDecorView();
            System.out.println("== Ekran: " + menu.getClass().getSimpleName());
            wypisz(ekran);
            // On a first start the menu opens a dialog; its texts are printed only while it is
            // still showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== Okno nad ekranem:");
                wypisz(dialog.getWindow().getDecorView());
            }
            // The bitmap takes the decor view's size after setup, and Bitmap.createBitmap rejects
            // a zero width or height; only the menu's own window is drawn, not the dialog's.
            Bitmap obraz = Bitmap.createBitmap(ekran.getWidth(), ekran.getHeight(), Bitmap.Config.ARGB_8888);
            ekran.draw(new Canvas(obraz));
            File plik = new File("target/menu-glowne.png");
            // try-with-resources closes the stream even when compress fails; the quality value
            // does not affect lossless PNG.
            try (FileOutputStream out = new FileOutputStream(plik)) {
                obraz.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== Obraz ekranu: " + plik.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Depth-first walk printing each non-empty TextView text, buttons included since Button
     * extends TextView; a view that is not VISIBLE is skipped along with everything under it.
     */
    private static void wypisz(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wypisz(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
