package com.kk.browser.ui.activities;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.kk.browser.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ends a feedback commit: closes the progress dialog, then either reports that the server took it
 * ({"result":"ok"}) and closes the screen, or reports a network error and keeps the text for
 * another try.
 */
final class FeedbackResponseHandler extends Handler {
	final FeedbackActivity activity;

	FeedbackResponseHandler(FeedbackActivity feedbackActivity) {
		// Bound to the main looper, so the dialog and toasts are touched on the UI thread,
		// whichever thread sent the message.
		super(Looper.getMainLooper());
		this.activity = feedbackActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Dismissed first for both outcomes.
		this.activity.progressDialog.dismiss();
		String result = null;
		if (msg.what == 1) {
			try {
				result = new JSONObject((String) msg.obj).optString("result");
			} catch (JSONException e) {
				// An answer that is not JSON counts as a failure
			}
		}
		// A missing "result" gives an empty string from optString, which also counts as a failure.
		if ("ok".equals(result)) {
			Toast.makeText(this.activity, R.string.ok, Toast.LENGTH_SHORT).show();
			this.activity.finish();
		} else {
			Toast.makeText(this.activity, R.string.network_exception, Toast.LENGTH_SHORT).show();
		}
	}
}
