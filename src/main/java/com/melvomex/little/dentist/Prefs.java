/*
 * Keeps the game's settings, progress counters, coin balance and unlock flags in one app-private
 * SharedPreferences file, exposed through static getters and setters. InitializePrefs must run
 * first: it opens the file, creates the single shared editor and keeps the Context, and every
 * other method dereferences those statics. Setters write through that one editor and nearly all
 * commit at once, so values survive a restart. Many unlock getters check the master "setunlockAll"
 * flag first and return true when it is set, whatever their own key holds. The sound and music
 * setters also copy their value into fields on Settings.
 */
package com.melvomex.little.dentist;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Random;

public class Prefs {

    /**
     * Shared by every method and null until InitializePrefs runs, so any getter or setter called
     * earlier throws a NullPointerException.
     */
    public static SharedPreferences myPref;
    public static SharedPreferences.Editor myprefEdit;
    /**
     * Held only so isInternetOn can reach the connectivity system service.
     */
    static Context myCxt;
    static Random rand;

    public static void InitializePrefs(Context cxt) {
        // The file name is a literal string, not a resource lookup; changing it opens a different,
        // empty file, and all stored progress would read back as defaults.
        myPref = cxt.getSharedPreferences("R.values.prefs", Context.MODE_PRIVATE);
        myprefEdit = myPref.edit();
        myCxt = cxt;
        rand = new Random();
    }

    /**
     * Lets callers find out whether InitializePrefs has run before they touch the other methods.
     */
    public static boolean isNull() {
        return myPref == null || myprefEdit == null;
    }

    public static void setSounds(boolean x) {
        // The in-memory flag is set before the value is persisted, so the change takes effect at
        // once without re-reading preferences.
        Settings.SoundsEnable = x;
        myprefEdit.putBoolean("Sounds", x).commit();
    }

    public static boolean getSounds() {
        return myPref.getBoolean("Sounds", true);
    }

    /**
     * Reads true until setFirstTime has stored false; the obama, zombiead and patient flags below
     * follow the same one-way pattern, with true meaning their setter has not yet been called.
     */
    public static boolean getFirstTime() {
        return myPref.getBoolean("isFirstTime", true);
    }

    public static void setFirstTime() {
        myprefEdit.putBoolean("isFirstTime", false).commit();
    }

    public static boolean getobama() {
        return myPref.getBoolean("obama", true);
    }

    public static void setobama() {
        myprefEdit.putBoolean("obama", false).commit();
    }

    /**
     * Power is stored as a string, and callers get "1" when nothing has been saved.
     */
    public static String getToolsPower() {
        return myPref.getString("ToolPower", "1");
    }

    public static void setToolsPower(String power) {
        myprefEdit.putString("ToolPower", power).commit();
    }

    public static int getPatientsNo() {
        return myPref.getInt("Patients", 0);
    }

    public static void setPatientsNo(int x) {
        myprefEdit.putInt("Patients", x).commit();
    }

    public static boolean getunlockallgifts() {
        // True when either the master unlock flag or the "unlockallgifts" key is set; both default
        // to false.
        return getunlockAll() ? true : myPref.getBoolean("unlockallgifts", false);
    }

    public static boolean getzombiead() {
        return myPref.getBoolean("zombiead", true);
    }

    public static void setzombiead() {
        myprefEdit.putBoolean("zombiead", false).commit();
    }

    /**
     * Writes all twelve gift keys and then the summary flag, and each call commits on its own,
     * which makes thirteen synchronous writes.
     */
    public static void setunlockallgifts() {
        setunlockgift1();
        setunlockgift2();
        setunlockgift3();
        setunlockgift4();
        setunlockgift5();
        setunlockgift6();
        setunlockgift7();
        setunlockgift8();
        setunlockgift9();
        setunlockgift10();
        setunlockgift11();
        setunlockgift12();
        myprefEdit.putBoolean("unlockallgifts", true).commit();
    }

    public static boolean getpatient3() {
        return myPref.getBoolean("patient3", true);
    }

    public static void setpatient3() {
        myprefEdit.putBoolean("patient3", false).commit();
    }

    public static boolean getpatient4() {
        return myPref.getBoolean("patient4", true);
    }

    public static void setpatient4() {
        myprefEdit.putBoolean("patient4", false).commit();
    }

    public static boolean getpatient5() {
        return myPref.getBoolean("patient5", true);
    }

    public static void setpatient5() {
        myprefEdit.putBoolean("patient5", false).commit();
    }

    public static boolean getpatient6() {
        return myPref.getBoolean("patient6", true);
    }

    public static void setpatient6() {
        myprefEdit.putBoolean("patient6", false).commit();
    }

    public static boolean gettoolbox2() {
        return getunlockAll() ? true : myPref.getBoolean("unlockallgifts", false);
    }

    public static void setunlocktoolbox2() {
        myprefEdit.putBoolean("unlocktoolbox2", true).commit();
    }

    public static boolean gettoolbox1() {
        // With the master flag unset, this returns false until setunlocktoolbox1 has stored true.
        return getunlockAll() ? true : myPref.getBoolean("unlocktoolbox1", false);
    }

    public static void setunlocktoolbox1() {
        myprefEdit.putBoolean("unlocktoolbox1", true).commit();
    }

    public static void setMusic(boolean x) {
        // Mirrors setSounds: the Settings field is updated first, then the value is committed.
        Settings.MusicEnable = x;
        myprefEdit.putBoolean("Music", x).commit();
    }

    public static boolean getMusic() {
        return myPref.getBoolean("Music", true);
    }

    /**
     * Returns the stored counter and stores the next value, so successive calls on a fresh install
     * yield 0, 1, 2 and so on, giving each caller a distinct number.
     */
    public static int getFileName() {
        int x = myPref.getInt("FileName", 0);
        myprefEdit.putInt("FileName", x + 1).commit();
        return x;
    }

    /**
     * The flag is stored only when isInternetOn reports a connection; an offline call changes
     * nothing, and getRating keeps returning false.
     */
    public static void setRating() {
        if (isInternetOn()) {
            myprefEdit.putBoolean("Rating", true).commit();
        }
    }

    public static boolean getRating() {
        return myPref.getBoolean("Rating", false);
    }

    public static int getCoins() {
        return myPref.getInt("Coinss", 0);
    }

    /**
     * Adds x to the stored balance instead of replacing it: with 50 stored, setCoins(10) stores
     * 60, and a later setCoins(-20) stores 40. The sum is plain int arithmetic, so it wraps on
     * overflow.
     */
    public static void setCoins(int x) {
        myprefEdit.putInt("Coinss", getCoins() + x).commit();
    }

    /**
     * Unlike the other gifts, this one defaults to true, so gift 1 counts as unlocked even when
     * nothing is stored.
     */
    public static boolean getunlockgift1() {
        return getunlockAll() ? true : myPref.getBoolean("unlockgift1", true);
    }

    public static void setunlockgift1() {
        myprefEdit.putBoolean("unlockgift1", true).commit();
    }

    public static boolean getunlockgift2() {
        return getunlockAll() ? true : myPref.getBoolean("unlockgift2", false);
    }

    public static void setunlockgift2() {
        myprefEdit.putBoolean("unlockgift2", true).commit();
    }

    public static boolean getunlockgift3() {
        return getunlockAll() ? true : myPref.getBoolean("unlockgift3", false);
    }

    public static void setunlockgift3() {
        myprefEdit.putBoolean("unlockgift3", true).commit();
    }

    public static boolean getunlockgift4() {
        return getunlockAll() ? true : myPref.getBoolean("unlockgift4", false);
    }

    public static void setunlockgift4() {
        myprefEdit.putBoolean("unlockgift4", true).commit();
    }

    public static boolean getunlockgift5() {
        return getunlockAll() ? true : myPref.getBoolean("unlockgift5", false);
    }

    public static void setunlockgift5() {
        myprefEdit.putBoolean("unlockgift5", true).commit();
    }

    public static boolean getunlockgift6() {
        return getunlockAll() ? true : myPref.getBoolean("unlockgift6", false);
    }

    public static void setunlockgift6() {
        myprefEdit.putBoolean("unlockgift6", true).commit();
    }

    public static boolean getunlockgift7() {
        return getunlockAll() ? true : myPref.getBoolean("unlockgift7", false);
    }

    public static void setunlockgift7() {
        myprefEdit.putBoolean("unlockgift7", true).commit();
    }

    public static boolean getunlockgift8() {
        return getunlockAll() ? true : myPref.getBoolean("unlockgift8", false);
    }

    public static void setunlockgift8() {
        myprefEdit.putBoolean("unlockgift8", true).commit();
    }

    public static boolean getunlockgift9() {
        return getunlockAll() ? true : myPref.getBoolean("unlockgift9", false);
    }

    public static void setunlockgift9() {
        myprefEdit.putBoolean("unlockgift9", true).commit();
    }

    public static boolean getunlockgift10() {
        return getunlockAll() ? true : myPref.getBoolean("unlockgift10", false);
    }

    public static void setunlockgift10() {
        myprefEdit.putBoolean("unlockgift10", true).commit();
    }

    public static boolean getunlockgift11() {
        return getunlockAll() ? true : myPref.getBoolean("unlockgift11", false);
    }

    public static void setunlockgift11() {
        myprefEdit.putBoolean("unlockgift11", true).commit();
    }

    public static boolean getunlockgift12() {
        return getunlockAll() ? true : myPref.getBoolean("unlockgift12", false);
    }

    public static void setunlockgift12() {
        myprefEdit.putBoolean("unlockgift12", true).commit();
    }

    public static void setFB() {
        myprefEdit.putBoolean("FB", true).commit();
    }

    public static boolean getFB() {
        return myPref.getBoolean("FB", false);
    }

    /**
     * The answer depends on the parity of the stored "Charboost" counter, which defaults to 1, so
     * with nothing stored the result is false.
     */
    public static boolean ShowChartboost() {
        int x = getChartboost();
        setChartboost();
        return x % 2 == 0;
    }

    private static int getChartboost() {
        return myPref.getInt("Charboost", 1);
    }

    private static void setChartboost() {
        myprefEdit.putInt("Charboost", getChartboost() + 1);
    }

    /**
     * Returns the string exactly as setDate stored it; no parsing or validation happens here.
     */
    public static String getDate() {
        return myPref.getString("Date", "");
    }

    /**
     * Stages the value and then commits it in a separate call, which has the same effect as the
     * chained form the other setters use.
     */
    public static void setDate(String x) {
        myprefEdit.putString("Date", x);
        myprefEdit.commit();
    }

    public static void setShortcut() {
        myprefEdit.putBoolean("isshortcutCreated", true).commit();
    }

    /**
     * The key is built by appending the number, so setThemes(3) stores true under "Themes3". The
     * method is package-private.
     */
    static void setThemes(int number) {
        myprefEdit.putBoolean("Themes" + number, true).commit();
    }

    public static boolean getunlockToolbox2() {
        return getunlockAll() ? true : myPref.getBoolean("unlockToolbox2", false);
    }

    public static void setunlockToolbox2() {
        myprefEdit.putBoolean("unlockToolbox2", true).commit();
    }

    public static boolean getunlockToolbox3() {
        return getunlockAll() ? true : myPref.getBoolean("unlockToolbox3", false);
    }

    public static void setunlockToolbox3() {
        myprefEdit.putBoolean("unlockToolbox3", true).commit();
    }

    /**
     * Master override consulted by most unlock getters. Only setunlockAll writes this key, and it
     * only ever writes true, so nothing in this class clears it once it is set.
     */
    public static boolean getunlockAll() {
        return myPref.getBoolean("setunlockAll", false);
    }

    public static void setunlockAll() {
        myprefEdit.putBoolean("setunlockAll", true).commit();
    }

    /**
     * A connecting state on mobile or Wi-Fi counts as online.
     */
    private static boolean isInternetOn() {
        // Ends true when the mobile or the Wi-Fi network is either connected or connecting.
        boolean haveConnectedWifi = false;

        // A device without a mobile radio has no mobile info, and Wi-Fi alone decides. Any
        // exception leaves the result false.
        try {
            ConnectivityManager cm = (ConnectivityManager) myCxt.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo connec = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // The mobile network is checked first, with a null guard; Wi-Fi is queried only if
            // mobile is not up. For example, mobile DISCONNECTED with Wi-Fi CONNECTING gives true,
            // while both DISCONNECTED falls through to the else branch and leaves the result
            // false.
            if (connec != null && (connec.getState() == NetworkInfo.State.CONNECTED || connec.getState() == NetworkInfo.State.CONNECTING) || cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTING || cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                haveConnectedWifi = true;
            } else {
                connec = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (connec.getState() == NetworkInfo.State.DISCONNECTED || cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.DISCONNECTED) {
                    haveConnectedWifi = false;
                }
            }
        } catch (Exception e) {
        }
        return haveConnectedWifi;
    }
}
