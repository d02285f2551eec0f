/*
 * Stand-in for Paper (io.paperdb:paperdb is not served): a book of values kept one file a key under
 * the app's files folder, written with Kryo, so that they outlive the process.
 */
package io.paperdb;

import android.content.Context;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public class Paper {

    private static File folder;

    public static void init(Context context) {
        folder = new File(context.getFilesDir(), "io.paperdb");
        folder.mkdirs();
    }

    public static Book book() {
        return new Book();
    }

    public static class Book {

        private final Kryo kryo = new Kryo();

        Book() {
            kryo.setRegistrationRequired(false);
        }

        private File file(String key) {
            return new File(folder, key + ".pt");
        }

        /** Null when nothing is stored under the key. */
        @SuppressWarnings("unchecked")
        public <T> T read(String key) {
            try (Input input = new Input(new FileInputStream(file(key)))) {
                return (T) kryo.readClassAndObject(input);
            } catch (FileNotFoundException e) {
                return null;
            }
        }

        public <T> Book write(String key, T value) {
            try (Output output = new Output(new FileOutputStream(file(key)))) {
                kryo.writeClassAndObject(output, value);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return this;
        }

        public boolean contains(String key) {
            return file(key).exists();
        }

        public void delete(String key) {
            file(key).delete();
        }
    }
}
