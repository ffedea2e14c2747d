/*
 * Declares an abstract dispatcher type that adds no members.
 */
package emo.system.dispatch;

import emo.ebeans.data.Dispatcher;

public abstract class PrimaryService extends Dispatcher {
}
