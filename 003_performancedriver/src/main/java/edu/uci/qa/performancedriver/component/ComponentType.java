package edu.uci.qa.performancedriver.component;

/**
 * The part a component plays in a plan's tree.
 */
public enum ComponentType {
	NORMAL, IF, ELSE, END, LOOP, THREAD
}
