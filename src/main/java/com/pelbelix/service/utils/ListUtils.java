/*
 * Deep-copies a list by Java serialization: it writes the list to an in-memory byte stream and
 * reads it back, so the copy holds new element objects rather than shared references.
 */
package com.pelbelix.service.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ListUtils {

    @SuppressWarnings("unchecked")
    public static <E> List<E> deepCopy(List<E> src) {
        // A null or empty source gives a new empty ArrayList rather than null.
        if (src == null || src.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut
                    .toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);
            List<E> dest = (List<E>) in.readObject();
            byteOut.close();
            out.close();
            byteIn.close();
            in.close();
            return dest;
        } catch (Exception e) {
            e.printStackTrace();
            // A non-Serializable element or any read failure surfaces as IllegalStateException,
            // with the cause attached.
            throw new IllegalStateException("Deep copy of list failed", e);
        }
    }
}
