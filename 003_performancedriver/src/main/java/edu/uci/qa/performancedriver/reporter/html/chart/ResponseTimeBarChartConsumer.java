/*
 * Counts results into four response time buckets for a bar chart and renders readable bucket
 * labels from the Apdex thresholds. Each result passed to resultEvent is keyed 0 to 3 by the key
 * selector and counted with a value of 1 through a SumAggregatorFactory aggregator. labels() lists
 * the bucket names in the same order, so key i lines up with the i-th label. The toleration and
 * frustration fields start at the Apdex defaults and can be replaced through the setters.
 */
package edu.uci.qa.performancedriver.reporter.html.chart;

import edu.uci.qa.performancedriver.event.EventHandler;
import edu.uci.qa.performancedriver.event.tree.ResultEvent;
import edu.uci.qa.performancedriver.reporter.html.Apdex;
import edu.uci.qa.performancedriver.reporter.html.aggregator.AggregatorFactory;
import edu.uci.qa.performancedriver.reporter.html.aggregator.SumAggregatorFactory;
import edu.uci.qa.performancedriver.reporter.html.selector.KeySelector;
import edu.uci.qa.performancedriver.reporter.html.selector.ValueSelector;
import edu.uci.qa.performancedriver.result.Result;

import java.util.LinkedHashSet;
import java.util.Set;

public class ResponseTimeBarChartConsumer extends SingleDatasetBarChartConsumer<Result> implements Apdex {

    private long toleration = Apdex.DEFAULT_TOLERATION;
    private long frustration = Apdex.DEFAULT_FRUSTRATION;

    public ResponseTimeBarChartConsumer(String type) {
        super(type);
    }

    @Override
    protected KeySelector<Integer, Result> createKeySelector() {
        return new KeySelector<>() {
            @Override
            public Integer select(Result result) {
                // Failure is checked first, so a failed result lands in bucket 3 whatever its
                // elapsed time; only passing results are sorted by time into buckets 0, 1 or 2
                // using the Apdex checks.
                if(result.hasFailed()) {
                    return 3;
                } else {
                    var time = result.getElapsedTime();
                    if (isSatisfied(time)) {
                        return 0;
                    } else if (isTolerated(time)) {
                        return 1;
                    }
                     else {
                        return 2;
                    }
                }
            }
        };
    }

    @Override
    protected boolean hasAggregatedKey() {
        return false;
    }

    @Override
    protected ValueSelector<Result> valueSelector() {
        return new ValueSelector<>() {
            @Override
            public Double select(Result result) {
                return 1d;
            }
        };
    }

    @Override
    protected AggregatorFactory aggregatorFactory() {
        return new SumAggregatorFactory();
    }

    @Override
    public String yAxisLabel() {
        return "Number of Responses";
    }

    @Override
    protected Set<String> labels() {
        var labels = new LinkedHashSet<String>();
        // Text is rebuilt on every call from the current thresholds, so a later setter call
        // changes the labels.
        labels.add("Requests having response time <= " + breakdown(toleration));
        labels.add("Requests having response time > " + breakdown(toleration) + " and <= " + breakdown(frustration));
        labels.add("Requests having response time > " + breakdown(frustration));
        labels.add("Requests in error");

        return labels;
    }

    /**
     * Generate human readable text from milliseconds.
     *
     * @param millis Millis.
     * @return Human readable time string.
     */
    private static String breakdown(long millis) {
        // Any value of 1 ms or less, including zero and negatives, prints as None.
        if (millis <= 1) {
            return "None";
        }
        // Peels off hours, minutes, seconds and leftover millis in turn; for example, 3723500
        // gives 1 hour, 2 minutes, 3 seconds and 500 ms, printed as 1hr 2min 3s 500ms.
        var hours = millis / (1000 * 60 * 60);
        millis -= hours * 60 * 60 * 1000;

        var minutes = millis / (1000 * 60);
        millis -= minutes * 60 * 1000;

        var seconds = millis / 1000;
        millis -= seconds * 1000;

        var sb = new StringBuilder();
        if (hours > 0) {
            sb.append(hours + "hr ");
        }
        if (minutes > 0) {
            sb.append(minutes + "min ");
        }
        if (seconds > 0) {
            sb.append(seconds + "s ");
        }
        if (millis > 0) {
            sb.append(millis + "ms");
        }

        // Zero units are left out and trim drops the trailing space, so 60000 gives 1min.
        return sb.toString().trim();
    }

    @EventHandler
    public void resultEvent(ResultEvent event) {
        // Forwards each result event's result to consume.
        consume(event.getResult());
    }

    @Override
    public long getToleration() {
        return toleration;
    }

    @Override
    public long getFrustration() {
        return frustration;
    }

    @Override
    public void setToleration(long time) {
        this.toleration = time;
    }

    @Override
    public void setFrustration(long time) {
        this.frustration = time;
    }

}
