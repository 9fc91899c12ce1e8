package edu.uci.qa.performancedriver.data;

/**
 * Data that is reset when the pool is cleared and initialized when retained.
 */
public interface ResponsiveData extends Data{
  /**
   * Called by DataPool.clear() on retained instances only.
   */
  public void reset();
  /**
   * Called on every DataPool.retain(Class) call.
   */
  public void init();
}
