/*
 * Source of test data, addressed by group and thread number and loaded by start.
 */
package edu.uci.qa.performancedriver.reader;

import java.util.List;
import java.util.Map;

public interface Reader {
    void start();

    List<String> dataAsList(int groupNum, int threadNum);

    Map<String, String> dataAsMap(int groupNum, int threadNum);
}
