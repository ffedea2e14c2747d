/*
 * Holds the text of the user rights, welcome, CD Key and registration dialogs, plus the
 * registration address, license type names and two dialog widths.
 */
package emo.help.topics;

public interface RegistrationStrings {
   public static final String userRightsTitle = "用户权利";
   public static final String registrationNotice = "在您查看用户权利之前，请先注册本“许可产品”。\n"
   	+ "1、购买本产品之后，请尽快进行产品注册，以保障您的合法权益。\n"
   	+ "2、如果您在购买后没有成功注册本产品，则无法获得本产品提供的任何服务。\n"
   	+ "3、您在成功注册本产品后，可以免费下载产品最新版本和相关资料，还可以获得免费技术支持服务。\n"
   	+ "单击“连接”按钮进入示例公司网站产品注册页面。";

   public static final String connectButton = "连接(N)";
   public static final String closeButton = "关闭(C)";

   public static final String welcomeMessage = "欢迎使用示例科教之星";
   public static final String cdKeyPrompt = "请正确输入 CD Key:";
   /**
    * HelpStrings also declares okButton, so a class implementing both interfaces must qualify the
    * name; an unqualified use is ambiguous and fails to compile.
    */
   public static final String okButton = "确定";
   public static final String cancelButton = "取消";
   public static final String productTitle = "示例科教之星";
   public static final String configuringMessage = "示例科教之星正在进行系统配置，请稍候...";
   /**
    * Ends with ?, so query parameters can be appended directly.
    */
   public static final String registerUrl = "http://www.vendor.example/webch/register/cdkeyRegister.do?";

   /**
    * final fixes only the array reference; its elements can still be reassigned, and any index
    * outside 0 to 4 throws ArrayIndexOutOfBoundsException.
    */
   public static final String[] licenseTypes = new String[] {
      "", "产品包", "教育", "许可证", "OEM"
   };
   public static final String noExpiry = "无期限";

   // Strings for register dialog
   public static final int dialogMinWidth = 100;
   public static final int dialogWidth = 180;
   public static final String registrationTitle = "产品注册";
   public static final String registrationIntro = "欢迎注册示例科教之星！"
      + "注册后，您可以免费下载产品的最新版本和相关资料，还可以获得技术支持服务！"
      + "注册时需要产品的 CD Key，以下显示的是您安装产品时输入的 CD Key、用户名、单位，这些信息将上传到示例公司网站注册网页，方便您的注册，您也可以清空这些信息，选择不上传这些资料。";
   public static final String usernameLabel = "用户名(U):";
   public static final String unitLabel = "单位(N):";
   public static final String registerButton = "注册(R)";
}
