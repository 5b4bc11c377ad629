/*
 * Makes a deep copy of an object by writing it with Java serialization into an in-memory byte
 * array and reading it straight back, so the copy shares no mutable state with the source.
 */
package com.calnelor.mrskin.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class BeanCloneUtil {
  public static <T> T cloneTo(T src) throws RuntimeException {
    ByteArrayOutputStream memoryBuffer = new ByteArrayOutputStream();
    ObjectOutputStream out = null;
    ObjectInputStream in = null;
    T dist = null;
    try {
      out = new ObjectOutputStream(memoryBuffer);
      // Every object reachable from src must be Serializable, or the failure is rethrown wrapped
      // in a RuntimeException; a null src comes back as null.
      out.writeObject(src);
      out.flush();
      in = new ObjectInputStream(new ByteArrayInputStream(memoryBuffer.toByteArray()));
      dist = (T) in.readObject();
    } catch (Exception e) {
      throw new RuntimeException(e);
    } finally {
      if (out != null) {
        try {
          out.close();
        } catch (IOException e) {
          throw new RuntimeException(e);
        }
      }
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          throw new RuntimeException(e);
        }
      }
    }
    return dist;
  }
}
