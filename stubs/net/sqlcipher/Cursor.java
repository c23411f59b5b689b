// Stand-in for SQLCipher's cursor type (SQLCipher's native library can't load here): the rows of a
// query on Android's own SQLite, as greenDAO's encrypted database hands them on.
package net.sqlcipher;

public class Cursor extends android.database.CursorWrapper {
    public Cursor(android.database.Cursor cursor) {
        super(cursor);
    }
}
