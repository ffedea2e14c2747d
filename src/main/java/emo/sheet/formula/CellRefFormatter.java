/*
 * Formats zero-based sheet coordinates as reference text, either in A1 style with optional '$'
 * markers or in R1C1 style, absolute or relative to a base cell. Every public method clears one
 * static buffer, builds the text in it and returns a String copy. Each range method tests for four
 * shapes: a single cell, a whole-column span (rows 0 to 65535), a whole-row span (columns 0 to
 * 255), or else a general two-corner range. Column letters come from appendColumnLetters and R1C1
 * offsets from appendOffset.
 */
package emo.sheet.formula;

import emo.common.CellRange;

public final class CellRefFormatter {

	/**
	 * Scratch buffer shared by all methods; each public method resets it with setLength(0) before
	 * appending.
	 */
	private static StringBuffer sharedBuffer = new StringBuffer();

	/**
	 * Returns the letters for a zero-based column: 0 gives "A", 25 gives "Z" and 26 gives "AA".
	 */
	public static String columnName(int column) {
		sharedBuffer.setLength(0);
		appendColumnLetters(sharedBuffer, column);
		return sharedBuffer.toString();
	}

	// Inserts the column letters (A, B, ..., Z, AA, ...) at the current end of the buffer.
	private static void appendColumnLetters(StringBuffer buffer, int column) {
		// Letters are produced least significant first, and each is inserted at this saved
		// position, so later letters land in front.
		int length = buffer.length();
		// Bijective base 26: for column 27, 27 % 26 = 1 gives 'B', then 27 / 26 - 1 = 0 puts 'A'
		// in front, making "AB". A negative column appends nothing.
		for (; column >= 0; column = column / 26 - 1) {
			buffer.insert(length, (char) (column % 26 + 65));
		}
	}

	/**
	 * Plain A1 text with 1-based rows: (0,0,0,0) gives "A1", (0,2,65535,3) gives "C:D",
	 * (4,0,6,255) gives "5:7" and (0,0,1,1) gives "A1:B2". The whole-column test runs first, so a
	 * full sheet gives "A:IV".
	 */
	public static String formatRange(int row1, int col1, int row2, int col2) {
		String empty = "";
		sharedBuffer.setLength(0);
		String result;
		if (row1 == row2 && col1 == col2) {
			appendColumnLetters(sharedBuffer, col1);
			result = sharedBuffer.append(row1 + 1).toString();
		} else if (row1 == 0 && row2 == 65535) {
			appendColumnLetters(sharedBuffer, col1);
			sharedBuffer.append(':');
			appendColumnLetters(sharedBuffer, col2);
			result = sharedBuffer.toString();
		} else if (col1 == 0 && col2 == 255) {
			result = sharedBuffer.append(row1 + 1).append(':').append(row2 + 1).toString();
		} else {
			appendColumnLetters(sharedBuffer, col1);
			sharedBuffer.append(row1 + 1).append(':');
			appendColumnLetters(sharedBuffer, col2);
			result = sharedBuffer.append(row2 + 1).toString();
		}
		return result;
	}

	/**
	 * Uses the same shapes as the numeric overload, with '$' before each column or row part whose
	 * abs flag is set. Here the whole-row test runs before the whole-column test, so a full sheet
	 * gives "1:65536". A single cell uses only the start flags.
	 */
	public static String formatRange(CellRange ref) {
		String empty = "";
		sharedBuffer.setLength(0);
		int row1 = ref.startRow;
		int row2 = ref.endRow;
		int col1 = ref.startCol;
		int col2 = ref.endCol;
		String result;
		if (row1 == row2 && col1 == col2) {
			if (ref.absStartCol) {
				sharedBuffer.append('$');
			}
			appendColumnLetters(sharedBuffer, col1);
			if (ref.absStartRow) {
				sharedBuffer.append('$');
			}
			result = sharedBuffer.append(row1 + 1).toString();
		} else if (col1 == 0 && col2 == 255) {
			if (ref.absStartRow) {
				sharedBuffer.append('$');
			}
			sharedBuffer.append(row1 + 1).append(':');
			if (ref.absEndRow) {
				sharedBuffer.append('$');
			}
			result = sharedBuffer.append(row2 + 1).toString();
		} else if (row1 == 0 && row2 == 65535) {
			if (ref.absStartCol) {
				sharedBuffer.append('$');
			}
			appendColumnLetters(sharedBuffer, col1);
			sharedBuffer.append(':');
			if (ref.absEndCol) {
				sharedBuffer.append('$');
			}
			appendColumnLetters(sharedBuffer, col2);
			result = sharedBuffer.toString();
		} else {
			if (ref.absStartCol) {
				sharedBuffer.append('$');
			}
			appendColumnLetters(sharedBuffer, col1);
			if (ref.absStartRow) {
				sharedBuffer.append('$');
			}
			sharedBuffer.append(row1 + 1).append(':');
			if (ref.absEndCol) {
				sharedBuffer.append('$');
			}
			appendColumnLetters(sharedBuffer, col2);
			if (ref.absEndRow) {
				sharedBuffer.append('$');
			}
			result = sharedBuffer.append(row2 + 1).toString();
		}
		return result;
	}

	/**
	 * Like formatRange, but every column and row part gets '$': (2,1,2,1) gives "$B$3" and
	 * (0,0,65535,1) gives "$A:$B".
	 */
	public static String formatAbsoluteRange(int row1, int col1, int row2, int col2) {
		String empty = "";
		sharedBuffer.setLength(0);
		String result;
		if (row1 == row2 && col1 == col2) {
			sharedBuffer.append('$');
			appendColumnLetters(sharedBuffer, col1);
			result = sharedBuffer.append('$').append(row1 + 1).toString();
		} else if (row1 == 0 && row2 == 65535) {
			sharedBuffer.append('$');
			appendColumnLetters(sharedBuffer, col1);
			sharedBuffer.append(':').append('$');
			appendColumnLetters(sharedBuffer, col2);
			result = sharedBuffer.toString();
		} else if (col1 == 0 && col2 == 255) {
			result = sharedBuffer.append('$').append(row1 + 1).append(':').append('$').append(row2 + 1).toString();
		} else {
			// An end corner of (-1, -1) is written as the single start cell, so (2,1,-1,-1) gives
			// "$B$3".
			if (col2 == -1 && row2 == -1) {
				sharedBuffer.append('$');
				appendColumnLetters(sharedBuffer, col1);
				return sharedBuffer.append('$').append(row1 + 1).toString();
			}
			sharedBuffer.append('$');
			appendColumnLetters(sharedBuffer, col1);
			sharedBuffer.append('$').append(row1 + 1).append(':').append('$');
			appendColumnLetters(sharedBuffer, col2);
			result = sharedBuffer.append('$').append(row2 + 1).toString();
		}
		return result;
	}

	/**
	 * Absolute R1C1 text with 1-based numbers: (0,0,0,0) gives "R1C1". A column span gives
	 * "C3:C4", or just "C3" when both ends match, and a row span gives "R5:R7" or "R5".
	 */
	public static String formatR1C1Range(int row1, int col1, int row2, int col2) {
		String rowMarker = String.valueOf('R');
		String empty = "";
		sharedBuffer.setLength(0);
		String result;
		if (row1 == row2 && col1 == col2) {
			result = sharedBuffer.append(rowMarker).append(row2 + 1).append('C').append(col2 + 1).toString();
		} else if (row1 == 0 && row2 == 65535) {
			if (col1 != col2) {
				result = sharedBuffer.append('C').append(col1 + 1).append(':').append('C').append(col2 + 1).toString();
			} else {
				result = sharedBuffer.append('C').append(col1 + 1).toString();
			}
		} else if (col1 == 0 && col2 == 255) {
			if (row1 != row2) {
				result = sharedBuffer.append(rowMarker).append(row1 + 1).append(':').append(rowMarker).append(row2 + 1).toString();
			} else {
				result = sharedBuffer.append(rowMarker).append(row1 + 1).toString();
			}
		} else {
			result = sharedBuffer.append(rowMarker).append(row1 + 1).append('C').append(col1 + 1).append(':').append(rowMarker).append(row2 + 1).append('C').append(col2 + 1).toString();
		}
		return result;
	}

	/**
	 * Relative R1C1 text, in which each coordinate is written as its offset from rowBase or
	 * colBase. The base parameters come column first. With rowBase 2 and colBase 0, the cell (4,0)
	 * gives "R[2]C", because the column equals its base.
	 */
	public static String formatR1C1Range(int row1, int col1, int row2, int col2, int colBase, int rowBase) {
		String rowMarker = String.valueOf('R');
		String empty = "";
		sharedBuffer.setLength(0);
		String result;
		if (row1 == row2 && col1 == col2) {
			sharedBuffer.append(rowMarker);
			appendOffset(sharedBuffer, row1, rowBase);
			sharedBuffer.append('C');
			appendOffset(sharedBuffer, col1, colBase);
			result = sharedBuffer.toString();
		} else if (row1 == 0 && row2 == 65535) {
			if (col1 != col2) {
				sharedBuffer.append('C');
				appendOffset(sharedBuffer, col1, colBase);
				sharedBuffer.append(':').append('C');
				appendOffset(sharedBuffer, col2, colBase);
				result = sharedBuffer.toString();
			} else {
				sharedBuffer.append('C');
				appendOffset(sharedBuffer, col1, colBase);
				result = sharedBuffer.toString();
			}
		} else if (col1 == 0 && col2 == 255) {
			if (row1 != row2) {
				sharedBuffer.append(rowMarker);
				appendOffset(sharedBuffer, row1, rowBase);
				sharedBuffer.append(':').append(rowMarker);
				appendOffset(sharedBuffer, row2, rowBase);
				result = sharedBuffer.toString();
			} else {
				sharedBuffer.append(rowMarker);
				appendOffset(sharedBuffer, row1, rowBase);
				result = sharedBuffer.toString();
			}
		} else {
			sharedBuffer.append(rowMarker);
			appendOffset(sharedBuffer, row1, rowBase);
			sharedBuffer.append('C');
			appendOffset(sharedBuffer, col1, colBase);
			sharedBuffer.append(':').append(rowMarker);
			appendOffset(sharedBuffer, row2, rowBase);
			sharedBuffer.append('C');
			appendOffset(sharedBuffer, col2, colBase);
			result = sharedBuffer.toString();
		}
		return result;
	}

	// Appends a relative offset like "[-2]"; nothing when the value equals the base.
	private static String appendOffset(StringBuffer buffer, int value, int base) {
		// A zero offset appends nothing, so "R" alone means the base row; a value of 1 with a base
		// of 3 appends "[-2]".
		if (base - value != 0) {
			return buffer.append('[').append(value - base).append(']').toString();
		}
		return "";
	}
}
