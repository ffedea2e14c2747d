/*
 * Holds the application's shared look: at class load it detects the platform and picks installed
 * fonts, and loadStyle later fills a large set of public static Color fields with one of four
 * palettes. Style 0 is only reachable on Windows; it takes system and desktop colours and derives
 * most of the rest through deriveScheme, while styles 1 to 3 use fixed tables. After every load,
 * and after each desktop-property change delivered to the single Theme instance, updateUIDefaults
 * copies a few values into the Swing UIManager defaults and notifyStyleListeners calls
 * updateUIStyle on every registered listener. Style and font are written as JVM -D arguments by
 * toJvmArgs and read back from system properties by applyLookAndFeel(-1); saveUserColors writes a
 * small colour-and-font file.
 */
package emo.ebeans;

import emo.system.PathResolver;
import emo.text.font.FontFileParseKit;

import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * Implements PropertyChangeListener only so that one instance, created by loadStyle for style 0 on
 * Windows, can receive desktop-property changes; every other member is static and shared by the
 * whole process.
 */
public class Theme implements PropertyChangeListener {
    public static int platformId;  // 0=Windows, 1=Linux, -1=other
    public static int localeVariant;  // Windows: 0=English, 64=other languages; 1=Linux, -1=other
    public static final String[] fontChain;  // [base, Latin, serif]
    /**
     * Same value as baseFontName: the first preferred CJK face found installed, or the logical
     * "Dialog" font when none is.
     */
    public static final String cjkFontName;
    /**
     * The first preferred serif face found installed, or the base face when none is.
     */
    public static final String serifFontName;
    /**
     * Assigned the serif choice in the static block, so it always equals serifFontName; the Latin
     * choice is kept only in fontChain[1].
     */
    public static final String latinFontName;
    public static final String baseFontName;
    /**
     * Plain 12-point font in the base face, built once; defaultFont and the ten alias fields below
     * all refer to this same object.
     */
    public static final Font baseFont;
    public static final Font defaultFont;
    /** Other names of defaultFont that the dialogs use. */
    public static final Font DEFAULT_FONT, DIALOG_FONT, dialogFont, FONT, menuFont, titleFont,
            labelFont, itemFont, alternateItemFont, font;
    /** Other names of baseFontName and fontChain. */
    public static final String FONT_NAME;
    /**
     * Both names refer to the fontChain array itself, so a change to one element is seen through
     * all three fields.
     */
    public static final String[] FONT_NAMES, fontNames;
    /**
     * Starts as defaultFont and is replaced by setFont; toJvmArgs and saveUserColors read its
     * size, which after setFont is the computed pixel size.
     */
    public static Font currentFont;
    /**
     * Kept apart from currentFont so that setFont with a null name can rebuild the font at a new
     * size under the same name.
     */
    public static String currentFontName;

    /**
     * Fixed light gray; no method here reassigns it.
     */
    public static Color lightGrayBorder = new Color(204, 204, 204);

    // ================ Palette / tint aliases ================
    public static Color navyBlue = new Color(0, 0, 153);
    /** The colour theme of each style; none is set here. */
    public static Color[] colorThemes = new Color[1];
    public static Color slateBlue = new Color(153, 153, 204);
    /**
     * Also placed in the UIManager as "ScrollBar.thumbDarkShadow" by each applyLookAndFeel call.
     */
    public static Color dimSlateBlue = new Color(102, 102, 153);
    /**
     * The palette fields from here down are null until loadStyle assigns them; style 0 gets most
     * of them from deriveScheme and the system colours, styles 1 to 3 from fixed RGB values.
     */
    public static Color tintLight1;
    public static Color tintLight2;
    public static Color panelTint;
    public static Color tintLight3;
    public static Color accentBase;
    public static Color accentDeep;
    public static Color tintMid1;
    public static Color tintPale;
    public static Color baseColor;
    public static Color tintMid2;
    public static Color panelTintAlt;

    // ================ Border / shadow system ================
    public static Color trackBorder;
    public static Color controlBorder;
    public static Color controlShade;
    public static Color buttonShadow;
    public static Color buttonBorder;
    public static Color buttonDarkShadow;
    public static Color buttonFace;

    // ================ State system ================
    public static Color hoverLight;
    public static Color hoverMid;
    public static Color pressedMid;
    public static Color selectionLight;
    public static Color focusMid;
    public static Color focusDark;
    public static Color focusFill;
    public static Color selectionTranslucent;

    // ================ Header system ================
    public static Color headerShade;
    public static Color headerDark;
    public static Color headerAccent;
    public static Color headerEdge;

    // ================ Grid system ================
    public static Color gridLine;
    public static Color gridFill;
    public static Color gridShade;

    // ================ Scrollbar system ================
    public static Color scrollTrackLight;
    public static Color scrollTrackMid;
    public static Color scrollTrackDark;
    public static Color scrollThumbLight;
    public static Color scrollThumbDark;
    public static Color scrollThumbEdge;

    // ================ Warm / multipurpose ================
    public static Color neutralGray;
    public static Color periwinkle;
    public static Color amberLight;
    public static Color buttonLight;
    public static Color warmPale;
    public static Color warmLight;
    public static Color warmMid;
    public static Color warmSoft;
    public static Color peachLight;
    public static Color peachMid;
    public static Color orangeDeep;
    public static Color peachBright;

    // ================ Overlay / translucent ================
    public static Color overlayTranslucent;
    public static Color overlayFill;

    // ================ Window frame ================
    public static Color inactiveBorder;
    public static Color activeBorder;

    // ================ Tab system ================
    public static Color tabLight;
    public static Color tabFace;
    public static Color tabHighlight;
    public static Color tabAccent;

    // ================ Toolbar system ================
    public static Color toolbarTint;
    public static Color toolbarLight;
    public static Color toolbarFace;
    public static Color toolbarAccent;
    public static Color toolbarEdge;

    // ================ Menu / frame chrome ================
    public static Color menuShadow;
    public static Color menuEdge;
    public static Color menuDark;
    public static Color menuMid;

    // ================ Card system ================
    public static Color cardLight;
    public static Color cardMid;
    public static Color cardPale;
    public static Color cardShadow;
    /**
     * Set by loadStyle for styles 1 to 3 and by deriveScheme for style 0; a pure black accentBase
     * yields gray instead, since darker() of black stays black.
     */
    public static Color accentDarker;
    public static Color menuTextColor;
    public static Color windowBackground;
    public static Color windowShade;
    public static Color windowLight;
    public static Color windowText;
    public static Color frameBackground;
    public static Color spareShade;
    public static Color inactiveCaptionText;
    public static Color inactiveCaption;
    public static Color inactiveCaptionGradient;
    public static String defaultFontAlias;
    public static Color infoText;
    public static int pendingCount;
    public static Color infoBackground;
    public static Color threeDBackground;
    /**
     * Halfway between controlBackground and white, recomputed by loadStyle and by the
     * "win.3d.backgroundColor" change.
     */
    public static Color scrollTrackTint;
    public static Color threeDShadow;
    public static Color softBackground;
    public static Color softShade;
    public static Color activeCaptionText;
    public static Color activeCaption;
    public static Color activeCaptionGradient;
    public static Color controlForeground;
    public static Color controlBackground;
    public static Color controlShadow;
    public static Color controlHighlight;
    public static Color textForeground;
    public static Color selectionText;
    public static Color selectionBackground;
    public static Color highlightColor;
    public static Color selectedTextColor;
    /**
     * Style 0 reads it from a desktop property and keeps it current through propertyChange;
     * mdiLight is always recomputed from it.
     */
    public static Color mdiBackground;
    public static Color mdiLight;
    public static Color controlTranslucent;
    public static Color selectionTint;
    public static Color hyperlinkColor;
    public static Color comboTint;
    public static Color listBackground;
    public static Color listAltBackground;
    /**
     * Lightened versions of a base colour made by blendChannel with steps 0, 1, 12 and 23; styles
     * 1 and 3 use fixed values instead.
     */
    public static Color listShade0;
    public static Color listShade1;
    public static Color listShade12;
    public static Color listShade23;
    public static Color disabledText;
    public static Color tableBackground;
    public static Color selectionDark;
    public static Color selectionDeep;
    public static Color separatorColor;
    // ================ Modes and colours that the controls read ================
    /** The same value as platformId. */
    public static int platform;
    public static int mode;
    public static int runMode;
    public static int productType;
    public static int productEdition;
    public static int systemStyle;
    public static int desktopType;
    public static int variant;
    public static int scaleMode;
    public static int restricted;
    public static int renderMode;
    public static int fontMode;
    public static int iconIndexOffset;
    public static int defaultCount;
    public static Icon splitIcon;
    public static Object paletteProperty;
    /**
     * The colours from here to the gradient sets are fixed at class load; neither loadStyle nor
     * propertyChange reassigns any of them.
     */
    public static Color background = new Color(238, 238, 238);
    public static Color BACKGROUND = Color.white;
    public static Color FOREGROUND = Color.black;
    public static Color PANEL_BACKGROUND = new Color(238, 238, 238);
    public static Color PANEL_FOREGROUND = Color.black;
    public static Color panelBackground = new Color(238, 238, 238);
    public static Color labelBackground = new Color(238, 238, 238);
    public static Color labelForeground = Color.black;
    public static Color itemBackground = Color.white;
    public static Color itemForeground = Color.black;
    public static Color buttonForeground = Color.black;
    public static Color activeForeground = Color.black;
    public static Color activeBackground = new Color(238, 238, 238);
    public static Color inactiveBackground = new Color(238, 238, 238);
    public static Color inactiveForeground = Color.gray;
    public static Color TABLE_BACKGROUND = Color.white;
    public static Color TABLE_FOREGROUND = Color.black;
    /**
     * Same RGB that loadStyle gives selectionBackground on non-Windows platforms.
     */
    public static Color SELECTION_BACKGROUND = new Color(10, 36, 106);
    public static Color SELECTION_FOREGROUND = Color.white;
    public static Color selectionColor = new Color(10, 36, 106);
    public static Color ENABLED_BACKGROUND = Color.white;
    public static Color DISABLED_BACKGROUND = new Color(238, 238, 238);
    public static Color DISABLED_FOREGROUND = Color.gray;
    public static Color DEFAULT_COLOR = Color.black;
    public static Color borderColor = Color.gray;
    public static Color BORDER_COLOR = Color.gray;
    public static Color disabledBorderColor = Color.lightGray;
    public static Color highlight = new Color(255, 238, 194);
    public static Color highlightBorder = new Color(227, 146, 51);
    public static Color HOVER_FILL = new Color(255, 238, 194);
    public static Color SELECTED_FILL = new Color(252, 217, 159);
    public static Color NORMAL_FILL = new Color(238, 238, 238);
    public static Color shadowColor = Color.gray;
    public static Color trackShadow = Color.gray;
    public static Color separatorHighlight = Color.white;
    public static Color separatorShadow = Color.gray;
    public static Color titleBackground = new Color(102, 102, 153);
    public static Color titleBorder = new Color(0, 0, 153);
    public static Color cornerLight = Color.white;
    public static Color cornerDark = Color.gray;
    public static Color cornerEdge = Color.darkGray;
    public static Color cornerDot = Color.gray;
    public static Color EXPAND_BOX_COLOR = Color.gray;
    public static Color EXPAND_SIGN_COLOR = Color.black;
    public static Color topColor = Color.white, middleColor = new Color(238, 238, 238),
            bottomColor = new Color(221, 221, 221);
    public static Color gradientTop = Color.white, gradientUpper = new Color(238, 238, 238),
            gradientLower = new Color(221, 221, 221), gradientBottom = new Color(204, 204, 204);
    public static Color buttonTopStart = Color.white, buttonTopEnd = new Color(238, 238, 238),
            buttonBottomStart = new Color(221, 221, 221), buttonBottomEnd = new Color(204, 204, 204);
    public static Color barFillTop = Color.white, barFillBottom = new Color(221, 221, 221),
            barBorder = Color.gray, barInnerBorder = Color.lightGray;
    public static Color TAB_TOP_START = Color.white, TAB_TOP_END = new Color(238, 238, 238),
            TAB_BOTTOM_START = new Color(221, 221, 221), TAB_BOTTOM_END = new Color(204, 204, 204),
            BUTTON_AREA_BOTTOM_END = new Color(204, 204, 204);
    /**
     * These four hold the same RGB values that loadStyle assigns to warmPale, warmLight, warmMid
     * and warmSoft.
     */
    public static Color SELECTED_TOP_START = new Color(254, 236, 208), SELECTED_TOP_END = new Color(252, 217, 159),
            SELECTED_BOTTOM_START = new Color(250, 189, 90), SELECTED_BOTTOM_END = new Color(253, 228, 186);
    /**
     * Set after the first loadStyle made through applyLookAndFeel, so later applyLookAndFeel calls
     * only refresh UIManager keys; a direct loadStyle call neither checks nor sets it.
     */
    private static boolean initialized;
    /**
     * The one registered desktop-property listener; non-null exactly while style 0 is active on
     * Windows, and used to unregister it when another style is loaded.
     */
    private static Theme themeListener;
    /**
     * The style actually loaded, after loadStyle's adjustment: on non-Windows platforms a request
     * for 0 is stored as 1.
     */
    public static int styleIndex;
    /**
     * Created on first registration; a raw Vector that accepts the same listener more than once,
     * each copy being notified.
     */
    private static Vector styleListeners;

    // ================ STATIC INITIALIZATION BLOCKS ================

    static {
        // Platform detection
        String osName = System.getProperty("os.name").toLowerCase();
        // The os.name value is lower-cased first, so "Windows 10" and "windows" both match.
        if (osName.startsWith("win")) {
            platformId = 0;
            // Only an English user language gives 0; any other language, or a missing property,
            // gives 64.
            if ("en".equalsIgnoreCase(System.getProperty("user.language"))) localeVariant = 0;
            else localeVariant = 64;
        } else if (osName.startsWith("linux")) {
            localeVariant = 1;
            platformId = 1;
        } else {
            localeVariant = -1;
            platformId = -1;
        }

        // Font selection
        TreeSet fontSet = new TreeSet(FontFileParseKit.getAllFontName());
        // "Dialog" is a Java logical font that always resolves, so the base face has a value even
        // when no preferred face is installed.
        String base = "Dialog";
        // Three CJK face names are tried in a fixed order; the first installed one wins and later
        // ones are not checked.
        if (fontSet.contains("永中宋体"))   base = "永中宋体";
        else if (fontSet.contains("Evermore Song")) base = "Evermore Song";
        else if (fontSet.contains("宋体"))  base = "宋体";
        // Falls back to the base face, so fontChain always holds three non-null names.
        String latin = base;
        if (fontSet.contains("Arial"))   latin = "Arial";
        // Tried in order: first installed serif-style face wins, otherwise the base face.
        String serif = base;
        if (fontSet.contains("Times New Roman")) serif = "Times New Roman";
        else if (fontSet.contains("Times"))   serif = "Times";
        else if (fontSet.contains("Lucida Sans")) serif = "Lucida Sans";
        cjkFontName    = base;
        serifFontName  = serif;
        latinFontName  = serif;
        // Order is base, Latin, serif; FONT_NAMES and fontNames share this exact array.
        fontChain      = new String[]{base, latin, serif};
        baseFontName   = base;
        defaultFontAlias = base;
        defaultFont    = baseFont = new Font(base, Font.PLAIN, 12);
        // Every alias is the same Font instance, so comparing any of them with == against
        // defaultFont is true.
        DEFAULT_FONT = DIALOG_FONT = dialogFont = FONT = menuFont = titleFont = labelFont = itemFont
                = alternateItemFont = font = defaultFont;
        FONT_NAME = baseFontName;
        FONT_NAMES = fontNames = fontChain;
        platform = platformId;
        // setFont with a null name reads currentFont's size, so it must be set here before any
        // setFont call.
        currentFont    = defaultFont;
        currentFontName = base;
    }

    // ================ PUBLIC STATIC METHODS ================

    /**
     * Apply look and feel. Parameter -1 = auto from system properties.
     */
    public static void applyLookAndFeel(int n) {
        // -1 means read the style and font from the system properties that toJvmArgs writes.
        if (n == -1) {
            String str;
            try {
                // A missing property makes parseInt(null) throw NumberFormatException, which the
                // catch below turns into style 1.
                n = Integer.parseInt(str = System.getProperty("EIOlfname"));
                str = System.getProperty("EIOFontName");
                // A blank or absent font name falls back to the base face; the size property is
                // still required.
                if (str == null || str.trim().length() == 0) str = baseFontName;
                int fontSize = Integer.parseInt(System.getProperty("EIOFontSize"));
                // OR-ing 4096 marks the stored size as pixels, so setFont takes it as is; for
                // example 16 becomes 4112, which is above 4096 and masks back to 16.
                setFont(str, fontSize | 4096);
            } catch (Exception ex) {
                // Any missing or malformed property, including a bad size after a good style
                // number, discards the parsed number and loads style 1.
                n = 1;
            }
        }
        // Only the first call loads a palette; later calls leave colours alone and just rewrite
        // the keys below.
        if (!initialized) { loadStyle(n); initialized = true; }
        // These keys are written on every call, after the palette has been loaded and
        // updateUIDefaults has run inside loadStyle.
        UIDefaults uiDefaults = UIManager.getDefaults();
        // The value is a class name string, which Swing loads when it builds the UI delegate for a
        // scroll bar.
        uiDefaults.put("ScrollBarUI", "emo.sketchapp.scroll.ScrollBarUI");
        uiDefaults.put("controlDkShadow", Color.black);
        uiDefaults.put("ScrollBar.thumbHighlight", Color.white);
        uiDefaults.put("ScrollBar.thumbLightShadow", new Color(100, 100, 100));
        uiDefaults.put("ScrollBar.thumbDarkShadow", dimSlateBlue);
        uiDefaults.put("ScrollBar.trackHighlight", new Color(225, 225, 225));
        // The border object comes from SkinBorders and is stored as given.
        uiDefaults.put("List.focusCellHighlightBorder", SkinBorders.focusCellBorder);
    }

    /**
     * Set the current font. A null name keeps the current name and derives the size
     * from the screen resolution; sizes above 4096 carry a pixel size in the low 12 bits.
     */
    public static void setFont(String name, int size) {
        // Linux uses a fixed 96 dpi instead of the reported resolution; other platforms ask the
        // toolkit, which may vary by display.
        int res = (platformId == 1) ? 96 : Toolkit.getDefaultToolkit().getScreenResolution();
        int fontSize;
        if (name == null) {
            // Size follows the resolution: 96 dpi gives 96 / 6 = 16 pixels, 120 dpi gives 20.
            fontSize = res / 6;
            // Nothing changes when the derived size already matches, so currentFont keeps its
            // object identity.
            if (fontSize == currentFont.getSize()) return;
            name = currentFontName;
        } else {
            // Above 4096 the low 12 bits are a pixel size (4112 & 4095 = 16); otherwise it is
            // points turned into pixels, e.g. 9 pt at 96 dpi is 9 * 96 / 72 = 12.
            int fixed = (size > 4096) ? size & 4095 : (size * res / 72);
            fontSize = fixed;
            // Only a non-null name replaces the stored name; the null path keeps the old one.
            currentFontName = name;
        }
        // Always a plain font; style flags from an earlier font are not carried over.
        currentFont = new Font(name, Font.PLAIN, fontSize);
    }

    /**
     * Build the JVM -D arguments that carry the current style and font.
     */
    public static String toJvmArgs() {
        // For style 1 and a 16-pixel font off Windows this yields " -DEIOlfname=1 -DEIOFontSize=16
        // "; on Windows the quoted font name is inserted after the style. applyLookAndFeel(-1)
        // reads the size back with the 4096 flag, so the pixel size survives the round trip.
        return new StringBuilder(" -DEIOlfname=")
            .append(styleIndex)
            .append(platformId == 0 ? new StringBuilder(" -DEIOFontName=\"")
                .append(currentFontName).append("\"").toString() : "")
            .append(" -DEIOFontSize=")
            .append(currentFont.getSize())
            .append(" ")
            .toString();
    }

    /**
     * Get current style index.
     */
    public static int getStyleIndex() {
        return styleIndex;
    }

    /**
     * Load a style — the main theme loading method.
     */
    public static void loadStyle(int n) {
        // Desktop properties and listener registration below both go through this toolkit.
        Toolkit toolkit = Toolkit.getDefaultToolkit();

        // Only on Windows can style 0 stay 0 and track desktop colours live.
        if (platformId == 0) {
            // Windows: use platform selection colors
            selectionText = SystemColor.textHighlightText;
            selectionBackground = SystemColor.textHighlight;
            // Kept so that the old listener can still be removed after the field is cleared.
            Theme prevListener = themeListener;
            if (n == 0) {
                // Read before the palette branch because the style-0 branch passes frameBackground
                // to deriveScheme.
                frameBackground = (Color) toolkit.getDesktopProperty("win.frame.backgroundColor");
                // Registers a single listener once; reloading style 0 while already in style 0
                // adds no second one.
                if (prevListener == null) {
                    themeListener = new Theme();
                    toolkit.addPropertyChangeListener("win.frame.inactiveCaptionGradientColor", themeListener);
                    toolkit.addPropertyChangeListener("win.frame.activeCaptionGradientColor", themeListener);
                    toolkit.addPropertyChangeListener("win.3d.backgroundColor", themeListener);
                    toolkit.addPropertyChangeListener("win.item.highlightColor", themeListener);
                    toolkit.addPropertyChangeListener("win.mdi.backgroundColor", themeListener);
                    toolkit.addPropertyChangeListener("win.frame.backgroundColor", themeListener);
                }
            } else if (prevListener != null) {
                themeListener = null;
                toolkit.removePropertyChangeListener("win.frame.inactiveCaptionGradientColor", prevListener);
                toolkit.removePropertyChangeListener("win.frame.activeCaptionGradientColor", prevListener);
                toolkit.removePropertyChangeListener("win.3d.backgroundColor", prevListener);
                toolkit.removePropertyChangeListener("win.item.highlightColor", prevListener);
                toolkit.removePropertyChangeListener("win.mdi.backgroundColor", prevListener);
                toolkit.removePropertyChangeListener("win.frame.backgroundColor", prevListener);
            }
        } else {
            // Same dark blue as SELECTION_BACKGROUND, since there are no system selection colours
            // to follow here.
            selectionText = Color.white;
            selectionBackground = makeColor(10, 36, 106);
            // Style 0 needs the desktop colours, so non-Windows platforms map it to the blue
            // style.
            if (n == 0) n = 1;
        }

        // Stored before the palette is built so that listeners and saveUserColors see the style
        // actually in use.
        styleIndex = n;

        // Warm palette preset
        warmPale = makeColor(254, 236, 208);
        warmLight = makeColor(252, 217, 159);
        warmMid = makeColor(250, 189, 90);
        warmSoft = makeColor(253, 228, 186);
        peachLight = makeColor(255, 221, 180);
        peachMid = makeColor(255, 191, 114);
        orangeDeep = makeColor(227, 146, 51);
        peachBright = makeColor(255, 182, 96);
        neutralGray = makeColor(178, 178, 178);
        periwinkle = makeColor(155, 175, 255);
        amberLight = makeColor(251, 202, 106);
        // Style 0 replaces this a few lines below with a translucent copy of the system selection
        // colour.
        selectionTranslucent = makeColor(255, 238, 194);

        // Per-style palette
        if (n == 0) {
            // Windows native style
            windowBackground = makeColor(246, 246, 246);
            menuTextColor = SystemColor.menuText;
            // brighter() and darker() scale each channel by a fixed factor, so these stay tied to
            // windowBackground.
            windowLight = windowBackground.brighter();
            windowShade = windowBackground.darker();
            windowText = SystemColor.windowText;
            inactiveCaption = SystemColor.inactiveCaption;
            inactiveCaptionGradient = (Color) toolkit.getDesktopProperty("win.frame.inactiveCaptionGradientColor");
            inactiveCaptionText = SystemColor.inactiveCaptionText;
            infoBackground = SystemColor.info;
            infoText = SystemColor.infoText;
            activeCaption = SystemColor.activeCaption;
            activeCaptionGradient = (Color) toolkit.getDesktopProperty("win.frame.activeCaptionGradientColor");
            activeCaptionText = SystemColor.activeCaptionText;
            controlBackground = SystemColor.control;
            controlForeground = SystemColor.controlText;
            controlShadow = SystemColor.controlShadow;
            controlHighlight = SystemColor.controlLtHighlight;
            // The control colour at alpha 150 out of 255; propertyChange later rebuilds it at
            // alpha 200.
            controlTranslucent = makeColor(controlBackground.getRed(), controlBackground.getGreen(), controlBackground.getBlue(), 150);
            threeDBackground = controlBackground;
            threeDShadow = controlShadow;
            softBackground = makeColor(230, 230, 230);
            softShade = makeColor(210, 210, 210);
            textForeground = SystemColor.textText;
            Color selBg = SystemColor.textHighlight;
            // Alpha 70 keeps the system selection colour faint when painted over content;
            // selectionTint shares this object.
            selectionTranslucent = makeColor(selBg.getRed(), selBg.getGreen(), selBg.getBlue(), 70);
            highlightColor = selBg;
            selectedTextColor = menuTextColor;
            mdiBackground = (Color) toolkit.getDesktopProperty("win.mdi.backgroundColor");
            selectionTint = selectionTranslucent;
            listBackground = controlBackground;
            // Maps each channel from 0..255 into 203..255, giving a light stripe colour; a control
            // channel of 240 gives 203 + 12480 / 255 = 251.
            listAltBackground = makeColor(
                203 + (controlBackground.getRed() * 52)/255,
                203 + (controlBackground.getGreen() * 52)/255,
                203 + (controlBackground.getBlue() * 52)/255);
            // Each channel scaled to 34/64, about 53 percent; a selection channel of 51 gives 51 *
            // 34 / 64 = 27.
            selectionDark = makeColor(
                selBg.getRed() * 34/64,
                selBg.getGreen() * 34/64,
                selBg.getBlue() * 34/64);
            // Same 34/64 darkening, applied to the control colour rather than the selection
            // colour.
            selectionDeep = makeColor(
                controlBackground.getRed() * 34/64,
                controlBackground.getGreen() * 34/64,
                controlBackground.getBlue() * 34/64);
            separatorColor = makeColor(178, 178, 178);
            tableBackground = controlBackground;
            // Step 0 uses a fixed factor of 4 in blendChannel, so listShade0 is lighter than
            // listShade1.
            listShade0 = new Color(blendChannel(controlBackground.getRed(), 0), blendChannel(controlBackground.getGreen(), 0), blendChannel(controlBackground.getBlue(), 0));
            listShade1 = new Color(blendChannel(controlBackground.getRed(), 1), blendChannel(controlBackground.getGreen(), 1), blendChannel(controlBackground.getBlue(), 1));
            listShade12 = new Color(blendChannel(controlBackground.getRed(), 12), blendChannel(controlBackground.getGreen(), 12), blendChannel(controlBackground.getBlue(), 12));
            listShade23 = new Color(blendChannel(controlBackground.getRed(), 23), blendChannel(controlBackground.getGreen(), 23), blendChannel(controlBackground.getBlue(), 23));
            // Runs last in this branch so the derived tints use the control and frame colours read
            // above; it overwrites the tint, border, state, header, grid, scrollbar, tab, toolbar,
            // menu and card groups.
            deriveScheme(controlBackground, frameBackground);
        } else if (n == 1) {
            // Blue style
            tintLight1 = makeColor(212, 227, 252);
            tintLight2 = makeColor(180, 204, 249);
            tintLight3 = makeColor(222, 244, 253);
            accentBase = makeColor(139, 185, 253);
            accentDeep = makeColor(104, 160, 253);
            tintMid1 = makeColor(148, 215, 253);
            tintPale = makeColor(235, 243, 253);
            baseColor = makeColor(165, 201, 254);
            tintMid2 = makeColor(136, 183, 254);
            // panelTint and panelTintAlt share one Color object in all styles.
            panelTintAlt = panelTint = makeColor(199, 221, 252);
            trackBorder = makeColor(1, 21, 172);
            controlBorder = makeColor(68, 149, 232);
            controlShade = makeColor(129, 188, 249);
            buttonShadow = makeColor(97, 110, 205);
            buttonBorder = makeColor(166, 172, 221);
            buttonDarkShadow = makeColor(57, 85, 187);
            buttonFace = makeColor(116, 138, 221);
            hoverLight = makeColor(231, 241, 254);
            hoverMid = makeColor(172, 204, 247);
            pressedMid = makeColor(141, 181, 238);
            selectionLight = makeColor(227, 238, 253);
            focusMid = makeColor(195, 219, 251);
            focusDark = makeColor(98, 168, 242);
            focusFill = makeColor(195, 219, 251);
            headerShade = makeColor(123, 184, 253);
            headerDark = makeColor(15, 124, 236);
            headerAccent = makeColor(81, 158, 240);
            headerEdge = makeColor(46, 131, 215);
            gridLine = makeColor(183, 211, 241);
            gridFill = makeColor(160, 196, 237);
            gridShade = makeColor(164, 190, 226);
            scrollTrackLight = makeColor(247, 250, 252);
            scrollTrackMid = makeColor(169, 200, 241);
            scrollTrackDark = makeColor(114, 168, 245);
            scrollThumbLight = makeColor(189, 223, 244);
            scrollThumbDark = makeColor(7, 105, 228);
            scrollThumbEdge = makeColor(42, 102, 201);
            tabLight = makeColor(232, 240, 252);
            tabFace = makeColor(231, 246, 252);
            tabHighlight = makeColor(82, 135, 248);
            tabAccent = makeColor(25, 88, 248);
            toolbarTint = makeColor(129, 184, 247);
            toolbarLight = makeColor(241, 251, 254);
            toolbarFace = makeColor(143, 202, 252);
            toolbarAccent = makeColor(63, 121, 252);
            toolbarEdge = makeColor(184, 217, 254);
            menuShadow = makeColor(73, 122, 204);
            menuEdge = makeColor(146, 173, 207);
            menuDark = makeColor(61, 88, 111);
            menuMid = makeColor(112, 149, 211);
            // Alpha 178 makes the overlay about 70 percent opaque.
            overlayTranslucent = makeColor(185, 212, 253, 178);
            overlayFill = makeColor(147, 190, 249);
            cardLight = makeColor(244, 248, 253);
            cardMid = makeColor(205, 223, 253);
            cardPale = makeColor(243, 247, 254);
            cardShadow = makeColor(46, 60, 132);
            mdiBackground = makeColor(146, 156, 177);
            controlBackground = makeColor(220, 236, 255);
            windowBackground = makeColor(244, 247, 251);
            menuTextColor = Color.black;
            windowLight = windowBackground.brighter();
            windowShade = windowBackground.darker();
            frameBackground = Color.white;
            windowText = Color.black;
            inactiveCaption = makeColor(115, 147, 231);
            inactiveCaptionGradient = makeColor(135, 174, 234);
            inactiveCaptionText = makeColor(250, 237, 210);
            infoBackground = makeColor(248, 255, 227);
            infoText = Color.black;
            activeCaption = makeColor(11, 11, 226);
            activeCaptionGradient = makeColor(21, 116, 252);
            activeCaptionText = Color.white;
            controlForeground = Color.black;
            // Shadow and highlight follow controlBackground, so they must come after it is set.
            controlShadow = controlBackground.darker();
            controlHighlight = controlBackground.brighter();
            threeDBackground = makeColor(190, 195, 243);
            threeDShadow = makeColor(158, 165, 231);
            softBackground = makeColor(226, 234, 249);
            softShade = makeColor(209, 220, 240);
            textForeground = Color.black;
            highlightColor = Color.black;
            selectedTextColor = Color.black;
            listBackground = makeColor(180, 206, 250);
            listAltBackground = makeColor(230, 239, 253);
            selectionTint = makeColor(113, 166, 253, 80);
            controlTranslucent = makeColor(130, 186, 254);
            selectionDark = makeColor(45, 55, 251);
            selectionDeep = makeColor(45, 55, 251);
            separatorColor = makeColor(159, 188, 254);
            tableBackground = makeColor(156, 188, 252);
            listShade23 = new Color(221, 236, 254);
            listShade12 = new Color(196, 219, 249);
            listShade1 = new Color(129, 169, 226);
            // listShade0 and listShade1 share the same fixed value in this style.
            listShade0 = new Color(129, 169, 226);
        } else if (n == 2) {
            // Purple style
            tintLight1 = makeColor(241, 232, 252);
            tintLight2 = makeColor(230, 216, 249);
            tintLight3 = makeColor(248, 239, 254);
            accentBase = makeColor(211, 183, 238);
            accentDeep = makeColor(187, 165, 214);
            tintMid1 = makeColor(231, 217, 249);
            tintPale = makeColor(246, 238, 250);
            baseColor = makeColor(224, 206, 231);
            tintMid2 = makeColor(211, 191, 230);
            panelTintAlt = panelTint = makeColor(235, 222, 251);
            trackBorder = makeColor(91, 77, 139);
            controlBorder = makeColor(192, 151, 231);
            controlShade = makeColor(175, 158, 201);
            buttonShadow = makeColor(147, 112, 177);
            buttonBorder = makeColor(148, 135, 189);
            buttonDarkShadow = makeColor(114, 100, 158);
            buttonFace = makeColor(187, 170, 215);
            hoverLight = makeColor(240, 234, 247);
            hoverMid = makeColor(207, 200, 224);
            pressedMid = makeColor(202, 185, 227);
            selectionLight = makeColor(234, 230, 238);
            focusMid = makeColor(214, 207, 228);
            focusDark = makeColor(150, 132, 146);
            focusFill = makeColor(195, 219, 251);
            headerShade = makeColor(175, 165, 179);
            headerDark = makeColor(144, 135, 173);
            headerAccent = makeColor(175, 165, 197);
            headerEdge = makeColor(144, 135, 173);
            gridLine = makeColor(207, 202, 220);
            gridFill = makeColor(199, 193, 214);
            gridShade = makeColor(202, 197, 220);
            scrollTrackLight = makeColor(245, 245, 245);
            scrollTrackMid = makeColor(212, 194, 222);
            scrollTrackDark = makeColor(200, 175, 212);
            scrollThumbLight = makeColor(234, 217, 249);
            scrollThumbDark = makeColor(107, 100, 118);
            scrollThumbEdge = makeColor(149, 139, 168);
            tabLight = makeColor(245, 245, 245);
            tabFace = makeColor(246, 241, 249);
            tabHighlight = makeColor(164, 132, 206);
            tabAccent = makeColor(124, 72, 210);
            toolbarTint = makeColor(205, 178, 239);
            toolbarLight = makeColor(250, 245, 235);
            toolbarFace = makeColor(194, 152, 216);
            toolbarAccent = makeColor(144, 97, 219);
            toolbarEdge = makeColor(218, 184, 240);
            menuShadow = makeColor(115, 73, 176);
            menuEdge = makeColor(190, 181, 198);
            menuDark = makeColor(95, 86, 86);
            menuMid = makeColor(159, 139, 173);
            overlayTranslucent = makeColor(218, 212, 236, 178);
            overlayFill = makeColor(201, 189, 213);
            cardLight = makeColor(245, 245, 245);
            cardMid = makeColor(231, 218, 240);
            cardPale = makeColor(253, 248, 253);
            cardShadow = makeColor(132, 121, 149);
            mdiBackground = makeColor(152, 144, 156);
            controlBackground = makeColor(251, 245, 252);
            windowBackground = makeColor(254, 248, 254);
            menuTextColor = Color.black;
            windowLight = windowBackground.brighter();
            windowShade = windowBackground.darker();
            frameBackground = Color.white;
            windowText = Color.black;
            inactiveCaption = makeColor(216, 189, 208);
            inactiveCaptionGradient = makeColor(227, 220, 226);
            inactiveCaptionText = makeColor(248, 237, 245);
            infoBackground = makeColor(248, 255, 227);
            infoText = Color.black;
            activeCaption = makeColor(230, 185, 215);
            activeCaptionGradient = makeColor(240, 207, 233);
            activeCaptionText = Color.white;
            controlForeground = Color.black;
            controlShadow = controlBackground.darker();
            controlHighlight = controlBackground.brighter();
            threeDBackground = makeColor(241, 215, 242);
            threeDShadow = makeColor(218, 202, 226);
            softBackground = makeColor(246, 239, 248);
            softShade = makeColor(243, 233, 246);
            textForeground = Color.black;
            highlightColor = Color.black;
            selectedTextColor = Color.black;
            listBackground = makeColor(232, 215, 242);
            listAltBackground = makeColor(247, 241, 250);
            selectionTint = makeColor(196, 184, 213, 80);
            controlTranslucent = makeColor(223, 219, 227);
            selectionDark = makeColor(161, 111, 175);
            selectionDeep = makeColor(161, 111, 175);
            separatorColor = makeColor(233, 171, 222);
            tableBackground = makeColor(219, 188, 233);
            // Derived from the same channels as tableBackground (219, 188, 233); blendChannel(219,
            // 0) adds 6, giving a red channel of 225.
            listShade0 = new Color(blendChannel(219, 0), blendChannel(188, 0), blendChannel(233, 0));
            listShade1 = new Color(blendChannel(219, 1), blendChannel(188, 1), blendChannel(233, 1));
            listShade12 = new Color(blendChannel(219, 12), blendChannel(188, 12), blendChannel(233, 12));
            listShade23 = new Color(250, 247, 252);
        } else if (n == 3) {
            // Gold warm style
            tintLight1 = makeColor(231, 224, 196);
            tintLight2 = makeColor(242, 238, 222);
            tintLight3 = makeColor(249, 244, 220);
            accentBase = makeColor(245, 218, 165);
            accentDeep = makeColor(232, 201, 118);
            tintMid1 = makeColor(243, 235, 199);
            tintPale = makeColor(249, 244, 222);
            baseColor = makeColor(239, 226, 201);
            tintMid2 = makeColor(230, 217, 177);
            panelTintAlt = panelTint = makeColor(247, 239, 219);
            trackBorder = makeColor(133, 120, 86);
            controlBorder = makeColor(200, 170, 114);
            controlShade = makeColor(209, 193, 156);
            buttonShadow = makeColor(172, 152, 100);
            buttonBorder = makeColor(200, 170, 114);
            buttonDarkShadow = makeColor(189, 164, 123);
            buttonFace = makeColor(212, 191, 156);
            hoverLight = makeColor(253, 251, 234);
            hoverMid = makeColor(238, 225, 200);
            pressedMid = makeColor(228, 213, 170);
            selectionLight = makeColor(248, 240, 222);
            focusMid = makeColor(242, 228, 203);
            focusDark = makeColor(205, 192, 154);
            focusFill = makeColor(248, 241, 220);
            headerShade = makeColor(202, 184, 135);
            headerDark = makeColor(197, 173, 106);
            headerAccent = makeColor(219, 193, 212);
            headerEdge = makeColor(211, 180, 96);
            gridLine = makeColor(248, 238, 206);
            gridFill = makeColor(241, 228, 183);
            gridShade = makeColor(190, 176, 142);
            scrollTrackLight = makeColor(252, 249, 228);
            scrollTrackMid = makeColor(236, 222, 196);
            scrollTrackDark = makeColor(226, 211, 167);
            scrollThumbLight = makeColor(250, 242, 227);
            scrollThumbDark = makeColor(188, 162, 118);
            scrollThumbEdge = makeColor(191, 185, 150);
            tabLight = makeColor(247, 239, 219);
            tabFace = makeColor(245, 234, 203);
            tabHighlight = makeColor(253, 198, 109);
            tabAccent = makeColor(240, 157, 50);
            toolbarTint = makeColor(254, 225, 199);
            toolbarLight = makeColor(245, 235, 204);
            toolbarFace = makeColor(252, 216, 106);
            toolbarAccent = makeColor(248, 197, 76);
            toolbarEdge = makeColor(250, 225, 171);
            menuShadow = makeColor(201, 138, 65);
            menuEdge = makeColor(218, 199, 162);
            menuDark = makeColor(125, 97, 73);
            menuMid = makeColor(233, 215, 177);
            overlayTranslucent = makeColor(248, 241, 219, 178);
            overlayFill = makeColor(251, 247, 226);
            cardLight = makeColor(250, 250, 235);
            cardMid = makeColor(243, 235, 205);
            cardPale = makeColor(253, 252, 250);
            cardShadow = makeColor(129, 118, 82);
            mdiBackground = makeColor(174, 162, 134);
            controlBackground = makeColor(247, 239, 219);
            windowBackground = makeColor(253, 251, 248);
            menuTextColor = Color.black;
            windowLight = windowBackground.brighter();
            windowShade = windowBackground.darker();
            frameBackground = Color.white;
            windowText = Color.black;
            inactiveCaption = makeColor(211, 189, 164);
            inactiveCaptionGradient = makeColor(232, 207, 177);
            inactiveCaptionText = makeColor(251, 236, 213);
            infoBackground = makeColor(248, 255, 227);
            infoText = Color.black;
            activeCaption = makeColor(254, 150, 58);
            activeCaptionGradient = makeColor(250, 167, 68);
            activeCaptionText = Color.white;
            controlForeground = Color.black;
            controlShadow = controlBackground.darker();
            controlHighlight = controlBackground.brighter();
            threeDBackground = makeColor(247, 210, 174);
            threeDShadow = makeColor(211, 175, 141);
            softBackground = makeColor(244, 232, 219);
            softShade = makeColor(235, 233, 210);
            textForeground = Color.black;
            highlightColor = Color.black;
            selectedTextColor = Color.black;
            listBackground = makeColor(241, 218, 193);
            listAltBackground = makeColor(254, 243, 223);
            selectionTint = makeColor(167, 161, 101, 80);
            controlTranslucent = makeColor(245, 226, 166);
            selectionDark = makeColor(254, 172, 15);
            selectionDeep = makeColor(254, 172, 15);
            separatorColor = makeColor(241, 215, 171);
            tableBackground = makeColor(228, 215, 201);
            listShade23 = new Color(253, 242, 233);
            listShade12 = new Color(241, 218, 194);
            listShade1 = new Color(234, 209, 183);
            listShade0 = new Color(234, 209, 183);
        }

        // Common derived colors
        if (n != 0) {
            // Style 0 gets accentDarker from deriveScheme instead, which also covers a black
            // accent.
            accentDarker = accentBase.darker();
        }
        disabledText = makeColor(120, 120, 120);
        // Averages each channel with white; the blue style's (220, 236, 255) gives (237, 245,
        // 255).
        scrollTrackTint = makeColor(
            (255 + controlBackground.getRed()) / 2,
            (255 + controlBackground.getGreen()) / 2,
            (255 + controlBackground.getBlue()) / 2);
        // Averages each channel with 180; the blue style's MDI colour (146, 156, 177) gives (163,
        // 168, 178).
        mdiLight = makeColor(
            (mdiBackground.getRed() + 180) / 2,
            (mdiBackground.getGreen() + 180) / 2,
            (mdiBackground.getBlue() + 180) / 2);
        // Maps each channel from 0..255 into 77..252; a channel of 220 gives 77 + 9680 / 64 = 228.
        comboTint = makeColor(
            77 + (controlBackground.getRed() * 44)/64,
            77 + (controlBackground.getGreen() * 44)/64,
            77 + (controlBackground.getBlue() * 44)/64);
        hyperlinkColor = makeColor(0, 61, 162);

        // Window border colours follow the platform, independent of the style number.
        if (platformId == 0) {
            inactiveBorder = SystemColor.inactiveCaptionBorder;
            activeBorder = SystemColor.activeCaptionBorder;
        } else {
            inactiveBorder = controlBackground;
            activeBorder = controlBackground;
        }

        // UIManager defaults are written before listeners are notified, so listeners reading
        // UIManager get the new values.
        updateUIDefaults();
        notifyStyleListeners();
    }

    /**
     * Update UIManager defaults.
     */
    public static void updateUIDefaults() {
        // Only these keys follow the palette; other Swing defaults keep whatever the look and feel
        // set.
        UIDefaults d = UIManager.getDefaults();
        Color cb = controlBackground;
        // The track uses the lightened control colour and the thumb uses the 3D background.
        d.put("ScrollBar.track", scrollTrackTint);
        d.put("ScrollBar.thumb", threeDBackground);
        d.put("Panel.background", cb);
        d.put("ComboBox.disabledBackground", cb);
        // Tree text and background follow the frame colour, which is white for styles 1 to 3.
        d.put("Tree.textBackground", frameBackground);
        d.put("Tree.textForeground", windowText);
        d.put("Tree.background", frameBackground);
        d.put("Tree.selectionForeground", selectionText);
        d.put("Tree.selectionBackground", selectionBackground);
        d.put("ScrollPane.background", cb);
        // Tabbed pane content is not painted opaque, so the panel colour behind it shows through.
        d.put("TabbedPane.contentOpaque", Boolean.FALSE);
    }

    // ================ PRIVATE HELPERS ================

    /**
     * Channel blend for list shade computation.
     */
    private static int blendChannel(int i, int j) {
        // Adds to channel i an amount that shrinks as i grows: the base step is 0.4 * (16 - (i +
        // 1) / 16) / 0.6; for i = 240 it is 0.625, so j = 0 adds 2, j = 1 adds 0, j = 12 adds 7
        // and j = 23 adds 14, giving 254. At i = 255 the step is 0, so the channel stays 255.
        if (j == 0)
            return i + (int)(0.4 * (16.0F - (i + 1) / 16.0f) / 0.6 * 4.0D);
        // For j from 1 to 12 the increase is linear in j.
        if (j > 0 && j <= 12)
            return i + (int)(0.4 * (16.0F - (i + 1) / 16.0f) / 0.6 * j);
        // Above 12 the two terms add the step for 12 and for the remainder, so the same linear
        // rate continues; with j up to 23 the result stays within 255.
        if (j > 12)
            return i + (int)(0.4 * (16.0F - (i + 1) / 16.0f) / 0.6 * 12.0D
                            + 0.4 * (16.0F - (i + 1) / 16.0f) / 0.6 * (j - 12));
        // A negative step gives 0, a black channel.
        return 0;
    }

    /**
     * Create opaque color from RGB.
     */
    private static Color makeColor(int r, int g, int b) {
        // Packs the channels into one int; the packed form has no alpha byte, so the Color is
        // opaque. Callers pass channels in 0..255.
        return new Color((r << 16) + (g << 8) + b);
    }

    /**
     * Create color from RGB and alpha.
     */
    private static Color makeColor(int r, int g, int b, int a) {
        // The four-argument Color constructor checks each value is in 0..255 and throws
        // IllegalArgumentException otherwise.
        return new Color(r, g, b, a);
    }

    /**
     * Scale the channels of a packed RGB value by a factor, clamped to 255.
     */
    private static Color scaleColor(int rgb, float factor) {
        // Channels are truncated toward zero and clamped only at 255; a channel of 200 times 1.2
        // gives 240, 220 times 1.2 gives 264, clamped to 255.
        int r = (int)(((rgb >> 16) & 0xFF) * factor);
        int g = (int)(((rgb >> 8)  & 0xFF) * factor);
        int b = (int)((rgb & 0xFF)           * factor);
        return new Color(r > 255 ? 255 : r, g > 255 ? 255 : g, b > 255 ? 255 : b);
    }

    /**
     * Blend two packed RGB values by weights, clamped to 255.
     */
    private static Color blendColor(int rgb1, float w1, int rgb2, float w2) {
        // The weights need not add up to 1, so a pair such as 0.6 and 0.2 also darkens; channels
        // 212 and 255 give (int)(127.2 + 51.0) = 178.
        int r = (int)(((rgb1 >> 16) & 0xFF) * w1 + ((rgb2 >> 16) & 0xFF) * w2);
        int g = (int)(((rgb1 >> 8)  & 0xFF) * w1 + ((rgb2 >> 8)  & 0xFF) * w2);
        int b = (int)((rgb1 & 0xFF)          * w1 + (rgb2 & 0xFF) * w2);
        return new Color(r > 255 ? 255 : r, g > 255 ? 255 : g, b > 255 ? 255 : b);
    }

    /**
     * Derive a full color scheme from a base color and background.
     */
    private static void deriveScheme(Color base, Color bg) {
        // The mask drops the alpha byte so that an opaque black base compares equal to 0 in the
        // checks below.
        int baseRGB = base.getRGB() & 0xFFFFFF;
        // The alpha byte is left in, but blendColor masks each channel, so it has no effect.
        int bgRGB = bg.getRGB();

        // Equal weights give the midpoint of control and frame colours.
        tintLight1 = blendColor(baseRGB, 0.5F, bgRGB, 0.5F);
        tintLight2 = blendColor(baseRGB, 0.7F, bgRGB, 0.3F);
        tintLight3 = blendColor(baseRGB, 0.2F, bgRGB, 0.8F);
        accentBase = blendColor(baseRGB, 0.6F, bgRGB, 0.2F);
        accentDeep = blendColor(baseRGB, 0.5F, bgRGB, 0.2F);
        tintMid1 = blendColor(baseRGB, 0.4F, bgRGB, 0.6F);
        // Factors above 1 lighten and clamp at 255; factors below 1 darken.
        tintPale = scaleColor(baseRGB, 1.2F);
        baseColor = base;
        tintMid2 = scaleColor(baseRGB, 0.9F);
        panelTintAlt = panelTint = scaleColor(baseRGB, 1.1F);

        // Scaling pure black gives black again, so a black control colour uses light gray for
        // borders and button shading.
        if (baseRGB == 0) {
            Color c = Color.lightGray;
            buttonDarkShadow = buttonShadow = buttonFace = controlShade = controlBorder = trackBorder = buttonBorder = c;
        } else {
            trackBorder = scaleColor(baseRGB, 0.6F);
            controlBorder = scaleColor(baseRGB, 0.8F);
            controlShade = scaleColor(baseRGB, 0.9F);
            buttonShadow = scaleColor(baseRGB, 0.7F);
            buttonDarkShadow = scaleColor(baseRGB, 0.7F);
            buttonBorder = scaleColor(baseRGB, 0.8F);
            buttonFace = scaleColor(baseRGB, 0.8F);
        }

        hoverLight = scaleColor(baseRGB, 1.1F);
        hoverMid = scaleColor(baseRGB, 0.8F);
        pressedMid = scaleColor(baseRGB, 0.7F);
        // Shares the hoverLight object.
        selectionLight = hoverLight;

        // Same black-base fallback for the focus, header and grid colours.
        if (baseRGB == 0) {
            Color c = Color.lightGray;
            focusDark = focusFill = focusMid = headerDark = headerShade = headerAccent = headerEdge = gridLine = gridFill = c;
        } else {
            focusMid = hoverMid;
            focusFill = hoverMid;
            focusDark = scaleColor(baseRGB, 0.6F);
            headerDark = headerShade = scaleColor(baseRGB, 0.9F);
            headerEdge = headerAccent = scaleColor(baseRGB, 0.9F);
            // gridLine, gridFill, tabLight and toolbarFace below all share the unscaled base
            // object.
            gridLine = gridFill = base;
        }

        gridShade = scaleColor(baseRGB, 0.8F);
        scrollTrackLight = blendColor(baseRGB, 0.2F, bgRGB, 0.8F);
        scrollTrackMid = blendColor(baseRGB, 0.6F, bgRGB, 0.3F);
        scrollTrackDark = blendColor(baseRGB, 0.5F, bgRGB, 0.3F);
        scrollThumbLight = blendColor(baseRGB, 0.4F, bgRGB, 0.6F);
        scrollThumbDark = scaleColor(baseRGB, 0.6F);
        scrollThumbEdge = scaleColor(baseRGB, 0.8F);
        tabLight = base;
        tabFace = scaleColor(baseRGB, 1.0F);
        tabHighlight = scaleColor(baseRGB, 0.8F);
        tabAccent = scaleColor(baseRGB, 0.6F);
        toolbarTint = scaleColor(baseRGB, 0.9F);
        toolbarLight = scaleColor(baseRGB, 1.2F);
        toolbarFace = base;
        toolbarAccent = scaleColor(baseRGB, 0.8F);
        toolbarEdge = scaleColor(baseRGB, 1.1F);
        menuShadow = scaleColor(baseRGB, 0.8F);
        menuEdge = scaleColor(baseRGB, 0.9F);
        menuDark = scaleColor(baseRGB, 0.6F);
        menuMid = scaleColor(baseRGB, 0.8F);
        // Both overlay fields become the opaque base colour in style 0.
        overlayFill = overlayTranslucent = base;
        cardMid = blendColor(baseRGB, 0.3F, bgRGB, 0.6F);
        cardLight = blendColor(baseRGB, 0.2F, bgRGB, 0.8F);
        cardPale = blendColor(baseRGB, 0.3F, bgRGB, 0.7F);

        // Halves each channel of the base, with light gray for a black base.
        if (baseRGB == 0)
            cardShadow = Color.lightGray;
        else
            cardShadow = scaleColor(baseRGB, 0.5F);

        // Computed from the accentBase just set above, which is 0.6 of the base plus 0.2 of the
        // background.
        if (accentBase.equals(Color.black))
            accentDarker = Color.gray;
        else
            accentDarker = accentBase.darker();
    }

    // ================ PROPERTY CHANGE LISTENER ================

    public void propertyChange(PropertyChangeEvent evt) {
        // Only the six property names registered in loadStyle reach this method.
        String prop = evt.getPropertyName();
        // A null name means several properties changed at once; it is ignored, before the
        // UIManager refresh and listener calls below.
        if (prop == null) return;

        // Recomputes every colour derived from the control colour, using the current
        // controlBackground field rather than the event's new value.
        if (prop.equals("win.3d.backgroundColor")) {
            // The 3D background and the control colour share one object after this.
            Color bg = threeDBackground = controlBackground;
            scrollTrackTint = makeColor((255 + bg.getRed()) / 2, (255 + bg.getGreen()) / 2, (255 + bg.getBlue()) / 2);
            comboTint = makeColor(77 + (bg.getRed() * 44) / 64, 77 + (bg.getGreen() * 44) / 64, 77 + (bg.getBlue() * 44) / 64);
            // Alpha 200 here, where loadStyle uses 150 for the same field.
            controlTranslucent = makeColor(bg.getRed(), bg.getGreen(), bg.getBlue(), 200);
            tableBackground = listBackground = controlBackground;
            listAltBackground = makeColor(203 + (bg.getRed() * 52) / 255, 203 + (bg.getGreen() * 52) / 255, 203 + (bg.getBlue() * 52) / 255);
            listShade0 = new Color(blendChannel(bg.getRed(), 0), blendChannel(bg.getGreen(), 0), blendChannel(bg.getBlue(), 0));
            listShade1 = new Color(blendChannel(bg.getRed(), 1), blendChannel(bg.getGreen(), 1), blendChannel(bg.getBlue(), 1));
            listShade12 = new Color(blendChannel(bg.getRed(), 12), blendChannel(bg.getGreen(), 12), blendChannel(bg.getBlue(), 12));
            listShade23 = new Color(blendChannel(bg.getRed(), 23), blendChannel(bg.getGreen(), 23), blendChannel(bg.getBlue(), 23));
            selectionDeep = makeColor(bg.getRed() * 34 / 64, bg.getGreen() * 34 / 64, bg.getBlue() * 34 / 64);
            // Rebuilds the tint groups from the control and frame colours, then writes the file so
            // it matches the new shades.
            deriveScheme(controlBackground, frameBackground);
            saveUserColors();
        } else if (prop.equals("win.item.highlightColor")) {
            // Reads selectionBackground, which loadStyle set to SystemColor.textHighlight, instead
            // of the event value.
            Color bg = selectionBackground;
            selectionTranslucent = makeColor(bg.getRed(), bg.getGreen(), bg.getBlue(), 70);
            selectionTint = selectionTranslucent;
            highlightColor = bg;
            selectionDark = makeColor(bg.getRed() * 34 / 64, bg.getGreen() * 34 / 64, bg.getBlue() * 34 / 64);
            saveUserColors();
        } else if (prop.equals("win.frame.inactiveCaptionGradientColor")) {
            // The new value is cast to Color; a non-Color value throws ClassCastException.
            inactiveCaptionGradient = (Color) evt.getNewValue();
        } else if (prop.equals("win.frame.activeCaptionGradientColor")) {
            activeCaptionGradient = (Color) evt.getNewValue();
        } else if (prop.equals("win.mdi.backgroundColor")) {
            mdiBackground = (Color) evt.getNewValue();
            mdiLight = makeColor((mdiBackground.getRed() + 180) / 2, (mdiBackground.getGreen() + 180) / 2, (mdiBackground.getBlue() + 180) / 2);
        } else if (prop.equals("win.frame.backgroundColor")) {
            // The new frame colour is stored first so deriveScheme gets it as the background for
            // its blends.
            Color nb = frameBackground = (Color) evt.getNewValue();
            deriveScheme(controlBackground, nb);
        }

        // Runs for every handled change, including the gradient and MDI cases, which do not save
        // the file.
        updateUIDefaults();
        notifyStyleListeners();
    }

    // ================ PERSISTENCE ================

    /**
     * Save user color preferences to config file.
     */
    public static void saveUserColors() {
        // A null configuration root skips saving entirely.
        String configRoot = PathResolver.getPath(4);
        if (configRoot == null) return;

        // For a root "/cfg" on Unix this builds "/cfg/UserConfig/quickStartColor.properties"; the
        // UserConfig folder must exist or opening the file fails.
        String configFile = new StringBuilder(String.valueOf(configRoot))
            .append(File.separatorChar)
            .append("UserConfig")
            .append(File.separatorChar)
            .append("quickStartColor.properties")
            .toString();

        RandomAccessFile raf = null;
        try {
            // Mode "rw" creates the file if it is absent.
            raf = new RandomAccessFile(new File(configFile), "rw");
            // Truncating first means a shorter new content leaves no tail of the old data.
            raf.setLength(0L);
            StringBuilder sb = new StringBuilder(56);

            // Writes three selection channels, three window channels, three list-shade channels,
            // the font size and the font name, one value per line.
            if (styleIndex == 0) {
                // In style 0 the translucent selection colour is pre-mixed 30/70 with the window
                // colour to an opaque value; a selection channel of 51 over 246 gives (int)(15.3 +
                // 172.2) = 187.
                int r = (int)(selectionTranslucent.getRed() * 0.3D + windowBackground.getRed() * 0.7D);
                int g = (int)(selectionTranslucent.getGreen() * 0.3D + windowBackground.getGreen() * 0.7D);
                int bl = (int)(selectionTranslucent.getBlue() * 0.3D + windowBackground.getBlue() * 0.7D);
                sb.append(r).append('\n').append(g).append('\n').append(bl).append('\n');
            } else {
                sb.append(selectionTranslucent.getRed()).append('\n');
                sb.append(selectionTranslucent.getGreen()).append('\n');
                sb.append(selectionTranslucent.getBlue()).append('\n');
            }

            sb.append(windowBackground.getRed()).append('\n');
            sb.append(windowBackground.getGreen()).append('\n');
            sb.append(windowBackground.getBlue()).append('\n');
            sb.append(listShade12.getRed()).append('\n');
            sb.append(listShade12.getGreen()).append('\n');
            sb.append(listShade12.getBlue()).append('\n');
            // The font name is written last with no trailing newline.
            sb.append(currentFont.getSize()).append('\n').append(currentFontName);

            // getBytes uses the platform default charset, so a CJK font name is stored in whatever
            // encoding that charset gives.
            raf.write(sb.toString().getBytes());
        } catch (Exception e) {
            // swallow
        }
        // Closed outside the try so it runs after a failed write too; a close failure is ignored.
        if (raf != null) {
            try { raf.close(); } catch (Exception e) {}
        }
    }

    // ================ STYLE LISTENER REGISTRY ================

    public static void registerStyleListener(UIStyleListener listener) {
        // A null listener is ignored; the list is created on first use.
        if (listener != null) {
            if (styleListeners == null) styleListeners = new Vector();
            styleListeners.add(listener);
        }
    }

    /**
     * Removes only the first occurrence of a listener that was registered more than once.
     */
    public static void unregisterStyleListener(UIStyleListener listener) {
        if (styleListeners != null)
            styleListeners.remove(listener);
    }

    /**
     * Called at the end of loadStyle and of propertyChange, after updateUIDefaults.
     */
    public static void notifyStyleListeners() {
        if (styleListeners != null) {
            int n = styleListeners.size();
            // Walks from the last index to the first, so if a listener removes itself during
            // updateUIStyle the entries still to be visited keep their indices.
            while (n-- > 0)
                ((UIStyleListener)styleListeners.get(n)).updateUIStyle();
        }
    }
}
