package emo.ebeans.data;

public class DataTable {
    protected char[] data;
    protected char   stringCount;
    protected char   arrayCount;
    protected String[] stringCache;
    private int      idBits;

    public DataTable(int idBits, char[] data) {
        this.idBits = idBits;
        if (data != null && data.length > 2) {
            this.data =data;
            this.stringCount = data[0];
            this.arrayCount = data[1];
        }
    }

    public Object readValue(int index, int type) {
        if (index >= 8192) {
            index -= 8192;
            if (index >= this.arrayCount) {
                return null;
            }
            index += this.stringCount * 3;
        } else {
            if (index >= this.stringCount) {
                return null;
            }
            if (type >= 0) {
                index += this.stringCount;
            }
        }
        char[] data = this.data;
        int ofs = data[index + 2];
        if (ofs == 0) {
            return null;
        }
        char type1 = data[ofs++];
        if ((short) type1 < 0) {
            int length = type1 & 0x7FFF;
            if (length == 0) {
                length = data[ofs++];
                Object[] a = new Object[length];
                for (int i = 0; i < length; ++i) {
                    Object o =null;
                    switch (data[ofs++]) {
                    case '\u0004':
                        o = (int) (short) data[ofs++];
                        break;
                    case '\u0005':
                        o = (data[ofs] | data[ofs+1] << 16);
                        ofs+=2;
                        break;
                    case '\n':
                        int low = data[ofs] | data[ofs + 1] << 16;
                        int high = data[ofs + 2];
                        if (this.idBits > 0) {
                            high |= this.idBits;
                        }
                        o = new Long((long)high << 32 | ((long)low & 0xFFFFFFFFL));
                        ofs += 4;
                        break;
                    case '\000':
                        int strLength = data[ofs++];
                        if (data[ofs] == 0 &&  this.idBits > 0) {
                            data[ofs+2] |= this.idBits;
                        }
                        o = new String(data, ofs, strLength);
                        ofs+=strLength;
                        break;
                    }
                    a[i] = o;
                }
                return a;
            }
            int[] a = new int[length];
            for (int i = 0; i < length; ++i) {
                a[i] = data[ofs] | data[ofs+1] << 16;
                ofs+=2;
            }
            return a;
        } else {
            short[] a = new short[type1];
            for (int i = 0; i < a.length; ++i) {
                a[i] = (short) data[ofs++];
            }
            return a;
        }
    }

    public String getString(int id) {
        if (this.data != null && id >= 0 && id < this.stringCount) {
            if (this.stringCache != null) {
                String string = this.stringCache[id];
                if (string != null) {
                    return string;
                }
            }
            char offset = this.data[this.stringCount * 2 + id + 2];
            if (offset > '\0') {
                if (this.stringCache == null) {
                    this.stringCache = new String[this.stringCount];
                }
                return this.stringCache[id] = new String(this.data, offset + 1, this.data[offset]);
            }
        }
        return null;
    }
}
