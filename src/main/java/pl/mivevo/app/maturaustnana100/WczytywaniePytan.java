package pl.mivevo.app.maturaustnana100;

import android.content.Context;

import java.util.Random;

/**
 * Klasa odpowiadająca za losowanie i wczytywanie pytania. W parametrach przekazuje się ilości poszczególnych tekstów w strings.xml,
 * na podstawie których losowana jest kategoria oraz indeks pytania w tej kategorii
 */

public class WczytywaniePytan {

    /**
     * Each question takes four consecutive entries: title, text, caption and hints. Each count
     * must be positive, or nextInt throws, and at most the array length divided by 4.
     */
    public static String[] wczytaj(Context ctx, int iloscTekstow, int iloscObrazow, int iloscGramatyk){
        String[] finaltab={"title", "tekst", "podpis", "podpowiedzi", "liczba", "kategoria"};
        int min=1, max;
        String[] array;
        Random r=new Random();
        // Gives 1 to 3: grammar, texts or images.
        int los=r.nextInt(3)+min;

        if(los==1){
            array=ctx.getResources().getStringArray(R.array.gramatyka);
            max=iloscGramatyk;
        }else if(los==2){
            array=ctx.getResources().getStringArray(R.array.teksty);
            max=iloscTekstow;
        }else{
            array=ctx.getResources().getStringArray(R.array.obrazy);
            max=iloscObrazow;
        }
        finaltab[5]=""+los;
        los=r.nextInt(max);
        // For example, index 2 reads entries 8 to 11.
        finaltab[0]=array[los*4];
        finaltab[1]=array[los*4+1];
        finaltab[2]=array[los*4+2];
        finaltab[3]=array[los*4+3];
        finaltab[4]=""+los;
        return finaltab;
    }

}
