// Stand-in for the document's link commands (remove the links, the link settings dialog): the
// engines that keep the linked objects are not here, so they do nothing.
package emo.link.action;

public class LinkCommands {

    public static void removeLinks() {
    }

    public static void openLinkSettings() {
    }
}
