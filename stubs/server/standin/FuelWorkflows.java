// Stand-in for the tracking server: the fuel REST service's workflows (answers become the "data" object).
package standin;

import java.util.Map;

class FuelWorkflows {

    static void register(Map<String, Workflow> workflows) {
    }
}
