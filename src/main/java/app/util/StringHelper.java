package app.util;

import cn.fenberex.ridiamonds.utils.StringPassword;

/**
 * Encodes the user's values that the app keeps in its preferences or sends to get a token (the
 * ids, keys and action lists), so that they are not stored as plain text. decode reverses encode.
 */
public class StringHelper {

    public static String encode(String value) {
        return StringPassword.encryptPassword(value);
    }

    /** Throws IllegalArgumentException for a value that encode did not make. */
    public static String decode(String value) {
        return StringPassword.decryptPassword(value);
    }
}
