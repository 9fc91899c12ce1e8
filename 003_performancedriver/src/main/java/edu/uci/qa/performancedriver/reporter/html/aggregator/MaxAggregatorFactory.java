/*
 * Hands out a new, independent MaxAggregator for both values and keys.
 */
package edu.uci.qa.performancedriver.reporter.html.aggregator;

public class MaxAggregatorFactory implements AggregatorFactory {

  public Aggregator createValueAggregator() {
    return new MaxAggregator();
  }

  public Aggregator createKeyAggregator() {
    return new MaxAggregator();
  }

}
