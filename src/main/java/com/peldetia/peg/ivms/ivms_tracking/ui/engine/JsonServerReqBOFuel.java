/*
 * Same shape as JsonServerReqBO but with RequestInputsObjs params. makeFuelServerRequest passes
 * this whole object to GsonUtil, so the name and the params are converted together.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.engine;

/**
 * it defines work flow name and server request parameters
 */
class JsonServerReqBOFuel {
	private String workFlowName;
    private RequestInputsObjs workFlowParams;

	public String getWorkFlowName() {
		return workFlowName;
	}

	public void setWorkFlowName(String workFlowName) {
		this.workFlowName = workFlowName;
	}

	public void setWorkFlowParams(RequestInputsObjs workFlowParams) {
		this.workFlowParams = workFlowParams;
	}



	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// The label reuses the JsonServerReqBO prefix, so log lines from the two classes read
		// alike. A null name with params set gives JsonServerReqBO [workFlowParams=...].
		builder.append("JsonServerReqBO [");
		if (workFlowName != null) {
			builder.append("workFlowName=");
			builder.append(this.workFlowName);
			builder.append(", ");
		}
		if (workFlowParams != null) {
			builder.append("workFlowParams=");
			builder.append(this.workFlowParams);
		}
		builder.append("]");
		return builder.toString();
	}
}
