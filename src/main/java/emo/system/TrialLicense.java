/*
 * Enforces usage limits through small marker files in a per-platform data directory.
 * checkTrialPeriod reads an encoded install date (writing today's date on first run), counts the
 * days elapsed, and shows a warning in the last ten days or an expiry notice after that.
 * checkUsageLimit keeps a per-path counter stored as count*7+5 in a primary file, with a backup
 * file that must also exist; each call increments the counter, and the call is refused once the
 * counter passes the limit. The other helpers toggle Windows autorun and report the quick-start
 * flag through native calls.
 */
package emo.system;

import emo.storage.lz77.files.UserDirs;
import emo.ui.notice.NoticeDialog;
import emo.ebeans.Theme;
import emo.enative.ENativeMethods;
import emo.app.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.util.Calendar;

public class TrialLicense {
	
    protected static boolean trialChecked;
    
    static String getDataDir()
    {
        if (Theme.platform == 0)
        {
            String dir = ENativeMethods.getAllUsersCommonAppData();
            // On Windows a null common-data path gives an empty prefix, so the files resolve
            // relative to the working directory.
            return ((dir == null) ? "" : dir.concat("\\Evermore\\Science\\"));
        } else
        {
            return UserDirs.dataDir();
        }
    }

    /**
     * 读取安装日期
     */
    private static Calendar readInstallDate(Calendar today, String email1)
    {
        String dirroot = getDataDir();
        File dataFile = new File(dirroot
                + email1 + "sys.ini");
        // A missing sys.ini is treated as a first run: the date is recorded and today is returned.
        if (!dataFile.exists())
        {
            recordInstallDate(dirroot, dataFile, email1, today);
            return today;
        }
        int BUF_LEN = 1024;
        byte[] buf = new byte[BUF_LEN];
        int endYear = 0;
        int endMonth = 0;
        int endDay = 0;
        Calendar endDate;
        try
        {
            RandomAccessFile fileAccess = new RandomAccessFile(dataFile, "r");
            fileAccess.read(buf);
            fileAccess.close();
            String encodedStr = new String(buf).toLowerCase().trim();
            // A valid encoding is always 28 characters; any other length shows a message and exits
            // the process.
            if (encodedStr.length() != 28)
            {
                MessageBox.showMessage(ControlSystem.getFrame(), "w10269", "华景科教之星 的系统文件可能被破坏，按确定将退出华景科教之星", "");
                System.exit(0);
            }
            // 分别解码年月日
            for (int i = 10, j = 3; j >= 0; j--)//取年
            {
                // The year digits sit at indexes 10, 12, 14 and 16, each stored as 'a' plus the
                // digit, so 'c' decodes to 2.
                endYear += (int) (Math.pow(10, j) * ((encodedStr.charAt(i) - 97) % 10));
                i += 2;
            }
            endMonth = ((encodedStr.charAt(18) - 97) % 10) * 10 +
                    ((encodedStr.charAt(20) - 97) % 10);
            endDay = ((encodedStr.charAt(22) - 97) % 10) * 10 +
                    ((encodedStr.charAt(24) - 97) % 10);
            endDate = Calendar.getInstance();
            // Calendar months are zero-based, hence endMonth - 1. The month comes from indexes 18
            // and 20 and the day from 22 and 24.
            endDate.set(endYear, endMonth - 1, endDay);
            return endDate;
        } catch (Exception e)
        {
            // Any read or parse exception returns null, and checkTrialPeriod then returns without
            // showing a notice.
            return null;
        }
    }

    /**
     * 记录安装日期
     */
    private static void recordInstallDate(String dir, File dataFile, String dirdll, Calendar instDate)
    {
        File startFile = null;
        if (Theme.platform == 0)
        {
            startFile = new File(dir
                    + dirdll + "start.dll");
        } else
        {
            startFile = new File(dir
                    + dirdll + "start.sys");
        }
        // An existing start file without a sys.ini shows the message and exits; the start file is
        // start.dll on Windows and start.sys elsewhere.
        if (startFile.exists())
        {
            MessageBox.showMessage(ControlSystem.getFrame(), "w10269", "华景科教之星 的系统文件可能被破坏，按确定将退出华景科教之星", "");
            System.exit(0);
        } else
        {
            String ins;
            try
            {
                ins = encodeDate(instDate);
                RandomAccessFile fileAccess = new RandomAccessFile(dataFile,
                        "rw");
                fileAccess.seek(0);
                // The same encoded date is written to both files; write failures are ignored.
                fileAccess.writeBytes(ins);
                fileAccess.close();
                fileAccess = new RandomAccessFile(startFile, "rw");
                fileAccess.seek(0);
                fileAccess.writeBytes(ins);
                fileAccess.close();
            } catch (Exception ex)
            {
            }
        }
    }

    public static boolean checkUsageLimit(String path, int limit) {
        // The count cached in AppContext slot (0,3,1) is passed as a floor the stored count must
        // reach; it is 0 when absent.
        Object lowClass = AppContext.get(0, 3, 1);
        int use = readUsageCount(path, lowClass instanceof Integer ? ((Integer) lowClass).intValue() : 0);
        // An invalid or missing record (-1) is treated as already at the limit, so with limit 5
        // the count becomes 6 and the call is refused.
        if (use < 0) {
            use = limit;
        }
        use++;
        // The incremented count is saved and cached before the check, so a refused call is still
        // recorded.
        writeUsageCount(path, use, limit);
        AppContext.put(0, 3, 1, use);
        if (use <= 0 || use > limit) {
            MessageBox.showMessage(ControlSystem.getFrame(), "c10469");
            return false;
        }
        return true;
    }

    private static int readUsageCount(String path, int intValue) {
        int ret = 0;
        File f = getUsageFile(path, false); //检查记录使用状态文件
        if (f.exists()) {
            try {
                FileInputStream iFile = new FileInputStream(f);
                byte[] byBuf = new byte[128];
                int length = iFile.read(byBuf);
                // From here the result is -1 unless the file holds a number of the form 7k+5 with
                // k at or above the floor, and the backup file exists and contains exactly "12".
                ret = -1;
                if (length != -1) {
                    String org = new String(byBuf, 0, length);
                    try {
                        ret = Integer.parseInt(org);
                    } catch (Exception e) {
                    }
                    // For example, stored 26 decodes to (26 - 5) / 7 = 3, while 27 gives -1; a
                    // parse failure leaves -1, which also fails the test.
                    ret = ((ret - 5) % 7 == 0) ? ((ret - 5) / 7) : -1;
                    if (ret >= 0 && ret < intValue) {
                        ret = -1;
                    }
                }
                f = getUsageFile(path, true);
                if (f.exists()) {
                    FileInputStream urlAccess = new FileInputStream(f);
                    byBuf = new byte[128];
                    length = urlAccess.read(byBuf);
                    if (length != -1) {
                        if (!(new String(byBuf, 0, length).equals("12"))) {
                            ret = -1;
                        }
                    } else {
                        ret = -1;
                    }
                } else {
                    ret = -1;
                }
            } catch (Exception e) {
            }
        } else {
            // With no primary file, 0 is returned only if there is no backup file and the floor is
            // zero; otherwise the result is -1.
            if (getUsageFile(path, true).exists() || intValue != 0) {
                ret = -1;
            }
        }
        return ret;
    }

    /**
     * 获取某一状态文件
     * 
     * @param path 文档路径
     * @param getBackup 是否获得备份文件
     */
    private static File getUsageFile(String path, boolean getBackup) {
        String dirroot = getDataDir();
        File f = new File(dirroot
                + path + (getBackup ? "back.dll" : "view.ini"));
        return f;
    }

    // 写入的值是 intValue * 7 + 5
    private static void writeUsageCount(String path, int intValue, int limit)
    {
        File iDir = getUsageFile(path, false); // 记录使用状态文件
        File f = getUsageFile(path, true); // 记录使用状态备份文件
        // Nothing is written once the count exceeds the limit and both files exist. The backup is
        // written only when missing, so it keeps the first value written: 1*7+5 = 12 when counting
        // starts from 0.
        if (!(intValue > limit && iDir.exists() && f.exists())) {
            try {
                // For example, count 3 is stored as the text "26".
                String enc = Integer.toString(intValue * 7 + 5);
                RandomAccessFile urlAccess = new RandomAccessFile(iDir, "rw");
                urlAccess.setLength(0);
                urlAccess.writeBytes(enc);
                urlAccess.close();
                if (!f.exists()) {
                    urlAccess = new RandomAccessFile(f, "rw");
                    urlAccess.setLength(0);
                    urlAccess.writeBytes(enc);
                    urlAccess.close();
                }
            } catch (Exception e) {
            }
        }
    }
    /**
     * 检查试用期限
     */
    public static void checkTrialPeriod(String dirdll, int maxDays)
    {
        long dayNum = 0;
        Calendar installDate;

        Calendar nowcal = Calendar.getInstance();
        installDate = readInstallDate(nowcal, dirdll);
        if (installDate == null)
        {
            return;
        }
        int installyear = installDate.get(Calendar.YEAR);
        int installday = installDate.get(Calendar.DAY_OF_YEAR);

        int nowyear = nowcal.get(Calendar.YEAR);
        int nowday = nowcal.get(Calendar.DAY_OF_YEAR);
        if (installyear == nowyear)
        {
            // Within the same year, the result is the difference of the two days of the year.
            dayNum = nowday - installday;
        } else if (nowyear >= installyear)
        {
            Calendar cal = Calendar.getInstance();
            // Across years, adds the length of each full year from the install year up to the year
            // before now (the day of year of December 31, 365 or 366), then the difference of the
            // days of the year.
            for (int i = installyear; i < nowyear; i++)
            {
                (cal).set(i, 11, 31);
                dayNum += (cal).get(Calendar.DAY_OF_YEAR);
            }
            dayNum += (nowday - installday);
        } else
        {
            // A clock set earlier than the install year gives -1, which falls into the expired
            // branch.
            dayNum = -1;
        }
        if (dayNum >= 0 && dayNum < maxDays)
        {
            // The warning shows when 10 or fewer days remain; for example, maxDays 30 and dayNum
            // 22 report 8 days left.
            if (dayNum >= maxDays - 10)
            {
                String s = "欢迎使用" + HelpTextResources.getProperty(9) + 
                        "！您还有 " + (maxDays - dayNum) + " 天可以使用。点击“"
                        + "确定" + "”按钮后，可继续使用科教之星。";
                NoticeDialog dig = new NoticeDialog(ControlSystem.getFrame(), s,
                        true, true);
                dig.show();
            }
            return;
        } else
        {
            NoticeDialog dig = new NoticeDialog(ControlSystem.getFrame(),
                    "您的授权已经到期，请点击“确定”按钮。", true, true);
            dig.show();
        }
    }

    // 由年月日编码成string
    public static String encodeDate(Calendar cal)
    {
        int year = cal.get(Calendar.YEAR);

        // created month is form 0 to 11
        int month = cal.get(Calendar.MONTH) + 1;

        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Each digit is written as 'a' plus its value at even indexes from 10, with filler letters
        // between them; readInstallDate reverses this with (c - 97) % 10.
        String ins = "abctgytche" + (char) (year / 1000 + 97) + 'm' + (char) (year / 100 % 10 + 97) +
                'j' + (char) (year / 10 % 10 + 97) + 'c' + (char) (year % 1000 + 97) +
                'c' + (char) (month / 10 + 97) + 'd' + (char) (month % 10 + 97) +
                'k' + (char) (day / 10 + 97) + 'f' + (char) (day % 10 + 97) + "ghi";
        return ins;
    }

    public static void setAutoRun(boolean autoRun)
    {
        // Only platform 0 supports autorun; on any other platform the call does nothing.
        if (Theme.platform == 0)
        {
            if (autoRun)
            {
                ENativeMethods.shellExeSetRegVal("-SetAutoRun");
            } else
            {
                ENativeMethods.shellExeSetRegVal("-CancleAutoRun");
            }
        } else
        {
        	return;
        }
    }

    public static boolean isQuickStartEnabled()
    {
        // Non-Windows platforms always report false.
        if (Theme.platform == 0)
        {
            return ENativeMethods.isQuickStartRunFlagSet();
        } 
        	return false;
    }
}
