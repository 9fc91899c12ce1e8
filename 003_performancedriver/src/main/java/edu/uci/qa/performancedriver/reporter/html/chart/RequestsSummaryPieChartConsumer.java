/*
 * Builds a two-slice pie of passed versus failed results. Each result arriving through resultEvent
 * is keyed 0 if it passed and 1 otherwise, and it contributes a value of 1 to a
 * SumAggregatorFactory aggregator. The slices are labelled and colored by the fixed Successes and
 * Failures entries.
 */
package edu.uci.qa.performancedriver.reporter.html.chart;

import edu.uci.qa.performancedriver.event.EventHandler;
import edu.uci.qa.performancedriver.event.tree.ResultEvent;
import edu.uci.qa.performancedriver.reporter.html.aggregator.AggregatorFactory;
import edu.uci.qa.performancedriver.reporter.html.aggregator.SumAggregatorFactory;
import edu.uci.qa.performancedriver.reporter.html.selector.KeySelector;
import edu.uci.qa.performancedriver.reporter.html.selector.ValueSelector;
import edu.uci.qa.performancedriver.result.Result;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class RequestsSummaryPieChartConsumer extends SingleDatasetPieChartConsumer<Result> {

    private String failureLabel = "Failures";
    private String successLabel = "Successes";

    public RequestsSummaryPieChartConsumer(String type) {
        super(type);
    }

    @Override
    protected KeySelector<Integer, Result> createKeySelector() {
        return new KeySelector<>() {
            @Override
            public Integer select(Result result) {
                // Keys 0 and 1 must match the positions of successLabel and failureLabel in
                // labels(); for example, 7 passes and 3 failures put 7 results under key 0 and 3
                // under key 1.
                return result.hasPassed() ? 0 : 1;
            }
        };
    }

    @Override
    protected Map<String, Object> createProperties(String dataset) {
        // The dataset name is ignored. The map is keyed by the slice labels, which is what
        // PieChartConsumer looks up with hasProperty, so these colors replace the generated
        // palette.
        var props = new HashMap<String, Object>();
        props.put(successLabel, "#28a745");
        props.put(failureLabel, "#dc3545");

        return props;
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
    protected Set<String> labels() {
        // Insertion order puts Successes at index 0 and Failures at index 1, matching the key
        // selector.
        var out = new LinkedHashSet<String>(2);
        out.add(successLabel);
        out.add(failureLabel);

        return out;
    }

    @EventHandler
    public void resultEvent(ResultEvent event) {
        consume(event.getResult());
    }
}
