/*
 * Turns objects into Java serialization bytes and back, and chains the two into a deep copy by
 * round trip; every failure is printed and reported as a null result instead of being thrown.
 */
package com.bratenix.warped.api;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializationUtils {

    public static byte[] serialize(Object obj) {
        ByteArrayOutputStream out = null;
        ObjectOutputStream os = null;
        byte[] data = null;

        try {
            out = new ByteArrayOutputStream();
            os = new ObjectOutputStream(out);
            // An object graph holding any non-Serializable member throws NotSerializableException,
            // an IOException, so serialize returns null.
            os.writeObject(obj);
            data = out.toByteArray();
        } catch (IOException e) {
            System.err.println(e);
        } finally {
            try {
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    public static Object deserialize(byte[] bytes) {
        InputStream in = null;
        ObjectInputStream is = null;
        Object obj = null;

        try {
            in = new ByteArrayInputStream(bytes);
            is = new ObjectInputStream(in);
            // An IOException or a class that cannot be found leaves obj null, and null is
            // returned.
            obj = is.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    public static <T> T cloneObject(T obj) {
        byte[] data = serialize(obj);
        // The null check keeps deserialize from being handed null when serialize failed; the cast
        // to T is unchecked.
        return data == null ? null : (T) deserialize(data);
    }

}
