/*
 * An event listener that receives values of one type through consume.
 */
package edu.uci.qa.performancedriver.reporter.html;

import edu.uci.qa.performancedriver.event.Listener;

public interface Consumer<T> extends Listener {

	void consume(T value);
	
	
}
