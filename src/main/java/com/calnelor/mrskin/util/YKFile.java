/*
 * Stores and loads files by name in the app's internal files directory, which getFile resolves.
 * save and read move raw bytes. saveObject serializes into a byte array and hands it to save, and
 * readObject gets the bytes back through read before deserializing them. Errors are printed and
 * swallowed, so callers see only a missing write or a null result.
 */
package com.calnelor.mrskin.util;

import com.calnelor.mrskin.main.MrSkinApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 应用私有目录下的小文件，用来缓存接口返回的数据
 */
public class YKFile {

    /**
     * Overwrites any existing file with that name, and a failure is never reported to the caller.
     */
    public static void save(String name, byte[] data) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(getFile(name));
            out.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 文件不存在或读取失败时返回 null
     */
    public static byte[] read(String name) {
        File file = getFile(name);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 4 KB chunks until read returns -1 at end of file, so a file of any length
            // is returned whole.
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                out.write(b, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                in.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 按 Java 序列化保存一个对象
     */
    public static void saveObject(String name, Serializable value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The whole object graph is serialized in memory first, so a failure in writeObject
            // leaves the file on disk untouched.
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            save(name, bytes.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * saveObject 存下的对象；文件不存在或读不出时返回 null
     */
    public static Object readObject(String name) {
        byte[] data = read(name);
        if (data != null) {
            try {
                // Deserialization errors, for example when the stored class no longer matches,
                // fall through to the null return below.
                return new ObjectInputStream(new ByteArrayInputStream(data)).readObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static File getFile(String name) {
        return new File(MrSkinApplication.getApplication().getFilesDir(), name);
    }
}
