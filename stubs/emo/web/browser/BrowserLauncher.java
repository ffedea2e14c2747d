// Stand-in for the host web browser: hands a URL or file to the desktop's default browser.
package emo.web.browser;

import java.awt.Desktop;
import java.io.File;
import java.net.URI;

import emo.link.attr.HyperlinkAttribute;

public class BrowserLauncher {

    public static void openUrl(String url) {
        try {
            if (Desktop.isDesktopSupported()) {
                Desktop.getDesktop().browse(new URI(url));
            }
        } catch (Exception e) {
        }
    }

    public static void launch(Object owner, HyperlinkAttribute link) {
        openUrl(link.getAddress());
    }

    public static void openFile(String path) {
        try {
            if (Desktop.isDesktopSupported()) {
                Desktop.getDesktop().browse(new File(path).toURI());
            }
        } catch (Exception e) {
        }
    }
}
