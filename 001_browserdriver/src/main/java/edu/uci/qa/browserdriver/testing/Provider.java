/*
 * Marker type with no members; watchers test a Provider against its narrower sub-interfaces to
 * decide what to use.
 */
package edu.uci.qa.browserdriver.testing;

public interface Provider {

}
