package edu.uci.qa.performancedriver.component;

import edu.uci.qa.performancedriver.reader.Reader;
import edu.uci.qa.performancedriver.result.Result;
import edu.uci.qa.performancedriver.thread.ArrayTree;

/**
 * A component that runs a sub-tree on threads of its own.
 *
 * @param <R> the result type
 */
public interface ThreadComponent<R extends Result> extends Component<R> {

	void setArrayTree(ArrayTree tree, Reader reader);
}
