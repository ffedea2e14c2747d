package emo.link.transfer;

/**
 * The link handler for the type of object a clip item was copied from; every type links the
 * same way.
 */
public class LinkHandlers {

    private static final LinkHandler handler = new LinkHandler();

    public static LinkHandler getHandler(int sourceObjectType) {
        // The type is ignored; every caller shares this one handler.
        return handler;
    }
}
