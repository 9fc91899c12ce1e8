/*
 * Returns a new PercentageAggregator for each value or key request.
 */
package edu.uci.qa.performancedriver.reporter.html.aggregator;

public class PercentageAggregatorFactory implements AggregatorFactory {

  @Override
  public Aggregator createValueAggregator() {
    return new PercentageAggregator();
  }

  @Override
  public Aggregator createKeyAggregator() {
    return new PercentageAggregator();
  }

}
