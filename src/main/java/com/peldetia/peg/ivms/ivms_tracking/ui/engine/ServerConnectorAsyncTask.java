/*
 * Runs one server request on a background thread while a progress dialog the user cannot dismiss
 * is shown, then passes the parsed JsonResponse to a listener on the UI thread. The caller
 * executes the task with the request JSON as the first parameter and the login type as the second.
 * Both go to TestClient.connectToServer together with the static context. Any exception in the
 * background step is logged and the listener receives null.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.engine;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;

public class ServerConnectorAsyncTask extends AsyncTask<String, Void, JsonResponse> {

	/**
	 * Interface to listen to the result of the server request.
	 */
	public interface OnGotResultListener {
		public void onGotResult(JsonResponse response);
	}

	private OnGotResultListener mListener = null;
	private String msg = null;
	private ProgressDialog dialog = null;
	private static final String TAG = "ServerConnectorAsyncTask";
	/**
	 * Static and shared by every instance; each constructor overwrites it, so background work
	 * reads whichever context was stored last.
	 */
	public static Context context = null;

	public ServerConnectorAsyncTask(Context ctx, OnGotResultListener listener, String msgStr) {

		context = ctx;
		mListener = listener;
		dialog = new ProgressDialog(ctx);
		msg = msgStr;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		dialog.setCancelable(false);
		dialog.setMessage(msg);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
	}

	@SuppressLint("LongLogTag") 
	@Override
	protected JsonResponse doInBackground(String... params) {

		JsonResponse response = null;
		
		try {
			// Fewer than two parameters throws an index exception here, which the catch below
			// turns into a null result.
			String request = params[0];

			String loginType = params[1];

			Log.i("LOGINTYPE: ",loginType);
			Log.i(TAG, "Server Req from " + context.toString() + " class");
		
			if (request != null) {
				Log.i(TAG, "REQUEST:-->  "+ request );
				
				response = TestClient.connectToServer(context, request, loginType);
			} else {
				Log.e(TAG, "Invalid/Null Request Json is passed to server... ");
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception: ", e);
		}
		return response;
	}

	@SuppressLint("LongLogTag")
	@Override
	protected void onPostExecute(JsonResponse response) {
	
		try {
			dialog.dismiss();
			// The listener runs after the dialog is closed, so a callback that shows new UI does
			// not appear beneath the progress dialog.
			mListener.onGotResult(response);
		} catch (Exception e) {
			// If dismissing the dialog throws, the listener still gets the response, so callers
			// are not left waiting for a callback.
			mListener.onGotResult(response);
			Log.e(TAG, "Exception: ", e);
		}
	}

}
