/*
 * Shows the progress of a PDF export and what to do when it ends. A path label sits above a
 * progress bar, with a cancel button in the lower right corner. Each setProgress call checks
 * whether the bar has reached its maximum. When it has, the cancel button reads as close and an
 * open button appears, which launches a viewer on the exported file. Until then, closing the
 * dialog by button or window notifies the abort listeners. The public setters are synchronized on
 * the dialog and skip their work once extraAction has cleared the fields.
 */
package emo.pdf.export;

import emo.export.task.DialogLauncher;
import emo.dialog.fc.AbortListener;
import emo.ebeans.Theme;
import emo.ebeans.ProgressPanel;
import emo.ebeans.BaseDialog;
import emo.ebeans.TextLabel;
import emo.ebeans.PanelLayout;
import emo.ebeans.MnemonicButton;
import emo.enative.ENativeMethods;
import emo.system.ControlSystem;
import emo.system.MessageBox;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.border.EtchedBorder;

public class PdfExportDialog extends BaseDialog implements ActionListener {
	private ProgressPanel progressBar;
	private TextLabel pathLabel;
	
	/**
	 * Starts with capacity 0, and extraAction sets it to null, so add and remove check for null
	 * first.
	 */
	private Vector<AbortListener> abortListeners = new Vector<AbortListener>(0);

	private File file;
	private DialogLauncher exportTask;
	/**
	 * Static, so it is shared by every instance; each layout passes the current value to init and
	 * stores what init returns.
	 */
	private static int initFlag;
	
	/**
	 * The order matters: initComponents creates the buttons, which layoutComponents places and
	 * addListeners wires up.
	 */
	public PdfExportDialog(Frame owner, boolean mode, int min, int max, File file) {
		super(owner, mode);
		this.file = file;
		initComponents(min, max);
		layoutComponents();
		addListeners();
	}
	
	public PdfExportDialog(Dialog owner, boolean mode, int min, int max, File file) {
		super(owner, mode);
		this.file = file;
        initComponents(min, max);
        layoutComponents();  
        addListeners();
	}
	
	private void initComponents(int min, int max) {
		setTitle("\u8f93\u51fa Adobe PDF \u6587\u4ef6");
		
		progressBar = new ProgressPanel(min, max);
		progressBar.setBorder(new EtchedBorder());
		((PanelLayout)progressBar.getLayout()).setHorizontalGap(5);
		((PanelLayout)progressBar.getLayout()).setVerticalGap(2);
		progressBar.setOpaque(false);
        progressBar.setBackground(Color.gray.brighter());
        progressBar.setForeground(Color.blue);
		pathLabel = new TextLabel();
		
		openButton = new MnemonicButton("\u6253\u5f00\u6587\u4ef6");
		cancelButton = new MnemonicButton("\u53d6\u6d88");
	}
	
	private void layoutComponents() {		
		// The 360 by 80 passed here matches the width and height used for every placement below.
		initFlag = init(initFlag, 360, 80);
		int locationX = 0;
		int locationY = 0;
		pathLabel.setPreferredSize(new Dimension(360, 20));
		pathLabel.placeIn(contentPanel, locationX, locationY);
		
		// The bar goes straight under the 20-pixel label row, so it covers y 20 to 42.
		locationY += 20;
		contentPanel.add(progressBar);
		progressBar.setBounds(locationX, locationY, 360, 22);
		
		// Puts the cancel button, as placing sizes it (at least 74 by 22), in the bottom right
		// corner of the 80-pixel-high area.
		cancelButton.addTo(contentPanel, locationX, locationY);
		cancelButton.setLocation(360 - cancelButton.getWidth(), 80 - cancelButton.getHeight());
	}
	
	private void addListeners() {
		openButton.setEnabled(true);
		openButton.setVisible(false);
		openButton.addActionListener(this);
		cancelButton.addActionListener(this);
	}
	
	/**
	 * The maximum set here is the value showCloseButton compares the progress against.
	 */
	public synchronized void setProgressRange(int min, int max) {
		if (progressBar != null) {
		    progressBar.getProgressBar().setMinimum(min);
		    progressBar.getProgressBar().setMaximum(max);
		}
	}
	
	public synchronized void addAbortListener(AbortListener2 listener) {
		if (abortListeners != null)
		    ((Vector) abortListeners).add(listener);
	}
	
	public synchronized void removeAbortListener(AbortListener2 listener) {
		if (abortListeners != null)
			abortListeners.remove(listener);
	}
	
	public synchronized void setPathText(String text) {
		if (pathLabel != null)
		    pathLabel.setText(text);
	}
	
	/**
	 * Every update checks for completion; with a range of 0 to 100, setProgress(100) switches the
	 * buttons while 99 leaves them as they are.
	 */
	public synchronized void setProgress(int progress) {
		if (progressBar != null) {
		    progressBar.setProgress(progress);
		    showCloseButton();
		}
	}
	
	// Once the export is complete, turn "cancel" into "close" and reveal the open button beside it
	private void showCloseButton() {
		// The visibility check makes the switch happen only once, and the open button's visibility
		// is also how close and processWindowEvent tell that the export has finished.
		if (getProgress() == progressBar.getProgressBar().getMaximum() && !openButton.isVisible()) {
			// The button keeps the width it was placed with, so its right edge stays at 360.
			cancelButton.setText("\u5173\u95ed");
			openButton.setVisible(true);
			// The open button sits 8 pixels to the left of the cancel button, on the same row, as
			// wide as placing makes it.
			openButton.addTo(contentPanel, 0, cancelButton.getY());
			openButton.setLocation(cancelButton.getX() - 8 - openButton.getWidth(), cancelButton.getY());
			contentPanel.revalidate();
			contentPanel.repaint();
		}
	}
	
	/**
	 * Returns -1 once extraAction has nulled the bar.
	 */
	public synchronized int getProgress() {
		return (progressBar != null)?progressBar.getProgressBar()
            .getValue():-1;
	}
	
	public synchronized void setExportTask(DialogLauncher task) {
		this.exportTask = task;
	}
	
	public synchronized DialogLauncher getExportTask() {
		return exportTask;
	}
	
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == openButton)  
			openPdf();
		else if (source == cancelButton) 
			close();
	}
	
	/**
	 * Only platform values 1 and 0 are handled; any other value does nothing, not even close. Each
	 * branch calls close while the open button is visible, so no abort is sent.
	 */
	private void openPdf() {
		if(Theme.platform == 1) {
			close();
			// Try each known PDF viewer until one starts
			Vector v = ENativeMethods.getPDFList();
			boolean noPDFReader = true;
			// A failed exec throws and the loop tries the next command; the first success clears
			// the flag and stops. An empty list goes straight to the message.
			for (int i = 0; i < v.size(); i++) {
				try{
					String cmd = (String)v.get(i);	
					String filePath = file.getAbsolutePath();
					if(cmd.equals("acroread")) 	filePath.replaceAll(" ", "  ");			
					String[] cdList={cmd,filePath};
					Runtime.getRuntime().exec(cdList);
					noPDFReader = false;
					break;
				}
				catch(Exception exd){}					
			}
			if (noPDFReader) {			
				MessageBox.showDialog(ControlSystem.getMainFrame(), "w10131");
			}
		}
		
		if(Theme.platform == 0) {
			try {
				close();
				// Look up the program associated with .pdf files and run it on the exported file
		    	String command = ENativeMethods.sendString(".pdf");
		    	command = command.toLowerCase();
		    	if (command == null || command.equals("error")) {
		    		MessageBox.showMessage("w10131");
		    		return;
		    	}
		    	// The text is cut just after the last ".exe", and a leading quote is dropped. For
		    	// "c:\r.exe" "%1", start is 5 and substring(1, 9) gives c:\r.exe, to which the
		    	// quoted file path is appended.
		    	int start = command.lastIndexOf(".exe");
		    	if (command.startsWith("\"")) {
		    		command = command.substring(1,start+4)+" \""+file.getAbsolutePath()+"\"" ;
		    	} else {
		    		command = command.substring(0,start+4)+" \""+file.getAbsolutePath()+"\"" ;
		    	}
		        Runtime.getRuntime().exec(command);    		
		    }
		    catch (Exception e2) {
		    	MessageBox.showDialog(ControlSystem.getMainFrame(), "w10131");
		    }
		}
	}
	
	@Override
	protected void close() {	
		// Cancelling before the bar is full marks the task cancelled, then calls abort(null) on
		// each listener; after completion it only closes.
		if (!openButton.isVisible()) {
			if (getExportTask() != null)
				getExportTask().setCancelled(true);
			for (AbortListener2 listener : (Vector<AbortListener2>) (Vector) abortListeners)
				listener.abort(null);
		}
		super.close();
	}
	
	@Override
	protected void processWindowEvent(WindowEvent e) {
		// Closing the window before completion calls abort(null) on each listener; the event is
		// still passed on in every case.
		if (e.getID() == WindowEvent.WINDOW_CLOSING && !openButton.isVisible()) {
		    for (AbortListener2 listener : (Vector<AbortListener2>) (Vector) abortListeners)
		        listener.abort(null);
		}		
		super.processWindowEvent(e);
	}
	
    /**
     * Detaches this dialog from both buttons and drops every reference it holds, which turns the
     * null-guarded setters into no-ops.
     */
    @Override
    protected void extraAction() {
        openButton.removeActionListener(this);
        cancelButton.removeActionListener(this);
        abortListeners.removeAllElements();
        abortListeners = null;
        openButton = null;
        cancelButton = null;
        progressBar = null;
        pathLabel = null;
        exportTask = null;
    }
}
