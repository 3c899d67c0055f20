/*
 * Builds request strings in three shapes: a form-style name and params pair, a whole wrapper
 * converted by GsonUtil, and the params alone for login. Each method is static, keeps no state and
 * logs through android.util.Log.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.engine;

import android.util.Log;

public class RequestBodyGenerator {

	public static String makeServerRequest(String WorkFlowName, WorkflowParamsReqBO workflowParams){
		JsonServerReqBO jsonServerReq=new JsonServerReqBO();
		jsonServerReq.setWorkFlowName(WorkFlowName);
		jsonServerReq.setWorkFlowParams(workflowParams);

		// Only the params are converted; the wrapper contributes just its name. A name x therefore
		// yields workFlowName=x&workFlowParams= followed by the converted string, appended as is.
		String paramString = GsonUtil.convertObjectToJsonString(workflowParams);
		
		String jsonServerReqStr="workFlowName="+jsonServerReq.getWorkFlowName()+"&"+"workFlowParams="+paramString;
		Log.d("Request", jsonServerReqStr);
		return jsonServerReqStr;
	}

	public static String makeFuelServerRequest(String WorkFlowName, RequestInputsObjs workflowParams){
		JsonServerReqBOFuel jsonServerReq=new JsonServerReqBOFuel();
		jsonServerReq.setWorkFlowName(WorkFlowName);
		jsonServerReq.setWorkFlowParams(workflowParams);

		// Here the wrapper itself is converted, so the workflow name travels inside the returned
		// string rather than as a separate prefix.
		String paramString = GsonUtil.convertObjectToJsonString(jsonServerReq);

		Log.d("FUEL MON REQ-->" , paramString);
		return paramString;
	}

	public static String makeFuelServerLoginRequest( RequestInputsObjs workflowParams){


		String paramString = GsonUtil.convertObjectToJsonString(workflowParams);

		// the login body carries the password, so only its creation is logged
		Log.d("FUEL MON login REQ-->" , "login request created");
		return paramString;
	}

}
