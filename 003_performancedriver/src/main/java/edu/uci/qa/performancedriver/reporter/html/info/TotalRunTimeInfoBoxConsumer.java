/*
 * Adds up the elapsed time carried by each RunFinishedEvent and shows the total in a run time info
 * box. The selector turns the Long from the event into a double, and the sum aggregator adds it to
 * the total. getData then hands that total, in milliseconds, to dataFormat.
 */
package edu.uci.qa.performancedriver.reporter.html.info;

import edu.uci.qa.performancedriver.event.EventHandler;
import edu.uci.qa.performancedriver.event.run.RunFinishedEvent;
import edu.uci.qa.performancedriver.reporter.html.aggregator.AggregatorFactory;
import edu.uci.qa.performancedriver.reporter.html.aggregator.SumAggregatorFactory;
import edu.uci.qa.performancedriver.reporter.html.selector.ValueSelector;

/**
 * Consumes run time to provide an info box displaying the elapsed time of an
 * execution run
 */
public class TotalRunTimeInfoBoxConsumer extends InfoBox<Long> {

    /**
     * Constructs the total run time info box
     */
    public TotalRunTimeInfoBoxConsumer() {
        super("RunTime", "ion-clock");
    }

    @Override
    protected ValueSelector<Long> createValueSelector() {
        return new ValueSelector<Long>() {

            @Override
            public Double select(Long result) {
                return result.doubleValue();
            }

        };
    }

    @Override
    protected AggregatorFactory createAggregatorFactory() {
        return new SumAggregatorFactory();
    }

    @Override
    protected String dataFormat(Double value) {
        long time = value.longValue();
        // Breaks the total into whole hours, minutes and seconds and keeps the leftover
        // milliseconds in time. Any fraction of a millisecond is dropped.
        long hours = (time / (1000 * 60 * 60));
        time -= (hours * 60 * 60 * 1000);
        long minutes = (time / (1000 * 60));
        time -= (minutes * 60 * 1000);
        long seconds = (time / (1000));
        time -= (seconds * 1000);
        StringBuilder builder = new StringBuilder();
        if (hours > 0) {
            builder.append(hours + "<small>h</small> ");
        }
        if (minutes > 0) {
            builder.append(minutes + "<small>m</small> ");
        }
        if (seconds > 0) {
            builder.append(seconds + "<small>s</small> ");
        }
        // Milliseconds are shown only when no larger unit was written, so 3723456 gives 1 h 2 m 3
        // s, while 456 gives 456 ms.
        if (time > 0 && builder.toString().length() == 0) {
            builder.append(time + "<small>ms</small>");
        }

        // A total below one millisecond, such as 0.4, falls through to this line and is shown with
        // two decimals as 0.40 ms.
        if (builder.toString().length() == 0) {
            builder.append(String.format("%.2f<small>ms</small>", value));
        }

        return builder.toString().trim();
    }

    @EventHandler
    public void resultEvent(RunFinishedEvent event) {
        consume(event.getElapsedTime());
    }
}
