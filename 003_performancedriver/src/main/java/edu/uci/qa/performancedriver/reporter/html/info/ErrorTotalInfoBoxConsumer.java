/*
 * Counts failed results for the Errors info box. Each ResultEvent is consumed, the selector turns
 * a failure into 1.0 and any other result into 0.0, and the sum aggregator adds them up.
 */
package edu.uci.qa.performancedriver.reporter.html.info;

import edu.uci.qa.performancedriver.event.EventHandler;
import edu.uci.qa.performancedriver.event.tree.ResultEvent;
import edu.uci.qa.performancedriver.reporter.html.aggregator.AggregatorFactory;
import edu.uci.qa.performancedriver.reporter.html.aggregator.SumAggregatorFactory;
import edu.uci.qa.performancedriver.reporter.html.selector.ValueSelector;
import edu.uci.qa.performancedriver.result.Result;

import java.text.DecimalFormat;

/**
 * Consumes total failed results to provide the error count info box
 */
public class ErrorTotalInfoBoxConsumer extends InfoBox<Result> {

    /**
     * Constructs the error total info box
     */
    public ErrorTotalInfoBoxConsumer() {
        super("Errors", "ion-alert");
    }

    @Override
    protected ValueSelector<Result> createValueSelector() {
        return new ValueSelector<Result>() {

            @Override
            public Double select(Result result) {
                // Results that have not failed add nothing to the sum.
                return result.hasFailed() ? 1.0 : 0.0;
            }
        };
    }

    @Override
    protected AggregatorFactory createAggregatorFactory() {
        return new SumAggregatorFactory();
    }

    @Override
    protected String dataFormat(Double value) {
        // Drops any fraction and groups thousands with commas, so a sum of 12345.0 is shown as
        // 12,345.
        return new DecimalFormat("#,###").format(value.longValue());
    }

    @EventHandler
    public void resultEvent(ResultEvent event) {
        consume(event.getResult());
    }
}
