/*
 * Returns the DataPool that the current ThreadContextService context holds.
 */
package edu.uci.qa.performancedriver.data;

import edu.uci.qa.performancedriver.thread.ThreadContextService;

public final class DataPoolService{
  private DataPoolService(){}
  public static DataPool getPool(){ return ThreadContextService.getContext().getPool();}
}
