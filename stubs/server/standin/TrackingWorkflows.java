// Stand-in for the tracking server: the tenant servlet's tracking workflows (login, fleet status, lists, maps, search).
package standin;

import java.util.Map;

class TrackingWorkflows {

    static void register(Map<String, Workflow> workflows) {
    }
}
