// Stand-in for the tracking server: the tenant servlet's chart and report workflows.
package standin;

import java.util.Map;

class ChartReportWorkflows {

    static void register(Map<String, Workflow> workflows) {
    }
}
