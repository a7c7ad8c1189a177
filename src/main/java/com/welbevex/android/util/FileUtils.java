/*
 * Covers two storage areas: building paths and File handles under the external storage root, and
 * serializing one object per file in the app's private internal storage. witeObjectToFile writes
 * in MODE_PRIVATE, which replaces any earlier file, and syncs the descriptor before closing.
 * readObjectFromFile reads it back through the application context. Neither method reports failure
 * to the caller except through a null result or a printed stack trace.
 */
package com.welbevex.android.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileUtils {

	/**
	 * 检测SD卡是否存在
	 * @return
	 */
	public static boolean isSdcardExisting(){
		final String state = Environment.getExternalStorageState();
		// Only the mounted state counts; read-only media and every other state give false.
		if(state.equals(Environment.MEDIA_MOUNTED)){
			return true;
		}
		return false;
	}
		
	/**
	 * 
	 * @method    getSaveFile
	 * @description 在SD卡上创建文件
	 * @param savePath 文件所在目录
	 * @param saveFileName 文件名称
	 * @return
	 */
	public static File getSaveFile(String savePath, String saveFileName) {
		// Only a File object is built; neither the directory nor the file is created on disk.
		File file = new File(getSavePath(savePath), saveFileName);
		return file;
	}
	
	public static String getSavePath(String savePath) {
		// Plain concatenation, e.g. savePath "img" gives the external storage directory followed
		// by "/img".
		savePath = Environment.getExternalStorageDirectory()+"/"+savePath;
		return savePath;
	}
	
	public static File getSaveFile(String saveFileName) {
		File file = null;
		try {
			// Canonicalizing resolves links in the root path; if that throws IOException the
			// method returns null.
			file = new File(Environment.getExternalStorageDirectory().getCanonicalFile()+"/"+saveFileName);
		} catch (IOException e) {
			
		}
		return file;
	}
	
	/**
	 * 把一个可序列化的实例写入到文件
	 * @param ctx 上下文对象
	 * @param object 要写入的对象
	 * @param filename 文件名
	 */
	public static void witeObjectToFile(Context ctx, Object object, String filename) {
		FileOutputStream fos = null;
		ObjectOutputStream output = null;

		try {
			fos = ctx.openFileOutput(filename, Context.MODE_PRIVATE);
			output = new ObjectOutputStream(fos);
			output.writeObject(object);
			// Forces the bytes to the device before closing, so a completed call leaves the whole
			// object on storage.
			fos.getFD().sync();
			
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing the object stream also closes fos; without one, fos is closed alone.
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					
				}
			} else if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					
				}
			}
		}
	} 
	
	/**
	 * 从指定文件中读取对象
	 * @param ctx 上下文对象
	 * @param filename 指定文件
	 * @return 读取到的对象
	 */
	public static Object readObjectFromFile(Context ctx, String filename) {
		FileInputStream fis = null;
		ObjectInputStream input = null;
		Object object = null;
		
		try {
			fis = ctx.getApplicationContext().openFileInput(filename);
			input = new ObjectInputStream(fis);
			// The result is an untyped Object that the caller must cast to the type that was
			// written.
			object = input.readObject();
			
		} catch (FileNotFoundException e) {
			
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					
				}
			} else if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					
				}
			}
		}
		return object;
	}
}
