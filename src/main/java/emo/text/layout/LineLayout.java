package emo.text.layout;

import emo.core.layout.GraphicsFactory;
import emo.core.layout.LayoutFlags;
import emo.core.layout.LayoutUnit;
import emo.core.layout.LineView;
import emo.core.layout.RowContext;
import emo.core.layout.RowView;
import emo.core.layout.TableNode;
import emo.doc.model.AttributeWriter;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutNode;
import emo.text.layout.LayoutOptions;
import emo.text.layout.LayoutParams;
import emo.text.model.DocumentEditor;
import emo.text.model.FormulaNode;

import java.util.Vector;

public class LineLayout {
	private static LineLayout instance = new LineLayout();

	protected static boolean wrapEnabled = false;

	public static boolean debugLayout = false;

	private LineLayout() {
	}

	public static LineLayout getInstance() {
		return instance;
	}

	public int layoutLeftAligned(DocumentEditor editor, AttributeWriter aWriter, FormulaNode engine, TableNode engine1,
			LayoutNode container, LineView line, LayoutNode rowEngine, RowContext currentRow, LayoutParams params,
			LayoutOptions options, LayoutContext layoutContext, Vector preCompLayout, Vector postCompLayout,
			float leftOffset, float topOffset, float availableWidth, float imageWidth, float yOffset, long layoutStart,
			long blockStart, long blockEnd, int layoutFlags, boolean disableWrap, int layoutState) {
		if (rowEngine.getLink() != null) {
			rowEngine.getLink().setSource(null);
		} else {
			container.setLink(null);
		}
		container.appendChild(line);
		if (line.getDisplayMode() == 0) {
			layoutFlags = LayoutFlags.setFlag(layoutFlags, 4, true);
		}

		line.setX(leftOffset);
		line.setY(topOffset);
		line.setTopInset(rowEngine.getTopInset());
		line.setBottomInset(rowEngine.getBottomInset());
		line.setLayoutType((short) 0);

		float leadWidth = rowEngine.getContentWidth();
		if (rowEngine.getContentWidth() > 0) {
			// the row already holds content: keep it at the start of the line
			line.appendChild(rowEngine);
			rowEngine.setY(0);
			((RowView) rowEngine).setInsets(0, 0,
					0, 0);
			rowEngine.setX(0);
		} else {
			rowEngine.setParent(null);
			leadWidth = 0;
		}
		float freeWidth = availableWidth - leadWidth;
		if (freeWidth <= 0)
			freeWidth = 1;

		EquationRootView formulaRowView = null;
		LayoutNode lastLaid = rowEngine;
		float currentX = leadWidth;
		char curCh = '\0';
		layoutContext.aborted = false;
		while (layoutState != 1 && layoutState != 2
				&& layoutState != 3
				&& freeWidth > 0 && !layoutContext.aborted) {
			if (layoutState == 8) {
				long objEnd = lastLaid.getEndOffset(editor);
				formulaRowView = (EquationRootView) GraphicsFactory.createView(editor.getNode(objEnd),
						(short) 21, editor);
				line.appendChild(formulaRowView);
				formulaRowView.setX(currentX);
				formulaRowView.setY(0);
				formulaRowView.setLayoutType((short) 0);

				formulaRowView.setStartOffset((int) (objEnd - layoutStart));
				layoutState = formulaRowView.layoutHorizontal(editor, params, options, layoutContext, engine,
						yOffset,
						currentX, topOffset, freeWidth, (byte) 0, 0, layoutStart, objEnd, blockEnd,
						layoutFlags, true, layoutState, (line.getFirstChild() == formulaRowView));
				if (layoutState == 9) {
					line.removeChild(formulaRowView, true);
					layoutState = 1;
					break;
				}
				float textWidth_old = formulaRowView.getSpan((byte) 0) - formulaRowView.getOverhang();

				freeWidth -= textWidth_old;
				currentX += textWidth_old;
				curCh = editor.charAt(formulaRowView.getEndOffset(editor));

				formulaRowView.setLeftInset(0);
				formulaRowView.setRightInset(0);
				lastLaid = formulaRowView;
			}
			long layStart = lastLaid.getEndOffset(editor);
			if (layStart >= blockEnd)
				break;
			byte oldBreak = layoutContext.breakMode;
			layoutContext.breakMode = 0;
			if (!layoutContext.aborted && (layoutState != 1 && layoutState != 2 && freeWidth > 0
					|| isLineBreakChar(curCh))) {
				RowView wordRow = (RowView) GraphicsFactory.createView(engine,
						(short) 2, null);
				wordRow.setPending(true);
				line.appendChild(wordRow);

				wordRow.setStartOffset((int) (layStart - layoutStart));

				wordRow.setLimitOffset((int) (blockStart - layoutStart));
				wordRow.setLayoutType((short) 0);
				wordRow.setLocation(currentX, 0);

				layoutState = LayoutFlags.layoutRowHorizontal(editor, wordRow, aWriter, engine,
						params, options,
						layoutContext, null, disableWrap ? preCompLayout : null,
						disableWrap ? postCompLayout : null, yOffset + currentX, currentX, 0, freeWidth, imageWidth,
						layoutStart, blockStart, blockEnd, layoutFlags, 0);
				float textWidth_old = wordRow.getSpan((byte) 0);
				if ((textWidth_old - wordRow.getOverhang() > freeWidth && !isLineBreakChar(curCh))
						|| wordRow.getFirstChild() == null) {
					line.removeChild(wordRow, true);
					if (layoutState == 8) {
						lastLaid = formulaRowView;
						continue;
					}
					break;
				}

				wordRow.setLeftInset(0);
				wordRow.setRightInset(0);
				wordRow.setY(0);
				freeWidth -= textWidth_old;
				currentX += textWidth_old;
				lastLaid = wordRow;
				wordRow.setPending(false);
			}
			layoutContext.breakMode = oldBreak;
		}

		if (line.getSpan((byte) 0) == 0) {
			container.removeChild(line, true);
			line.setPending(true);
			if (rowEngine.getParent() == null) {
				container.appendChild(rowEngine);
				return layoutState;
			}
		} else {
			line.setPending(false);
		}

		if (rowEngine.getParent() == null) {
			rowEngine.dispose();
		}

		line.finishLayout(params, options, layoutContext, currentRow,
				availableWidth, (short) 2,
				!LayoutFlags.hasFlag(layoutFlags, 9));
		return layoutState;
	}

	public int layoutRightAligned(DocumentEditor editor, AttributeWriter aWriter, FormulaNode engine, TableNode engine1,
			LayoutNode container, LineView line, LayoutNode rowEngine, RowContext currentRow, LayoutParams params,
			LayoutOptions options, LayoutContext layoutContext, Vector preCompLayout, Vector postCompLayout,
			float leftOffset, float topOffset, float availableWidth, float imageWidth, float yOffset, long layoutStart,
			long blockStart, long blockEnd, int layoutFlags, boolean disableWrap, int layoutState) {
		if (rowEngine.getLink() != null) {
			rowEngine.getLink().setSource(null);
		} else {
			container.setLink(null);
		}

		LayoutUnit handedUnit = null;
		container.appendChild(line);

		if (line.getDisplayMode() == 0) {
			layoutFlags = LayoutFlags.setFlag(layoutFlags, 4, true);
		}
		line.setLocation(0, container.getLayoutType() == 2 ? container.getY() : rowEngine.getY());
		line.setInsets(0, 0, 0, 0);
		line.setLayoutType((short) 2);

		float leadHeight = rowEngine.getContentHeight();
		if (!(rowEngine.getContentHeight() > 0)) {
			// units that start before the row are handed over to the first new row
			for (LayoutUnit unit = ((RowView) rowEngine).getFirstUnit(); unit != null; unit = unit.getNext()) {
				if (unit.getType() == 2
						&& unit.getStartOffset(editor) <= rowEngine.getStartOffset(editor)) {
					handedUnit = ((RowView) rowEngine).getFirstUnit();
					break;
				}
			}
			rowEngine.setParent(null);
		} else {
			line.appendChild(rowEngine);
			rowEngine.setLocation(0, 0);
			rowEngine.setLeftInset(0);
			rowEngine.setRightInset(0);
		}

		float freeWidth = imageWidth - leadHeight;
		if (freeWidth <= 0)
			freeWidth = 1;

		byte savedALIGN = options.align;
		byte savedBreakMode = layoutContext.breakMode;
		layoutContext.breakMode = 0;

		EquationRootView formulaRowView = null;
		LayoutNode lastLaid = rowEngine;
		float currentX = leadHeight;
		char curCh = '\0';
		layoutContext.aborted = false;
		while (layoutState != 1 && layoutState != 2
				&& layoutState != 3
				&& freeWidth > 0 && !layoutContext.aborted) {
			if (layoutState == 8) {
				formulaRowView = (EquationRootView) GraphicsFactory.createView(engine,
						(short) 21, null);
				line.appendChild(formulaRowView);
				formulaRowView.setX(leftOffset);
				formulaRowView.setY(currentX);
				formulaRowView.setLayoutType((short) 2);

				long endOfRow = lastLaid.getEndOffset(editor);
				formulaRowView.setStartOffset((int) (endOfRow - layoutStart));
				layoutState = formulaRowView.layoutVertical(editor, params, options, layoutContext, engine,
						yOffset,
						leftOffset, currentX, freeWidth, (byte) 0, 0, layoutStart, endOfRow,
						blockEnd, layoutFlags, true, layoutState, (line.getFirstChild() == formulaRowView));
				if (layoutState == 9) {
					line.removeChild(formulaRowView, true);
					layoutState = 1;
					break;
				}
				float textWidth_old = formulaRowView.getSpan((byte) 1) - formulaRowView.getOverhang();

				freeWidth -= textWidth_old;
				currentX += textWidth_old;
				curCh = editor.charAt(formulaRowView.getEndOffset(editor));

				formulaRowView.setTopInset(0);
				formulaRowView.setBottomInset(0);
				lastLaid = formulaRowView;
			}
			long layStart = lastLaid.getEndOffset(editor);
			if (layStart == blockEnd)
				break;
			byte oldBreak = layoutContext.breakMode;
			layoutContext.breakMode = 0;
			if (!layoutContext.aborted && (layoutState != 1 && layoutState != 2 && freeWidth > 0
					|| isLineBreakChar(curCh))) {
				RowView wordRow = (RowView) GraphicsFactory.createView(engine,
						(short) 2, null);
				wordRow.setPending(true);
				line.appendChild(wordRow);

				wordRow.setStartOffset((int) (layStart - layoutStart));
				wordRow.setLimitOffset((int) (blockStart - layoutStart));
				wordRow.setLayoutType((short) 2);
				wordRow.setLocation(0, currentX);

				if (layoutState == 0) {
					LayoutUnit temp;
					for (; handedUnit != null; handedUnit = temp) {
						temp = handedUnit.getNext();
						wordRow.addUnit(handedUnit);
					}
				}

				layoutState = LayoutFlags.layoutRowVertical(editor, wordRow, aWriter, engine,
						params, options,
						layoutContext, null, disableWrap ? preCompLayout : null,
						disableWrap ? postCompLayout : null, yOffset + currentX, 0, currentX, availableWidth, freeWidth,
						layoutStart, blockStart, blockEnd, layoutFlags, 0);
				wordRow.setRightInset(0);
				float textWidth_old = wordRow.getSpan((byte) 1);
				if ((textWidth_old - wordRow.getOverhang() > freeWidth && !isLineBreakChar(curCh))
						|| wordRow.getFirstChild() == null) {
					line.removeChild(wordRow, true);
					if (layoutState == 8) {
						lastLaid = formulaRowView;
						continue;
					}
					break;
				}

				freeWidth -= textWidth_old;
				currentX += textWidth_old;
				wordRow.setPending(false);
				lastLaid = wordRow;
			}
			layoutContext.breakMode = oldBreak;
		}

		if (line.getSpan((byte) 1) == 0) {
			container.removeChild(line, true);
			line.setPending(true);
			if (rowEngine.getParent() == null) {
				container.appendChild(rowEngine);
				return layoutState;
			}
		} else {
			line.setPending(false);
		}

		if (rowEngine.getParent() == null) {
			rowEngine.dispose();
		}

		options.align = savedALIGN;
		layoutContext.breakMode = savedBreakMode;
		line.finishLayout(params, options, layoutContext, currentRow,
				imageWidth, (short) 1,
				!LayoutFlags.hasFlag(layoutFlags, 9));
		return layoutState;
	}

	public int layoutCentered(DocumentEditor editor, AttributeWriter aWriter, FormulaNode engine, TableNode engine1,
			LayoutNode container, LineView line, LayoutNode rowEngine, RowContext currentRow, LayoutParams params,
			LayoutOptions options, LayoutContext layoutContext, Vector preCompLayout, Vector postCompLayout,
			float leftOffset, float topOffset, float availableWidth, float imageWidth, float yOffset, long layoutStart,
			long blockStart, long blockEnd, int layoutFlags, boolean disableWrap, int layoutState) {
		if (rowEngine.getLink() != null) {
			rowEngine.getLink().setSource(null);
		} else {
			container.setLink(null);
		}

		LayoutUnit handedUnit = null;
		container.appendChild(line);

		if (line.getDisplayMode() == 0) {
			layoutFlags = LayoutFlags.setFlag(layoutFlags, 4, true);
		}
		line.setLocation(rowEngine.getX(), container.getLayoutType() == 2 ? container.getY() : topOffset);
		line.setInsets(0, 0, 0, rowEngine.getTrailingInset());
		line.setLayoutType((short) 3);

		float leadHeight = rowEngine.getContentHeight();
		if (!(leadHeight > 0)) {
			// units that start before the row are handed over to the first new row
			for (LayoutUnit unit = ((RowView) rowEngine).getFirstUnit(); unit != null; unit = unit.getNext()) {
				if (unit.getType() == 2
						&& unit.getStartOffset(editor) <= rowEngine.getStartOffset(editor)) {
					handedUnit = ((RowView) rowEngine).getFirstUnit();
					break;
				}
			}
			rowEngine.setParent(null);
		} else {
			line.appendChild(rowEngine);
			rowEngine.setLocation(0, 0);
			rowEngine.setLeftInset(0);
			rowEngine.setRightInset(0);
		}

		float freeWidth = imageWidth - leadHeight;
		if (freeWidth <= 0)
			freeWidth = 1;
		float currentX = 0;
		byte savedALIGN = options.align;
		byte savedBreakMode = layoutContext.breakMode;
		layoutContext.breakMode = 0;

		EquationRootView formulaRowView = null;
		LayoutNode lastLaid = rowEngine;
		char curCh = '\0';
		layoutContext.aborted = false;
		while (layoutState != 1 && layoutState != 2
				&& layoutState != 3
				&& freeWidth > 0 && !layoutContext.aborted) {
			if (layoutState == 8) {
				formulaRowView = (EquationRootView) GraphicsFactory.createView(engine,
						(short) 21, null);
				line.appendChild(formulaRowView);
				formulaRowView.setLayoutType((short) 3);
				long endOfRow = lastLaid.getEndOffset(editor);
				formulaRowView.setStartOffset((int) (endOfRow - layoutStart));

				layoutState = formulaRowView.layoutStacked(editor, params, options, layoutContext, engine,
						yOffset,
						0, topOffset, freeWidth, (byte) 0, 0, layoutStart, endOfRow,
						blockEnd, layoutFlags, true, layoutState, (line.getFirstChild() == formulaRowView));
				if (layoutState == 9) {
					line.removeChild(formulaRowView, true);
					layoutState = 1;
					break;
				}
				float textWidth_old = formulaRowView.getSpan((byte) 1) - formulaRowView.getOverhang();

				currentX -= textWidth_old;
				freeWidth -= textWidth_old;
				curCh = editor.charAt(formulaRowView.getEndOffset(editor));

				formulaRowView.setTopInset(0);
				formulaRowView.setBottomInset(0);
				lastLaid = formulaRowView;
			}
			long layStart = lastLaid.getEndOffset(editor);
			if (layStart == blockEnd)
				break;
			byte oldBreak = layoutContext.breakMode;
			layoutContext.breakMode = 0;
			if (!layoutContext.aborted && (layoutState != 1 && layoutState != 2 && freeWidth > 0
					|| isLineBreakChar(curCh))) {
				RowView wordRow = (RowView) GraphicsFactory.createView(engine,
						(short) 2, null);
				wordRow.setPending(true);
				line.appendChild(wordRow);

				wordRow.setStartOffset((int) (layStart - layoutStart));
				wordRow.setLimitOffset((int) (blockStart - layoutStart));
				wordRow.setLayoutType((short) 3);

				wordRow.setLocation(0, 0);
				if (layoutState == 0) {
					LayoutUnit temp;
					for (; handedUnit != null; handedUnit = temp) {
						temp = handedUnit.getNext();
						wordRow.addUnit(handedUnit);
					}
				}
				layoutState = LayoutFlags.layoutRowStacked(editor, wordRow, aWriter, engine,
						params, options,
						layoutContext, null, disableWrap ? preCompLayout : null,
						disableWrap ? postCompLayout : null, yOffset + topOffset, 0, 0, availableWidth, freeWidth,
						layoutStart, blockStart,
						blockEnd,
						layoutFlags, 0);
				wordRow.setLeftInset(0);
				float textWidth_old = wordRow.getSpan((byte) 1);
				if ((textWidth_old - wordRow.getOverhang() > freeWidth && !isLineBreakChar(curCh))
						|| wordRow.getFirstChild() == null) {
					line.removeChild(wordRow, true);
					if (layoutState == 8) {
						lastLaid = formulaRowView;
						continue;
					}
					break;
				}

				currentX -= textWidth_old;
				freeWidth -= textWidth_old;
				wordRow.setPending(false);
				lastLaid = wordRow;
			}
			layoutContext.breakMode = oldBreak;
		}

		if (line.getSpan((byte) 1) == 0) {
			container.removeChild(line, true);
			line.setPending(true);
			if (rowEngine.getParent() == null) {
				container.appendChild(rowEngine);
				return layoutState;
			}
		} else {
			line.setPending(false);
		}

		if (rowEngine.getParent() == null) {
			rowEngine.dispose();
		}

		options.align = savedALIGN;
		layoutContext.breakMode = savedBreakMode;
		line.finishLayout(params, options, layoutContext, currentRow,
				imageWidth, (short) 0,
				!LayoutFlags.hasFlag(layoutFlags, 9));
		return layoutState;
	}

	public boolean isLineBreakChar(char ch) {
		return (ch == '\n' || ch == '\u000b' || ch == '\f'
				|| ch == '\u000f' || ch == '\r');
	}
}
