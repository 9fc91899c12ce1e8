/*
 * Common contract: numbers are fed in, then a count and one summary result are read, and reset
 * starts over.
 */
package edu.uci.qa.performancedriver.reporter.html.aggregator;

public interface Aggregator {

  public long getCount();

  public double getResult();

  public void addValue(Number value);

  public void reset();

}
