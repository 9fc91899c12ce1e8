/*
 * Shows the share of failed results as a percentage. The inherited sum aggregator adds one for
 * each result, so it holds the total count, while the overridden consume keeps a separate failure
 * count in failCount. dataFormat divides the first into the second.
 */
package edu.uci.qa.performancedriver.reporter.html.info;

import edu.uci.qa.performancedriver.event.EventHandler;
import edu.uci.qa.performancedriver.event.tree.ResultEvent;
import edu.uci.qa.performancedriver.reporter.html.aggregator.AggregatorFactory;
import edu.uci.qa.performancedriver.reporter.html.aggregator.SumAggregatorFactory;
import edu.uci.qa.performancedriver.reporter.html.selector.ValueSelector;
import edu.uci.qa.performancedriver.result.Result;

/**
 * Consumes failed results to provide the failure percentage info box
 */
public class ErrorPercentageInfoBoxConsumer extends InfoBox<Result> {
    private int failCount = 0;

    /**
     * Constructs the error percentage info box
     */
    public ErrorPercentageInfoBoxConsumer() {
        super("Errors", "ion-alert");
    }

    @Override
    protected ValueSelector<Result> createValueSelector() {
        // Every result counts as one whether it failed or not, so the sum equals the number of
        // results consumed.
        return new ValueSelector<Result>() {

            @Override
            public Double select(Result result) {
                return 1.0;
            }
        };
    }

    @Override
    protected AggregatorFactory createAggregatorFactory() {
        return new SumAggregatorFactory();
    }

    @Override
    public void consume(Result result) {
        super.consume(result);
        if (result.hasFailed()) {
            failCount++;
        }
    }

    @Override
    protected String dataFormat(Double value) {
        // With 3 failures out of 200 results, this gives 3 / 200 * 100 = 1.50, followed by a small
        // percent sign.
        return String.format("%.2f", ((double) failCount / value * 100.0)) + "<small>%</small>";
    }

    @EventHandler
    public void resultEvent(ResultEvent event) {
        consume(event.getResult());
    }

}
