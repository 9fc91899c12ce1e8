/*
 * Builds rate aggregators that share one normalizer, and registers each with EventService so that
 * it receives the elapsed time when the run finishes.
 */
package edu.uci.qa.performancedriver.reporter.html.aggregator;

import edu.uci.qa.performancedriver.event.EventService;

public class RatePerSecondAggregatorFactory implements AggregatorFactory {

  private long normalizer = 1;

  public RatePerSecondAggregatorFactory() {

  }

  public RatePerSecondAggregatorFactory(long normalizer) {
    this.normalizer = normalizer;
  }

  public Aggregator createValueAggregator() {
    RatePerSecondAggregator out = new RatePerSecondAggregator(normalizer);
    // Without this registration elapsedTime stays 0 and getResult always returns 0.
    EventService.register(out);
    return out;
  }

  public Aggregator createKeyAggregator() {
    RatePerSecondAggregator out = new RatePerSecondAggregator(normalizer);
    EventService.register(out);
    return out;
  }

}
