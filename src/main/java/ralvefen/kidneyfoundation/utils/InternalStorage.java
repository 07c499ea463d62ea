package ralvefen.kidneyfoundation.utils;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Serialized objects kept as files in the app's private files directory, one file per key.
 */
public final class InternalStorage {

    private InternalStorage() {
    }

    /**
     * Replaces the file named key with the serialized object.
     */
    public static void writeObject(Context context, String key, Object object) throws IOException {
        FileOutputStream fos = context.openFileOutput(key, Context.MODE_PRIVATE);
        ObjectOutputStream oos = new ObjectOutputStream(fos);
        try {
            oos.writeObject(object);
        } finally {
            oos.close();
        }
    }

    /**
     * Reads back the object written under key. A key never written throws FileNotFoundException.
     */
    public static Object readObject(Context context, String key) throws IOException, ClassNotFoundException {
        FileInputStream fis = context.openFileInput(key);
        ObjectInputStream ois = new ObjectInputStream(fis);
        try {
            return ois.readObject();
        } finally {
            ois.close();
        }
    }
}
