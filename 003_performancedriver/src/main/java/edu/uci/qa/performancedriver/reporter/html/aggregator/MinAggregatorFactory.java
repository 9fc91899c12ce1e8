/*
 * Creates an independent MinAggregator for both the value and the key slot.
 */
package edu.uci.qa.performancedriver.reporter.html.aggregator;

public class MinAggregatorFactory implements AggregatorFactory {

  public Aggregator createValueAggregator() {
    return new MinAggregator();
  }

  public Aggregator createKeyAggregator() {
    return new MinAggregator();
  }

}
