/*
 * Turns a header/footer preset label into display text. On each call, getFieldText reloads the
 * document path, file name, author, creation and last-print times and today's date from the
 * application context. It then matches the label against a fixed set of Chinese preset names and
 * builds the text, returning unmatched labels as given. The two static helpers return a date-time
 * string only if it parses with the "yyyy-MM-dd HH:mm:ss" pattern.
 */
package emo.headerfooter;

import emo.app.AppContext;
import emo.app.props.DocumentProperties;
import emo.ss.date.DateSource;
import emo.system.ControlSystem;
import emo.common.number.format.DateFormatter;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class HeaderFooterField
{

    /**
     * Most presets overwrite this with their result. A second call therefore sees expanded text
     * that matches no label and returns it unchanged. The last-print and last-saver presets do not
     * overwrite it.
     */
    private String text = "";
    private String documentPath;
    private String documentName;
    private String documentFullPath;
    private String author;
    private String createTime;
    private String currentDate;
    private String lastPrintTime;
    private String signUnit;

    public HeaderFooterField(String text)
    {
        this.text = text;
    }

    private void loadDocumentInfo()
    {
        // 得到当前路径
        documentPath = AppContext.getInstance().getFilePath();
        File file = new File(documentPath);
        // 得到文件名
        documentName = file.getName();
        documentFullPath = file.getPath();
        // 获得作者
        author = DocumentProperties.getAuthor(AppContext.getInstance());
        // 得到创建时间
        createTime = formatTimestamp(DocumentProperties.getCreateTime(AppContext.getInstance()));
        // 得到上次打印时间
        lastPrintTime = formatTimestamp(DocumentProperties.getLastPrintTime(AppContext.getInstance()));
        // 得到当前日期
        currentDate = formatCurrentDate();
    }

    private String formatCurrentDate()
    {
        // Today's date comes as a day serial and uses the pattern for flag false, while timestamps
        // use the pattern for flag true.
        double date = DateSource.getToday(false);
        String pattern = emo.common.model.DatePatterns.getDatePattern(false);
        return DateFormatter.format(date, pattern);
    }

    private String formatTimestamp(long date)
    {
        String pattern = emo.common.model.DatePatterns.getDatePattern(true);
        // For a timestamp of 86,400,000 ms with a zero zone offset, the result is 1 + 25569 =
        // 25570. A zero or negative timestamp instead yields a placeholder built from the pattern.
        if (date > 0)
        {
            // 毫秒转换为以1899-12-30为起点的日期序号
            double days = (date + TimeZone.getDefault().getOffset(date)) / 8.64E07 + 25569.0;
            return DateFormatter.format(days, pattern);
        }
        return toDisplayFormat(pattern);
    }

    /**
     * Builds a placeholder shaped like the date pattern. Multi-character tokens are replaced
     * first, because otherwise the final single-character pass would turn their letters into
     * zeros, as in "AM/PM" becoming "00/P0".
     */
    private String toDisplayFormat(String s)
    {
        String dbNumTag = "\\[DBNum1\\]";
        String localeTag = "\\[\\$-411\\]";
        String amPm = "AM/PM";
        String dayName = "aaaa";
        String weekDay = "星期W";
        String dateLetter = "[y|Y|m|M|d|D|h|H|m|M|s|S|o|O|a|A|e|E|ggge|gggE]";
        s = s.replaceAll(dbNumTag, "");
        s = s.replaceAll(localeTag, "");
        s = s.replaceAll(amPm, "xx");
        s = s.replaceAll(dayName, "xxx");
        s = s.replaceAll(weekDay, "xxx");
        // This is a character class, so each single character inside the brackets becomes "0". For
        // example, "yyyy-mm-dd" becomes "0000-00-00".
        s = s.replaceAll(dateLetter, "0");
        return s;
    }

    public String getFieldText()
    {
        loadDocumentInfo();
        // Both page counts are fixed at 1, so the page presets produce "- 1 -" and "第 1 页  共 1 页
        // ".
        int countOfPage = 1;
        // 总页数
        int countOfPages = 1;
        String str = "";
        if (text.equals("- 页码 -"))
        {
            text = "- " + countOfPage + " -";
            return text;
        }
        if (text.equals("作者名，页码和日期"))
        {
            str = "";
            if (countOfPage == 3)
            {
                text = author + "    -" + countOfPage + "-    " + currentDate;
            }
            else
            {
                text = author + "    " + "第 " + countOfPage + " 页 " + "    " + currentDate;
            }
            return text;
        }
        if (text.equals("机密，页码和日期"))
        {
            str = "";
            if (countOfPage == 3)
            {
                text = "机密      -" + countOfPage + "-    " + currentDate;
            }
            else
            {
                text = "机密      " + "第 " + countOfPage + " 页     " + currentDate;
            }
            return text;
        }
        if (text.equals("作者"))
        {
            str = "";
            text = str + "作者:" + "   " + author;
            return text;
        }
        if (text.equals("创建时间"))
        {
            str = "";
            text = str + "创建时间:" + "   " + createTime;
            return text;
        }
        if (text.equals("文件名称"))
        {
            str = "";
            text = documentName;
            return text;
        }
        if (text.equals("文件名称和路径"))
        {
            str = "";
            text = documentPath;
            return text;
        }
        // The result is returned without being stored, so the label stays as it was for the next
        // call.
        if (text.equals("最近打印时间"))
        {
            str = "";
            str = str + "最近打印时间:" + "   " + lastPrintTime;
            return str;
        }
        if (text.equals("上次保存人"))
        {
            str = "";
            str = str + "上次保存人:";
            return str;
        }
        if (text.equals("第 X 页 共 Y 页"))
        {
            if (countOfPage == 3)
            {
                text = countOfPage + "/" + countOfPages;
            }
            else if (countOfPage == 4)
            {
                text = countOfPage + "第  " + "页  " + "页  " + "共 " + countOfPages + " 页 ";
            }
            else
            {
                text = "第 " + countOfPage + " 页  共 " + countOfPages + " 页 ";
            }
            return text;
        }
        if (text.equals("签名单位"))
        {
            // The signing unit comes from ControlSystem.getInfo(39) and is stored in both signUnit
            // and text.
            signUnit = ControlSystem.getInfo(39);
            text = signUnit;
            return text;
        }
        if (text.equals("签名"))
        {
            text = author;
            return text;
        }

        return text;
    }

    /**
     * Returns "" for null or empty input and for input that fails to parse; otherwise it returns
     * the input string itself.
     */
    public static String formatDateTimeString(String s)
    {
        Date date = new GregorianCalendar().getTime();
        SimpleDateFormat formatdate = null;
        if ((s == null) || (s.length() <= 0))
        {
            if ((s == null) || (s.trim().length() <= 0))
            {
                return "";
            }
        }
        else
        {
            formatdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try
            {
                // parse(String) needs only a leading match, so extra characters after a valid
                // "yyyy-MM-dd HH:mm:ss" prefix are accepted.
                date = formatdate.parse(s);
            }
            catch (Exception exception)
            {
                return "";
            }
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // These read the minute and second and zero-pad them to two digits. The padded strings
        // do not affect the return value.
        String minute = String.valueOf(calendar.get(Calendar.MINUTE));
        if (calendar.get(Calendar.MINUTE) < 10)
        {
            minute = 0 + minute;
        }
        String second = String.valueOf(calendar.get(Calendar.SECOND));
        if (calendar.get(Calendar.SECOND) < 10)
        {
            second = 0 + second;
        }

        return s;
    }

    public static String formatDateTimeMillis(long date)
    {
        // Formats the instant with the default-locale date-time style. The helper returns that
        // text only if it also parses with "yyyy-MM-dd HH:mm:ss", and "" otherwise.
        Date normal = new Date(date);
        String datetime = DateFormat.getDateTimeInstance().format(normal);
        return formatDateTimeString(datetime);
    }
}
