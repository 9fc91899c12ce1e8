/*
 * Creates a fresh SumAggregator for each value or key request.
 */
package edu.uci.qa.performancedriver.reporter.html.aggregator;

public class SumAggregatorFactory implements AggregatorFactory {

  public Aggregator createValueAggregator() {
    return new SumAggregator();
  }

  public Aggregator createKeyAggregator() {
    return new SumAggregator();
  }

}
