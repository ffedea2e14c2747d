/*
 * Collects the constants for the help, about, search and trial upgrade windows: Chinese display
 * strings, fractional ratios, int codes and spacing values. Fields of an interface are implicitly
 * public, static and final. The String, int and double values are compile-time constants that the
 * compiler copies into each class that reads them, so every such class must be recompiled after a
 * value changes. Some messages are split into fragments that callers join with runtime values.
 */
package emo.help.topics;

public interface HelpStrings {

   // Titles of the help windows
    public static final String onScreenHelp = "在屏帮助";
    public static final String contentsAndIndex = "目录和索引";
    public static final String contents = "目录";
    public static final String index = "索引";
    public static final String search = "查询";

    /**
     * Three fractions between 0 and 1; multiplying a length by one keeps that share of it, for
     * example 0.618 × 1000 gives 618.0.
     */
    public static final double goldenRatio = 0.618;
    public static final double highRatio = 0.80;
    public static final double halfRatio = 0.50;

   // Some defaults
    public static final String defaultPage = "default_page.htm";

   public static final String featuresOverview = "新增及改进功能概述";
   public static final String aboutIntro = "科教之星 简介";
   public static final String aboutFunction = "关于函数";
   public static final String techSupportFromWeb = "从网站获取技术支持";
   public static final String privacyStatement = "隐私声明";
   public static final String specialFeatures = "科教之星 的独特功能";

   // Search dialog
   public static final String
      keywordPrompt = "输入关键词(T):",
      clearButton = "清除(E)",
      searchButton = "查询(S)",
      selectKeywordLabel = "选择关键词(K):",
      selectTopicLabel = "选择主题(C):",
      queryKeywordLabel = "输入查询关键词(W):",
      pleaseEnterQuestion = "请输入问题",
      listTopic = "罗列主题(L)",
      displayTopicLabel = "选择显示主题(T):"
   ;

   /**
    * Three distinct int codes, 0 to 2, one per name; code that switches on them relies on each
    * staying unique.
    */
   public static final int contentsTab = 0;
   public static final int indexTab = 1;
   public static final int searchTab = 2;

   /**
    * A second set of codes with the same values 0 to 2 as the tab codes, so an int alone does not
    * show which set it came from; compare it only within one set.
    */
   public static final int matchAny = 0;
   public static final int matchAll = 1;
   public static final int matchExact = 2;

   // Help->About
   public static final String aboutTitle = "关于示例科教之星";
   public static final String productName = "科教之星";
   public static final String emptyText = "";
   public static final String copyrightPrefix = "版权所有 ";
   public static final String copyrightLine = "  2001 - 2009 示例软件公司。";
   public static final String emptyValue = "";
   public static final String emptyNote = "";
   /**
    * A bare file name with no directory part; fileSuffix starts with a space so it can follow the
    * name in a sentence.
    */
   public static final String thirdPartyLicenseFile = "thirdpartylicensereadme.txt";
   public static final String fileSuffix = " 文件。";

/**
 * Built from literals joined with +, so it is still one compile-time constant; every segment after
 * the first begins with \n, giving one statement per line and no trailing newline.
 */
public static final String patentNotice = "受 ZL01134154.8（中国）、US 7076491B2（美国）、US 7174504 B2（美国）、I248023（中国台湾）等多项发明专利的保护；更多专利申请中。"
        + "\n示例®、EIO®、Textdraw®、示例软件的标志和示例科教之星的标志是示例软件公司在中国和其他国家的商标或注册商标。"
        + "\nJava、JMF、JRE、JAI 和 J2SDK 为 Sun Microsystems, Inc. 的商标或注册商标。"
        + "\nWintertree Thesaurus Engine 的版权归 Wintertree Software Inc. 所有。"
        + "\n本产品采用东文字库。"
        + "\n本产品包含 NetBeans IDE Editor Module 的代码，其版权归 Sun Microsystems, Inc. 所有。其许可协议为 SPL，可从 www.netbeans.org 下载相关资料。"
        + "\n本产品包含 itext-PDF 的代码，itext-PDF 的版权归 Alex Example 所有。"
        + "\n本产品包含 Beanshell 的代码，Beanshell 的版权归 Sam Sample 所有。Beanshell 的许可协议为 SPL，可从 www.beanshell.org 下载相关资料。"
        + "\nJClassChart is owned and licensed by KL Group or its suppliers。"
        + "\n本产品包含由 Apache Software Foundation (http://www.apache.org/) 开发的 Lucene，其版权归 Apache Software Foundation 所有。"
        + "\nDOM4J 版权所有 © MetaStuff, Ltd 2001-2006。保留所有权利。"
        + "\nThis product includes code licensed from RSA Security, Inc. Some portions licensed from IBM are available at http://oss.software.ibm.com/icu4j/. "
        + "\n有关第三方代码/工具的版权声明和/或协议，具体请参见示例科教之星安装路径下的 thirdpartylicensereadme.txt 文件。";

   /**
    * Joined the same way; the \n\n before the last paragraph leaves one blank line between the
    * numbered conditions and the disclaimer.
    */
   public static final String dom4jLicenseText = "DOM4J 版权所有 © MetaStuff, Ltd 2001-2006。保留所有权利。"
   	+ "\nRedistribution and use of this software and associated documentation (\"Software\"), with or without modification, are permitted provided that the following conditions are met:"
   	+ "\n1. Redistributions of source code must retain copyright statements and notices.  Redistributions must also contain a copy of this document."
   	+ "\n2. Redistributions in binary form must reproduce the above copyright notice, this list of conditions and the following disclaimer in the documentation and/or other materials provided with the distribution."
   	+ "\n3. The name \"DOM4J\" must not be used to endorse or promote products derived from this Software without prior written permission of MetaStuff, Ltd.  For written permission, please contact dom4j-info@metastuff.com."
   	+ "\n4. Products derived from this Software may not be called \"DOM4J\" nor may \"DOM4J\" appear in their names without prior written permission of MetaStuff, Ltd. DOM4J is a registered trademark of MetaStuff, Ltd."
   	+ "\n5. Due credit should be given to the DOM4J Project - http://www.dom4j.org"
   	+ "\n\nTHIS SOFTWARE IS PROVIDED BY METASTUFF, LTD. AND CONTRIBUTORS \"AS IS\" AND ANY EXPRESSED OR IMPLIED WARRANTIES, INCLUDING, BUT NOT LIMITED TO, THE IMPLIED WARRANTIES OF MERCHANTABILITY AND FITNESS FOR A PARTICULAR PURPOSE ARE DISCLAIMED.  IN NO EVENT SHALL METASTUFF, LTD. OR ITS CONTRIBUTORS BE LIABLE FOR ANY DIRECT, INDIRECT, INCIDENTAL, SPECIAL, EXEMPLARY, OR CONSEQUENTIAL DAMAGES (INCLUDING, BUT NOT LIMITED TO, PROCUREMENT OF SUBSTITUTE GOODS OR SERVICES; LOSS OF USE, DATA, OR PROFITS; OR BUSINESS INTERRUPTION) HOWEVER CAUSED AND ON ANY THEORY OF LIABILITY, WHETHER IN CONTRACT, STRICT LIABILITY, OR TORT (INCLUDING NEGLIGENCE OR OTHERWISE) ARISING IN ANY WAY OUT OF THE USE OF THIS SOFTWARE, EVEN IF ADVISED OF THE POSSIBILITY OF SUCH DAMAGE.";

   public static final String techSupportButton = "技术支持(T)...";
   public static final String serialNumberLabel = "产品序列号:    ";
   /**
    * Three literals joined without separators, forming one paragraph with no line breaks.
    */
   public static final String piracyWarning = "警告: 本计算机程序受著作权法和国际公约保护。禁止反向工程、反向编译或反汇编。" +
                                       "任何未经授权而对本程序进行全部或部分复制或传播的行为，都可能受到严厉的民事及刑事制裁，" +
                                       "并将在法律允许的最大范围内追究相关责任。";
   public static final String usageAuthorization = "本产品使用权授予:";
   /**
    * Three int spacing values declared out of size order: small 5, large 8, medium 6.
    */
   public static final int gapSmall = 5;
   public static final int gapLarge = 8;
   public static final int gapMedium = 6;

   // Buttons
   public static final String backButton = "后退(B)";
   /**
    * A letter in parentheses, and on some labels a trailing ..., is part of the string itself; the
    * plain labels below have neither.
    */
   public static final String forwardButton = "前进(F)";
   public static final String selectAllButton = "全部选定(A)";
   public static final String printButton = "打印(P)...";
   public static final String copyButton = "复制(C)";
   public static final String hideLabel = "隐藏";
   public static final String showLabel = "显示";
   public static final String backLabel = "后退";
   public static final String forwardLabel = "前进";
   public static final String printLabel = "打印";
   public static final String showAllDefinitions = "显示所有定义";
   public static final String hideAllDefinitions = "隐藏所有定义";

   public static final String openAllButton = "全部打开(O)";


   public static final String closeAllButton = "全部关闭(C)";

   // Copyright viewer
   public static final String dom4jCopyrightTitle = "DOM4J 版权声明";
   public static final String okButton = "确定";

   // About help system
   public static final String aboutHelpTitle = "关于科教之星帮助系统";

   // User rights -- Upgrade section of dialog
   public static final String upgradeButton = "升级为正式版(E)";
   /**
    * Same text as upgradeButton without the letter in parentheses.
    */
   public static final String upgradeLabel = "升级为正式版";
   public static final String buyOnlineButton = "网上购买(P)";
   public static final String phoneLabel = "电话:";
   public static final String emailLabel = "E-Mail:";
   /**
    * Four literals joined without separators; the third ends mid-sentence and the fourth starts
    * with a space, so they read as one paragraph.
    */
   public static final String trialThanksMessage = "感谢您使用科教之星软件 1.0 试用版！升级后，您的试用版将变成正式版。"
        + "升级时，需要产品的 CD Key，请您在以下方格中输入产品的 CD Key。"
        + "如果您没有产品的 CD Key，点击“网上购买”按钮，将进入示例软件"
        + " 网站购买网页，您可获得产品的 CD Key。";

      public static final String upgradeByContactText = "您还可以通过电话、电子邮件方式来升级为正式版。";

   /**
    * Fragments joined at runtime around a day count and button names; for example remainingPrefixA
    * + 15 + trialDaysSuffixA gives ！您还有 15 天可以使用。点击“, and each quote opened before a button name
    * is closed by the next fragment.
    */
   public static final String welcomeUseA = "欢迎使用";
   public static final String remainingPrefixA = "！您还有 ";
   public static final String trialDaysSuffixA = " 天可以使用。点击“";
   public static final String trialClickText = "”按钮后，可继续使用科教之星。如果您想购买正式版，请点击“";
   public static final String buttonSuffixA = "”按钮。";

   public static final String expiredMessage = "您的授权已经到期。如果您想购买正式版，请点击“";
   public static final String buttonSuffixB = "”按钮。";

   /**
    * The B fragments hold the same text as their A counterparts but are separate constants, so
    * editing one set leaves the other unchanged.
    */
   public static final String trialVersion = "试用版";
   public static final String welcomeUseB = "欢迎使用";
   public static final String remainingPrefixB = "！您还有 ";
   public static final String trialDaysSuffixB = " 天可以使用。点击“";
   public static final String expiredClickText = "”按钮后，可继续使用科教之星。";
   /**
    * Same pattern: expiredPrefix opens the quote, a button name follows, and buttonSuffixC closes
    * it.
    */
   public static final String expiredPrefix = "您的授权已经到期，请点击“";
   public static final String buttonSuffixC = "”按钮。";
}
