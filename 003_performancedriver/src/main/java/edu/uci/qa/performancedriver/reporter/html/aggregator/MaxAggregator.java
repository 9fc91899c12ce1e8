/*
 * Tracks the largest value seen.
 */
package edu.uci.qa.performancedriver.reporter.html.aggregator;

public class MaxAggregator implements Aggregator {

  /**
   * Starts at the most negative finite double so that the first value replaces it; with no values
   * added, the result stays at this sentinel.
   */
  private double max = -Double.MAX_VALUE;

  @Override
  public long getCount() {
    // Reports a fixed count of one, no matter how many values were added.
    return 1;
  }

  public double getResult() {
    return max;
  }

  public void addValue(Number value) {
    if (value.doubleValue() > max) {
      max = value.doubleValue();
    }
  }

  public void reset() {
    max = -Double.MAX_VALUE;
  }

}
