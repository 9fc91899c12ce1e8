package edu.uci.qa.performancedriver.reporter.html.chart;

import edu.uci.qa.performancedriver.result.Result;

/**
 * Count of requests occurred within the same granularity interval to which this result
 * end time belongs. This count is transformed to a requests per second.
 */
public class VsRequestsResult extends Result {

    /**
     * Set by produce() before the result reaches the base. It stays null after the one-argument
     * constructor.
     */
    public Long value;

    public VsRequestsResult(Result result) {
        super(result);
    }

    public VsRequestsResult(Result result, Long value) {
        this(result);
        this.value = value;
    }
}
