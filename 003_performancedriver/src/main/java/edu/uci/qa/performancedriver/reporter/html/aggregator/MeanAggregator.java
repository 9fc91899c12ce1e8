/*
 * Keeps a running arithmetic mean through the Commons Math Mean statistic, which also supplies the
 * count.
 */
package edu.uci.qa.performancedriver.reporter.html.aggregator;

import org.apache.commons.math3.stat.descriptive.moment.Mean;

public class MeanAggregator implements Aggregator {

  private Mean mean = new Mean();

  public long getCount() {
    return mean.getN();
  }

  public double getResult() {
    // Commons Math Mean returns NaN before any value has been added.
    return mean.getResult();
  }

  public void addValue(Number value) {
    mean.increment(value.doubleValue());
  }

  public void reset() {
    mean.clear();
  }

}
