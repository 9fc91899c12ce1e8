/*
 * Supplies a separate MeanAggregator for each value or key request, so no two callers share state.
 */
package edu.uci.qa.performancedriver.reporter.html.aggregator;

public class MeanAggregatorFactory implements AggregatorFactory {

  public Aggregator createValueAggregator() {
    return new MeanAggregator();
  }

  public Aggregator createKeyAggregator() {
    return new MeanAggregator();
  }

}
