package com.solrovia.android.moboplay.notify;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads the message icon for the bubble, then shows the bubble (with or without it).
 */
final class IconLoadTask extends AsyncTask<String, Void, Bitmap> {
	private final BubbleView bubble;
	private final MessageBean message;

	IconLoadTask(BubbleView bubble, MessageBean message) {
		this.bubble = bubble;
		this.message = message;
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		try {
			InputStream in = new URL(urls[0]).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		message.icon = bitmap;
		bubble.fillContent(message);
	}
}
