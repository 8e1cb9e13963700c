package com.obleto.east.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Small file helpers for the app's cache.
 */
public class FileUtils {

	/** The app's cache directory. */
	public static File getCacheFile(Context context) {
		return context.getCacheDir();
	}

	/** Writes content (UTF-8) to path, creating missing parent directories. */
	public static boolean writeFile(String path, String content) throws IOException {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			writer.write(content);
		}
		return true;
	}

	/** @return the file's lines joined by '\n', or null when the file does not exist */
	public static StringBuilder readFile(String path, String charsetName) throws IOException {
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charsetName))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (sb.length() > 0) {
					sb.append('\n');
				}
				sb.append(line);
			}
		}
		return sb;
	}
}
