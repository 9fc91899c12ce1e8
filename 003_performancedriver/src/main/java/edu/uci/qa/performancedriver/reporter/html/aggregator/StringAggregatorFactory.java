/*
 * Returns a new StringAggregator for both value and key requests.
 */
package edu.uci.qa.performancedriver.reporter.html.aggregator;

public class StringAggregatorFactory implements AggregatorFactory {
  @Override
  public Aggregator createValueAggregator() {
    return new StringAggregator();
  }

  @Override
  public Aggregator createKeyAggregator() {
    return new StringAggregator();
  }
}
