/*
 * Converts objects to bytes with Java serialization and back again. Both directions log their
 * failures and return null instead of throwing. cloneObject chains the two to produce a deep copy,
 * so every object in the graph must be Serializable.
 */
package com.cylarel.gangsters.gameservice;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializationUtils {

	public static byte[] serialize(Object obj) {
		ByteArrayOutputStream out = null;
		byte[] bytes = null;
		try {
			out = new ByteArrayOutputStream();
			ObjectOutputStream os = new ObjectOutputStream(out);
			os.writeObject(obj);
			bytes = out.toByteArray();
		} catch (java.io.IOException e) {
			System.err.println(e);
		} finally {
			try {
				// out is assigned before anything that can throw, so it is never null here.
				out.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return bytes;
	}

	public static Object deserialize(byte[] bytes) {
		try (InputStream inputStream = new ByteArrayInputStream(bytes)) {
			ObjectInputStream objectInputStream = new ObjectInputStream(inputStream);
			return objectInputStream.readObject();
		} catch (java.io.IOException | ClassNotFoundException e) {
			System.err.println(e);
		} catch (Exception e) {
			Log.e("racer", "deserialize error : " + e.getMessage());
		}
		// Reached only after a caught failure, so null always means deserialization failed.
		return null;
	}

	/**
	 * The unchecked cast is not verified at runtime here. A failure in either step yields null.
	 */
	public static <T> T cloneObject(T object) {
		return (T) deserialize(serialize(object));
	}
}
