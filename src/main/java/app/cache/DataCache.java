package app.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Text kept between runs for a given number of seconds, one file per key in the app's cache
 * folder. The file holds the time it expires, a line break, then the text.
 */
public class DataCache {

    private static DataCache instance;

    private final File dir;

    private DataCache(File dir) {
        this.dir = dir;
    }

    public static synchronized DataCache get(Context context) {
        if (instance == null) {
            File dir = new File(context.getApplicationContext().getCacheDir(), "DataCache");
            dir.mkdirs();
            instance = new DataCache(dir);
        }
        return instance;
    }

    /** Keeps value under key for saveSeconds seconds, replacing what the key held. */
    public synchronized void put(String key, String value, int saveSeconds) {
        long expires = System.currentTimeMillis() + saveSeconds * 1000L;
        try (FileOutputStream out = new FileOutputStream(fileOf(key))) {
            out.write((expires + "\n" + value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The text kept under key, or null when there is none or its time is over. */
    public synchronized String read(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            String text = new String(bytes, 0, read, StandardCharsets.UTF_8);
            int newline = text.indexOf('\n');
            if (newline < 0 || Long.parseLong(text.substring(0, newline)) < System.currentTimeMillis()) {
                file.delete();
                return null;
            }
            return text.substring(newline + 1);
        } catch (IOException | NumberFormatException e) {
            return null;
        }
    }

    private File fileOf(String key) {
        return new File(dir, String.valueOf(key.hashCode()) + "_" + key.replaceAll("[^A-Za-z0-9_.-]", "_"));
    }
}
