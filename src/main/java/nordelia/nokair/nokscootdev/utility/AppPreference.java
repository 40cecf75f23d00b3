/*
 * Keeps app settings and saved user data as key-value pairs in one private SharedPreferences file,
 * through static getter and setter pairs that each name a single key. Every call reopens the file
 * through getPrefs, and every setter writes one key with commit(), which saves before returning,
 * so the next getter sees the new value. When a key is absent the getters return a fallback: empty
 * text for most strings, "0" for the type and point strings, and true or false depending on the
 * flag. getDefaultLanguage and setLocalizedLanguage also link the stored language to the JVM
 * default locale and the context's resources.
 */
package nordelia.nokair.nokscootdev.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

public class AppPreference {
    //Preferences properties name
    private static String PREF_NAME = "apppref";
    private static String PREF_LANGUAGE = "displaylanguage";
    private static String PREF_FIRST_TIME_CS_SETUP = "firsttimeCS";
    private static String PREF_FIRST_TIME_CC_SETUP = "firsttimeCC";
    private static String PREF_SAVE_CONTACT_FLAG = "contact_flag";
    private static String PREF_SAVE_REMIND_CHECKIN_FLAG = "remind_flag";
    private static String PREF_SAVE_CARD_HOLDER_FLAG = "cardholder_flag";
    private static String PREF_SAVE_CARD_NO_FLAG = "cardno_flag";
    private static String PREF_SAVE_CONTACT = "contact";
    /**
     * All keys live in the same file, so every key string here must differ from all the others,
     * including short ones like type and id, or two settings would overwrite each other.
     */
    private static String PREF_SAVE_CONTACT_TYPE = "type";
    private static String PREF_SAVE_CONTACT_ID = "id";
    private static String PREF_SAVE_COUNTRY = "country";
    private static String PREF_SAVE_EMAIL = "email";
    private static String PREF_SAVE_MOBILE = "mobile";
    private static String PREF_SAVE_CARD_TYPE = "cardtype";
    private static String PREF_SAVE_CARD_HOLDER = "cardholder";
    private static String PREF_SAVE_CARD_NO = "cardno";
    private static String PREF_SAVE_CARD_EXPIRE = "cardexpire";
    private static String PREF_SAVE_CARD_CVV = "cardcvv";
    private static String PREF_SYNC_CAL_FLAG = "sync_calendar";
    private static String PREF_SSR_DEPART_DEFAULT = "SSRDeprtDefault";
    private static String PREF_SSR_ARRIVE_DEFAULT = "SSRArriveDefault";
    private static String PREF_INVENTRY_DATE = "INVDATE";
    private static String PREF_CURRENCY = "CURRENCY";

    private static String PREF_SAVE_MEMBER_FLAG = "member_flag";
    private static String PREF_SAVE_MEMBER_ID = "member_id";
    private static String PREF_SAVE_MEMBER_INFO = "member_info";
    private static String PREF_SAVE_MEMBER_MOBILE = "member_mobile";
    private static String PREF_SAVE_MEMBER_EMAIL = "member_email";
    private static String PREF_SAVE_MEMBER_TYPE = "member_type";
    private static String PREF_SAVE_MEMBER_POINT = "member_point";

    private static String PROPERTY_REG_ID = "RegisterID";
    private static String PROPERTY_APP_VERSION = "ApplicationVersion";
    
    /**
     * Hold the locale and configuration built by the latest setLocalizedLanguage call; both are
     * null until that method first runs.
     */
    private static Locale locale = null;
    private static Configuration config = null;
    

    /**
     * Needs a non-null context; every method below goes through here, so all share the same file
     * name and private mode.
     */
    private static SharedPreferences getPrefs(Context context)
    {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A stored language always wins. Without one, the fallback follows the JVM default locale: th,
     * matched ignoring case, gives DISPLAY_THAI and anything else gives DISPLAY_ENGLISH, so a
     * French device with nothing stored returns en. Because setLocalizedLanguage changes
     * Locale.getDefault(), later fallbacks reflect the language already applied, not the device's
     * original one.
     */
    public static String getDefaultLanguage(Context context)
    {
        if (Locale.getDefault().getLanguage().equalsIgnoreCase(AppConstant.DISPLAY_THAI))
        {
            return getPrefs(context).getString(PREF_LANGUAGE, AppConstant.DISPLAY_THAI);
        }
        else
        {
            return getPrefs(context).getString(PREF_LANGUAGE, AppConstant.DISPLAY_ENGLISH);
        }
    }

    /**
     * Saves the code unchecked; passing null removes the key, so getDefaultLanguage returns to its
     * locale-based fallback.
     */
    public static void setDefaultLanguage(Context context, String language) {
        getPrefs(context).edit().putString(PREF_LANGUAGE, language).commit();
    }

    public static String getSSRDepartDefault(Context context) {
        // Empty text means no default has been saved; the arrive-side pair below works the same
        // way.
        return getPrefs(context).getString(PREF_SSR_DEPART_DEFAULT, "");
    }

    public static void setSSRDepartDefault(Context context, String meal) {
        getPrefs(context).edit().putString(PREF_SSR_DEPART_DEFAULT, meal).commit();
    }
    
    public static String getSSRArriveDefault(Context context) {
        return getPrefs(context).getString(PREF_SSR_ARRIVE_DEFAULT, "");
    }

    public static void setSSRArriveDefault(Context context, String meal) {
        getPrefs(context).edit().putString(PREF_SSR_ARRIVE_DEFAULT, meal).commit();
    }

    public static boolean getContactFlag(Context context) {
        return getPrefs(context).getBoolean(PREF_SAVE_CONTACT_FLAG, false);
    }

    public static void setContactFlag(Context context, boolean bFlag) {
        getPrefs(context).edit().putBoolean(PREF_SAVE_CONTACT_FLAG, bFlag).commit();
    }

    public static String getContact(Context context) {
        return getPrefs(context).getString(PREF_SAVE_CONTACT, "");
    }

    public static void setContact(Context context, String contact) {
        getPrefs(context).edit().putString(PREF_SAVE_CONTACT, contact).commit();
    }

    public static String getContactID(Context context) {
        return getPrefs(context).getString(PREF_SAVE_CONTACT_ID, "");
    }

    public static void setContactID(Context context, String contact) {
        getPrefs(context).edit().putString(PREF_SAVE_CONTACT_ID, contact).commit();
    }
    
    /**
     * Stored as text with "0" as the fallback, so a caller testing for "0" cannot tell an unset
     * type from a saved "0"; getMemberType and getMemberPoint behave the same.
     */
    public static String getContactType(Context context) {
        return getPrefs(context).getString(PREF_SAVE_CONTACT_TYPE, "0");
    }

    public static void setContactType(Context context, String value) {
        getPrefs(context).edit().putString(PREF_SAVE_CONTACT_TYPE, value).commit();
    }

    /**
     * The contact, card holder, card number and member flags all default to false until a setter
     * stores true.
     */
    public static boolean getCardHolderFlag(Context context) {
        return getPrefs(context).getBoolean(PREF_SAVE_CARD_HOLDER_FLAG, false);
    }

    public static void setCardHolderFlag(Context context, boolean bFlag) {
        getPrefs(context).edit().putBoolean(PREF_SAVE_CARD_HOLDER_FLAG, bFlag).commit();
    }

    public static String getCardHolder(Context context) {
        return getPrefs(context).getString(PREF_SAVE_CARD_HOLDER, "");
    }

    public static void setCardHolder(Context context, String cardHolder) {
        getPrefs(context).edit().putString(PREF_SAVE_CARD_HOLDER, cardHolder).commit();
    }

    public static boolean getCardNumberFlag(Context context) {
        return getPrefs(context).getBoolean(PREF_SAVE_CARD_NO_FLAG, false);
    }

    public static void setCardNumberFlag(Context context, boolean bFlag) {
        getPrefs(context).edit().putBoolean(PREF_SAVE_CARD_NO_FLAG, bFlag).commit();
    }

    public static String getCardType(Context context) {
        return getPrefs(context).getString(PREF_SAVE_CARD_TYPE, "");
    }

    public static void setCardType(Context context, String cardType) {
        getPrefs(context).edit().putString(PREF_SAVE_CARD_TYPE, cardType).commit();
    }

    public static String getCardNumber(Context context) {
        return getPrefs(context).getString(PREF_SAVE_CARD_NO, "");
    }

    public static void setCardNumber(Context context, String cardNo) {
        getPrefs(context).edit().putString(PREF_SAVE_CARD_NO, cardNo).commit();
    }

    public static String getCountry(Context context) {
        return getPrefs(context).getString(PREF_SAVE_COUNTRY, "");
    }

    public static void setCountry(Context context, String countryID) {
        getPrefs(context).edit().putString(PREF_SAVE_COUNTRY, countryID).commit();
    }

    public static String getEmail(Context context) {
        return getPrefs(context).getString(PREF_SAVE_EMAIL, "");
    }

    public static void setEmail(Context context, String emailText) {
        getPrefs(context).edit().putString(PREF_SAVE_EMAIL, emailText).commit();
    }

    public static String getMobile(Context context) {
        return getPrefs(context).getString(PREF_SAVE_MOBILE, "");
    }

    public static void setMobile(Context context, String mobile) {
        getPrefs(context).edit().putString(PREF_SAVE_MOBILE, mobile).commit();
    }

    /**
     * Defaults to true, as do the two first-time flags and the calendar flag, so these read as on
     * until false is saved.
     */
    public static boolean getReminderFlag(Context context) {
        return getPrefs(context).getBoolean(PREF_SAVE_REMIND_CHECKIN_FLAG, true);
    }

    public static void setReminderFlag(Context context, boolean bFlag) {
        getPrefs(context).edit().putBoolean(PREF_SAVE_REMIND_CHECKIN_FLAG, bFlag).commit();
    }

    public static boolean getFirstTimeCSFlag(Context context) {
        return getPrefs(context).getBoolean(PREF_FIRST_TIME_CS_SETUP, true);
    }

    public static void setFirstTimeCSFlag(Context context, boolean bFlag) {
        getPrefs(context).edit().putBoolean(PREF_FIRST_TIME_CS_SETUP, bFlag).commit();
    }

    public static boolean getFirstTimeCCFlag(Context context) {
        return getPrefs(context).getBoolean(PREF_FIRST_TIME_CC_SETUP, true);
    }

    /**
     * Takes a boxed Boolean, so a null argument throws NullPointerException when it is unboxed for
     * putBoolean; setSyncCalendarFlag has the same signature.
     */
    public static void setFirstTimeCCFlag(Context context, Boolean bFlag) {
        getPrefs(context).edit().putBoolean(PREF_FIRST_TIME_CC_SETUP, bFlag).commit();
    }
    
    public static boolean getSyncCalendarFlag(Context context) {
        return getPrefs(context).getBoolean(PREF_SYNC_CAL_FLAG, true);
    }

    public static void setSyncCalendarFlag(Context context, Boolean bFlag) {
        getPrefs(context).edit().putBoolean(PREF_SYNC_CAL_FLAG, bFlag).commit();
    }
    
    /**
     * Kept as plain text with no format check; what comes back is exactly what the last
     * setInventoryDate stored, or empty text.
     */
    public static String getInventoryDate(Context context) {
        return getPrefs(context).getString(PREF_INVENTRY_DATE, "");
    }

    public static void setInventoryDate(Context context, String strDate) {
        getPrefs(context).edit().putString(PREF_INVENTRY_DATE, strDate).commit();
    }
    
    public static String getCurrency(Context context) {
        return getPrefs(context).getString(PREF_CURRENCY, AppConstant.CURRENCY_THB);
    }

    public static void setCurrency(Context context, String strCurrency) {
        getPrefs(context).edit().putString(PREF_CURRENCY, strCurrency).commit();
    }
    
    /**
     * Applies the language from getDefaultLanguage in two places: the JVM default locale, which
     * also affects locale-sensitive formatting such as month names from SimpleDateFormat, and the
     * passed context's resources, whose strings then resolve in that language. Both static fields
     * are replaced on every call.
     */
    public static void setLocalizedLanguage(Context context)
    {
        locale = new Locale(getDefaultLanguage(context));
        Locale.setDefault(locale);
        config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    public static boolean getMemberFlag(Context context) {
        return getPrefs(context).getBoolean(PREF_SAVE_MEMBER_FLAG, false);
    }

    public static void setMemberFlag(Context context, boolean bFlag) {
    	 getPrefs(context).edit().putBoolean(PREF_SAVE_MEMBER_FLAG, bFlag).commit();
    }

    public static String getMemberID(Context context) {
        return getPrefs(context).getString(PREF_SAVE_MEMBER_ID, "");
    }

    public static void setMemberID(Context context, String memberId) {
        getPrefs(context).edit().putString(PREF_SAVE_MEMBER_ID, memberId).commit();
    }
    
    public static String getMemberInfo(Context context) {
        return getPrefs(context).getString(PREF_SAVE_MEMBER_INFO, "");
    }

    public static void setMemberInfo(Context context, String memberInfo) {
        getPrefs(context).edit().putString(PREF_SAVE_MEMBER_INFO, memberInfo).commit();
    }
    
    public static String getMemberMobile(Context context) {
        return getPrefs(context).getString(PREF_SAVE_MEMBER_MOBILE, "");
    }

    public static void setMemberMobile(Context context, String memberMobile) {
        getPrefs(context).edit().putString(PREF_SAVE_MEMBER_MOBILE, memberMobile).commit();
    }
    
    public static String getMemberEmail(Context context) {
        return getPrefs(context).getString(PREF_SAVE_MEMBER_EMAIL, "");
    }

    public static void setMemberEmail(Context context, String memberEmail) {
        getPrefs(context).edit().putString(PREF_SAVE_MEMBER_EMAIL, memberEmail).commit();
    }
    
    public static String getMemberType(Context context) {
        return getPrefs(context).getString(PREF_SAVE_MEMBER_TYPE, "0");
    }

    public static void setMemberType(Context context, String memberType) {
        getPrefs(context).edit().putString(PREF_SAVE_MEMBER_TYPE, memberType).commit();
    }
    
    /**
     * Points are kept as text; a caller needing a number must parse it, and the "0" fallback
     * parses to zero.
     */
    public static String getMemberPoint(Context context) {
        return getPrefs(context).getString(PREF_SAVE_MEMBER_POINT, "0");
    }

    public static void setMemberPoint(Context context, String memberPoint) {
        getPrefs(context).edit().putString(PREF_SAVE_MEMBER_POINT, memberPoint).commit();
    }

    public static String getRegID(Context context) {
        return getPrefs(context).getString(PROPERTY_REG_ID, "");
    }

    public static void setRegID(Context context, String RegID) {
        getPrefs(context).edit().putString(PROPERTY_REG_ID, RegID).commit();
    }

    /**
     * Integer.MIN_VALUE is returned when nothing was saved; no positive version code equals it, so
     * comparing it with the running version shows a mismatch until setAppVersion has stored one.
     */
    public static int getAppVersion(Context context) {
        return getPrefs(context).getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
    }

    public static void setAppVersion(Context context, int ApplicationVersion) {
        getPrefs(context).edit().putInt(PROPERTY_APP_VERSION, ApplicationVersion).commit();
    }

}
