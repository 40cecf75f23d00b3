/*
 * Keeps the app's UI language code in the private "Common" preferences file and applies it to the
 * process. loadLanguage reads the saved code and passes it, or a fallback, to changeLanguage.
 * changeLanguage saves it again, sets the JVM default locale and updates the context's resource
 * configuration. The applied locale is also kept in a static field that getLocale returns.
 */
package nordelia.nokair.nokscootdev.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;

import java.util.Locale;

public class Language {
    private static final String COMMON = "Common";
    private static final String LANGUAGE = "Language";
    private static Locale mLocale;

    public static void changeLanguage(Context context, String language) {
        // An empty code is ignored: nothing is saved and the locale stays as it was.
        if (!language.equalsIgnoreCase("")) {
            mLocale = new Locale(language);
            saveLanguage(context, language);
            Locale.setDefault(mLocale);
            Configuration conf = new Configuration();
            conf.locale = mLocale;
            context.getResources().updateConfiguration(conf, context.getResources()
                    .getDisplayMetrics());
            Log.i("", "locale " + mLocale);
        }
    }

    @SuppressLint("CommitPrefEdits")
    public static void saveLanguage(Context context, String lang) {
        SharedPreferences prefs = context.getSharedPreferences(COMMON,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(LANGUAGE, lang);
        editor.commit();
    }

    public static void loadLanguage(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(COMMON,
                Context.MODE_PRIVATE);
        // An empty string means no choice has been saved yet.
        String language = prefs.getString(LANGUAGE, "");

        // Without a saved choice, use the system language if it is Thai or English, else English
        if (language.equalsIgnoreCase("")) {
            if (languageDefault().equalsIgnoreCase("th") || languageDefault().equalsIgnoreCase("en")) {
                // For example, a device set to "th" yields "th" and one set to "fr" falls back to
                // "en". Either way changeLanguage saves the result, so the fallback becomes the
                // stored choice on first launch.
                changeLanguage(context, languageDefault());
            } else {
                changeLanguage(context, "en");
            }
        } else {
            changeLanguage(context, language);
        }
        Log.i("", "language " + language);
    }

    /**
     * Returns the raw saved code, or "" when none is stored, without applying it.
     */
    public static String checkLanguage(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(COMMON,
                Context.MODE_PRIVATE);
        String language = prefs.getString(LANGUAGE, "");
        return language;
    }

    public static Locale getLocale() {
        return mLocale;
    }

    private static String languageDefault() {
        return Locale.getDefault().getLanguage();
    }

}
