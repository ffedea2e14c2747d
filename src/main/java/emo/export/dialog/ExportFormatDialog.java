/*
 * Asks which file format to send in, with the choices laid out by a mode value: 100 gives three
 * template-oriented options, 101 gives five data-oriented options, and any other mode gives five
 * general options plus a "current document only" box. The constructors fill the label arrays,
 * build the layout, then show the dialog. Each action runs actionPerformed, which reads the radio
 * group index and, in modes 100 and 101, maps it to a position in formatNames. On OK that choice
 * is written to SendSettings. Callers read selectedIndex and confirmed afterwards, and extraAction
 * drops the widget references.
 */
package emo.export.dialog;

import emo.ebeans.UIConstants;
import emo.ebeans.RadioGroup;
import emo.ebeans.ECheckBox;
import emo.ebeans.GraphicsUtil;
import emo.ebeans.ERadioButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EButton;
import emo.send.config.SendSettings;
import emo.system.ControlSystem;
import emo.system.SystemState;
import emo.system.ImageLoader;
import emo.system.MessageBox;
import emo.table.header.DocumentState;
import emo.layout.control.LayoutSystem;
import emo.text.font.FontInfo;
import emo.text.font.FontManager;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

public class ExportFormatDialog extends EDialog implements ActionListener {

	/**
	 * Picks the layout branch: 100, 101, 1, or the default. The two-argument constructor leaves it
	 * 0, so it takes the default branch.
	 */
	private int mode;
	
	/**
	 * Static, so it is shared by every instance: each layout passes the previous value to init and
	 * stores what init returns.
	 */
	private static int lastState;
	private int dialogWidth;
	/**
	 * Fixed height that places the button row in every mode except 100, which computes its own
	 * height from the last option.
	 */
	private int dialogHeight=205;
	/**
	 * formatNames is filled only in modes 100 and 101. The template and data arrays must keep the
	 * radio group's order, because actionPerformed indexes them with the group index.
	 */
	private String[] formatNames, templateFormatNames,dataFormatNames;
	private ELabel iconLabel,title;
	private ERadioButton firstOption,secondOption,thirdOption,fourthOption,fifthOption;
	private RadioGroup formatGroup;
	private ECheckBox currentDocOption, noPromptOption;
	private ImageIcon icon;
	/**
	 * Raw radio group index from the last action, never mapped through formatNames.
	 */
	private int selectedIndex;
	private boolean confirmed;
	
	/**
	 * Leaves mode at 0 and every name array null, so the default layout is used and the raw index
	 * is stored.
	 */
	public ExportFormatDialog(Frame frame,boolean modal) {
		
		super(frame,modal);
		this.setTitle("晨光学苑");
		layoutComponents();
		show();
	}
	
	public ExportFormatDialog(Frame frame,boolean modal,int mode){
		super(frame,modal);
		this.setTitle("晨光学苑");
		this.mode=mode;

		// Positions in this array are the numbers passed to setSendFormat, and slot 5 is the value
		// stored when the choice is not remembered.
		if(mode==100||mode==101){	
			
			formatNames = new String[]{"晨光办公套件 格式(*.eio)(E)",
					"全部 Microsoft Office 格式(*.doc;*.xls;*.ppt)(A)",
					"晨光办公套件 格式和全部 Microsoft Office 格式(I)",	
					"Adobe PDF 格式(*.pdf)(P)",
					"版式信息方式(T)",
					"按照用户选择类型"};			
			
			// Order matches the group built for mode 100: template, normal, PDF.
			if(mode==100){			
				templateFormatNames = new String[]{"晨光办公套件 模板格式(*.eit)(T)",
						"晨光办公套件 格式(*.eio)(E)",	
						"Adobe PDF 格式(*.pdf)(P)"};
			}
			
			// Order matches the five options in mode 101, from firstOption through fifthOption.
			if(mode==101){
				dataFormatNames =new String[]{"晨光办公套件 格式(*.eio)(E)",
						"晨光办公套件 格式(*.eio)(电子表格)(I)",
						"XML数据格式(*.xml)(X)",
						"CSV(逗号分割)(*.csv)(C)",
						"Adobe PDF 格式(*.pdf)(P)"};
			}
			
			
		}
		layoutComponents();
		show();
	}

	
	/**
	 * Width is the widest of three labels plus 10 px on each side and 50 more, but at least 320; a
	 * widest label of 200 px gives 270, which rises to 320.
	 */
	private void layoutComponents() {

		FontInfo font = (FontInfo) FontManager.getFont(UIConstants.DIALOG_FONT);
		int fw1 = font.stringWidth("晨光办公套件 格式(*.eio)(E)");
		int fw2 =0;
		
		
		
		if(mode==100){
			fw2 = font.stringWidth("晨光办公套件 模板格式(*.eit)(T)");
			int fw3 =  font.stringWidth("Adobe PDF 格式(*.pdf)(P)");
			dialogWidth = 10 + Math.max(Math.max(fw1, fw2), fw3)+10;
			
		}else if(mode==101){ 
			fw2 = font.stringWidth("晨光办公套件 格式(*.eio)(电子表格)(I)");
			int fw3 =  font.stringWidth("XML数据格式(*.xml)(X)");
			dialogWidth = 10 + Math.max(Math.max(fw1, fw2), fw3)+10;
		}
		else{
			 fw2 = font.stringWidth("全部 Microsoft Office 格式(*.doc;*.xls;*.ppt)(A)");
			int fw3 =  font.stringWidth("晨光办公套件 格式和全部 Microsoft Office 格式(I)");
			dialogWidth = 10 + Math.max(Math.max(fw1, fw2), fw3)+10;
		}
		
		dialogWidth=Math.max(320, dialogWidth+50);
		
		iconLabel = new ELabel();
		ImageIcon icon = ImageLoader.getIcon(1050);
		iconLabel.setIcon(icon);
		GraphicsUtil.addComponent(iconLabel, panel, 0, 5, 32, 32);
		title = new ELabel("请选择发送的文件类型:");
		title.placeIn(panel, 37, 0);
		
		// Mode 100 creates firstOption later, below the template option.
		if(mode!=100){
		firstOption = new ERadioButton("晨光办公套件 格式(*.eio)(E)", true, 'E');
		
		firstOption.placeIn(panel, 47, 
				title.getY() + 20);
		}
		
		// Each option is placed 20 px below the one before, so options must be created in display
		// order.
		if(mode==1){
			
			secondOption = new ERadioButton("Word 格式(*.doc)(W)", false, 'W');
			
			secondOption.placeIn(panel, 47, 
					firstOption.getY() + 20);
			thirdOption = new ERadioButton("晨光学苑格式和 Word 格式(*.doc)(I)", false, 'I');
			
			
			thirdOption.placeIn(panel, 47, 
					secondOption.getY() + 20);
		}
		// 模板方式：先显示模板格式，再显示普通格式和PDF
		else if(mode==100){
			
			secondOption= new ERadioButton("晨光办公套件 模板格式(*.eit)(T)", true, 'T');
			secondOption.placeIn(panel, 47, 
					title.getY() + 20);
			
			firstOption = new ERadioButton("晨光办公套件 格式(*.eio)(E)", false, 'E');
			
			firstOption.placeIn(panel, 47, 
					secondOption.getY() + 20);
			
			thirdOption = new ERadioButton("Adobe PDF 格式(*.pdf)(P)", false, 'P');
			
			thirdOption.placeIn(panel, 47, 
					firstOption.getY() + 20);
		}

		
		else if(mode==101){
			secondOption = new ERadioButton("晨光办公套件 格式(*.eio)(电子表格)(I)", false, 'I');
			
			secondOption.placeIn(panel, 47, 
					firstOption.getY() + 20);
			
			thirdOption = new ERadioButton("XML数据格式(*.xml)(X)", false, 'X');
			
			thirdOption.placeIn(panel, 47, 
					secondOption.getY()+ 20);	
		}
		else{
			
			secondOption = new ERadioButton("全部 Microsoft Office 格式(*.doc;*.xls;*.ppt)(A)", false, 'A');
			
			secondOption.placeIn(panel, 47, 
					firstOption.getY() + 20);
			thirdOption = new ERadioButton("晨光办公套件 格式和全部 Microsoft Office 格式(I)", false, 'I');
			
			
			
			thirdOption.placeIn(panel, 47, 
					secondOption.getY() + 20);
		}

		// Mode 100 stops at three options; mode 101 adds CSV and PDF, and the other modes add PDF
		// and the layout option.
		if(mode!=100&&mode!=101){
				
			fourthOption = new ERadioButton("Adobe PDF 格式(*.pdf)(P)", false, 'P');
			
			fourthOption.placeIn(panel, 47, 
					thirdOption.getY() + 20);
			
			fifthOption = new ERadioButton("版式信息方式(T)", false, 'T');
			
			fifthOption.placeIn(panel, 47, 
					fourthOption.getY() + 20);
		}
		
		else if(mode==101){
			
				
				fourthOption = new ERadioButton("CSV(逗号分割)(*.csv)(C)", false, 'C');
				
				fourthOption.placeIn(panel, 47, 
						thirdOption.getY() + 20);
				
				fifthOption = new ERadioButton("Adobe PDF 格式(*.pdf)(P)", false, 'P');
				
				fifthOption.placeIn(panel, 47, 
						fourthOption.getY() + 20);
				
		}
		
		// Disables the fourth option whenever SystemState.current is set: CSV in mode 101, PDF
		// otherwise.
		if(SystemState.current!=null&&fourthOption!=null){
			fourthOption.setEnabled(false);
		}
		
		// The fifth option stays usable only when LayoutSystem is the active tool and
		// DocumentState.currentType is not -1.
		if(fifthOption!=null&&(!(ControlSystem.getActiveTool() instanceof LayoutSystem)||DocumentState.currentType == -1)){
			fifthOption.setEnabled(false);
		}
		
		// Array order defines getSelectedIndex, so in mode 100 index 0 is the template option.
		if(mode==100){
			formatGroup = new RadioGroup(new ERadioButton[] {
					secondOption, firstOption, thirdOption}, this,null);
		}
		else{
			formatGroup = new RadioGroup(new ERadioButton[] {
					firstOption, secondOption, thirdOption, fourthOption, fifthOption }, this,null);	
		}
		
		// Only modes 100 and 101 route radio clicks to actionPerformed, where they toggle
		// noPromptOption.
		if(mode==100||mode==101){
			firstOption.addActionListener(this);
			secondOption.addActionListener(this);
			thirdOption.addActionListener(this);
			if(mode==101){
				fourthOption.addActionListener(this);
				fifthOption.addActionListener(this);
			}
		}

		// The label is upper-cased, so lastIndexOf('E') lands on the trailing "(E)" rather than
		// the E in ".EIO".
		firstOption.setDisplayedMnemonicIndex("晨光办公套件 格式(*.eio)(E)".
				toUpperCase().lastIndexOf('E'));
		if (mode==1){
			thirdOption.setDisplayedMnemonicIndex("晨光学苑格式和 Word 格式(*.doc)(I)".
					toUpperCase().lastIndexOf('I'));
		} else {
			
			if(mode==100||mode==101) {
				
			}
			else{
				thirdOption.setDisplayedMnemonicIndex("晨光办公套件 格式和全部 Microsoft Office 格式(I)".
						toUpperCase().lastIndexOf('I'));
			}
		}
		
		// Mode 100 places the check box 25 px below the third option. The other modes place it 50
		// px below the fifth option.
		if (mode==100 || mode == 101){
			noPromptOption = new ECheckBox("不用再提示我(D)", false, 'D', this);
			if (mode==100) {
				noPromptOption.placeIn(panel, 37, 
					thirdOption.getY() + 25);
			} else {
				noPromptOption.placeIn(panel, 37, 
						fifthOption.getY() + 50);
			}
		} else {
			
			currentDocOption = new ECheckBox("仅发送当前文档(O)",
					false, 'O', this);
			currentDocOption.placeIn(panel, 37, 
					fifthOption.getY() + 25);
			
			// Starts checked when the setting was saved on an earlier OK.
			if(SendSettings.isSendCurrentOnly()){
				currentDocOption.setSelected(true);
			}
			
			noPromptOption = new ECheckBox("不用再提示我(D)", false, 'D', this);
			noPromptOption.placeIn(panel, 37, 
					fifthOption.getY() + 50);
		}
		
		// Height is taken from the third option's y plus 73, with the buttons at y plus 51; y = 60
		// gives buttons at 111 and height 133. For width 320, OK sits at x 80 and Cancel at x 161.
		if(mode==100){
			
			okButton = new EButton("确定", panel, 
					(dialogWidth - 4) / 2 - 78, thirdOption.getY() + 25+20+6, this);
			cancelButton = new EButton("取消", panel, 
					(dialogWidth - 6) / 2 + 4, thirdOption.getY() + 25+20+6,this);
			
			dialogHeight = thirdOption.getY() + 25+20+22+6;
			lastState = init(lastState, dialogWidth, dialogHeight);
			

			
			okButton.addActionListener(this);
		}else{


			okButton = new EButton("确定", panel, 
					(dialogWidth - 4) / 2 - 78, dialogHeight - 22,this);
			cancelButton = new EButton("取消", panel, 
					(dialogWidth - 6) / 2 + 4, dialogHeight - 22,
					this);
			// Other modes put the buttons at 205 - 22 = 183.
			lastState = init(lastState, dialogWidth, dialogHeight);
			okButton.addActionListener(this);
		}
		
		
	}
	
	// 查找字符串在数组中的位置，未找到返回-1
	private int indexOf(String[] s, String str){
		// Linear scan using equals that returns the first match, or -1 for a null or empty array.
		if(s==null||s.length==0)
			return -1;
		for (int i = 0; i < s.length; i++) {
			if(s[i].equals(str))
				return i;
		}
		return -1;
	}
	
	public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();
		
		// If a radio's action command is not in formatNames, the check box is disabled. The
		// template label is not in that array.
		if(mode==100||mode==101){
			if(obj instanceof ERadioButton){
				
				ERadioButton d = (ERadioButton)obj;
				String s = d.getActionCommand();
				if(indexOf(formatNames, s)!=-1){
					if(!noPromptOption.isEnabled())
						noPromptOption.setEnabled(true);
				}else
					if(noPromptOption.isEnabled())
						noPromptOption.setEnabled(false);
			}
		}
		// Runs on every event. In mode 101, index 3 maps to -1 because the CSV label is absent
		// from formatNames, while index 4 (PDF) maps to 3.
		selectedIndex = formatGroup.getSelectedIndex();

		int index= selectedIndex;
		// 将选中项映射为 formatNames 中的位置
		if(mode==100){
			String s = templateFormatNames[selectedIndex];
			index = indexOf(formatNames, s);
		}
		else if(mode==101){
			String s = dataFormatNames[selectedIndex];
			index = indexOf(formatNames, s);
		}
		if (obj == okButton) {
			confirmed = true;
			boolean noPrompt = noPromptOption.isSelected();
			boolean sendCurrent = false;
			if (currentDocOption!=null)
				sendCurrent = currentDocOption.isSelected();
			// The dialog closes before the warning below can appear.
			this.close();	
			
			// 校验“不用再提示我”是否勾选
			if(noPrompt&&selectedIndex==4&& MessageBox.showMessage("w51073")==1){
				noPrompt =false;
				confirmed =false;
			}
			// Only modes other than 100 and 101 have this box, and its state is saved on every OK.
			if(currentDocOption != null){
				if (sendCurrent){
					SendSettings.setSendCurrentOnly(true);
				} else {
					SendSettings.setSendCurrentOnly(false);
				}
				
			}
			
			
				
			if(mode==100||mode==101){
				
				// Nothing is stored when the mapping gives -1, for example the template option.
				if(index!=-1)
					SendSettings.setSendFormat(noPrompt? index : 5);
			}
			else{
			SendSettings.setSendFormat(noPrompt? selectedIndex: 5);
			}
		}
	}
	

	
	/**
	 * Unmapped group index, valid after at least one action.
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * True only after OK, unless the warning reply cleared it.
	 */
	public boolean isConfirmed() {
		return confirmed;
	}

	// 释放对象引用
	@Override
	protected void extraAction() {
		// Removes the OK listener and releases the widget and array references. The primitive
		// getters still work afterwards.
		okButton.removeActionListener(this);
		
		title = null;
		iconLabel = null;
		icon = null;
		fifthOption = null;
		fourthOption = null;
		thirdOption = null;
		secondOption = null;
		firstOption = null;
		formatGroup = null;
		noPromptOption = null;
		formatNames = null;
		templateFormatNames = null;
		dataFormatNames =null;
	}
}
