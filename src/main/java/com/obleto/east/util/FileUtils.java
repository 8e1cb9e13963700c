/*
 * Finds the app cache directory and writes or reads whole text files in one call.
 */
package com.obleto.east.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Scanner;

/**
 * Small file helpers for the app's cache.
 */
public class FileUtils {

	public static File getCacheFile(Context context) {
		return context.getCacheDir();
	}

	/** Writes content (UTF-8) to path, creating missing parent directories. */
	public static boolean writeFile(String path, String content) throws IOException {
		File file = new File(path);
		// mkdirs creates missing parents; when they already exist it does nothing and the write
		// goes on.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(content.getBytes("UTF-8"));
		}
		// Returns true whenever the write completes; failures surface as IOException instead.
		return true;
	}

	public static StringBuilder readFile(String path, String charsetName) throws IOException {
		try (Scanner in = new Scanner(new File(path), charsetName)) {
			// The \A delimiter reads the whole file as one token; an empty file has none, so an
			// empty builder comes back.
			return new StringBuilder(in.useDelimiter("\\A").hasNext() ? in.next() : "");
		}
	}
}
