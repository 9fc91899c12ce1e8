/*
 * Tracks the smallest value seen.
 */
package edu.uci.qa.performancedriver.reporter.html.aggregator;

public class MinAggregator implements Aggregator {

  /**
   * The sentinel is the largest finite double, so the first value wins; it is returned unchanged
   * if nothing was added.
   */
  private double min = Double.MAX_VALUE;

  @Override
  public long getCount() {
    // The count is fixed at one, not the number of values added.
    return 1;
  }

  public double getResult() {
    return min;
  }

  public void addValue(Number value) {
    if (value.doubleValue() < min) {
      min = value.doubleValue();
    }
  }

  public void reset() {
    min = Double.MAX_VALUE;
  }

}
