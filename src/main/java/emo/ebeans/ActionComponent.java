/*
 * Declares only revokeFocus; each implementer decides how it gives up focus.
 */
package emo.ebeans;

/**
 * 自行交出焦点的组件
 */
public interface ActionComponent {
	void revokeFocus();
}
