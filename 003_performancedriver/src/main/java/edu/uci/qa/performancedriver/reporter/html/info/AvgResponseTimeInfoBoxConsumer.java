/*
 * Averages the elapsed time of every result delivered by a ResultEvent and shows the mean as the
 * value of an info box. Each event goes through resultEvent into the inherited consume, which
 * passes the output of ElapsedTimeValueSelector to the mean aggregator. Later, getData hands that
 * mean to dataFormat.
 */
package edu.uci.qa.performancedriver.reporter.html.info;

import edu.uci.qa.performancedriver.event.EventHandler;
import edu.uci.qa.performancedriver.event.tree.ResultEvent;
import edu.uci.qa.performancedriver.reporter.html.aggregator.AggregatorFactory;
import edu.uci.qa.performancedriver.reporter.html.aggregator.MeanAggregatorFactory;
import edu.uci.qa.performancedriver.reporter.html.selector.ElapsedTimeValueSelector;
import edu.uci.qa.performancedriver.reporter.html.selector.ValueSelector;
import edu.uci.qa.performancedriver.result.Result;

/**
 * Consumes each result to provide info on the average response time
 */
public class AvgResponseTimeInfoBoxConsumer extends InfoBox<Result> {

    /**
     * Constructs an average response time info box
     */
    public AvgResponseTimeInfoBoxConsumer() {
        super("Avg Response Time", "ion-ios-pulse-strong");
    }

    @Override
    protected ValueSelector<Result> createValueSelector() {
        return new ElapsedTimeValueSelector();
    }

    @Override
    protected AggregatorFactory createAggregatorFactory() {
        return new MeanAggregatorFactory();
    }

    @Override
    protected String dataFormat(Double value) {
        // Splits the mean, in milliseconds, into whole units and drops the fraction. For example,
        // 3723456.0 gives 1 hr, 2 mins, 3 s and 456 ms, and any unit that is zero is left out.
        long time = value.longValue();
        long hours = (time / (1000 * 60 * 60));
        time -= (hours * 60 * 60 * 1000);
        long minutes = (time / (1000 * 60));
        time -= (minutes * 60 * 1000);
        long seconds = (time / (1000));
        time -= (seconds * 1000);
        StringBuilder builder = new StringBuilder();
        if (hours > 0) {
            // The trailing "s" in the unit is added only when the count is above one.
            builder.append(hours + "<small>hr" + (hours > 1 ? "s</small> " : "</small> "));
        }
        if (minutes > 0) {
            builder.append(minutes + "<small>min" + (minutes > 1 ? "s</small> " : "</small> "));
        }
        if (seconds > 0) {
            builder.append(seconds + "<small>s</small> ");
        }
        if (time > 0) {
            builder.append(time + "<small>ms</small>");
        }

        // When every unit is zero, as with a mean below one millisecond such as 0.75, the
        // unrounded value is shown with two decimals instead, as 0.75 ms.
        if (builder.toString().length() == 0) {
            builder.append(String.format("%.2f<small>ms</small>", value));
        }

        return builder.toString().trim();
    }

    @EventHandler
    public void resultEvent(ResultEvent event) {
        consume(event.getResult());
    }

}
