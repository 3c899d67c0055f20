/*
 * Chooses a server URL from the login type, sends the request through HTTPUtils and parses the
 * reply into a JsonResponse with Gson. The base URL comes from the ivms_tracking shared
 * preferences, with a built-in default, and is written into the shared Constants_ct.app_url.
 * Pre-login requests go to a fixed URL, and the two fuel types rewrite a path segment of the base
 * URL. Any failure returns null, and an empty URL also schedules an alert on the main thread.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;

import com.peldetia.peg.ivms.ivms_tracking.ui.util.AlertDialogMsgUtil;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct;
import com.google.gson.Gson;

public class TestClient {

	private static final String TAG = "TestClient";
	static String action = "POST";
	static String contType = "application/x-www-form-urlencoded";

	/**
	 * Sends the request to the server chosen by the login type.
	 * 
	 * @param request
	 *            request JSON string.
	 * @param loginType
	 *            selects the server URL and the way the request is sent.
	 * @return parsed JsonResponse, or null on failure.
	 */

	public static JsonResponse connectToServer(final Context context,String request,String loginType){

		JsonResponse responseObj = null;
		// Allows every operation on the calling thread, so network I/O is not flagged by
		// StrictMode even when this runs on the main thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		SharedPreferences pref = context.getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE); // 0 - for private mode
		Constants_ct.app_url=pref.getString("non-server","https://tracking.example/IVMS/IVMSServlet");

		String serverUrl;
		if (loginType.equals(Constants_ct.preLogin)){
			serverUrl = "https://proxy.example/MobileProxy/ivmobile";
			Log.d("Pre-URL",serverUrl);
		}else if(loginType.equals(Constants_ct.fuelMoniter)){
			// Example: a base ending in IVMS/IVMSServlet becomes one ending in
			// IVMS_Beta/rest/services/getData. A base without that segment is left unchanged, and
			// the request then goes to the base URL itself.
			serverUrl = Constants_ct.app_url.replace("IVMS/IVMSServlet","IVMS_Beta/rest/services/getData");
			Log.i("APP URL :->" , serverUrl );
		}else if(loginType.equals(Constants_ct.fuelMoniterLogin)){
			serverUrl = Constants_ct.app_url.replace("IVMS/IVMSServlet","IVMS_Beta/rest/services/auth");
			Log.i("APP URL :->" , serverUrl );
		}
		else{
			serverUrl = Constants_ct.app_url;
			Log.i("APP URL :->" , serverUrl );
		}

		if(serverUrl != null && !serverUrl.equals("")) {
			
			String responseJSON = null;
			try {
				Gson gSon = new Gson();
				if (loginType.equals(Constants_ct.fuelMoniter)) {
					// The token stored at fuel login is sent as is; it is an empty string if
					// nothing was ever stored.
					String token = pref.getString("LOGIN_TOKEN_FEUL","");
					if (serverUrl.startsWith("https"))
						responseJSON = HTTPUtils.postWebServiceCallForFuel(serverUrl, request, Constants_ct.fuelMoniter, token);
					else {
						responseJSON = HTTPUtils.postWebServiceCallForFuel(serverUrl, request, Constants_ct.fuelMoniter, token);
					}
				}else if (loginType.equals(Constants_ct.fuelMoniterLogin)) {
					if (serverUrl.startsWith("https"))
						responseJSON = HTTPUtils.postWebServiceCallForFuel(serverUrl, request, Constants_ct.fuelMoniterLogin,null);
					else {
						responseJSON = HTTPUtils.postWebServiceCallForFuel(serverUrl, request, Constants_ct.fuelMoniterLogin,null);
					}
				} else {
					// Other login types go through connectSecuredServer for https, or otherwise
					// through getFromURL as a form-encoded POST.
					if (serverUrl.startsWith("https"))
						responseJSON = HTTPUtils.connectSecuredServer(serverUrl, request);
					else {
						responseJSON = HTTPUtils.getFromURL(context, serverUrl, action,
								contType, request);
					}
				}


				// Replies that are null, empty or shorter than five characters after trimming
				// throw here and end as null. For example, the two-character reply {} is rejected
				// without being parsed.
				if (responseJSON != null && !responseJSON.isEmpty()
						&& responseJSON.trim().length() >= 5) {
					Log.i("TestClient ", "responseJSON >>> " + responseJSON);
					responseObj = gSon.fromJson(
							responseJSON, JsonResponse.class);
					System.out.println("Test Client : responseObj :: >> "
							+ responseObj);
				} else {
					throw new IllegalAccessException("Invalid credentials entered !!!");
				}
			} catch (Exception ex) {
				// Gson parse errors land here as well, so a malformed reply also leaves
				// responseObj null.
				System.out.print("TestCline:Ex: Response >> " + responseJSON);
				ex.printStackTrace();
			}

		} else {
			Handler handler = new Handler(Looper.getMainLooper());
			// Posted to the main looper because this method runs on a background thread when
			// called from ServerConnectorAsyncTask, and dialogs must be shown on the UI thread.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					AlertDialogMsgUtil.showSimpleAlertMsg(context,"Alert","NO URL FOUND!!","INFORMATION");
				}
			}, 100);
		}

		return responseObj;

	}
	
}
