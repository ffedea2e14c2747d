/*
 * Declares an interface with no methods, so implementing it adds no behavior.
 */
package emo.ebeans.ui;

public interface EditListener {
}
