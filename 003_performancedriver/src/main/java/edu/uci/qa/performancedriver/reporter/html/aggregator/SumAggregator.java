/*
 * Adds up the values and counts how many were added; both start at zero and reset clears both.
 */
package edu.uci.qa.performancedriver.reporter.html.aggregator;

public class SumAggregator implements Aggregator {

  private double sum;
  private long count;

  public long getCount() {
    return count;
  }

  public double getResult() {
    return sum;
  }

  public void addValue(Number value) {
    count++;
    sum += value.doubleValue();
  }

  public void reset() {
    count = 0;
    sum = 0;
  }

}
