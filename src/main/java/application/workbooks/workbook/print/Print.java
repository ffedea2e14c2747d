/*
 * Collects print options for one sheet, document or presentation and passes them to the printing
 * layer. Each model constructor records the model it wraps, sets productType to 0, 1 or 2, and
 * loads that model's stored settings into mPrintInfo, falling back to a fresh PrintSettings. The
 * setters then edit mPrintInfo or call mPrintInformation directly. Page numbers are only held
 * until print(), which turns them into a page list and submits mPrintInfo. convertToCEB runs a
 * silent print to a temporary .ps file and converts it once the file is fully written.
 */
package application.workbooks.workbook.print;

import application.Application;
import application.exceptions.MacroRunException;

import emo.printing.dialog.PrintSettings;
import emo.printing.dialog.DialogKind;
import emo.printing.dialog.DialogLauncher;
import emo.office.presentation.PresentationModel;
import emo.office.print.PrintInformation;
import emo.office.print.PrintSettingsData;
import emo.office.sheetwrap.SheetModel;
import emo.office.document.DocumentModel;

import java.io.File;
import java.util.Vector;

import javax.swing.event.ChangeListener;

public class Print {

	private SheetModel msheet = null;

	private DocumentModel mdoc = null;
	private PresentationModel mpre = null;
	private PrintInformation mPrintInformation = null;

	private boolean isPageChanged;
	private boolean isDuplex;
	private PrintSettingsData mPrintInfo = null;
	private String pages;
	private int productType;

    /**
     * This constructor wraps no model, so productType is whatever the caller passes while msheet,
     * mdoc and mpre stay null. setCopiesEnable and isCopiesEnable read those fields for types 0
     * and 1.
     */
    public Print(PrintInformation mPrintInformation, int productType) {
        this.mPrintInformation = mPrintInformation;
        this.productType = productType;
        mPrintInfo = new PrintSettings();
    }

    public Print(PresentationModel mpre) {
        this.mpre = mpre;
        this.mPrintInformation = mpre.getPrintContext().getPrintInformation();
        mPrintInfo = this.mPrintInformation.loadSettings(mpre);
        if (mPrintInfo == null) {
            mPrintInfo = new PrintSettings();
        }
        productType = 2;
    }

    public Print(DocumentModel mdoc) {
        this.mdoc = mdoc;
        this.mPrintInformation = mdoc.getPrintContext().getPrintInformation();
        mPrintInfo = this.mPrintInformation.loadSettings(mdoc);
        if (mPrintInfo == null) {
            mPrintInfo = new PrintSettings();
        }
        productType = 1;
    }

    public Print(SheetModel msheet) {
        this.msheet = msheet;
        mPrintInformation = this.msheet.getPrintInformation();
        mPrintInfo = mPrintInformation.loadSettings(this.msheet.getSheetDocument());
        if (mPrintInfo == null) {
            mPrintInfo = new PrintSettings();
        }
        productType = 0;
    }
	
	public int getProductType() {
		return productType;
	}
	
	public PrintInformation getMPrintInformation() {
		return mPrintInformation;
	}
	
	/**
	 * Replaces mPrintInfo with settings loaded by product type, which discards any option set
	 * earlier on this object. mPrintInformation must also be a DialogLauncher, or the cast throws
	 * ClassCastException.
	 */
	public void setPrintInfo() {
		mPrintInfo = ((DialogLauncher) mPrintInformation).loadSettings(productType);
	}

	public void setPrinterName(String printerName) {
		mPrintInfo.setPrinterName(printerName);
		mPrintInfo.setPrinterSelected(true);
	}
	
	public void setPrintName(String printerName) {
		setPrinterName(printerName);
	}
	
	public String getPrinterName() {
		return mPrintInfo.getPrinterName();
	}

	/**
	 * isDuplex is kept here as well because print() passes it to buildPageList when page numbers
	 * were set.
	 */
	public void setDuplex(boolean dp) {
		mPrintInfo.setDuplex(dp);
		isDuplex = dp;
	}

	public void setMirror(boolean mr) {
		mPrintInfo.setMirror(mr);
	}

	public void setEnvelop(boolean envelop) {
		mPrintInfo.setEnvelope(envelop);
	}

	public void setAll() {
		setRangeAll();
	}

	public void setRangeAll() {
		setPrintAll();
	}

    public void setPrintAll() {
        mPrintInfo.setPrintAll(true);
    }

    public void setCurrent() {
        chooseCurrentPage();
    }

    public void chooseCurrentPage() {
        mPrintInfo.setPrintAll(false);
        mPrintInfo.setCurrentPage(true);
    }
    
    public void setSelectedRange(boolean b) {
    	mPrintInfo.setSelectedRange(b);
    }
    
    public void select() {
    	setSelectedRange(true);
    }
    
    /**
     * Selects the range on the active worksheet of the active workbook, not on the model this
     * object wraps, then marks the selection as what gets printed.
     */
    public void setRange(String range) {
    	Application.getWorkbooks().getActiveWorkbook().getWorksheets().getActiveWorksheet().getRange(range).select();
		
    	setSelectedRange(true);
    }

	public void setEntireBook(boolean b) {
		mPrintInfo.setEntireBook(b);
	}

	public void setSelectedSheet(boolean b) {
		mPrintInfo.setSelectedSheet(b);
	}

	/**
	 * Copies must lie in 1..32767, the largest short value, so 0 or 40000 raises
	 * MacroRunException.
	 */
	public void setCopies(int copies) {
		if (copies < 1 || copies > 32767) {
			throw new MacroRunException("参数越界: "+copies);
		}
		mPrintInfo.setCopies(copies);
	}

	public void setCollate(boolean b) {
		this.mPrintInfo.setCollate(b);
	}

	public void setCustomStyleName(String name) {
		this.mPrintInfo.setCustomStyleName(name);
	}

	/**
	 * Only 0 to 2 pass the check, so the narrowing to byte cannot change the value.
	 */
	public void setPrintPages(int style) {
		if (style > 2 || style < 0) {
			throw new MacroRunException("参数越界: "+style);
		}
		this.mPrintInfo.setPrintPages((byte) style);
	}
	
	/**
	 * The allowed range depends on the product: documents accept 0..2 and presentations 0..3. For
	 * sheets or any other type, the call does nothing and raises nothing.
	 */
	public void setPrintItem(int style) {
		if (productType == 1) {
			if (style < 0 || style > 2) {
				throw new MacroRunException("参数越界: "+style);
			}
			this.mPrintInfo.setPrintItem((byte) style);
		}
		if (productType == 2) {
			if (style < 0 || style > 3) {
				throw new MacroRunException("参数越界: "+style);
			}
			this.mPrintInfo.setPrintItemPresentation((byte) style);
		}
	}

	public void setPrint(int style) {
		setPrintPages(style);
	}

	/**
	 * Maps the flag values 1, 2, 4, 6, 8 and 16 to the consecutive codes 0 to 5, so
	 * setPagesData(6) stores 3. Any other value, including 0 or 3, raises MacroRunException.
	 */
	public void setPagesData(int type) {
		byte printdata = 0;
		switch (type) {
		case 1:
			printdata = 0;
			break;
		case 2:
			printdata = 1;
			break;
		case 4:
			printdata = 2;
			break;
		case 6:
			printdata = 3;
			break;
		case 8:
			printdata = 4;
			break;
		case 16:
			printdata = 5;
			break;
		default:	
			throw new MacroRunException("参数越界: "+type);	
		}
		this.mPrintInfo.setPagesDataType(printdata);
	}

	public void setPrintZoomPaperWidth(double width) {
		setScalePagesWidth(width);
	}
	
	public double getPrintZoomPaperWidth() {
		return mPrintInfo.getScalePagesWidth();
	}

	public void setPrintZoomPaperHeight(double height) {
		setScalePagesHeight(height);
	}
	
	public double getPrintZoomPaperHeight() {
		return mPrintInfo.getScalePagesHeight();
	}

	public void setScalePagesWidth(double width) {
		this.mPrintInfo.setScalePagesWidth(width);
	}

	public void setScalePagesHeight(double height) {
		this.mPrintInfo.setScalePagesHeight(height);
	}

	public void setCustomshow(boolean custom) {
		this.mPrintInfo.setCustomshowFlag(custom);
	}

	public void setCustomshow(String customName) {
		this.mPrintInfo.setCustomshowName(customName);
	}

	/**
	 * The string must parse as an int, so "abc" raises NumberFormatException before the range
	 * check. A negative value such as "-1" raises MacroRunException, and the string itself, not
	 * the parsed number, is stored.
	 */
	public void setHandoutPages(String handoutPages) {
		if (Integer.parseInt(handoutPages) < 0) {
			throw new MacroRunException("参数越界: "+handoutPages);
		}
		this.mPrintInfo.setHandoutPages(handoutPages);
	}

	public void setHandoutPagesIndex(byte index) {
		if (index < 0) {
			throw new MacroRunException("参数越界: "+index);
		}
		this.mPrintInfo.setHandoutPagesIndex(index);
	}

	public void setSlideBorder(boolean border) {
		this.mPrintInfo.setSlideBorder(border);
	}

	public void setHiddenSlide(boolean hidden) {
		this.mPrintInfo.setHiddenSlide(hidden);
	}

	public void setScalePage(boolean scale) {
		this.mPrintInfo.setScalePage(scale);
	}

	public void setColorOrGray(int type) {
		if (type > 2 || type < 0) {
			throw new MacroRunException("参数越界: "+type);
		}
		this.mPrintInfo.setColorOrGray((byte) type);
	}
	
	/**
	 * The flag is inverted before it reaches setShowDialog, while hideWaitingDialog passes its
	 * flag unchanged. As a result, setShowPrintDialog(false) and hideWaitingDialog(true) both call
	 * setShowDialog(true).
	 */
	public void setShowPrintDialog(boolean b) {
		mPrintInformation.setShowDialog(!b);
	}
	
	public String[] getPaperSource(String name) {
		return mPrintInformation.getPaperSources(name);
	}
	
	public void setPaperSource(String paperSourceName) {
		mPrintInformation.setPaperSourceName(paperSourceName);
	}

	/**
	 * No page list is built here: the string and isPageChanged wait until print(), so a later
	 * setDuplex still affects how the pages are laid out.
	 */
	public void setPageNumbers(String pages) {
		isPageChanged = true;
		mPrintInfo.setPrintAll(false);// 设置页码后不再打印全部
		this.pages = pages;

	}
	
	/**
	 * File output is enabled on both the launcher view and the print information before the file
	 * is named, and mPrintInformation must be a DialogLauncher.
	 */
	public void setPrintToFileName(String fileName) {
		DialogLauncher dl = (DialogLauncher) mPrintInformation;
		dl.setPrintToFileEnabled(true);
		mPrintInformation.setFileOutputEnabled(true);
		mPrintInformation.setOutputFileName(fileName);
	}
	
	public void setPrintToFile() {
		mPrintInfo.setPrintToFile(true);
	}

	/**
	 * For documents, pending print-context changes are committed first so the submitted job
	 * includes them. When page numbers were set, the page list is built from the stored string and
	 * the duplex flag. That step and submitPrint both cast mPrintInfo to PrintSettings.
	 */
	public void print() {
		if (mdoc != null) {
			mdoc.getPrintContext().commitPending();
		}
		if (isPageChanged) {
			this.mPrintInfo.setPageNumbersChanged(true);
			DialogLauncher dl = (DialogLauncher) mPrintInformation;
			Vector pageList = dl.buildPageList(this.isDuplex, pages);

			((PrintSettings) mPrintInfo).setPageList(pageList);
		}

		this.mPrintInformation.submitPrint((PrintSettings)mPrintInfo);

	}

	public boolean isPrintSucceed() {
		return !mPrintInformation.isPrintFailed();
	}

	public boolean isNormalFinished() {
		return mPrintInformation.isFinishedNormally();
	}
	
	public void hideWaitingDialog(boolean b) {
		mPrintInformation.setShowDialog(b);
	}
	
	public void printForCEB() {
		mPrintInformation.sendToCeb();
	}
	
	
	/**
	 * Returns false at once when DialogKind, after a refresh, reports that it is not available.
	 * The temporary file goes into a ceb folder under a temp folder of system path 6, and that
	 * folder is created when absent.
	 */
	public boolean convertToCEB(String src, String dst) {
		boolean success = false;
		DialogKind.refresh();
		if (!DialogKind.isAvailable()) {
			return false;
		}
		String fileName = System.currentTimeMillis() + ".ps";
		String dirPath = Application.getSystemPath(6).concat(File.separator).concat("temp").concat(File.separator);
		dirPath = dirPath.concat("ceb");
		File dir = new File(dirPath);
		if (!dir.isDirectory()) {
			dir.mkdirs();
		}
		dirPath = dirPath + File.separator + fileName;
		setShowPrintDialog(false);// 不显示打印对话框
		setPrintToFileName(dirPath);// 输出至文件，文件名为临时目录+时间戳+'.ps'
		printForCEB();// 调打印流程
		boolean isOK = false;
		File f = new File(dirPath); // 等待输出文件可以被改名，即打印写入完毕。
		File back = new File(dirPath + "back");
		// The loop has no time limit. It ends when the rename succeeds, when printing is reported
		// as failed, or when the thread is interrupted, which restores the interrupt flag and
		// returns false. Other exceptions are ignored, and the loop retries without sleeping.
		while (!isOK) {
			try {
				isOK = f.renameTo(back);
				if (isOK) {
					back.renameTo(f);// 可行的话就改回，
				} else {
					if (mPrintInformation.isPrintFailed()) {
						return false;
					}
					Thread.sleep(1000);// 不可行的话就休眠1秒钟等打印机程序执行完毕。
					continue;
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			} catch (Exception e) {
			}
		}
		// The conversion result is returned even if deleting the temporary file fails, since that
		// exception is ignored.
		success = mPrintInformation.convertFile(src, dst);
		try {
			f.delete();
		} catch (Exception e) {
		}
		return success;
	}

	/**
	 * Only documents and sheets are handled, and for presentations the call changes nothing. The
	 * flag is written into mPrintInfo and then saved to the stored settings through updateCopies.
	 */
	public void setCopiesEnable(boolean b) {
		if (productType == 1) {
			mPrintInfo.setCopiesEnable(b);
			mPrintInformation.updateCopies(mdoc, mPrintInfo);
		} else if (productType == 0) {
			mPrintInfo.setCopiesEnable(b);
			mPrintInformation.updateCopies(msheet.getSheetDocument(), mPrintInfo);
		}
	}
	
	/**
	 * Reads the stored settings again rather than mPrintInfo, so it reflects what updateCopies
	 * saved; presentations always report true.
	 */
	public boolean isCopiesEnable() {
		if (productType == 1) {
			return isCopiesEnabled(mPrintInformation.loadSettings(mdoc));
		} else if (productType == 0) {
			return isCopiesEnabled(mPrintInformation.loadSettings(msheet.getSheetDocument()));
		} else {
			return true;
		}
	}

	// With no stored settings, copies are enabled, as in the defaults the constructors fall back to.
	private static boolean isCopiesEnabled(PrintSettingsData settings) {
		return settings == null || settings.isCopiesEnabled();
	}
	
	public boolean isMirror() {
		return mPrintInfo.isMirror();
	}
	
	public boolean isPrintFinished() {
		return isPrintSucceed();
	}
	
	public void setHidePrintDialog(boolean b) {
		hideWaitingDialog(b);
	}
	
	public void setCustomShow(int index) {
		
	}
	
	/**
	 * The listener is registered on the DialogLauncher view of mPrintInformation, so the cast
	 * fails for any other kind of object.
	 */
	public void setChangeListener(ChangeListener listener) {
		DialogLauncher dl = (DialogLauncher) mPrintInformation;
		dl.addChangeListener(listener);
	}
}
