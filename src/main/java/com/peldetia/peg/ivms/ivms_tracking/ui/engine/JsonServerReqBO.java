/*
 * Pairs a workflow name with a WorkflowParamsReqBO. RequestBodyGenerator.makeServerRequest fills
 * both parts but reads back only the name, and toString renders whichever parts are non-null.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.engine;

/**
 * it defines work flow name and server request parameters
 */
class JsonServerReqBO {
	private String workFlowName;
	private WorkflowParamsReqBO workFlowParams;

	public String getWorkFlowName() {
		return workFlowName;
	}

	public void setWorkFlowName(String workFlowName) {
		this.workFlowName = workFlowName;
	}

	public void setWorkFlowParams(WorkflowParamsReqBO workFlowParams) {
		this.workFlowParams = workFlowParams;
	}



	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("JsonServerReqBO [");
		// A name with null params leaves a trailing separator, for example JsonServerReqBO
		// [workFlowName=x, ]; with both parts null the result is JsonServerReqBO [].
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
