package edu.uci.qa.performancedriver.data;

/**
 * Marker Interface that ensures that the class may be used by the DataPool.
 */
public interface Data{}
