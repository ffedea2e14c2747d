/*
 * Keeps one tool bar's persistent per-item data and moves it to and from a BarKey store: local id
 * tables, names, page byte and char blobs, and per-page and per-document value tables and tag
 * maps. load decodes three stored slots into a new state, and save encodes the same arrays back in
 * the same order through the readShort/writeShort buffer. Bits in dirtyFlags record which parts
 * changed, so save can skip unchanged slots. Ids are routed by range: from 0x4000 to highObjects,
 * below 0x36 to root or per-page tables, below the context's idOffset to document-keyed entries,
 * below extraEnd to the context's user bar, and the rest to local slots. resolveObject and
 * storeObject follow that routing, while syncWith copies tag flags between the local tables and
 * the shared ToolBarManager.
 */
package emo.system;

import emo.ebeans.data.ArrayMerger;
import emo.common.BarKey;

import java.io.IOException;
import java.util.Vector;

public class PersistentState extends ArrayMerger {
	public ToolBarManager context;
	public BarKey store;
	/**
	 * Global slot id for each local index; zero marks a free index that allocate reuses, and names
	 * and objects are indexed the same way.
	 */
	public int[] ids;
	public String[] names;
	public Object[] objects;
	public Object[] extras;
	public short[] extraShorts;
	/**
	 * Main page data used for every pageId below 3; load keeps the bytes only when they are
	 * non-empty and bit 0x02 of the first byte is set.
	 */
	public byte[] pageBytes;
	public char[] pageChars;
	/**
	 * Flat triples of Integer page key, byte[] data and char[] tags for pages 3 and up, searched
	 * with indexOfKey in steps of 3.
	 */
	public Object[] pageEntries;

	/**
	 * Flat quads of document key, type value, tag and stored value for ids below idOffset;
	 * resolveObject reads the value at offset 3.
	 */
	private Object[] keyedEntries;
	/**
	 * Flat triples of Integer page key, per-page entry table and the tag last resolved for that
	 * page; the tag is compared on lookup to decide when to retag.
	 */
	private Object[] indexedEntries;
	/**
	 * One-entry cache of the last page key looked up in indexedEntries and its table; assign
	 * resets it, and storeEntry refreshes lastEntries when it changes the cached page.
	 */
	private int lastKey;
	private Object[] lastEntries;
	/**
	 * Values for ids 0x4000 and up, indexed by id minus 0x4000; created with 64 slots on the first
	 * non-null store.
	 */
	private Object[] highObjects;

	/**
	 * Serialization buffer, non-null only while load or save runs; bufferPos is the next short to
	 * read or write.
	 */
	private short[] buffer;
	private int bufferPos;
	/**
	 * Set once the one-time retag scan of keyedEntries has run.
	 */
	private boolean scanned;

	public PersistentState(ToolBarManager context, BarKey store, int[][] tags) {
		super(null);
		this.context = context;
		this.store = store;
		// A null tag array becomes ten empty maps, the count that load, save and release iterate
		// over.
		this.tagMaps = tags != null ? tags : new int[10][];
	}

	/**
	 * With a target, shares references to the target's page data, tables and extras (not its ids,
	 * names or objects) and resets the page cache. With a null target, filter 0 drops only the
	 * page data. Filter 1 clears element 0 of the root table and of each per-page table, and any
	 * other filter keeps only element 0, leaving one-element tables alone. Filter 2 also drops the
	 * keyed entries.
	 */
	public void assign(PersistentState target, int filter) {
		if (target == null) {
			if (filter == 0) {
				pageBytes = null;
				pageChars = null;
				pageEntries = null;
				return;
			}
			Object[] oldMain = rootEntries;
			Object[] oldAux = indexedEntries;
			int oldCount = oldAux != null ? oldAux.length : 0;
			// The pass with i equal to -3 handles rootEntries; later passes handle the table at
			// offset 1 of each indexedEntries triple.
			for (int i = -3; i < oldCount; i += 3) {
				if (i >= 0) {
					oldMain = (Object[]) oldAux[i + 1];
				}
				if (oldMain != null) {
					int len = oldMain.length;
					Object[] newMain = oldMain;
					if (filter == 1) {
						// A table of at most one element would hold nothing after clearing element
						// 0, so it is dropped; longer tables are cloned before element 0 is
						// nulled, leaving the array that assign may share with another state
						// untouched.
						if (len <= 1) {
							newMain = null;
						} else if (newMain[0] != null) {
							newMain = oldMain.clone();
							newMain[0] = null;
						}
					} else if (len > 1) {
						// Keeps element 0 alone as a one-element table, or drops the table when
						// element 0 is null.
						newMain = oldMain[0] != null ? new Object[] { oldMain[0] }
								: null;
					}
					if (oldMain != newMain) {
						if (i < 0) {
							rootEntries = newMain;
						} else if (newMain != null) {
							// The triple list is cloned once, on the first change, because assign
							// with a target can leave it shared with another state.
							if (oldAux == indexedEntries) {
								oldAux = oldAux.clone();
							}
							oldAux[i + 1] = newMain;
						} else if (oldCount <= 3) {
							oldAux = null;
						} else {
							oldAux = (Object[]) growArray(oldAux, i, -3);
							i -= 3;
							oldCount -= 3;
						}
					}
				}
			}
			indexedEntries = oldAux;
			// Cached tables may have been replaced, so the page cache is reset.
			lastKey = 0;
			lastEntries = null;
			if (filter == 2) {
				keyedEntries = null;
			}
			// Marks the tables changed (0x40) and sets 0x400, which save clears on flush.
			dirtyFlags |= 0x440;
			return;
		}
		pageBytes = target.pageBytes;
		pageChars = target.pageChars;
		pageEntries = target.pageEntries;
		rootEntries = target.rootEntries;
		indexedEntries = target.indexedEntries;
		lastKey = 0;
		lastEntries = null;
		keyedEntries = target.keyedEntries;
		extras = target.extras;
		extraShorts = target.extraShorts;
	}

	/**
	 * Builds a state from the store's three data slots. With nothing stored, it returns a fresh
	 * empty state when no existing state is given, and null when one is. Otherwise it returns a
	 * new state even when existing is passed.
	 */
	public static PersistentState load(ToolBarManager toolBarManager,
			BarKey barKey, PersistentState existing) {
		byte[] byteData = null;
		char[] charData = null;
		Object[] fullObjects = null;
		Object[] indexedTagEntries = null;
		Object[] keyedTagEntries = null;
		int[] identityMap = null;
		Object[] rootTagEntries = null;
		Object[] resolvedObjects = null;
		String[] identityNames = null;
		Object[] auxObjects = null;
		short[] auxShorts = null;
		// Filled in place by the decode loop and given to the constructor, so the decoded tag maps
		// become the new state's tagMaps.
		int[][] createdTagMaps = new int[10][];

		// An existing state only lends its buffer for decoding; the decoded arrays go into a new
		// state below.
		PersistentState result = existing != null ? existing
				: new PersistentState(toolBarManager, barKey, createdTagMaps);

		if (barKey != null) {
			Object bytesVal = barKey.getData(600001, 9, 1);
			if (bytesVal instanceof byte[]) {
				Object charsVal = barKey.getData(600001, 9, 2);
				if (charsVal instanceof char[]) {
					byteData = (byte[]) bytesVal;
					// Example: bytes starting 0x03 pass, since 0x03 & 0x02 is 2; bytes starting
					// 0x01, or an empty array, are ignored together with the chars.
					if (byteData.length == 0 || (byteData[0] & 0x02) == 0) {
						byteData = null;
					} else {
						charData = (char[]) charsVal;
					}
				}
			}

			Object payload = barKey.getData(600001, 9, 3);
			if (payload instanceof short[]) {
				result.buffer = (short[]) payload;
				result.bufferPos = 0;
				// Reads in the exact order save writes; a cast or read failure ends decoding and
				// leaves the later fields null.
				try {
					identityMap = (int[]) result.readArray();
					identityNames = (String[]) result.readArray();
					rootTagEntries = (Object[]) result.readArray();
					// slot that save always writes as null
					Object[] reserved = (Object[]) result.readArray();
					resolvedObjects = (Object[]) result.readArray();
					auxObjects = (Object[]) result.readArray();
					auxShorts = (short[]) result.readArray();
					for (int i = 0; i < 10; i++) {
						createdTagMaps[i] = (int[]) result.readArray();
					}
					fullObjects = (Object[]) result.readArray();
					indexedTagEntries = (Object[]) result.readArray();
					keyedTagEntries = (Object[]) result.readArray();
				} catch (Throwable t) {
				}
				result.buffer = null;
				// Ids and names are kept only as a non-empty pair, and the two extras only as a
				// pair.
				if (identityMap == null || identityNames == null
						|| identityMap.length == 0 || identityNames.length == 0) {
					identityMap = null;
					identityNames = null;
				}
				if (auxShorts == null || auxObjects == null) {
					auxShorts = null;
					auxObjects = null;
				}
			}
		}

		if (byteData == null && fullObjects == null && identityMap == null
				&& rootTagEntries == null && indexedTagEntries == null
				&& keyedTagEntries == null) {
			return existing == null ? result : null;
		}

		// Only reached with an existing state and stored data: entries for spec keys whose
		// document lookup fails are pruned.
		if (existing == result) {
			result = new PersistentState(toolBarManager, barKey, createdTagMaps);
			Object specifics = barKey.getData(600001, 9, 5);
			DocumentUpdater updater;
			if (specifics instanceof Vector
					&& (updater = DocumentUpdater.forBar(barKey)) != null) {
				boolean allUsed = false;
				boolean prunedAny = false;
				Vector spec = (Vector) specifics;
				int specKey;
				// Entry i is keyed (i+1) shifted left 16 bits, so index 0 gives 0x10000 and index
				// 2 gives 0x30000. A missing document nulls the entry and removes the triple with
				// that key from both per-page lists.
				for (int i = spec.size(); i-- > 0;) {
					Object doc = updater.lookup(
							null,
							specKey = ((i + 1) << 16));
					if (doc != null) {
						allUsed = true;
					} else {
						spec.set(i, null);
						prunedAny = true;
						int idx = result.indexOfKey(indexedTagEntries,
								specKey, 3);
						if (idx >= 0) {
							indexedTagEntries = indexedTagEntries.length <= 3 ? null
									: (Object[]) growArray(indexedTagEntries,
											idx, -3);
						}
						idx = result.indexOfKey(fullObjects, specKey, 3);
						if (idx >= 0) {
							fullObjects = fullObjects.length <= 3 ? null
									: (Object[]) growArray(fullObjects, idx,
											-3);
						}
					}
				}
				// The vector is written back when an entry was pruned or none matched; allUsed is
				// set once any lookup succeeds, and when none does the slot is cleared to null.
				if (prunedAny || !allUsed) {
					barKey.setData(600001, 9, 5, allUsed ? spec : null);
				}
			}
		}

		result.pageBytes = byteData;
		result.pageChars = charData;
		// Sets the content bits matching what was loaded: 0x20 for page bytes, 0x2000 for page
		// entries, 0x1000 for per-page tables and 0x800 for ids or the root table; save's return
		// value reads these.
		if (byteData != null) {
			result.dirtyFlags |= 0x20;
		}
		if (fullObjects != null) {
			result.dirtyFlags |= 0x2000;
		}
		if (indexedTagEntries != null) {
			result.dirtyFlags |= 0x1000;
		}

		// Stored global ids are not reused: each positive entry gets a fresh slot from allocSlot
		// for local index plus 0x800, while zero or negative entries stay as they are.
		if (identityMap != null) {
			int i = identityMap.length;
			while (i-- > 0) {
				if (identityMap[i] > 0) {
					identityMap[i] = toolBarManager.allocSlot(i + 0x800);
				}
			}
		}
		result.ids = identityMap;
		result.rootEntries = rootTagEntries;
		result.objects = resolvedObjects;
		result.names = identityNames;
		result.extras = auxObjects;
		result.extraShorts = auxShorts;
		result.pageEntries = fullObjects;
		result.indexedEntries = indexedTagEntries;
		result.keyedEntries = keyedTagEntries;
		if (identityMap != null || rootTagEntries != null) {
			result.dirtyFlags |= 0x800;
		}
		return result;
	}

	/**
	 * Writes changed parts to the store and returns 0 when none of bits 0x40, 0x80, 0x100 and
	 * 0x200 is set. Otherwise it returns -1 when none of the content bits 0x20, 0x800, 0x1000 and
	 * 0x2000 remains, and 1 when some do. Without flush nothing is written and the change bits
	 * stay set.
	 */
	public int save(boolean flush) {
		BarKey storage = store;
		int dirty = dirtyFlags;
		if ((dirty & 0x3c0) == 0) {
			return 0;
		}

		boolean dirtyData = false;
		// Bit 0x80 means the main page changed; 0x20 is then made to mirror whether page bytes
		// exist.
		if ((dirty & 0x80) != 0) {
			if (flush && storage != null) {
				dirtyData = true;
				storage.setData(600001, 9, 1, pageBytes);
				storage.setData(600001, 9, 2, pageChars);
			}
			if (pageBytes == null) {
				dirty &= ~0x20;
			} else {
				dirty |= 0x20;
			}
		}

		if ((dirty & 0x340) != 0) {
			// Bits 0x800 and 0x1000 are recomputed: 0x800 is set again when any id or table
			// exists, and 0x1000 stays clear.
			dirty &= ~0x1800;
			short[] serializedShorts = null;
			if (ids != null || rootEntries != null || indexedEntries != null
					|| keyedEntries != null) {
				dirty |= 0x800;
			}
			short[] auxShorts = extraShorts;
			// When nothing needs encoding, serializedShorts stays null and the payload slot is
			// written as null, which clears it.
			if (((dirty & 0x800) != 0 || auxShorts != null
					|| pageEntries != null) && flush) {
				int capacity = 0x2000;
				buffer = new short[capacity];
				bufferPos = 0;
				try {
					// This order must match the reads in load exactly, including the null in the
					// fourth slot.
					writeArray(ids);
					writeArray(names);
					writeArray(rootEntries);
					writeArray(null);
					writeArray(objects);
					writeArray(extras);
					writeArray(extraShorts);
					for (int i = 0; i < 10; i++) {
						writeArray(tagMaps[i]);
					}
					writeArray(pageEntries);
					writeArray(indexedEntries);
					writeArray(keyedEntries);
				} catch (Throwable t) {
				}
				serializedShorts = buffer;
				// The buffer starts at 0x2000 shorts and grows in writeShort, so it is trimmed to
				// bufferPos before storing.
				if (serializedShorts.length != bufferPos) {
					short[] trimmed = new short[bufferPos];
					System.arraycopy(buffer, 0, trimmed, 0, bufferPos);
					serializedShorts = trimmed;
				}
				buffer = null;
			}
			if (flush && storage != null) {
				dirtyData = true;
				storage.setData(600001, 9, 3, serializedShorts);
			}
		}

		// Commit runs only if a slot was written; flushing clears bits 0x40 through 0x400.
		if (flush) {
			if (dirtyData) {
				storage.commit();
			}
			dirty &= ~0x7c0;
		}

		dirtyFlags = dirty;
		// Example: dirty 0x80 with null pageBytes and flush writes both page slots as null, clears
		// 0x20, ends with dirty 0 and returns -1.
		return (dirty & 0x3820) == 0 ? -1 : 1;
	}

	/**
	 * Copies per-item tag entries for one tag set between this state, indexed by local index, and
	 * the context's tables, indexed by global id; a mode below zero uses
	 * ToolBarManager.currentSet. Set s uses tagMaps[2s] for key flags and tagMaps[2s+1] for value
	 * flags, so set 2 uses maps 4 and 5.
	 */
	public void syncWith(int mode, boolean restore) {
		int[] localIds = ids;
		if (localIds == null) {
			return;
		}
		int[][] localTags = tagMaps;
		int selectedSet = mode < 0 ? ToolBarManager.currentSet : mode;
		int offset = selectedSet << 1;
		int length = localIds.length;
		for (int i = 0; i < length; i++) {
			int globalId = localIds[i];
			if (globalId <= 0) {
				continue;
			}
			// Restore pulls from the context and marks 0x100 only when a key or value entry
			// differs; flagTags are copied without marking.
			if (restore) {
				int keyFlags = readEntry(context.keyTags, globalId);
				if (keyFlags != readEntry(localTags[offset], i)) {
					localTags[offset] = writeEntry(localTags[offset], i,
							keyFlags);
					dirtyFlags |= 0x100;
				}
				keyFlags = readEntry(context.valueTags, globalId);
				if (keyFlags != readEntry(localTags[offset + 1], i)) {
					localTags[offset + 1] = writeEntry(localTags[offset + 1],
							i, keyFlags);
					dirtyFlags |= 0x100;
				}
				flagTags = writeEntry(flagTags, i,
						readEntry(context.flagTags, globalId));
			} else {
				int flags = readEntry(localTags[offset], i);
				context.keyTags = writeEntry(context.keyTags, globalId,
						readEntry(localTags[offset], i));
				context.valueTags = writeEntry(context.valueTags, globalId,
						readEntry(localTags[offset + 1], i));
				// Bit 0x04 with a zero base entry seeds the slot: -1 when bit 0x02 is clear,
				// otherwise 0x4000 for local index 0 and 0 for the rest.
				if ((flags & 0x04) != 0
						&& readEntry(context.baseTags, globalId) == 0) {
					int initial = (flags & 0x02) == 0 ? -1
							: (i == 0 ? 0x4000 : 0);
					context.setSlot(globalId, initial, 4);
				}
				context.flagTags = writeEntry(context.flagTags, globalId,
						readEntry(flagTags, i));
			}
		}
		// writeEntry's result is stored back and may be a new array, so the context's tagMaps
		// slots are pointed at the current tables.
		if (!restore) {
			context.tagMaps[1] = context.baseTags;
			context.tagMaps[2] = context.keyTags;
			context.tagMaps[4] = context.valueTags;
		}
	}

	/**
	 * Hands the provider the page's byte data and tags, or nulls when a page of 3 or more has no
	 * stored triple.
	 */
	public void readPageTo(MenuProvider provider, int pageId, boolean full) {
		byte[] data = null;
		char[] tags = null;
		if (pageId < 3) {
			data = pageBytes;
			tags = pageChars;
		} else if (pageEntries != null) {
			// Reads pass false to registerEntry; setPageData passes true before storing.
			int key = ResourceTable.registerEntry(store, pageId, false);
			int idx = indexOfKey(pageEntries, key, 3);
			if (idx >= 0) {
				data = (byte[]) pageEntries[idx + 1];
				tags = (char[]) pageEntries[idx + 2];
			}
		}
		provider.setAccelerators(data, tags, pageId, full);
	}

	public byte[] getPageBytes(int pageId) {
		if (pageId < 3) {
			return pageBytes;
		}
		if (pageEntries != null) {
			int key = ResourceTable.registerEntry(store, pageId, false);
			int idx = indexOfKey(pageEntries, key, 3);
			if (idx >= 0) {
				return (byte[]) pageEntries[idx + 1];
			}
		}
		return null;
	}

	/**
	 * Pages below 3 replace the main page and mark 0x80. Other pages mark 0x340 and add or replace
	 * their triple, while null data removes it and drops the list when it held the only triple.
	 */
	public void setPageData(int pageId, byte[] data, char[] tags) {
		if (pageId < 3) {
			pageBytes = data;
			pageChars = tags;
			dirtyFlags |= 0x80;
			return;
		}
		dirtyFlags |= 0x340;
		if (data == null) {
			if (pageEntries != null) {
				int key = ResourceTable.registerEntry(store, pageId, false);
				int idx = indexOfKey(pageEntries, key, 3);
				if (idx >= 0) {
					if (pageEntries.length <= 3) {
						pageEntries = null;
					} else {
						pageEntries = (Object[]) growArray(pageEntries, idx, -3);
					}
				}
			}
			return;
		}
		// New triples are appended at the end of the list.
		int key = ResourceTable.registerEntry(store, pageId, true);
		int idx = indexOfKey(pageEntries, key, 3);
		if (idx < 0) {
			if (pageEntries == null) {
				pageEntries = new Object[3];
				idx = 0;
			} else {
				idx = pageEntries.length;
				pageEntries = (Object[]) growArray(pageEntries, idx, 3);
			}
			pageEntries[idx] = key;
		}
		pageEntries[idx + 1] = data;
		pageEntries[idx + 2] = tags;
	}

	/**
	 * Ids from 0x800 up are local index plus 0x800, so 0x805 gives 5; lower ids are first mapped
	 * through the context's slot value.
	 */
	private int toLocal(int id) {
		return id >= 0x800 ? id - 0x800
				: context.getSlotValue(id) - 0x800;
	}

	/**
	 * Ids below idOffset are checked by the context, ids below extraEnd against the user bar's ids
	 * at id minus idOffset, and the rest against this state's ids. The result is true only when
	 * the entry holds a positive global id.
	 */
	public boolean isAllocated(int id) {
		int relative = id - context.idOffset;
		if (relative < 0) {
			return context.hasItem(id);
		}
		PersistentState target = null;
		if (id < context.extraEnd) {
			if (context.userBar != null) {
				target = context.userBar;
			}
		} else {
			relative = toLocal(id);
			target = this;
		}
		int[] localIds;
		return target != null
				&& (localIds = target.ids) != null
				&& relative >= 0
				&& relative < localIds.length
				&& localIds[relative] > 0;
	}

	@Override
	public Object resolveObject(int id, int pageId, int resolveMode) {
		if (resolveMode > 0) {
			int paramId = id;
			Object[] root = null;
			if (id >= 0x4000) {
				paramId -= 0x4000;
				root = highObjects;
			} else if (id < 0x36) {
				if (pageId >= 3
						&& context.loadItemValue(id, pageId, 0) != null) {
					if (indexedEntries != null) {
						int key = ResourceTable.registerEntry(store, pageId,
								false);
						if (key == lastKey) {
							root = lastEntries;
						} else {
							root = null;
							// A negative key means the page has no table; it is cached as key 0
							// with a null table.
							if (key < 0) {
								key = 0;
							} else {
								int idx = indexOfKey(indexedEntries, key, 3);
								if (idx >= 0) {
									root = (Object[]) indexedEntries[idx + 1];
									Object stored = ResourceTable.resolveValue(
											store, pageId, 3, null);
									// When the page's resolved tag no longer equals the stored
									// one, the stored tag is updated and every nested Object[] in
									// the table is retagged.
									if (root != null
											&& !stored
													.equals(indexedEntries[idx + 2])) {
										indexedEntries[idx + 2] = stored;
										int newTag = ((Integer) stored)
												.intValue();
										int i = root.length;
										while (i-- > 0) {
											Object entry = root[i];
											if (entry instanceof Object[]) {
												retagEntries((Object[]) entry,
														newTag);
											}
										}
									}
								}
							}
							lastKey = key;
							lastEntries = root;
						}
					}
				} else {
					root = rootEntries;
				}
			} else {
				paramId -= context.idOffset;
				if (paramId < 0) {
					if (keyedEntries != null) {
						Object[] doc = (Object[]) context.getItemData(id, -1);
						if (doc != null) {
							// First use retags the value of every quad whose stored tag differs
							// from the tag now resolved for its key; scanned limits this to once
							// per state.
							if (!scanned) {
								scanned = true;
								for (int i = 0; i < keyedEntries.length; i += 4) {
									Object marker = keyedEntries[i + 3];
									if (marker instanceof Object[]) {
										int resIdx = ResourceTable
												.resolveIndex(keyedEntries[i]);
										Object resolved = resIdx <= 0 ? null
												: ResourceTable.resolveValue(
														null, resIdx, 3, null);
										if (resolved != null
												&& !resolved
														.equals(keyedEntries[i + 2])) {
											keyedEntries[i + 2] = resolved;
											retagEntries((Object[]) marker,
													((Integer) resolved)
															.intValue());
										}
									}
								}
							}
							// Quads match on document key (null matching null) and type value; the
							// value sits at offset 3, so paramId points there.
							Object docKey = doc[5];
							Object typeVal = doc[4];
							int i = 0;
							int n = keyedEntries.length;
							for (; i < n; i += 4) {
								Object entryKey = keyedEntries[i];
								if ((docKey == entryKey || docKey != null
										&& docKey.equals(entryKey))
										&& typeVal
												.equals(keyedEntries[i + 1])) {
									paramId = i + 3;
									root = keyedEntries;
									break;
								}
							}
						}
					}
				} else if (id < context.extraEnd) {
					if (context.userBar != null) {
						root = context.userBar.objects;
					}
				} else if (objects != null) {
					paramId = toLocal(id);
					root = objects;
				}
			}
			if (root != null && paramId >= 0 && paramId < root.length) {
				Object found = root[paramId];
				if (found != null) {
					return found;
				}
			}
			if (resolveMode == 2) {
				return null;
			}
			resolveMode = 0;
		}
		return context.getItemValue(id, pageId, resolveMode);
	}

	@Override
	public boolean storeObject(int id, Object value, int pageId) {
		if (pageId < 0) {
			pageId = ControlSystem.currentPage;
		}
		// Storing null before highObjects exists does nothing and returns false.
		if (id >= 0x4000) {
			if (highObjects == null) {
				if (value == null) {
					return false;
				}
				highObjects = new Object[64];
			}
			highObjects[id - 0x4000] = value;
			return true;
		}
		PersistentState owner = storeEntry(id, value, pageId);
		if (owner != null) {
			dirtyFlags |= 0x40;
		}
		if (owner == this) {
			return true;
		}
		return false;
	}

	// putEntry returns this when nothing changed, null when the table became empty
	private PersistentState storeEntry(int id, Object value, int pageId) {
		// Returns the state whose table changed (this or the user bar), or null when nothing
		// changed or no table applies; the routing mirrors resolveObject's.
		if (id < 0x36) {
			if (pageId >= 3 && context.loadItemValue(id, pageId, 0) != null) {
				int key = ResourceTable.registerEntry(store, pageId, false);
				Object[] entries = null;
				int idx = -1;
				int count = 0;
				if (indexedEntries != null) {
					count = indexedEntries.length;
					idx = indexOfKey(indexedEntries, key, 3);
					if (idx >= 0) {
						entries = (Object[]) indexedEntries[idx + 1];
					}
				}
				Object updated = putEntry(entries, id, value, 1);
				if (updated == this) {
					return null;
				}
				if (key == lastKey) {
					lastEntries = (Object[]) updated;
				}
				// An emptied page table removes its triple, and removes the list itself when that
				// was its only triple.
				if (updated == null) {
					if (count <= 3) {
						indexedEntries = null;
					} else {
						indexedEntries = (Object[]) growArray(indexedEntries,
								idx, -3);
					}
					return this;
				}
				if (idx < 0) {
					if (indexedEntries == null) {
						indexedEntries = new Object[3];
					} else {
						indexedEntries = (Object[]) growArray(indexedEntries,
								count, 3);
					}
					idx = count;
					// A key not yet registered is created here, and the triple's tag is set from
					// the page's current resolved value.
					if (key < 0) {
						key = ResourceTable.registerEntry(store, pageId, true);
					}
					indexedEntries[idx] = key;
					indexedEntries[idx + 2] = ResourceTable.resolveValue(store,
							pageId, 3, null);
				}
				indexedEntries[idx + 1] = updated;
				return this;
			}
			Object updated = putEntry(rootEntries, id, value, 1);
			if (updated == this) {
				return null;
			}
			rootEntries = (Object[]) updated;
			return this;
		}
		int relative = id - context.idOffset;
		if (relative < 0) {
			Object[] doc = (Object[]) context.getItemData(id, -1);
			if (doc == null) {
				return null;
			}
			Object docKey = doc[5];
			Object typeVal = doc[4];
			int idx = 0;
			// Without a matching quad, idx stays one quad past the end (0 when the list is
			// absent), so the value goes to offset 3 of a new quad.
			if (keyedEntries != null) {
				idx = keyedEntries.length;
				for (int i = 0; i < idx; i += 4) {
					Object entryKey = keyedEntries[i];
					if ((docKey == entryKey || docKey != null
							&& docKey.equals(entryKey))
							&& typeVal.equals(keyedEntries[i + 1])) {
						idx = i;
						break;
					}
				}
			}
			Object updated = putEntry(keyedEntries, idx + 3, value, 4);
			if (updated == this) {
				return null;
			}
			keyedEntries = (Object[]) updated;
			// Key, type and tag are filled in only for a non-null value; the tag stays null when
			// the key has no resolvable index.
			if (updated != null && value != null) {
				keyedEntries[idx] = docKey;
				keyedEntries[idx + 1] = typeVal;
				Object tag = ResourceTable.resolveIndex(docKey) <= 0 ? null
						: ResourceTable.resolveValue(null, pageId, 3, null);
				keyedEntries[idx + 2] = tag;
			}
			return this;
		}
		if (id < context.extraEnd) {
			PersistentState userBar = context.userBar;
			if (userBar != null) {
				Object updated = putEntry(userBar.objects, relative, value, 1);
				if (updated == this) {
					return null;
				}
				userBar.objects = (Object[]) updated;
			}
			// Returns the user bar, or null when there is none, so storeObject reports false for
			// user bar ids.
			return userBar;
		}
		// Local slots need an ids table; without one nothing is stored.
		if (ids != null) {
			int local = toLocal(id);
			Object updated = putEntry(objects, local, value, 1);
			if (updated == this) {
				return null;
			}
			objects = (Object[]) updated;
			return this;
		}
		return null;
	}

	/**
	 * Rewrites the tag inside each Long or marked String of the table, leaving unchanged items as
	 * they are. A Long gets bits 32 through 44 replaced: 0x0000000500000010 with tag 7 becomes
	 * 0x0000000700000010. A String longer than 3 chars that starts with char 0 gets char 2 set to
	 * the tag while keeping its 0x2000 bit, so 0x2003 with tag 5 becomes 0x2005.
	 */
	private void retagEntries(Object[] target, int newTag) {
		int i;
		for (i = target.length; i-- > 0;) {
			Object item = target[i];
			if (item instanceof Long) {
				long value = ((Long) item).longValue();
				long adjusted = (value & ~0x00001FFF00000000L)
						| ((long) newTag << 32);
				if (value != adjusted) {
					target[i] = new Long(adjusted);
				}
			} else if (item instanceof String) {
				String text = (String) item;
				if (text.length() > 3 && text.charAt(0) == 0) {
					char prev = text.charAt(2);
					int adjusted = newTag | (prev & 0x2000);
					if (adjusted != prev) {
						char[] chars = text.toCharArray();
						chars[2] = (char) adjusted;
						target[i] = new String(chars);
					}
				}
			}
		}
	}

	@Override
	public String getName(int id) {
		int[] localIds;
		if ((localIds = ids) == null) {
			return null;
		}
		// Names are indexed by the local index from toLocal and bounded by the length of ids,
		// which allocate grows together with names.
		id = toLocal(id);
		return id >= 0 && id < localIds.length ? names[id] : null;
	}

	public void setName(int id, String name) {
		int[] localIds;
		if ((localIds = ids) == null) {
			return;
		}
		id = toLocal(id);
		if (id >= 0 && id < localIds.length) {
			names[id] = name;
		}
	}

	/**
	 * Compares the Integer at every step-th position from 0 and returns the first matching index,
	 * or -1 for a null list or no match.
	 */
	private int indexOfKey(Object[] entries, int key, int step) {
		if (entries == null) {
			return -1;
		}
		for (int i = 0, n = entries.length; i < n; i += step) {
			if (key == ((Integer) entries[i]).intValue()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Reuses the first zero local index or appends one, stores the name and returns the new id.
	 * Flag 0x04 places the item in the context's range at index plus idOffset, mapping flags 0x01
	 * and 0x08 and a non-zero upper half to slot flags 0x04, 0x02 and 0x100. Otherwise the id is
	 * index plus 0x800 with a global slot from the context; for example, ids {5,0,7} reuse index 1
	 * and return 0x801.
	 */
	public int allocate(String name, int flags) {
		int[] localIds = ids;
		int index;
		if (localIds != null) {
			int newLen = localIds.length;
			index = newLen;
			for (int i = 0; i < newLen; i++) {
				if (localIds[i] == 0) {
					index = i;
					break;
				}
			}
			if (index == newLen) {
				ids = (int[]) growArray(localIds, index, 1);
				names = (String[]) growArray(names, index, 1);
			}
		} else {
			index = 0;
			ids = new int[1];
			names = new String[1];
		}
		names[index] = name;
		int id;
		if ((flags & 0x04) != 0) {
			id = index + context.idOffset;
			context.insertItem(id);
			int extra = flags >> 16;
			ids[index] = id;
			int slotFlags = 0;
			if (extra != 0) {
				slotFlags |= 0x100;
			}
			if ((flags & 0x01) != 0) {
				slotFlags |= 0x04;
			}
			if ((flags & 0x08) != 0) {
				slotFlags |= 0x02;
			}
			setSlotFlags(id, slotFlags);
		} else {
			id = index + 0x800;
			ids[index] = context.allocSlot(id);
			dirtyFlags |= 0x40;
		}
		// Flag 0x01 runs the item's command when the context reports it pinned.
		if ((flags & 0x01) != 0 && context.isPinned(id)) {
			context.executeCommand(id, true);
		}
		return id;
	}

	/**
	 * Clears the item's id, name, value and tag entries, returns its slot to the context and marks
	 * 0x40. When no positive id remains, all local tables are dropped and tagMaps restarts as ten
	 * empty maps.
	 */
	public void release(int id) {
		int[] localIds = ids;
		id = toLocal(id);
		if (localIds == null || id < 0 || id >= localIds.length) {
			return;
		}
		int globalId = localIds[id];
		if (globalId <= 0) {
			return;
		}
		localIds[id] = 0;
		names[id] = null;
		if (objects != null && id < objects.length) {
			objects[id] = null;
		}
		for (int i = 0; i < 10; i++) {
			writeEntry(tagMaps[i], id, 0);
		}
		writeEntry(flagTags, id, 0);
		context.freeSlot(globalId, true);
		dirtyFlags |= 0x40;
		int i;
		for (i = localIds.length; i-- > 0;) {
			if (localIds[i] > 0) {
				break;
			}
		}
		if (i < 0) {
			ids = null;
			names = null;
			objects = null;
			tagMaps = new int[10][];
		}
	}

	/**
	 * Adds one to every positive global id; free entries stay zero.
	 */
	public void bumpIds() {
		int[] localIds;
		if ((localIds = ids) == null) {
			return;
		}
		for (int i = localIds.length; i-- > 0;) {
			int id;
			if ((id = localIds[i]) > 0) {
				localIds[i] = id + 1;
			}
		}
	}

	/**
	 * Only subtracts 2048 and does not use toLocal, so ids below 0x800 and indexes past the table
	 * give 0.
	 */
	public int getId(int id) {
		id = id - 2048;
		int[] localIds;
		return (localIds = ids) != null&& id >= 0 && id < localIds.length ? localIds[id]: 0;
	}

	/**
	 * Local ids (from extraEnd up) read the current set's key flags: flag 0 tests bit 0x04 and
	 * flag 1 tests that bit 0x20 is clear, while a negative local index gives false. Other ids ask
	 * the context, and any other flag value gives true.
	 */
	public boolean queryFlag(int id, int flag) {
		if (id >= context.extraEnd) {
			int local = toLocal(id);
			if (local < 0) {
				return false;
			}
			int flags = readEntry(
					tagMaps[ToolBarManager.currentSet * 2], local);
			if (flag == 0) {
				return (flags & 0x04) != 0;
			}
			if (flag == 1) {
				return (flags & 0x20) == 0;
			}
			return true;
		}
		if (flag == 0) {
			return context.isSet(id);
		}
		if (flag == 1) {
			return context.isPinned(id);
		}
		return true;
	}

	/**
	 * Ids from 0x800 toggle bit 0x04 of the current set's key flags and return whether it changed.
	 * Other ids are compared with the context's state: no change returns false, disabling executes
	 * the command with false and returns false, and enabling returns true with no further call.
	 */
	public boolean setFlag(int id, boolean enabled) {
		int local;
		if (id >= 0x800) {
			local = id - 0x800;
			int offset = ToolBarManager.currentSet * 2;
			int flags = readEntry(tagMaps[offset], local);
			if ((flags & 0x04) != 0 == enabled) {
				return false;
			}
			tagMaps[offset] = writeEntry(tagMaps[offset], local,
					flags ^ 0x04);
			return true;
		}
		boolean current = context.isSet(id);
		if (enabled == current) {
			return false;
		}
		if (!enabled) {
			context.executeCommand(id, false);
		}
		return enabled;
	}

	@Override
	protected short readShort() throws IOException {
		return buffer[bufferPos++];
	}

	@Override
	protected void writeShort(int value) throws IOException {
		// Grows by 8192 shorts whenever the cursor reaches the end, copying what was written so
		// far.
		int requiredSize = bufferPos;
		if (requiredSize >= buffer.length) {
			short[] newBuffer = new short[requiredSize + 8192];
			System.arraycopy(buffer, 0, newBuffer, 0, requiredSize);
			buffer = newBuffer;
		}
		buffer[bufferPos++] = (short) value;
	}
}
