/*
 * Averages the added values over the number of samples; fed 0/1 flags, it gives the share of ones.
 */
package edu.uci.qa.performancedriver.reporter.html.aggregator;

public class PercentageAggregator implements Aggregator {

  private long totalCount = 0;
  private long count = 0;

  @Override
  public long getCount() {
    return totalCount;
  }

  @Override
  public double getResult() {
    // Example: values 1, 0, 1, 1 give 3 / 4 = 0.75; with nothing added the result is 0 / 0, which
    // is NaN.
    return ((double) count) / totalCount;
  }

  @Override
  public void addValue(Number value) {
    // longValue truncates fractional inputs, so 0.6 adds nothing.
    count += value.longValue();
    totalCount++;
  }

  @Override
  public void reset() {
    totalCount = 0;
    count = 0;
  }

}
