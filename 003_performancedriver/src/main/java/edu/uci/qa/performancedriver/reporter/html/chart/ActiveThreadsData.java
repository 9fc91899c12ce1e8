package edu.uci.qa.performancedriver.reporter.html.chart;

/**
 * Used to extract data for the active threads chart
 */
public class ActiveThreadsData {

    public long time;
    public int groupNum;
    /**
     * +1 when a thread starts, -1 when it ends, and 0 for a sample that only repeats the current
     * count.
     */
    public int threadStart;
}
