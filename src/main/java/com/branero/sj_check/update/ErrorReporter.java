/*
 * Appends a crash entry to crash.log in the app's files directory: a timestamp line, then the full
 * stack trace. Returns true only when the entry was written; null input or a write failure returns
 * false.
 */
package com.branero.sj_check.update;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 崩溃记录：把异常的时间和堆栈写入应用文件目录下的crash.log
 */
public class ErrorReporter {
	private final Context context;

	public ErrorReporter(Context context) {
		this.context = context;
	}

	public boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		// The true argument opens the file in append mode, so entries build up across crashes.
		// try-with-resources closes the writer even when the write fails.
		try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), "crash.log"), true)) {
			writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\n" + trace + "\n");
		} catch (IOException e) {
			Log.e("ffc", "crash log not written", e);
			return false;
		}
		return true;
	}
}
