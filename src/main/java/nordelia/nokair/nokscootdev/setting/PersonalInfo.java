/*
 * Static helper over SharedPreferences for saved passenger and card details and the three remember
 * switches. The FIELD constants name preference files and the KEY constants name entries within
 * them. Writing is a three-step sequence on one shared static editor: openSharedPreferences picks
 * the file, putInformation stages strings and saveCommit writes them. Reads go straight through
 * readInformation. The three boolean flags live only in static memory, separate from what is
 * stored.
 */
package nordelia.nokair.nokscootdev.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class PersonalInfo {

    public static final String FIELDINFORPASSENGER = "InfoPassenger";
    public static final String FIELDREMEMBERCARD = "RememberCard";
    public static final String FIELDREMEMBERCARDTYPE = "RememberCardType";
    public static final String FIELDCHECKINFO = "Check";
    public static final String FIELDCARDNUMBER = "CardNumber";

    public static final String KEY_TITLE = "title";
    public static final String KEY_FIRSTNAME = "firstName";
    public static final String KEY_LASTNAME = "lastName";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_CARDTYPE = "cardType";
    public static final String KEY_CARDNAME = "cardName";
    public static final String KEY_EXPIRE = "expire";
    public static final String KEY_NUMFIRST = "numFirst";
    public static final String KEY_NUMSECOND = "numSecond";
    public static final String KEY_NUMTHIRD = "numThird";
    public static final String KEY_NUMFOURTH = "numFourth";

    public static final String KEY_CHECKINFOPASSENGER = "infoBoolean";
    public static final String KEY_CHECKREMEMBERCARD  = "remembercardBoolean";
    public static final String KEY_CHECKREMEMBERCARDNUMBER  = "cardnumberBoolean";

    private static boolean saveInfoPassenger, saveRememberCard, saveRememberCardNumber;
    /**
     * Shared by every writer and null until openSharedPreferences is first called. A later open
     * replaces it, and values staged in the replaced editor but not committed are dropped.
     */
    private static SharedPreferences.Editor editor;

    @SuppressLint("CommitPrefEdits")
    public static void openSharedPreferences(Context c, String field) {

        SharedPreferences prefs = c.getSharedPreferences(field,
                Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static void putInformation(String key, String value) {

        // Only stages the value; nothing is stored until saveCommit runs.
        editor.putString(key, value);
    }

    public static void saveCommit() {
        // commit writes the staged values synchronously.
        editor.commit();
    }

    public static String readInformation(Context c, String field, String key) {
        String str = "";
        SharedPreferences prefs = c.getSharedPreferences(field,
                Context.MODE_PRIVATE);
        // A missing key comes back as "", so callers cannot tell an absent entry from an empty
        // one.
        str = prefs.getString(key, "");

        if (str.equalsIgnoreCase("")) {
            str = "";
        }

        return str;
    }

    /**
     * False until a setter runs, because nothing in this class loads the flag from storage.
     */
    public static boolean isSaveInfoPassenger() {
        return saveInfoPassenger;
    }

    public static void setSaveInfoPassenger(boolean saveInfo) {
        saveInfoPassenger = saveInfo;
    }

    public static boolean isSaveRememberCard() {
        return saveRememberCard;
    }

    public static void setSaveRememberCard(boolean remember) {
        saveRememberCard = remember;
    }

    public static boolean isSaveRememberCardNumber() {
        return saveRememberCardNumber;
    }

    public static void setSaveRememberCardNumber(boolean remember) {
        saveRememberCardNumber = remember;
    }
}
