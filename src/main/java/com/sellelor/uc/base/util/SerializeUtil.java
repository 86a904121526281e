/*
 * Converts objects to and from byte arrays with Java serialization. Both methods catch every
 * exception, log it and return null rather than throwing, so callers must treat null as failure.
 * deserialize also returns null when the stored object was itself null.
 */
package com.sellelor.uc.base.util;

import com.sellelor.uc.base.log.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializeUtil {
    private static final String TAG = "SerializeUtil";

    private SerializeUtil(){}

    /*
     * 序列化
     */
    public static byte[] serialize(Object object) {
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            // An object graph with a member that is not Serializable fails here; the exception is
            // logged and null is returned.
            oos.writeObject(object);
            return baos.toByteArray();
        } catch (Exception e) {
            LogUtil.error(TAG, "serialize->exception: %s", e.getMessage());
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    /*
     * 反序列化
     */
    public static Object deserialize(byte[] bytes) {
        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;
        Object result = null;
        try {
            // A null array makes this constructor throw NullPointerException, which the general
            // handler catches.
            bais = new ByteArrayInputStream(bytes);
            ois = new ObjectInputStream(bais);
            // ClassNotFoundException for a class absent at runtime falls to the second catch.
            result = ois.readObject();
            return result;
        } catch (IOException e) {
            LogUtil.error(TAG, "deserialize->exception: %s", e.getMessage());
        } catch (Exception e) {
            LogUtil.error(TAG, "deserialize->exception: %s", e.getMessage());
        } finally {
            // Closing the ObjectInputStream also closes the underlying byte stream.
            if (ois != null) {
                try {
                    ois.close();
                } catch (Exception e) {
                }
            }
        }
        return result;
    }
}
