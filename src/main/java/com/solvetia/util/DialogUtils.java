/*
 * Lazily created singleton that holds at most one ProgressDialog. Showing a new dialog first
 * dismisses the old one, and dismissDialog clears the reference so a repeat call does nothing.
 * Toasts go through a static helper that needs no instance.
 */
package com.solvetia.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * one shared progress dialog, and toasts
 */
public class DialogUtils {
	private static DialogUtils instance;
	/**
	 * The singleton keeps the last dialog, and with it that dialog's Context, until dismissDialog
	 * runs.
	 */
	private ProgressDialog dialog;

	private DialogUtils() {
	}

	public static synchronized DialogUtils getInstance() {
		if (instance == null) {
			instance = new DialogUtils();
		}
		return instance;
	}

	public void showProgressDialog(Context context, String message, boolean cancelable) {
		dismissDialog();
		dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		dialog.show();
	}

	public void dismissDialog() {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				// its window is already gone
				e.printStackTrace();
			}
			// Cleared even when dismiss threw, so the next show starts fresh.
			dialog = null;
		}
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
