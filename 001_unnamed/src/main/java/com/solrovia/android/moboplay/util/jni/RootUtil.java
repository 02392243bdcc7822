/*
 * Runs shell commands as root through su and reports root state from a native library.
 * runSuCommand writes the command, a marker echo and exit to su's stdin, then reads stdout without
 * marker lines, then stderr. It returns them as a two-element array, with null for an empty
 * stream. No output, a "su: permission denied" reply, an I/O error or an interrupt all end in
 * RootException. isRooted caches the native answer in cachedRoot.
 */
package com.solrovia.android.moboplay.util.jni;

import android.content.Context;

import com.solrovia.android.moboplay.util.log.Logger;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class RootUtil {
	 public static final File SU_FILE = new File("/system/bin/su");
	static {
		try{
			// A load failure is ignored; the native method then throws when called, which isRooted
			// catches.
			System.loadLibrary("rrrr");
		} catch (Error error) {
		}
	}

	public static void prepareRoot() {
		return;
	}
	
	public static String[] execRootCommand(Context context, String command) throws RootException
	{
		return runSuCommand(command);
	}

	public static native boolean nativeIsRoot();

	private static Boolean cachedRoot = null;

	private static String[] runSuCommand(String command) throws RootException {
		String[] execResult = new String[2];
		Process process = null;
		InputStreamReader istreamReader = null;
		BufferedReader bufferedReader = null;
		DataInputStream input = null;
		DataOutputStream output = null;
		DataInputStream error = null;
		try {
			System.getenv("LD_LIBRARY_PATH");

			StringBuilder cmdBuilder = new StringBuilder();

			// Because of "&&", the marker is echoed only when the command succeeds. A successful
			// command therefore always yields at least one stdout line.
			cmdBuilder.append(command).append(" && ");
			cmdBuilder.append("echo ").append("com.solrovia.android.moboplay.success").append("");
			cmdBuilder.append("\n");

			process = Runtime.getRuntime().exec("su");
			output = new DataOutputStream(process.getOutputStream());
			output.writeBytes(cmdBuilder.toString());
			output.writeBytes("exit\n");
			output.flush();

			input = new DataInputStream(process.getInputStream());
			error = new DataInputStream(process.getErrorStream());
			istreamReader = new InputStreamReader(input, "UTF-8");
			bufferedReader = new BufferedReader(istreamReader);
			StringBuilder resultBuilder = new StringBuilder();
			String line;

			line = bufferedReader.readLine();

			// With the marker guaranteed on success, a null first line means su or the command
			// failed without writing to stdout.
			if (line == null) {
				throw new RootException("Root Not Pass");
			}
			if (!line.equals("com.solrovia.android.moboplay.success")) {
				resultBuilder.append(line).append("\n");
			}
			while ((line = bufferedReader.readLine()) != null) {
				if (!line.equals("com.solrovia.android.moboplay.success")) {
					resultBuilder.append(line).append("\n");
				}
			}
			// Drops the trailing newline; when the only stdout line was the marker, element 0 is
			// null.
			if (resultBuilder.length() > 0) {
				resultBuilder.setLength(resultBuilder.length() - 1);
				execResult[0] = resultBuilder.toString();
			} else {
				execResult[0] = null;
			}
			resultBuilder.setLength(0);
			// stderr is read only after stdout reaches end of stream.
			while ((line = error.readLine()) != null) {
				resultBuilder.append(line).append("\n");
			}
			if (resultBuilder.length() > 0) {
				resultBuilder.setLength(resultBuilder.length() - 1);
				execResult[1] = resultBuilder.toString();
			} else {
				execResult[1] = null;
			}
			// Waits for su to exit, but the exit status is not inspected; failure is detected only
			// by the permission-denied text below.
			process.waitFor();
			if ((execResult[0] != null && execResult[0].startsWith("su: permission denied"))
					|| (execResult[1] != null && execResult[1].startsWith("su: permission denied"))) {

				throw new RootException("Root Not Pass");
			}
			return execResult;
		} catch (IOException e) {
			throw new RootException("Root Not Pass");
		} catch (InterruptedException e) {
			throw new RootException("Root Not Pass");
		} finally {
			// Closes every stream and destroys the process; close errors are only logged.
			try {
				if (istreamReader != null)
					istreamReader.close();
				if (bufferedReader != null)
					bufferedReader.close();
				if (output != null)
					output.close();
				if (input != null)
					input.close();
				if (error != null)
					error.close();
				if (process != null)
					process.destroy();
			} catch (Exception e) {
				Logger.debug("*** DEBUG ***", "ROOT REE" + e.getMessage());
			}
		}
	}

	/**
	 * If nativeIsRoot throws an Error, cachedRoot stays null, unboxing it throws
	 * NullPointerException, and false is returned. The native check is retried on the next call,
	 * while a successful answer is reused.
	 */
	public static boolean isRooted() {
		try {
			if (cachedRoot == null) {
				try {
					cachedRoot = nativeIsRoot();
				} catch (Error e) {
					e.printStackTrace();
				}
			}

			return cachedRoot.booleanValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
