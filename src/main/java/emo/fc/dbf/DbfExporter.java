package emo.fc.dbf;

import emo.doors.BasicRange;
import emo.fc.log.ErrorLogger;
import emo.fc.DataFileWriter;
import emo.fc.FileExporter;
import emo.common.CellRange;
import emo.registry.ClassRegistry;
import emo.sheet.formula.RichTextFormatter;
import emo.ss.util.NumberFormatUtil;
import emo.ss.util.SpanInfo;
import emo.ss.model.AttributeStore;
import emo.ss.model.Cell;
import emo.ss.model.Sheet;
import emo.ss.model.format.CellFormatter;
import emo.ss.model.style.CellStyle;
import emo.ss.model.format.FormatCategoryUtil;
import emo.ss.model.value.CellValueHolder;
import emo.ss.model.value.NamedRange;
import emo.ss.model.value.RichText;
import emo.system.MessageBox;
import emo.doc.model.AreaRef;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

/**
 * Exports a range of the active sheet as a dBASE III file.
 */
public class DbfExporter implements FileExporter{

	private Sheet table;

	private int start_r; // the start row.
	private int end_r; // the end row.
	private int start_c; // the start col.
	private int end_c; // the end col.

	private DataFileWriter writer;

	private String[] types; // the type of field.
	private int[] lens; // the len of field.
	private int[] scale; // the scale of field if the type of this field is numeric type.
	
	private StringBuffer buf = new StringBuffer();
	
	private String dateType = "D"; // date type.
	private String numericType = "N"; // numeric type
	private String charType = "C"; // char type.
	private String logicalType = "L"; // logical type.

	private boolean formatFlag;
	private String fileEncoding; // the charset of the exported text.
	public boolean export(Object model, File file, String encoding) {
		table = ((AttributeStore)model).getActiveSheet();
		if (table == null){
			return false;
		}
		
		try{
			// All four bounds start at -1 so that no range from an earlier export carries over
			// into this one.
			end_c = start_c = end_r = start_r = -1;

			Vector names = ((AttributeStore)model).getNames();
			boolean dbrngSelected = false;

			int showing_tab_id = table.getId();
			String showing_tab_name = table.getName();
			if (names != null && names.size() > 0){
				// The names are scanned from last to first. The loop stops at the first "DataBase"
				// name that is local to this sheet or global, even when that name yields no span.
				for (int i = names.size() -1; i >= 0; i--){
					NamedRange range = (NamedRange) names.elementAt(i);
					// the database range may be a local range of the showing sheet.
					if (range != null && range.getSheetId() == showing_tab_id
							&& "DataBase".equals(range.getName())){
						// the range name is "DataBase".
						SpanInfo[] spanlists = range.getSpans(table);
						if (spanlists != null && spanlists.length > 0){
							start_r = spanlists[0].startRow;
							end_r = spanlists[0].endRow;
							// An end of -1 means the span is one row high, so the end takes the
							// start row. The same rule holds for columns below.
							if (end_r == -1){
								end_r = start_r;
							}
							start_c = spanlists[0].startColumn;
							end_c = spanlists[0].endColumn;
							if (end_c == -1){
								end_c = start_c;
							}
							dbrngSelected = true;
						}
						break;
					}else if (range != null && range.getSheetId() == -1
							&& "DataBase".equals(range.getName())){
						// the range name is "DataBase".
						SpanInfo[] spanlists = range.getSpans(table);
						// A global "DataBase" name is used only when its first span lies on the
						// sheet being shown.
						if (spanlists != null && spanlists.length > 0
								&& showing_tab_name.equals(spanlists[0].sheetName)){
							// select and name are in the same tab.
							start_r = spanlists[0].startRow;
							end_r = spanlists[0].endRow;
							if (end_r == -1){
								end_r = start_r;
							}
							start_c = spanlists[0].startColumn;
							end_c = spanlists[0].endColumn;
							if (end_c == -1){
								end_c = start_c;
							}
							dbrngSelected = true;
						}
						break; // the name of the range is assumed to be unique.
					}
				}
			}
			
			// the range is selected with mouse. It is not a defined name.
			if (!dbrngSelected){
				Vector selSpanLists = table.getSelections();
				int activeRow = table.getActiveRow();
				int activeColumn = table.getActiveColumn();
				
				Cell selCell = table.getCell(activeRow, activeColumn);
				
				if (selSpanLists != null){
					// a discrete selection can't be exported.
					if (selSpanLists.size() > 1){
						MessageBox.show("w11378");
						return false;
					}
					
					CellRange range = (CellRange)selSpanLists.elementAt(0);
					start_r = range.getStartRow();
					end_r = range.getEndRow();
					if (end_r == -1){
						end_r = start_r;
					}
					start_c = range.getStartColumn();
					end_c = range.getEndColumn();
					if (end_c == -1){
						end_c = start_c;
					}
					if (start_r == end_r && start_c == end_c){ // there is only one select cell.
						// A single empty cell with no filled neighbour gives nothing to export.
						// isIsolatedCell reads start_r and start_c, so they must be set before
						// this call.
						if ((null == selCell || selCell.getCellValue() == null) && isIsolatedCell()){
							MessageBox.show("w11379");
							return false;
						}
					}
				}else{
					// the activeCell is the origin selection.
					end_r = activeRow;
					start_r = activeRow;
					end_c = activeColumn;
					start_c = activeColumn;
					
					// With no selection list, the active cell is the range, and the same
					// empty-and-isolated check applies.
					if ((null == selCell || selCell.getCellValue() == null) && isIsolatedCell()){
						MessageBox.show("w11379");
						return false;
					}
				}
				
				// expand the selecting range to a adjacency area.
				if (start_r == end_r && start_c == end_c){
					// the select range is only one cell.
					adjustRange();
				}
			}
			
			// signal a message.
			if (((AttributeStore)model).getSheets().size() > 1 && MessageBox.show("w20045") == 2){
				return false;
			}
			
			MessageBox.show("c51381", file.getName(), "");

			// When the range equals one of the ranges stored under these attribute keys, it
			// shrinks to its top-left cell.
			CellRange[] hiddenRanges = (CellRange[]) table.getModel().getObject(201, 17);
			if (hiddenRanges != null && hiddenRanges.length > 0){
				for (int i = 0; i < hiddenRanges.length; i++){
					CellRange sp = hiddenRanges[i];
					if (start_r == sp.getStartRow() && end_r == sp.getEndRow()
							&& start_c == sp.getStartColumn() && end_c == sp.getEndColumn()){
						end_r = start_r;
						end_c = start_c;
						break;
					}
				}
			}
			
			// The column index is capped at 254. A range that starts at column 0 therefore gets at
			// most 255 fields.
			if (end_c >= 255){
				end_c = 254; // at most 255 fields.
			}

			formatFlag = table.getOptions().isDisplayFormat();
			fileEncoding = encoding;
			
			// The file is opened for update, so its length is cut to 0 first. Without this, a
			// shorter export would keep the tail of the old file.
			writer = new DataFileWriter(file, "rw");
			
			// clear the old data.
			writer.setLength(0);

			// The header, the records and the end mark are all written by writeHeader.
			writeHeader(); // write the head info.
			writer.close();
			writer = null;

		}catch (Exception exp){
			// The writer is closed on any failure so the file handle is not left open. The method
			// then returns false.
			if (writer != null){
				writer.close();
				writer = null;
			}
			ErrorLogger.log(exp);
			return false;
		}

		return true;
	}
	
	/**
	 * expand the selecting range to a adjacency area.
	 * for example, with values in A1, B1, A2 and B2,
	 * if the selected cell is B1, the range will be expanded to A1~B2.
	 */
	private void adjustRange(){
		// iterVec holds every visited filled cell as a one-cell range, with the start cell first.
		// The result is the bounding box of these cells.
		Vector iterVec = new Vector();
		iterVec.addElement(new CellRange(start_r, start_c, end_r, end_c));
		// Each added cell is searched in turn, so the search needs no nested calls.
		for (int k = 0; k < iterVec.size(); k++){
			CellRange cur = (CellRange)iterVec.get(k);
			expandRegion(iterVec, cur.getStartRow(), cur.getStartColumn());
		}
		
		int len = iterVec.size();
		int[] t_r = new int[len];
		for (int i = 0; i < len; i++){
			CellRange t = (CellRange)iterVec.get(i);
			t_r[i] = t.getStartRow();
		}
		Arrays.sort(t_r);
		
		// The smallest and largest start rows become the new row bounds. For example, cells at
		// rows 2, 0 and 1 give rows 0 to 2.
		start_r = t_r[0];
		end_r = t_r[len - 1];
		
		for (int i = 0; i < len; i++){
			CellRange t = (CellRange)iterVec.get(i);
			t_r[i] = t.getStartColumn();
		}
		Arrays.sort(t_r);
		
		start_c = t_r[0];
		end_c = t_r[len - 1];
		
		t_r = null;
		iterVec.clear();
		iterVec = null;
		
		// drop an empty first column and an empty last row.
		int counter = 0;
		// This counts the empty cells at the top of the first column. The count equals the height
		// only when the whole column is empty.
		for (int i = start_r; i <= end_r; i++){
			if (table.getCell(i, start_c) == null){
				counter += 1;
			}else{
				break;
			}
		}
		
		// An all-empty first column is dropped by moving the left edge one column to the right.
		if (end_r - start_r + 1 == counter){
			// the first column is all empty, then move the left side of range.
			start_c += 1;
		}
		
		counter = 0;
		// The same check runs on the bottom row, starting from the new left edge.
		for (int i = start_c; i <= end_c; i++){
			if (table.getCell(end_r, i) == null){
				counter += 1;
			}else{
				break;
			}
		}
		
		if (end_c - start_c + 1 == counter){
			// the last row are all empty, then decrease the ground of range.
			end_r -= 1;
		}
	}
	
	/**
	 * expand the region of th range from the source.
	 * the expanding should be diffused in all directions.
	 */
	private void expandRegion(Vector<BasicRange> iterVec, int begR, int begC){
		// search the 8 directions of a point.
		
		// upper, upper right and upper left.
		if (begR > 0){
			addIfFilled(iterVec, begR - 1, begC);
			
			addIfFilled(iterVec, begR - 1, begC + 1);
			
			if (begC > 0){
				addIfFilled(iterVec, begR - 1, begC - 1);
				
				// left and lower left.
				addIfFilled(iterVec, begR, begC - 1);
				
				addIfFilled(iterVec, begR + 1, begC - 1);
			}
		}
		
		addIfFilled(iterVec, begR, begC + 1);

		// down and lower right.
		addIfFilled(iterVec, begR + 1, begC);
		
		addIfFilled(iterVec, begR + 1, begC + 1);
	}
	
	/**
	 * A cell is added, and the flood continues from it, only when a cell exists there and has not
	 * been visited yet.
	 */
	private boolean addIfFilled(Vector<BasicRange> iterVec, int begR, int begC){
		if (table.getCell(begR, begC) != null && isUnvisited(iterVec, begR, begC)){
			CellRange range = new CellRange(begR, begC, begR, begC);
			iterVec.add(range);
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * This is a linear scan over all visited cells, so the whole flood costs time quadratic in the
	 * block size.
	 */
	private boolean isUnvisited(Vector<BasicRange> iterVec, int begR, int begC){
		boolean result = true;
		int len = iterVec.size();
		for (int i = 0; i < len; i++){
			CellRange range = (CellRange) iterVec.get(i);
			if (begR == range.getStartRow() && begC == range.getStartColumn()){
				result = false;
				break;
			}
		}
		return result;
	}
	
	/*
	 * Writes the dBASE III header: version, last update date, number of records,
	 * header length and record length, then a 32-byte descriptor for each field
	 * and the end mark 0x0D, followed by the records and the end of file mark 0x1A.
	 */
	private void writeHeader() throws IOException{
		// The arrays have one slot per column of the range. The first row supplies the field
		// names.
		String[] fieldNames = new String[end_c - start_c + 1];
		types = new String[end_c - start_c + 1];
		Cell cell = null;
		Object value = null;
		String output = null;

		lens = new int[end_c - start_c + 1];
		scale = new int[end_c - start_c + 1];
		for (int i = start_c; i <= end_c; i++){
			// the default length of a field.
			lens[i-start_c] = 9;
			cell = table.getCell(start_r, i);
			value = (cell == null) ? null : cell.getCellValue();
			// A blank title cell names the field by its 1-based position, for example N3 for the
			// third column.
			if (cell == null || value == null){
				// name the fields.
				fieldNames[i - start_c] = numericType + (i - start_c + 1);
				continue;
			}			
			int objecttype = ClassRegistry.classHash(value.getClass());
			switch(objecttype){
			case 995328: // AreaRef
				output = RichTextFormatter.toText((AreaRef) value);
				break;
			case 2883584: // CellValueHolder
				value = ((CellValueHolder)value).getValue();
				if (value instanceof String){
					output = value.toString();
				}else{
					output = numericType + (i - start_c + 1);
				}
				break;
			case -1879048201: // String
				output = value.toString();
				break;
			default:
				output = numericType + (i - start_c + 1);
				break;
			}
			
			// a field name has at most 10 chars.
			output = truncateToWidth(output, 10);
			fieldNames[i - start_c] = output.toUpperCase();
		}
		
		// get the types of the fields.
		if (end_r == start_r){
			inferFieldTypes(types, start_r);
		}else{
			inferFieldTypes(types, start_r + 1);
		}
		
		// write the informaiton of the header of dbf file
		// and the informaiton of the each record.

		// flush the header.
		writer.writeByte(0x03);
		
		// write the last update date.
		byte[] logtime = new byte[]{108, 8, 8};
		// These bytes fill the last-update date. They do not depend on the current time.
		writer.write(logtime);
		
		// write the number of records of file.
		writer.writeInt(end_r - start_r);
		
		// write the number of bytes of header.
		int bytesOfHeader = 0x20 * (fieldNames.length + 1) + 1;
		writer.writeShort(bytesOfHeader);
		
		// write the number of bytes of each record.
		int bytesOfRecord = 1;
		for (int i = lens.length - 1; i >= 0; i--){
			bytesOfRecord += lens[i];
		}
		writer.writeShort(bytesOfRecord);
		// reserved.
		writer.writeZeros(20);
		
		// writer header info and the sub-field informaion.
		byte[] outputBuf = null;
		// Each field descriptor is 32 bytes: the name padded to 10, a 0 byte, the type, 4 reserved
		// bytes, the length, the scale and 14 reserved bytes.
		for (int i = 0; i < fieldNames.length; i++){
			
			outputBuf = nameBytes(fieldNames[i]);
			writer.write(outputBuf);
			
			// adjust the length of each field name.
			if (outputBuf.length < 10){
				writer.writeZeros(10 - outputBuf.length);
			}
			
			// write a byte: 0x00.
			writer.writeZeros(1);
			
			// write the field type.
			writer.writeBytes(types[i]);
			
			// reserved.
			writer.writeZeros(4);
			
			// Length and scale each take one byte, so values above 255 do not fit.
			writer.writeByte(lens[i]);
			writer.writeByte(scale[i]);
			
			writer.writeZeros(14); // reserved.
		}
		
		writer.writeByte(0x0D); // write the tag of the end of header.
		
		// write the records.
		if (end_r > start_r){
			writeRecords();
		}
		
		writer.writeByte(0x1a);
	}
	
	/*
	 * Each record starts with a blank deletion flag, followed by the
	 * fixed-width fields, padded with blanks.
	 */
	private void writeRecords() throws IOException{
		Cell cell = null;
		CellStyle style = null;
		Object value = null;
		String output = null; // the value represented by string.
		double dbl = 0;
		int objKey = 0;
		int startReadLine = start_r + 1;
		int formartIndex = 0;
		String strFormat = null;
		
		// Data starts one row below the titles.
		for (int i = startReadLine; i <= end_r; i++){
			// the deletion flag of each record.
			writer.writeByte(32);
			for (int j = start_c; j <= end_c; j++){
				cell = table.getCell(i, j);
				style = table.getStyle(i, j);
				
				if (style == null){
					style = new CellStyle();
				}
				
				value = (cell == null) ? null : cell.getCellValue();
				formartIndex = NumberFormatUtil.getCategory(style.formatCode);
				
				// Category 11 is resolved further, the same way as in inferFieldTypes, so both
				// methods see the same category.
				if (formartIndex == 11){
					formartIndex = FormatCategoryUtil.resolveCategory(style.formatCode);
				}
				
				objKey = (value != null) ? ClassRegistry.classHash(value.getClass()) : 0;
				String currType = types[j - start_c];
				String prefix = null;
				int len = lens[j - start_c];
				switch(objKey){
				case -1879048203: // Boolean
					if (dateType.equals(currType)){ // D type.
							boolean flag = ((Boolean) value).booleanValue();
							if (flag){
								writer.writeBytes("19000101");
							}else{
								writer.writeBytes("19000100");
							}
					}else if (numericType.equals(currType)){ // N type is an integer.
						// In an N field a Boolean is written as len - 1 blanks followed by a raw
						// byte of 1 or 0, not a digit character.
						for (int index = len - 2; index >= 0; index--){
							writer.writeByte(32);
						}
						if (((Boolean) value).booleanValue()){
							writer.writeByte(1);
						}else{
							writer.writeByte(0);
						}
					}else if (logicalType.equals(currType)){ // L is the logical type.
							if (((Boolean) value).booleanValue()){
								writer.writeBytes("T");
							}else{
								writer.writeBytes("F");
							}
					}else{
						output = Boolean.toString(((Boolean) value).booleanValue());
						
						output = output.toUpperCase();
						prefix = output;
						writer.writeBytes(prefix);
						// adjust the length of each boolean value.
						for (int index = len - 1 - output.length(); index >= 0; index--){
							writer.writeByte(32);
						}
					}
					break;
				case -1879048210: // Long.
				case -1879048209: // Integer.
				case -1879048208: // Float.
				case -1879048207: // Double.
					output = value.toString();
					if (charType.equals(currType)){ // C
						// In a C field a number is written as its displayed text, cut to the field
						// width.
						prefix = truncateToWidth(CellFormatter.getDisplay(table, i, j).getText(), len);
						writer.write(prefix.getBytes());
						
						// adjust the length.
						for (int index = len - prefix.getBytes().length - 1; index >= 0; index--){
							writer.writeByte(32);
						}
					}else if (numericType.equals(currType)){ // N
						// The cell's decimal pattern is applied only on the first data row,
						// because types and widths were inferred from that row. Other rows take
						// the plain or rounded value.
						if ((i != startReadLine)
								|| (formartIndex != 1 && formartIndex != 2 && formartIndex != 3
									&& formartIndex != 6 && formartIndex != 8 && formartIndex != 11)){
							// values too wide for the field are written as blanks.
							if (Math.abs(((Number) value).doubleValue()) >= Math.pow(10, len)){
								// adjust the length.
								for (int index = len - 1; index >= 0; index--){
									writer.writeByte(32);
								}
								break;
							}
							
							// A value with a fractional part is formatted to the scale of the
							// field, which gives an integer string when the scale is 0.
							if (output.indexOf(".") > 0 && scale[j - start_c] > 0){
								// keep the decimals the field declares.
								output = CellFormatter.format(table, ((Number) value).doubleValue(),
										11, scalePattern(scale[j - start_c]), formatFlag, style);
							}else if (output.indexOf(".") > 0){
								// round the value to an integer.
								output = CellFormatter.format(table, ((Number) value).doubleValue(), 
					    				11, "0", formatFlag, style);
							}
					
							// A value longer than the field is blanked rather than cut.
							if (output.length() > len){
									// adjust the length.
								for (int index = len - 1; index >= 0; index--){
									writer.writeByte(32);
								}
							}else{
								// adjust the length.
								for (int index = len - output.getBytes().length - 1; index >= 0; index--){
									writer.writeByte(32);
								}
								writer.write(output.getBytes());
							}
						}else{
							// values too wide for the field are written as blanks.
							if (Math.abs(((Number) value).doubleValue()) >= Math.pow(10, len)){
								// adjust the length.
								for (int index = len - 1; index >= 0; index--){
									writer.writeByte(32);
								}
								break;
							}
							
							strFormat = buildNumberPattern(style.formatCode);
							if (strFormat != null){
								dbl = ((Number)value).doubleValue();
								output = CellFormatter.format(table, dbl, 11,
		                                strFormat, formatFlag, style);
							}else{
								output = value.toString();
							}
							
							// adjust the length.
							for (int index = len - output.getBytes().length - 1; index >= 0; index--){
								writer.writeByte(32);
							}
							writer.write(output.getBytes());
						}
					}else if (logicalType.equals(currType)){ // L
						if (((Number) value).doubleValue() == 0){
							writer.writeBytes("F");
						}else{
							writer.writeBytes("T");
						}
					}else if (dateType.equals(currType)){ // D
							// format the numeric value to a date string.
							dbl = ((Number)value).doubleValue();
							// A number in a D field is formatted as yyyymmdd, which is 8 chars and
							// matches the width 8 set for dates.
							output = CellFormatter.format(table, dbl, 11,
	                                "yyyymmdd", formatFlag, style);
							// Output containing "#" cannot be shown as a date, so 8 blanks keep
							// the record aligned.
							if (output.indexOf("#") == -1){ // normal value.
								writer.writeBytes(output);
							}else{ // not a normal date value.
								byte[] blankUnitBytes = new byte[]{32, 32, 32, 32, 32, 32, 32, 32};
								writer.write(blankUnitBytes);
							}
					}
					break;
				case -1879048201: // String.
					output = value.toString();
					// Strings are left-aligned, cut to the field width, and padded with blanks
					// after the text.
					if (charType.equals(currType)){ // C
						output = truncateToWidth(output, len);
						writer.write(output.getBytes());
						
						// adjust the length.
						for (int index = len - output.getBytes().length - 1; index >= 0; index--){
							writer.writeByte(32);
						}
					}else{
						for (int index = len - 1; index >= 0; index--){
							writer.writeByte(32);
						}
					}
					break;
				case 2752512: // RichText
					// Rich text is cut to the field width, like plain strings.
					if (charType.equals(currType)){ // C 
					    output = ((RichText)value).getPlainText();
					    output = truncateToWidth(output, len);
					    writer.writeBytes(output);
					    
					    // adjust the length.
					    for (int index = len - output.length() - 1; index >= 0; index--){
					        writer.writeByte(32);
					    }
					}else{
						for (int index = len - 1; index >= 0; index--){
							writer.writeByte(32);
						}
					}
					break;
				case 2883584: // CellValueHolder
					// The wrapped value is unwrapped and handled by its own type, using the same
					// rules as the plain types above.
					value = ((CellValueHolder)value).getValue();
					if (value instanceof Boolean){
						if (charType.equals(currType)){ // C
							String formatedPrefix = ((Boolean)value).toString().toUpperCase();
							writer.writeBytes(formatedPrefix);
							
							// adjust the length.
							for (int index = len - formatedPrefix.length() - 1; index >= 0; index--){
								writer.writeByte(32);
							}
						}else if (logicalType.equals(currType)){ // L
								if (((Boolean) value).booleanValue()){
									writer.writeBytes("T");
								}else{
									writer.writeBytes("F");
								}
						}else if (numericType.equals(currType)){ // N
								for (int index = len - 2; index >= 0; index--){
									writer.writeByte(32);
								}
								if (((Boolean) value).booleanValue()){
									writer.writeByte(1);
								}else{
									writer.writeByte(0);
								}
						}else if (dateType.equals(currType)){ // D
								boolean flag = ((Boolean) value).booleanValue();
								if (flag){
									writer.writeBytes("19000101");
								}else{
									writer.writeBytes("19000100");
								}
						}
					}else if (value instanceof Number){ // number Integer, Float, Big etc.
						output = value.toString();
						if (charType.equals(currType)){ // C
							String formatedPrefix = CellFormatter.getDisplay(table, i, j).getText();
							formatedPrefix = truncateToWidth(formatedPrefix, len);
							writer.write(formatedPrefix.getBytes());
							
							// adjust the length.
							for (int index = len - formatedPrefix.getBytes().length - 1; index >= 0; index--){
								writer.writeByte(32);
							}
						}else if (numericType.equals(currType)){ // N
							String formatedDbl = output;
							// The decimal pattern is used only on the first data row. Other rows
							// are cut to the field width only in their decimals, and are left
							// blank when their integer part or exponent does not fit.
							if (i == startReadLine) {										
								if ((formartIndex == 1) 
										|| (formartIndex == 2) 
										|| (formartIndex == 3) 
										|| (formartIndex == 6) 
										|| (formartIndex == 8) 
										|| (formartIndex == 11)) {
									strFormat = buildNumberPattern(style.formatCode);
									if (strFormat != null){
										double dbldblue = ((Number)value).doubleValue();
					            		formatedDbl = CellFormatter.format(table, dbldblue, 11,
					                                strFormat, formatFlag, style);
									}else{
										formatedDbl = value.toString();
									}
								}else{
									formatedDbl = truncateToWidth(formatedDbl, len);
								}
							}else{
								int point = formatedDbl.indexOf('.');
								formatedDbl = (formatedDbl.length() > len && (point < 0 || point > len
										|| formatedDbl.indexOf('E') >= 0)) ? "" : truncateToWidth(formatedDbl, len);
							}
		
							// adjust the length.
							for (int index = len - formatedDbl.getBytes().length - 1; index >= 0; index--){
								writer.writeByte(32);
							}
							writer.write(formatedDbl.getBytes());
						}else if (logicalType.equals(currType)){ // L
							if (((Number) value).doubleValue() == 0){
								writer.writeBytes("F");
							}else{
								writer.writeBytes("T");
							}
						}else if (dateType.equals(currType)){ // D
								dbl = ((Number) value).doubleValue();
								output = CellFormatter.format(table, dbl, 11,
		                                "yyyymmdd", formatFlag, style);
								if (output.indexOf("#") == -1){ // normal value.
									writer.writeBytes(output);
								}else{ // not a normal date value.
									writer.write("        ".getBytes());
								}
						}
					}else if (value instanceof RichText) { // RichText.
					    if (charType.equals(currType)) { // C
					        output = ((RichText)value).getPlainText();
					        output = truncateToWidth(output, len);
					        writer.writeBytes(output);
					        
					        // adjust the length.
					        for (int index = len - output.length() - 1; index >= 0; index--){
					            writer.writeByte(32);
					        }
					    }else{
							for (int index = len - 1; index >= 0; index--){
								writer.writeByte(32);
							}
					    }
					    break;
					}else if (value instanceof String){
						if (charType.equals(currType)){ // C
							output = truncateToWidth(value.toString(), len);
							writer.write(output.getBytes());
							
							// adjust the length.
							for (int index = len - output.getBytes().length - 1; index >= 0; index--){
								writer.writeByte(32);
							}
						}else{
							for (int index = len - 1; index >= 0; index--){
								writer.writeByte(32);
							}
						}
					}else{
						for (int index = len - 1; index >= 0; index--){
							writer.writeByte(32);
						}
						break;
					}
					break;
				// An empty cell still fills its whole width with blanks so the next field stays in
				// place.
				case 0: // the value of cell is null.
					// write empty value to adjust the position.
					for (int index = len - 1; index >= 0; index--){
						writer.writeByte(32);
					}
					break; 
				case 995328: // AreaRef.
					output = RichTextFormatter.toText((AreaRef) value);
					if (charType.equals(currType)){ // C
						output = truncateToWidth(output, len);
						writer.write(output.getBytes());
						
						// adjust the length.
						for (int index = len - output.getBytes().length - 1; index >= 0; index--){
							writer.writeByte(32);
						}
					}else{
						for (int index = len - 1; index >= 0; index--){
							writer.writeByte(32);
						}
					}
					
					break;
				// Any other value type is written as blanks of the field width.
				default:
					for (int index = len - 1; index >= 0; index--){
						writer.writeByte(32);
					}
					break;
				}
			}
		}
	}
	
	/**
	 * Cuts the string so that its width does not exceed the given width,
	 * counting a non-ASCII char as two.
	 * @param line the string to cut
	 * @param width the maximum width
	 * @return the cut string
	 */
	private String truncateToWidth(String line, int width){
		// The shared buffer is reused, so this method is not reentrant. It fails once dispose has
		// run.
		buf.setLength(0);
		int counter = 0;
		char ch;

		for (int index = 0; index < line.length(); index++){
			ch = line.charAt(index);
			// Chars 0 to 0x7e count as width 1 and all others as width 2. For example, "ab"
			// followed by one CJK char, at width 3, gives "ab".
			if (ch >= 0x0 && ch <= 0x7e){
				counter += 1;
			}else{
				counter += 2;
			}
			
			// The loop stops at the first char that would pass the width, so a wide char is never
			// split.
			if (counter > width){
				break;
			}
			
			buf.append(ch);
		}

		return buf.toString();
	}
	
	/**
	 * Encodes a field name in the export charset, dropping trailing chars until it fits 10 bytes.
	 */
	private byte[] nameBytes(String name) throws IOException{
		byte[] bytes = (fileEncoding == null) ? name.getBytes() : name.getBytes(fileEncoding);
		while (bytes.length > 10){
			name = name.substring(0, name.length() - 1);
			bytes = (fileEncoding == null) ? name.getBytes() : name.getBytes(fileEncoding);
		}
		return bytes;
	}
	
	/**
	 * Builds the pattern "0.00..." with the given number of decimals.
	 */
	private String scalePattern(int count){
		StringBuffer pattern = new StringBuffer("0.");
		for (int k = 0; k < count; k++){
			pattern.append('0');
		}
		return pattern.toString();
	}
	
	/**
	 * infer the type of each fields.
	 * 
	 * @param fieldTypes receives the type of each field
	 * @param row 0-based
	 * @return the types
	 */
	private String[] inferFieldTypes(String[] fieldTypes, int row){
		Cell cell = null;
		CellStyle style = null;
		Object value = null;
		String output = null; // the value represented by string.
		double dbl = 0;
		int objKey = 0;
		String intPart = null;
				
		// Each field is typed from this one row only. An empty cell falls to the default case and
		// becomes C.
		for (int j = start_c; j <= end_c; j++){
			cell = table.getCell(row, j);
			value = (cell == null) ? null : cell.getCellValue();
			style = table.getStyle(row, j);
			
			if (style == null){
				style = new CellStyle();
			}
			
			int format = NumberFormatUtil.getCategory(style.formatCode);
			
			if (format == 11){
				format = FormatCategoryUtil.resolveCategory(style.formatCode);
			}
			
			objKey = (value != null) ? ClassRegistry.classHash(value.getClass()) : 0;
			
			switch(objKey){
			case -1879048203: // Boolean.
				fieldTypes[j - start_c] = logicalType; // L
				lens[j - start_c] = 1;
				break;
			case -1879048210: // Long.
			case -1879048209: // Integer.
			case -1879048208: // Float.
			case -1879048207: // Double.
				fieldTypes[j - start_c] = numericType; // N
				output = value.toString();
				// These categories take their decimals from the cell's format pattern.
				if (format == 1
						|| format == 2
						|| format == 3
						|| format == 6
						|| format == 8
						|| format == 11){
					String strFormat = buildNumberPattern(style.formatCode);
					if (strFormat != null){
						// The scale is the number of zeros after the point. For example, "0.00"
						// gives 2.
						scale[j - start_c] = strFormat.length() - 2;
						dbl = ((Number)value).doubleValue();
						output = CellFormatter.format(table, dbl, 11,
								strFormat, formatFlag, style);
					}else{
						output = value.toString();
					}
					
					// The default width 9 grows to fit a longer formatted value.
					if (output.length() > 9){
						// adjust the len.
						lens[j - start_c] = output.length();
					}
				}else if (format == 4
						|| format == 5){
					fieldTypes[j - start_c] = dateType; // D
					lens[j - start_c] = 8; // make enough length.
				}else{
					
					// the integer part of the value.
					intPart = output;
					if (output.indexOf(".") > 0){
						intPart = output.substring(0, output.indexOf("."));
					}
					// Only the integer part is measured. When it has more than 9 digits, the width
					// becomes 13.
					if (intPart.length() > 9){
						// adjust the len.
						lens[j - start_c] = 13;
					}
				}
				
				break;
			case -1879048201: // String.
				fieldTypes[j - start_c] = charType; // C
				// The default width 9 grows to fit the longest string of the column, up to the
				// 254 of a C field.
				for (int i = row; i <= end_r; i++){
					cell = table.getCell(i, j);
					value = (cell == null) ? null : cell.getCellValue();
					if (value instanceof String && value.toString().getBytes().length > lens[j - start_c]){
						lens[j - start_c] = Math.min(value.toString().getBytes().length, 254);
					}
				}
				break;
			case 2883584: // CellValueHolder
				// The unwrapped value is typed by the same rules as the plain values.
				value = ((CellValueHolder)value).getValue();
				
				output = value.toString();
				if (value instanceof Number){
					fieldTypes[j - start_c] = numericType; // N
					
					// the same with the "Long" "Double" "Float" "Integer"...
					if (format == 1
							|| format == 2
							|| format == 3
							|| format == 6
							|| format == 8
							|| format == 11){
						String strFmt = buildNumberPattern(style.formatCode);
						if (strFmt != null){
							scale[j - start_c] = strFmt.length() - 2;
							double dbldblue = ((Number)value).doubleValue();
		            		output = CellFormatter.format(table, dbldblue, 11,
		                                strFmt, formatFlag, style);
						}
							
						if (output.length() > 9){
							// adjust the len.
							lens[j - start_c] = output.length();
						}
					}else if (format == 4
							|| format == 5){
						fieldTypes[j - start_c] = dateType; // D
						lens[j - start_c] = 8; // make enough length.
					}else{
						intPart = output;
						// adjust the len, just like we do above.
						if (output.indexOf(".") > 0){
							intPart = output.substring(0, output.indexOf("."));
						}
						if (intPart.length() > 9){
							// adjust the len.
							lens[j - start_c] = 13;
						}					
					}
				}else if (value instanceof Boolean){
					fieldTypes[j - start_c] = logicalType; // L
					lens[j - start_c] = 1;
				}else {
					fieldTypes[j - start_c] = charType; // C
				}
				
				break;
			default:
				fieldTypes[j - start_c] = charType; // C
				break;
			}
		}
		
		return fieldTypes;
	}
	
	/**
	 * using the format to build a string format pattern "0.00...",
	 * with as many decimals as the format has digits after the point.
	 * @param formatString the number format of the cell
	 * @return the pattern, or null if the format has no "0" right after the point
	 */
	private String buildNumberPattern(String formatString){
		// For example, "#,##0.00;[Red]-#,##0.00" gives "0.00".
		String strFormat = formatString;
		
		// only the first section of the number format is used.
		int semicolonIndex = strFormat.indexOf(";");
		// Only the text before the first ";" is used. A ";" at index 0 is not cut.
		if (semicolonIndex > 0){
			strFormat = strFormat.substring(0, semicolonIndex);
		}
		// find the format of the number.
		int startIndex = strFormat.indexOf(".");
		String lookedStr;
		if (startIndex == -1){ // doesn't contain decimal point string.
			return null;
		}else{
			lookedStr = strFormat.substring(startIndex + 1, startIndex + 1 + 1);
			// A format whose first decimal is not "0", such as "0.#", gets no pattern, and the
			// caller falls back to the plain value.
			if (!"0".equals(lookedStr)){ // the first decimal must be "0".
				return null;
			}
		}
		String out = "0.";
		final String needed = "0";
		lookedStr = strFormat.substring(startIndex + 1);
		// Each digit after the point adds one "0". The count stops at the first non-digit.
		for (int j = 0; j < lookedStr.length(); j++){
			char c = lookedStr.charAt(j);
			if (c < '0' || c > '9'){
				break;
			}
			out = out.concat(needed);
		}
		
		return out;
	}
	
	/**
	 * The check reads start_r and start_c, so they must already hold the candidate cell.
	 * Neighbours at index -1 are passed to findCell as they are.
	 */
	private boolean isIsolatedCell(){
		// none of the eight neighbours of the start cell exists.
		 if (table.getCell(start_r, start_c - 1) == null && table.getCell(start_r, start_c + 1) == null
				 && table.getCell(start_r + 1, start_c) == null
				 && table.getCell(start_r + 1, start_c - 1) == null && table.getCell(start_r + 1, start_c + 1) == null
				 && table.getCell(start_r - 1, start_c) == null
				 && table.getCell(start_r - 1, start_c - 1) == null && table.getCell(start_r - 1, start_c + 1) == null){
			 return true;
		 }else{
			 return false;
		 }
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onFinish() {
		
	}

	@Override
	public void dispose() {
		// The shared buffer is released here, so export must not be called again after dispose.
		buf = null;
		
	}

}
