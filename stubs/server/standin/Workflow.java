// Stand-in for the tracking server: one workflow of the server, answering a request from the data.
package standin;

import com.google.gson.JsonObject;

public interface Workflow {

    /**
     * Answers one request. params is the request's workFlowParams (for the fuel service the core adds
     * "username", the user the login token belongs to). The core holds the Data lock during the call, so
     * a handler may read and change the data freely. The result is turned into JSON by Gson.
     */
    Object answer(JsonObject params, Data data) throws Exception;
}
