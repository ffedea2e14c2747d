/*
 * Reads a byte table whose entries, addressed by id minus base, hold three-byte offsets to
 * records. resolveValue either answers a visibility or state test on a record or decodes it into a
 * MenuItemData bound to a PropertySource, while getString fetches strings through MenuItemData.
 */
package emo.ebeans.data;

import emo.ebeans.GraphicsUtil;

public class ResourceTable {
	public int     entryCount;
	private byte[] data;
	private int    base;
	private int    idBits;

	public ResourceTable (int idBits, byte[] resTable, int base) {
		this.base = base;
		this.idBits = idBits;
		if (resTable      == null) return;
		if (resTable.length <= 2 ) return;
		// Little-endian count from the first two bytes plus base, giving the exclusive upper bound
		// for ids; a null or short table leaves the count and data unset.
		this.entryCount =  (resTable [0] & 0xFF)
						+ (resTable [1] << 8)
						+ base;
		data = resTable;
	}

	public Object resolveValue  (PropertySource context, int id, int flags) {
		byte[] res = data;
		// Bits 5 to 16 of flags are tested against the record's 16-bit pin word; a masked entry
		// yields the empty string, and a missing one yields null only when this mask is 0.
		int    pivot = (flags >> 5) &0xFFF;
		if (id >= entryCount || res == null) {
			return (pivot == 0 ? null : "");
		}
		int index = (id-base)<< 2;
		int ofs = res[4+index]&0xFF | ((res[5+index]&0xFF)<< 8) | ((res[6+index]&0xFF)<<16);
		char pin = (char)((res[10+ofs]&0xFF)| ((res[11+ofs]&0xFF)<<8));
		if ((pin & pivot) != 0) {
			return (pivot == 0 ? null : "");
		}
		if ((flags & 0x10) != 0) {
			if ((res[1+ofs] & 0x8) != 0) {
				Object value = context.getProperty (0xA, (res[4+ofs]&0xFF)|(res[5+ofs]<< 8), 0, 0);
				int    parent = res[8+ofs]&0xFF | ((res[9+ofs]&0xFF)<< 8);
				// A negative value is a bit set indexed by the record's parent word; otherwise its
				// low two bytes must equal that word. The empty string reports a match and this
				// reports none.
				if (value instanceof Integer) {
					int m = ((Integer)value).intValue ();
					if (m < 0) {
						return ((m & (1<< parent)) != 0 ? "" : this);
					}
					return (( (byte)m == res[8+ofs]) && ((byte)(m>>8) == res[9+ofs]) ? "" : this);
				} else {
					if (value != null) return "";
					return this;
				}
			} else {
				return this;
			}
		} else /* item data */ {
			MenuItemData item = MenuItemData.readItem (base==0 ? -1:idBits, id, res, ofs, pin);
			item.context = context;
			return item;
		}
	}

	public String getString (int resId, int index) {
		if (resId >= entryCount || data == null) {
			return null;
		}
		// Bits 8 and up and bits 2 to 7 of index become the two lookup arguments, and bits 0 to 1
		// pick a formatLabel mode: 0x0105 passes 1 and 1 and formats with mode 1.
		String resValue = MenuItemData.findString (resId-base, data, index>>8, (index&0xFF)>>2);
		if (resValue != null) {
			index &= 0x3;
			if (index > 0) {
				resValue = GraphicsUtil.formatLabel (resValue, index);
			}
		}
		return resValue;
	}
}
