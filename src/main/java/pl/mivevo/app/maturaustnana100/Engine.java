/*
 * Keeps app-wide state in static fields backed by one private SharedPreferences file. The
 * constructor must run first: it sets the preferences, editor and context that the static methods
 * read, loads the first-run flag, the refresh counter and the hide flag, and starts loading an
 * interstitial ad. Calendar entries are stored per day of the year under a count key plus numbered
 * keys per field, and the lookup methods rebuild arrays from that scheme. It also maps exam
 * subject names to start times, spaces out a rating dialog, caches reminder settings and replaces
 * interstitial ads.
 */
package pl.mivevo.app.maturaustnana100;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Engine {
    private static Context ctx;
    private static SharedPreferences myPrefs;
    private static SharedPreferences.Editor editor;
    /**
     * Refresh counter loaded from the odswiezania preference and cycled by increaseOdswiez.
     */
    public static int odswiez = 0;

    public static InterstitialAd mInterstitialAd;

    public static String THISlabel = "";
    public static String THISspin1 = "";
    public static String THISspin2 = "";
    public static String THIScomment = "";

    public static Date correctDate;

    public static boolean FIRST_RUN = true;

    /**
     * Shared buffer that DownloadQuestions fills in the background and clears after it sets its
     * adapter.
     */
    public static ArrayList<String> resultValueQuestion = new ArrayList<>();
    public static int[] pytaniaNrTab = new int[7];

    /**
     * Reminder settings cached by isRemember and setRemembData; -1 means not set.
     */
    public static int remembHour = -1;
    public static int remembMinutes = -1;
    public static int remembPerson = -1;
    public static int remembFirst = -1;

    public static String FONT = "fonts/Roboto-Black.ttf";

    public static char dialogYear = '\0';
    public static char dialogPoz = '\0';

    public static boolean niePokazuj = false;

    public Engine(Context context){

        // Later static calls depend on these three fields, so using them before an Engine is
        // constructed fails with a null reference.
        myPrefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        editor = myPrefs.edit();
        ctx = context;

        mInterstitialAd = newInterstitialAd();
        loadInterstitial();

        // The key's presence, not its value, marks a repeat launch; only the launch that writes it
        // sees FIRST_RUN as true.
        if(myPrefs.contains("FIRSTRUN")){
            FIRST_RUN = false;
        }
        else{
            editor.putBoolean("FIRSTRUN", false);
            FIRST_RUN = true;
            editor.apply();
        }
        // A fresh install stores the counter as 0, matching the static field's starting value.
        if(!myPrefs.contains("odswiezania")){
            editor.putInt("odswiezania", 0);
            editor.commit();
        }else{
            odswiez = myPrefs.getInt("odswiezania", 0);
        }
        if(myPrefs.contains("niePokazuj")) {
            niePokazuj = myPrefs.getBoolean("niePokazuj", false);
        }
    }

    public static void setNiePokazuj(boolean b){
        // Only the preference is written; the static niePokazuj field keeps its old value until
        // the next Engine construction reads it back.
        editor.putBoolean("niePokazuj", b);
        editor.commit();
    }


    public static void saveMail(String s){
        editor.putString("mymail", s);
        editor.commit();
    }

    public static String getMail(){
        return myPrefs.getString("mymail", "");
    }

    /**
     * Entries are grouped by day of the year. The bare day number holds how many entries that day
     * has, and each field of entry k is stored under its prefix, the day, an underscore and k,
     * starting at 1. For example a second entry on day 45 raises key 45 to 2 and writes date45_2,
     * category45_2 and so on. Because only the day of the year is used, the same day in different
     * years shares one slot.
     */
    public static void saveEvent(Date date, int hour, int minutes, int category, String firstspinner, String secondspinner, String comment){

        int DAYOFTHEYEAR;
        int ilosc;
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minutes);

        DAYOFTHEYEAR = cal.get(Calendar.DAY_OF_YEAR);

        if(myPrefs.contains(Integer.toString(DAYOFTHEYEAR))){
            ilosc = myPrefs.getInt(Integer.toString(DAYOFTHEYEAR), 0)+1;
            editor.putInt(Integer.toString(DAYOFTHEYEAR), ilosc);
        }else{
            editor.putInt(Integer.toString(DAYOFTHEYEAR), 1);
            ilosc = 1;
        }

        // The date is saved as Date.toString of the adjusted calendar, while the valueD to
        // valueMIN keys hold the same parts as ints, the month zero-based as Calendar returns it.
        editor.putString("date"+Integer.toString(DAYOFTHEYEAR)+"_"+Integer.toString(ilosc), cal.getTime().toString());
        editor.putString("category"+Integer.toString(DAYOFTHEYEAR)+"_"+Integer.toString(ilosc), ""+category);
        editor.putString("first"+Integer.toString(DAYOFTHEYEAR)+"_"+Integer.toString(ilosc), firstspinner);
        editor.putString("second"+Integer.toString(DAYOFTHEYEAR)+"_"+Integer.toString(ilosc), secondspinner);
        editor.putString("comment"+Integer.toString(DAYOFTHEYEAR)+"_"+Integer.toString(ilosc), comment);

        editor.putInt("valueD"+Integer.toString(DAYOFTHEYEAR)+"_"+Integer.toString(ilosc), cal.get(Calendar.DAY_OF_MONTH));
        editor.putInt("valueM"+Integer.toString(DAYOFTHEYEAR)+"_"+Integer.toString(ilosc), cal.get(Calendar.MONTH));
        editor.putInt("valueY"+Integer.toString(DAYOFTHEYEAR)+"_"+Integer.toString(ilosc), cal.get(Calendar.YEAR));
        editor.putInt("valueH"+Integer.toString(DAYOFTHEYEAR)+"_"+Integer.toString(ilosc), cal.get(Calendar.HOUR_OF_DAY));
        editor.putInt("valueMIN"+Integer.toString(DAYOFTHEYEAR)+"_"+Integer.toString(ilosc), cal.get(Calendar.MINUTE));
        editor.commit();
    }

    /**
     * Removes only the count key. Afterwards isEvent reports -1 for that day and the getters
     * return null, while the numbered field keys stay in storage; a new entry on that day starts
     * again at 1 and overwrites them.
     */
    public static void deleteAllEvent(Date date){
        int DAYOFTHEYEAR;
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        DAYOFTHEYEAR = cal.get(Calendar.DAY_OF_YEAR);
        if(myPrefs.contains(Integer.toString(DAYOFTHEYEAR))){
            editor.remove(Integer.toString(DAYOFTHEYEAR));
            editor.commit();
        }
    }

    public static void deleteOneEvent(Date date, int numerSpinnera, String tekst){
    }

    /**
     * Returns the day of the year that keys the stored entries, or -1 when that day has none; the
     * getters below use it as their guard.
     */
    public static int isEvent(Date date){
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        if(myPrefs.contains(Integer.toString(cal.get(Calendar.DAY_OF_YEAR)))){
            return cal.get(Calendar.DAY_OF_YEAR);
        }else{
            return -1;
        }
    }

    /**
     * Scans every day-of-year key and builds a Date for each one found, in day order. Dates
     * outside December get the year 2018, and December dates 2017, the season of the exams. The
     * result is trimmed to the number of days found.
     */
    public static Date[] loadEvents() {
        Date[] dates = new Date[366];
        int licznik = 0;
        for(int i = 0; i < 367; i++){
            if(myPrefs.contains(Integer.toString(i))){
                Calendar cal = Calendar.getInstance();
                // Setting DAY_OF_YEAR on the current calendar leaves the time fields alone, so
                // each Date carries the time of day when the method ran.
                cal.set(Calendar.DAY_OF_YEAR, i);
                cal.set(Calendar.YEAR, cal.get(Calendar.MONTH) != Calendar.DECEMBER ? 2018 : 2017);
                dates[licznik] = cal.getTime();
                licznik++;
            }
        }
        // The copy trims to licznik entries, so an empty store gives an empty array, not null.
        Date[] dates1= new Date[licznik];
        for(int i = 0; i<licznik; i++){
            dates1[i] = dates[i];
        }
        return dates1;
    }

    /**
     * Returns null when the day has no entries, otherwise one string per entry in save order, with
     * an empty string for any missing key; getDates, getFirst, getSecond and getComment follow the
     * same pattern with their own prefix.
     */
    public static String[] getCategories(Date date) {
        int dzien = isEvent(date);
        String[] ss = null;
        if(dzien!=-1){
            int ilosc = myPrefs.getInt(Integer.toString(dzien), 0);
            ss = new String[ilosc];
            for(int i = 0; i<ilosc; i++){
                String s = "category"+dzien+"_"+(i+1);
                ss[i] = myPrefs.getString(s, "");
            }
        }
        return ss;
    }

    public static String[] getDates(Date date){
        int dzien = isEvent(date);

        String[] ss = null;

        if(dzien!=-1){
            int ilosc = myPrefs.getInt(Integer.toString(dzien), 0);
            ss = new String[ilosc];
            for(int i = 0; i<ilosc; i++){
                ss[i] = myPrefs.getString("date"+Integer.toString(dzien)+"_"+Integer.toString(i+1), "");
            }
        }

        return ss;
    }

    public static String[] getFirst(Date date){
        int dzien = isEvent(date);

        String[] ss = null;

        if(dzien!=-1){
            int ilosc = myPrefs.getInt(Integer.toString(dzien), 0);
            ss = new String[ilosc];
            for(int i = 0; i<ilosc; i++){
                ss[i] = myPrefs.getString("first"+Integer.toString(dzien)+"_"+Integer.toString(i+1), "");
            }
        }

        return ss;
    }

    public static String[] getSecond(Date date){
        int dzien = isEvent(date);

        String[] ss = null;

        if(dzien!=-1){
            int ilosc = myPrefs.getInt(Integer.toString(dzien), 0);
            ss = new String[ilosc];
            for(int i = 0; i<ilosc; i++){
                ss[i] = myPrefs.getString("second"+Integer.toString(dzien)+"_"+Integer.toString(i+1), "");
            }
        }

        return ss;
    }

    public static String[] getComment(Date date){
        int dzien = isEvent(date);

        String[] ss = null;

        if(dzien!=-1){
            int ilosc = myPrefs.getInt(Integer.toString(dzien), 0);
            ss = new String[ilosc];
            for(int i = 0; i<ilosc; i++){
                ss[i] = myPrefs.getString("comment"+Integer.toString(dzien)+"_"+Integer.toString(i+1), "");
            }
        }

        return ss;
    }

    /**
     * Builds a start time in May of a fixed year for a subject name that must match exactly,
     * Polish letters included; any other name gives null. Morning sessions use hour 9 and
     * afternoon ones 14, and minutes and seconds are zeroed while milliseconds keep the current
     * time's value.
     */
    public static Date getExamDate(String przedmiot) {
        Date d = null;

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MONTH, Calendar.MAY);
        cal.set(Calendar.YEAR, 2018);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);


        if (przedmiot.equals("J\u0119zyk polski podstawowy")) {
            cal.set(Calendar.HOUR_OF_DAY, 9);
            cal.set(Calendar.DAY_OF_MONTH, 4);
            d = cal.getTime();
        } else if (przedmiot.equals("Matematyka podstawowa")) {
            cal.set(Calendar.HOUR_OF_DAY, 9);
            cal.set(Calendar.DAY_OF_MONTH, 7);
            d = cal.getTime();
        } else if (przedmiot.equals("J\u0119zyk angielski podstawowy")) {
            cal.set(Calendar.HOUR_OF_DAY, 9);
            cal.set(Calendar.DAY_OF_MONTH, 8);
            d = cal.getTime();
        } else if (przedmiot.equals("J\u0119zyk francuski podstawowy")) {
            cal.set(Calendar.HOUR_OF_DAY, 9);
            cal.set(Calendar.DAY_OF_MONTH, 18);
            d = cal.getTime();
        } else if (przedmiot.equals("J\u0119zyk niemiecki podstawowy")) {
            cal.set(Calendar.HOUR_OF_DAY, 9);
            cal.set(Calendar.DAY_OF_MONTH, 15);
            d = cal.getTime();
        } else if (przedmiot.equals("J\u0119zyk rosyjski podstawowy")) {
            cal.set(Calendar.HOUR_OF_DAY, 9);
            cal.set(Calendar.DAY_OF_MONTH, 17);
            d = cal.getTime();
        } else if (przedmiot.equals("J\u0119zyk w\u0142oski podstawowy")) {
            cal.set(Calendar.HOUR_OF_DAY, 9);
            cal.set(Calendar.DAY_OF_MONTH, 22);
            d = cal.getTime();
        } else if (przedmiot.equals("J\u0119zyk hiszpa\u0144ski podstawowy")) {
            cal.set(Calendar.HOUR_OF_DAY, 9);
            cal.set(Calendar.DAY_OF_MONTH, 21);
            d = cal.getTime();
        } else if (przedmiot.equals("J\u0119zyk polski rozszerzony")) {
            cal.set(Calendar.HOUR_OF_DAY, 14);
            cal.set(Calendar.DAY_OF_MONTH, 4);
            d = cal.getTime();
        } else if (przedmiot.equals("Matematyka rozszerzona")) {
            cal.set(Calendar.HOUR_OF_DAY, 9);
            cal.set(Calendar.DAY_OF_MONTH, 9);
            d = cal.getTime();
        } else if (przedmiot.equals("Biologia rozszerzona")) {
            cal.set(Calendar.HOUR_OF_DAY, 9);
            cal.set(Calendar.DAY_OF_MONTH, 10);
            d = cal.getTime();
        } else if (przedmiot.equals("Wiedza o spo\u0142ecze\u0144stwie rozszerzona")) {
            cal.set(Calendar.HOUR_OF_DAY, 9);
            cal.set(Calendar.DAY_OF_MONTH, 11);
            d = cal.getTime();
        } else if (przedmiot.equals("Fizyka rozszerzona")) {
            cal.set(Calendar.HOUR_OF_DAY, 9);
            cal.set(Calendar.DAY_OF_MONTH, 14);
            d = cal.getTime();
        } else if (przedmiot.equals("Geografia rozszerzona")) {
            cal.set(Calendar.HOUR_OF_DAY, 14);
            cal.set(Calendar.DAY_OF_MONTH, 14);
            d = cal.getTime();
        } else if (przedmiot.equals("Chemia rozszerzona")) {
            cal.set(Calendar.HOUR_OF_DAY, 9);
            cal.set(Calendar.DAY_OF_MONTH, 16);
            d = cal.getTime();
        } else if (przedmiot.equals("Informatyka rozszerzona")) {
            cal.set(Calendar.HOUR_OF_DAY, 14);
            cal.set(Calendar.DAY_OF_MONTH, 11);
            d = cal.getTime();
        } else if (przedmiot.equals("Historia rozszerzona")) {
            cal.set(Calendar.HOUR_OF_DAY, 14);
            cal.set(Calendar.DAY_OF_MONTH, 16);
            d = cal.getTime();
        } else if (przedmiot.equals("J\u0119zyk kaszubski rozszerzony")) {
            cal.set(Calendar.HOUR_OF_DAY, 9);
            cal.set(Calendar.DAY_OF_MONTH, 23);
            d = cal.getTime();
        } else if (przedmiot.equals("J\u0119zyk angielski rozszerzony")) {
            cal.set(Calendar.HOUR_OF_DAY, 14);
            cal.set(Calendar.DAY_OF_MONTH, 8);
            d = cal.getTime();
        } else if (przedmiot.equals("J\u0119zyk mniejszo\u015bci narodowej rozszerzony")) {
            cal.set(Calendar.HOUR_OF_DAY, 14);
            cal.set(Calendar.DAY_OF_MONTH, 23);
            d = cal.getTime();
        } else if (przedmiot.equals("J\u0119zyk francuski rozszerzony")) {
            cal.set(Calendar.HOUR_OF_DAY, 14);
            cal.set(Calendar.DAY_OF_MONTH, 18);
            d = cal.getTime();
        } else if (przedmiot.equals("J\u0119zyk hiszpa\u0144ski rozszerzony")) {
            cal.set(Calendar.HOUR_OF_DAY, 14);
            cal.set(Calendar.DAY_OF_MONTH, 21);
            d = cal.getTime();
        } else if (przedmiot.equals("J\u0119zyk \u0142emkowski rozszerzony")) {
            cal.set(Calendar.HOUR_OF_DAY, 9);
            cal.set(Calendar.DAY_OF_MONTH, 23);
            d = cal.getTime();
        } else if (przedmiot.equals("J\u0119zyk niemiecki rozszerzony")) {
            cal.set(Calendar.HOUR_OF_DAY, 14);
            cal.set(Calendar.DAY_OF_MONTH, 15);
            d = cal.getTime();
        } else if (przedmiot.equals("J\u0119zyk rosyjski rozszerzony")) {
            cal.set(Calendar.HOUR_OF_DAY, 14);
            cal.set(Calendar.DAY_OF_MONTH, 17);
            d = cal.getTime();
        } else if (przedmiot.equals("J\u0119zyk w\u0142oski rozszerzony")) {
            cal.set(Calendar.HOUR_OF_DAY, 14);
            cal.set(Calendar.DAY_OF_MONTH, 22);
            d = cal.getTime();
        } else if (przedmiot.equals("J\u0119zyk \u0142aci\u0144ski i kultura antyczna rozszerzony")) {
            cal.set(Calendar.HOUR_OF_DAY, 14);
            cal.set(Calendar.DAY_OF_MONTH, 7);
            d = cal.getTime();
        } else if (przedmiot.equals("Filozofia rozszerzona")) {
            cal.set(Calendar.HOUR_OF_DAY, 14);
            cal.set(Calendar.DAY_OF_MONTH, 9);
            d = cal.getTime();
        } else if (przedmiot.equals("Historia sztuki rozszerzona")) {
            cal.set(Calendar.HOUR_OF_DAY, 14);
            cal.set(Calendar.DAY_OF_MONTH, 10);
            d = cal.getTime();
        } else if (przedmiot.equals("Historia muzyka rozszerzona")) {
            cal.set(Calendar.HOUR_OF_DAY, 14);
            cal.set(Calendar.DAY_OF_MONTH, 23);
            d = cal.getTime();
        } else if (przedmiot.equals("Wiedza o ta\u0144cu rozszerzona")) {
            cal.set(Calendar.HOUR_OF_DAY, 14);
            cal.set(Calendar.DAY_OF_MONTH, 23);
            d = cal.getTime();
        }
        return d;
    }

    public static boolean checkRatingDialog() {
        long czas;
        boolean b = false;
        if (!myPrefs.contains("lastratingdialogtime")) {
            editor.putLong("lastratingdialogtime", System.currentTimeMillis());
            editor.commit();
        }
        czas = myPrefs.getLong("lastratingdialogtime",0);
        // The threshold is 72 hours, 259,200,000 ms, counted from the last true result or from the
        // first call, which only stores the time. A stored -1 from dontShowAgain turns the check
        // off, and each true result restarts the wait.
        if(czas!=-1 && (System.currentTimeMillis()-czas)>=1000*60*60*72) {
            b = true;
            editor.putLong("lastratingdialogtime", System.currentTimeMillis());
            editor.commit();
        }
        return b;
    }

    public static void dontShowAgain(){
        editor.putLong("lastratingdialogtime", -1L);
        editor.commit();
    }

    public static boolean isRemember() {
        int h,m,p,n;
        boolean b = false;
        // The static fields take whatever is stored, even when some values are -1, but true comes
        // back only when all four are set.
        if(myPrefs.contains("remembHour")){
            h = myPrefs.getInt("remembHour", -1);
            m = myPrefs.getInt("remembMinutes", -1);
            p = myPrefs.getInt("remembPerson", -1);
            n = myPrefs.getInt("remembFirst", -1);

            remembHour = h;
            remembMinutes = m;
            remembPerson = p;
            remembFirst = n;

            if(h!=-1 && m!=-1 && p!=-1 && n!=-1) b=true;

        }
        return b;
    }

    /**
     * Writes the four values to both the static cache and the preferences, with a single commit at
     * the end.
     */
    public static void setRemembData(int h, int m, int p, int n){
        editor.putInt("remembHour", h);
        remembHour = h;
        remembMinutes = m;
        remembPerson = p;
        remembFirst = n;

        editor.putInt("remembMinutes", m);
        editor.putInt("remembPerson", p);
        editor.putInt("remembFirst", n);

        editor.commit();
    }

    public static InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(ctx);
        // The ad unit id comes from a string resource read through ctx, so the constructor must
        // already have run.
        interstitialAd.setAdUnitId(ctx.getString(R.string.interstitial_ad_unit_id));
        return interstitialAd;
    }

    /**
     * When no ad is ready it does not wait: it discards the current ad and starts loading a new
     * one, so a later call may succeed.
     */
    public static void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            goToNextLevel();
        }
    }

    public static void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    public static void goToNextLevel() {
        // Replaces the shared ad with a new one built from the current ctx and starts its load at
        // once.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();
    }

    public static int increaseOdswiez(){
        // Wraps before incrementing, so the stored value cycles from 1 to 5: 5 becomes 0 and then
        // 1, and 3 becomes 4.
        odswiez = odswiez%5;
        editor.putInt("odswiezania", ++odswiez);
        editor.commit();
        return odswiez;
    }
}
