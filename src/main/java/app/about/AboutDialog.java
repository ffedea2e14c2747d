package app.about;

import emo.ebeans.Theme;
import emo.ebeans.MessageBar;
import emo.ebeans.GraphicsUtil;
import emo.ebeans.BaseDialog;
import emo.ebeans.TextLabel;
import emo.ebeans.TextArea;
import emo.ebeans.MnemonicButton;
import emo.web.browser.BrowserLauncher;
import emo.system.ControlSystem;
import emo.system.StateDispatcher;
import emo.system.ImageLoader;
import emo.system.PathResolver;
import emo.system.HelpTextResources;
import emo.system.dispatch.SupportService;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * "关于"对话框类。
 */
public class AboutDialog
	extends BaseDialog
	implements ActionListener
{
	/**
	 * Shared by all instances: each layout passes the current value to init and stores what init
	 * returns, so it carries over to the next dialog built.
	 */
	private static int dialogState;

	/**
	 * 构造函数。
	 * 
	 * @param frame 父框架
	 */
	public AboutDialog(Frame frame)
	{
		super(frame, true);

		setTitle("关于样例学习平台");

		buildLayout();
		show();
	}

	/**
	 * 创建对话框界面布局。
	 */
	private void buildLayout()
	{
		int m, n, t;

		final int _minWidth     = 80;    // 对话框 Logo 区宽
		final int _minHeight    = 268;   // 对话框内容区高
		final int _infoHeight   = 65;    // 对话框产品信息区高
		final int _buttonHeight = 100;   // 对话框按钮区高
		final int _insetWidth   = 20;    // 对话框内容区与按钮区间隙
		final int _buttonWidth  = 74;    // 对话框按钮最小宽度
		final int _buttonUnit   = 8;     // 对话框按钮区对象间隔
		final int _insetLine    = 5;     // 对话框内容区对象间隙

		int width, x, y;

		Font _font = Theme.dialogFont;

		Font _font2 = new Font("Lucida Sans", Font.PLAIN, 12);
		FontMetrics fm =
			getFontMetrics(_font);

		int _commHeight = fm.getHeight();

		String sign = _font2.canDisplay('\u00A9') ? "\u00A9" : "(C)";

		String _copyright = "版权所有 ";
		String _company   = HelpTextResources.getString(9);
		String _company2  = new StringBuilder("(").append(
				HelpTextResources.getString(7)).append(")")
				.toString();

		m = fm.stringWidth(_company) + fm.stringWidth(_company2);
		n = fm.stringWidth(_copyright);
		width = m > n ? m : n;
		width += 15;
		if (width < 375)
		{
			width = 375;
		}
		int totalWidth = width + _minWidth;

		// The button width is the largest of 74 and the padded widths of both button captions, so
		// both buttons share one width and line up on the right edge at x = totalWidth - m.
		m = _buttonWidth;
		n = fm.stringWidth("  确定  ");
		if (m < n)
		{
			m = n;
		}
		n = fm.stringWidth("  技术支持(T)...  ");
		if (m < n)
		{
			m = n;
		}

		addOkButton(okButton = new MnemonicButton("确定"));
		okButton.setFont(_font);
		okButton.bindDialog(this);
		// The OK button sits 20 pixels below the 268-pixel content area, at y = 288, with a height
		// of 22.
		GraphicsUtil.addComponent(okButton, contentPanel, totalWidth - m,
				_minHeight + _insetWidth, m, 22);

		MnemonicButton _buttonCodable = null;

		{
			_buttonCodable =
				new MnemonicButton("技术支持(T)...", 'T');
			_buttonCodable.setFont(_font);
			_buttonCodable.bindDialog(this);
			// The support button is always created disabled, and it is only placed on the panel
			// when productType is 0; in either case it is still used at the end of buildLayout,
			// where this dialog registers as its listener.
			_buttonCodable.setEnabled(false);
			if (ControlSystem.productType == 0)
			{
				// Placed one button height plus an 8-pixel gap below OK, at y = 288 + 22 + 8 =
				// 318.
				GraphicsUtil.addComponent(_buttonCodable, contentPanel, totalWidth
						- m, _minHeight + _insetWidth + 22 + _buttonUnit, m, 22);
			}
		}

		JLabel _label1 = new JLabel();
		_label1.setIcon(HelpStrings.getLogoIcon());
		GraphicsUtil.addComponent(_label1, contentPanel, 0, 0, _minWidth, _minHeight);

		y = 0;

		TextLabel _label = new TextLabel(_company);
		TextLabel _label20 = new TextLabel(_company2);
		_label.setFont(_font);
		_label20.setFont(_font);
		// The second company label starts right after the first label's preferred width plus a
		// 5-pixel gap, and takes the rest of the column.
		t = _label.getPreferredSize().width;
		GraphicsUtil.addComponent(_label, contentPanel, _minWidth, y, t, 2
				* _commHeight);
		GraphicsUtil.addComponent(_label20, contentPanel, _minWidth + t
				+ _insetLine, y, width - t, 2 * _commHeight);
		y += (2 * _commHeight);

		TextLabel _label10 = new TextLabel(_copyright);
		TextLabel _label11 = new TextLabel(sign);
		_label11.setFont(_font2);
		TextLabel _label12 = new TextLabel(
				"  2001 - 2009 样例软件集团。");
		GraphicsUtil.addComponent(_label10, contentPanel, _minWidth, y, 0, 2
				* _commHeight);
		GraphicsUtil.addComponent(_label11, contentPanel, _minWidth
				+ _label10.getWidth(), y, 0, 2 * _commHeight);
		GraphicsUtil.addComponent(_label12, contentPanel, _minWidth
				+ _label10.getWidth() + _label11.getWidth(), y, 0,
				2 * _commHeight);

		if ("".length() > 0)
		{
			y += _commHeight;
			_label10 = new TextLabel("");
			GraphicsUtil.addComponent(_label10, contentPanel, _minWidth, y, 0, 2
					* _commHeight);

			if ("".length() > 0)
			{
				y += _commHeight;
				_label10 = new TextLabel("");
				GraphicsUtil.addComponent(_label10, contentPanel, _minWidth, y,
						0, 2 * _commHeight);
			}
		}

		y += (2 * _commHeight);

		x = _minWidth;
		// The notice area takes what is left of the 268-pixel content height after the rows above,
		// the 65-pixel info box, the label gap and the margins, which is 168 - y; with a 16-pixel
		// line height, y = 64 and the notice is 104 pixels high.
		n = _minHeight - y - _infoHeight - _insetLine
				- _insetWidth - 10;

		TextArea noticeArea = new TextArea(
				"受 ZL01134154.8（中国）、US 7076491B2（美国）、US 7174504 B2（美国）、I248023（中国台湾）等多项发明专利的保护；更多专利申请中。\n"
						+ "样例®、DemoOffice®、SketchPad®、样例软件的标志和样例学习平台的标志是样例软件集团在中国和其他国家的商标或注册商标。\n"
						+ "Java、JMF、JRE、JAI 和 J2SDK 为 Sun Microsystems, Inc. 的商标或注册商标。\n"
						+ "Wintertree Thesaurus Engine 的版权归 Wintertree Software Inc. 所有。\n"
						+ "本产品采用东文字库。\n"
						+ "本产品包含 NetBeans IDE Editor Module 的代码，其版权归 Sun Microsystems, Inc. 所有。其许可协议为 SPL，可从 www.netbeans.org 下载相关资料。\n"
						+ "本产品包含 itext-PDF 的代码，itext-PDF 的版权归 Bruno Lowagie 所有。\n"
						+ "本产品包含 Beanshell 的代码，Beanshell 的版权归 Pat Niemeyer 所有。Beanshell 的许可协议为 SPL，可从 www.beanshell.org 下载相关资料。\n"
						+ "JClassChart is owned and licensed by KL Group or its suppliers。\n"
						+ "本产品包含由 Apache Software Foundation (http://www.apache.org/) 开发的 Lucene，其版权归 Apache Software Foundation 所有。\n"
						+ "DOM4J 版权所有 © MetaStuff, Ltd 2001-2006。保留所有权利。\n"
						+ "This product includes code licensed from RSA Security, Inc. Some portions licensed from IBM are available at http://oss.software.ibm.com/icu4j/. \n"
						+ "有关第三方代码/工具的版权声明和/或协议，具体请参见样例学习平台安装路径下的 thirdpartylicensereadme.txt 文件。",
				0, 0, true);

		noticeArea.setEditable(false);
		noticeArea.setFocusable(false);

		Insets insets = new Insets(1, 2, 0, 0);
		noticeArea.setMargin(insets);

		// The link covers the file name, which ends the notice just before the 4-character " 文件。"
		// suffix, so its start is the text length minus the name length minus 4. The string passed
		// to addLink must stay identical to the one given to noticeArea, or the link will cover
		// the wrong characters.
		String spec = "thirdpartylicensereadme.txt";
		int _specLen = spec.length();
		int _cnt = " 文件。".length();

		// 将说明末尾的文件名设为链接，点击时以 null 事件回调 actionPerformed
		noticeArea.addLink(
				("受 ZL01134154.8（中国）、US 7076491B2（美国）、US 7174504 B2（美国）、I248023（中国台湾）等多项发明专利的保护；更多专利申请中。\n"
						+ "样例®、DemoOffice®、SketchPad®、样例软件的标志和样例学习平台的标志是样例软件集团在中国和其他国家的商标或注册商标。\n"
						+ "Java、JMF、JRE、JAI 和 J2SDK 为 Sun Microsystems, Inc. 的商标或注册商标。\n"
						+ "Wintertree Thesaurus Engine 的版权归 Wintertree Software Inc. 所有。\n"
						+ "本产品采用东文字库。\n"
						+ "本产品包含 NetBeans IDE Editor Module 的代码，其版权归 Sun Microsystems, Inc. 所有。其许可协议为 SPL，可从 www.netbeans.org 下载相关资料。\n"
						+ "本产品包含 itext-PDF 的代码，itext-PDF 的版权归 Bruno Lowagie 所有。\n"
						+ "本产品包含 Beanshell 的代码，Beanshell 的版权归 Pat Niemeyer 所有。Beanshell 的许可协议为 SPL，可从 www.beanshell.org 下载相关资料。\n"
						+ "JClassChart is owned and licensed by KL Group or its suppliers。\n"
						+ "本产品包含由 Apache Software Foundation (http://www.apache.org/) 开发的 Lucene，其版权归 Apache Software Foundation 所有。\n"
						+ "DOM4J 版权所有 © MetaStuff, Ltd 2001-2006。保留所有权利。\n"
						+ "This product includes code licensed from RSA Security, Inc. Some portions licensed from IBM are available at http://oss.software.ibm.com/icu4j/. \n"
						+ "有关第三方代码/工具的版权声明和/或协议，具体请参见样例学习平台安装路径下的 thirdpartylicensereadme.txt 文件。")
						.length() - _specLen - _cnt, _specLen,
				this);

		JScrollPane scroller = new JScrollPane(noticeArea);
		scroller.getVerticalScrollBar()
				.setFocusable(false);
		GraphicsUtil.addComponent(scroller, contentPanel, x, y, width, n);

		// Whatever notice height was computed, this brings y to 178, the label to 178–198 and the
		// 65-pixel info box to 198–263, just above the message bar at 268.
		y += n + 10;
		TextLabel label30 = new TextLabel("本产品使用权授予:");
		label30.setFont(_font);
		label30.placeIn(contentPanel, _minWidth, y);
		y += 20;

		String text = buildProductInfo();
		TextArea info = new TextArea(text, 0, 0, false);
		info.setEditable(false);
		info.setFocusable(false);
		JScrollPane scroller1 = new JScrollPane(info);
		scroller1.getVerticalScrollBar()
				.setFocusable(false);
		GraphicsUtil.addComponent(scroller1, contentPanel, _minWidth, y, width,
				_infoHeight);

		MessageBar messageBar = new MessageBar("", totalWidth);
		messageBar.placeIn(contentPanel, 0, _minHeight);

		TextArea text1 = new TextArea(
				"警告: 本计算机程序受著作权法和国际公约保护。禁止反向工程、反向编译或反汇编。任何未经授权而对本程序进行全部或部分复制或传播的行为，都可能受到严厉的民事及刑事制裁，并将在法律允许的最大范围内追究相关责任。",
				0, 0, false);

		text1.setEditable(false);
		text1.setFocusable(false);

		insets = new Insets(2, 4, 0, 0);
		text1.setMargin(insets);
		// The warning has no scroll bars and is 10 pixels narrower than the space to the left of
		// the buttons, so it ends 10 pixels short of them and shares their top at y = 288 over a
		// 100-pixel height.
		JScrollPane scroller2 = new JScrollPane(text1,
				JScrollPane.VERTICAL_SCROLLBAR_NEVER,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		scroller2.getViewport().setViewSize(
				new Dimension(totalWidth - m - 10,
						_buttonHeight));

		scroller2.getVerticalScrollBar()
				.setFocusable(false);
		GraphicsUtil.addComponent(scroller2, contentPanel, 0, _minHeight
				+ _insetWidth,
				totalWidth - m - 10, _buttonHeight);


		_buttonCodable.addActionListener(this);
		// The dialog size passed to init is totalWidth by 268 + 100 + 20 = 388.
		dialogState = init(dialogState, totalWidth, _minHeight + _buttonHeight + _insetWidth);
	}

	/**
	 * 处理动作事件：事件为 null 时打开第三方许可说明文件，否则请求技术支持。
	 */
	public void actionPerformed(ActionEvent e)
	{
		String command;

		// A null event is the callback from the file-name link in the notice: the file is looked
		// up in the directory from PathResolver.getPath(7) and opened through BrowserLauncher.
		if (e == null)
		{
			String cmd = new StringBuilder(String.valueOf(
					PathResolver.getPath(7)))
					.append(File.separator).append("thirdpartylicensereadme.txt").toString();
			BrowserLauncher.openUrl(cmd);
		}
		else
		{
			// Non-null events come from the support button, the only component this dialog
			// registers as a listener; the request text is the shared support prefix followed by a
			// fixed phrase, handed to the SupportService that StateDispatcher returns.
			command = HelpStrings.supportPrefix
					+ "从网站获取技术支持";

			SupportService
					supportService =
						(SupportService) StateDispatcher
								.loadObject(10);

			supportService.requestSupport(command);
		}
	}

	/**
	 * 创建产品信息区内容。
	 * 
	 * @return 产品信息文本
	 */
	private String buildProductInfo()
	{
		// Produces three lines, each indented by one space: system info 38, system info 39, and a
		// serial-number caption followed by system info 35; the last line has no trailing newline.
		String _spaceCell = " ";
		StringBuffer sb = new StringBuffer(_spaceCell);
		sb.append(ControlSystem.getInfo(38));
		sb.append('\n');
		sb.append(_spaceCell);
		sb.append(ControlSystem.getInfo(39));
		sb.append('\n');
		sb.append(_spaceCell);
		sb.append("产品序列号:    ");
		sb.append(ControlSystem.getInfo(35));
		return sb.toString();
	}

	/**
	 * 于关于字符串中插入标志图形。
	 * 
	 * @param value 待插入标志图形的文本区
	 */
	private void insertLogo(TextArea value)
	{
		int position;

		String text = value.getText();

		// position is the first occurrence of the product word after the first line break, so a
		// match on the opening line is skipped.
		int n = text.indexOf("\n");
		position = text.indexOf("样例", n);
		n = text.indexOf("The signs of");
		int k = text.indexOf("Les signes");

		// k is 1 when neither the English nor the French marker phrase is in the text and 2 when
		// either one is, and the logo goes k characters before position.
		if ((n > k ? n : k) == -1)
		{
			k = 1;
		}
		else
		{
			k = 2;
		}

		Image _logo = ImageLoader.loadImage(2348, true);
		int icon_width = _logo.getWidth(null), icon_height = _logo
				.getHeight(null);

		// Drawing the loaded logo into an ARGB buffer gives insertImage an image of the same size
		// with transparency kept.
		BufferedImage _bufImage =
				new BufferedImage(icon_width, icon_height, BufferedImage.TYPE_INT_ARGB);

		Graphics g = _bufImage.getGraphics();
		g.drawImage(_logo, 0, 0, this);
		g.dispose();

		value.getDocumentView().insertImage(value,
				position - k,
				null, _bufImage, icon_width, icon_height, 0, true,
				true);
	}
}
