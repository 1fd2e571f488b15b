/*
 * Persists one Java-serialized object per file in the app's private internal storage, then reads
 * or deletes it by the same file name. Each call opens and closes its own streams, so calls share
 * no state.
 */
package com.obvotor.xiaobao.util;

import android.content.Context;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 文件读取和写入类
 *
 */
public class SaveReadFile {
	public static final String Tag = SaveReadFile.class.getName();

	public SaveReadFile() {
		super();
	}

	public void saveObjectFile(String fileName, Context context, Object object) {
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			// MODE_PRIVATE replaces any existing file of that name, so a save overwrites the
			// earlier object rather than appending.
			fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(object);
			Log.d(Tag, "save file");
		} catch (Exception e) {
			e.printStackTrace();

			Log.d(Tag, "您的设备权限不够");
			// Any failure, including an object that cannot be serialized, is caught here and shown
			// as a toast; the caller gets neither a return value nor an exception.
			Toast.makeText(context, "您的设备权限不够", Toast.LENGTH_SHORT).show();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		Log.d(Tag, "save:" + fileName + " faile");

	}

	public Object getObjectFile(String fileName, Context context) {
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		Object obj;
		try {
			fis = context.openFileInput(fileName);
			ois = new ObjectInputStream(fis);
			// The object comes back typed as Object, so the caller must cast it to the type that
			// was saved.
			obj = ois.readObject();
			if (obj != null) {
				Log.d("readFile", obj.toString());
			}
			return obj;
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		Log.d(Tag, "文件读取异常返回null");
		// Reached only after an exception, such as a missing file or a class that cannot be
		// deserialized, so callers see null in those cases.
		return null;
	}

	public void delObjectFile(String fileName, Context context) {
		try {
			context.deleteFile(fileName);

		} catch (Exception e) {
		}

		Log.d(Tag, "del:" + fileName + " faile");

	}

}
