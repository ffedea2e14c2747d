/*
 * A growable array of ints kept in data with size entries in use. add and insertAt grow it through
 * ensure, while get and removeAt check the index against size, not against capacity.
 */
package emo.fc.util;

/**
 * 可增长的int列表
 */
public class IntPairList {
    private int[] data;
    private int size;

    public IntPairList() {
        this(10);
    }

    public IntPairList(int capacity) {
        // A capacity of zero or less falls back to 10.
        data = new int[capacity > 0 ? capacity : 10];
    }

    public void add(int value) {
        ensure(size + 1);
        data[size++] = value;
    }

    /**
     * 将值插在index处，其后的元素后移
     */
    public void insertAt(int value, int index) {
        // index may equal size, which appends at the end.
        if (index < 0 || index > size) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        ensure(size + 1);
        System.arraycopy(data, index, data, index + 1, size - index);
        data[index] = value;
        size++;
    }

    public int get(int index) {
        if (index < 0 || index >= size) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        return data[index];
    }

    public int removeAt(int index) {
        // get performs the bounds check, so an invalid index throws before any element is moved.
        int old = get(index);
        System.arraycopy(data, index + 1, data, index, size - index - 1);
        size--;
        return old;
    }

    public boolean contains(int value) {
        for (int i = 0; i < size; i++) {
            if (data[i] == value) {
                return true;
            }
        }
        return false;
    }

    public void clear() {
        // Only the count is reset; the array keeps its capacity.
        size = 0;
    }

    public int size() {
        return size;
    }

    public int[] toArray() {
        int[] a = new int[size];
        System.arraycopy(data, 0, a, 0, size);
        return a;
    }

    private void ensure(int n) {
        if (n > data.length) {
            // Capacity at least doubles: with 10 slots, adding an 11th entry gives 20.
            int[] a = new int[Math.max(n, data.length * 2)];
            System.arraycopy(data, 0, a, 0, size);
            data = a;
        }
    }
}
