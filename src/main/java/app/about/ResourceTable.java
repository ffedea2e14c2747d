/*
 * Loads the help strings from ProductStrings.entries as name/value pairs into this Hashtable, and
 * records the names in file order in keys, because the table's own iteration order does not follow
 * insertion. findKey does a case-insensitive exact lookup over that array, bestMatchIndex picks
 * the name with the longest common prefix, and getValues splits a stored value on semicolons. All
 * lookups depend on the constructor having filled keys and entryCount.
 */
package app.about;

import emo.help.topics.ProductStrings;
import emo.help.topics.about.BaseConstants;

import java.util.Hashtable;

/**
 * "关于"对话框中被使用的资源数据结构类，将帮助内容加载到名称值对中存取。
 * put 操作使资源数据无序化。
 */
class ResourceTable
	extends Hashtable<String, String>
	implements BaseConstants
{
	/**
	 * Names in the order they were parsed; a name that occurs twice appears twice here even though
	 * the table keeps only its last value.
	 */
	private String[] keys;

	/**
	 * Holds the raw line count during parsing and is then reset to the number of stored entries,
	 * which bounds every loop over keys.
	 */
	private int entryCount;

	public ResourceTable()
	{
		String[] lines = ProductStrings.entries;

		entryCount = lines.length;
		String line, key = null;
		int i, n, k, count = 0;

		String s_temp = "";

		String[] keys_temp = new String[entryCount];

		// 每行形如 名称[值]；缺少 ']' 的行其内容与后续行拼接为同一值
		for (i = 0; i < entryCount; i++)
		{
			line = lines[i];

			n = line.indexOf('[', 0);
			k = line.indexOf(']', 0);

			// The first line with no '[' ends parsing, so later lines are ignored.
			if (n == -1)
			{
				break;
			}
			else if (k == -1)
			{
				// A line with '[' but no ']' starts or continues a value spread over several
				// lines: its non-empty name is remembered, and the text after '[' is added to the
				// pending value. For example, "A[x" followed by "[y]" stores A = "xy".
				String token = line.substring(0, n);

				if (token != null && !token.equals(""))
				{
					key = token;
				}
				s_temp =
						new StringBuilder(s_temp).append(
								line.substring(n + 1, line.length()))
								.toString();
				continue;
			}
			else
			{
				String token;
				// A name remembered from a continuation line takes precedence over whatever stands
				// before '[' on the closing line.
				if (key != null)
				{
					token = key;
				}
				else
				{
					token = line.substring(0, n);
				}

				keys_temp[count++] = token;
				put(token, new StringBuilder(s_temp).append(
						line.substring(n + 1, k)).toString());

				key = null;
				s_temp = "";
				continue;
			}
		}

		entryCount = count;
		keys = new String[entryCount];
		System.arraycopy(keys_temp, 0, keys, 0, entryCount);
	}

	/**
	 * 获取键名搜索数组。
	 * 
	 * @return 搜索键名数组
	 */
	public String[] getKeys()
	{
		return keys;
	}

	/**
	 * 获取自身指定的键名。
	 * 
	 * @param keyword 待匹配键
	 * @return 经过不区分大小写比对的唯一键名
	 */
	public String findKey(String keyword)
	{

		for (int i = 0; i < entryCount; i++)
		{
			if (keys[i].equalsIgnoreCase(keyword))
			{
				return keys[i];
			}
		}
		return null;
	}

	/**
	 * 获取匹配度最大的键名所在索引。
	 * 
	 * @param keyword 待匹配键名
	 * @return 自身资源搜索数组中匹配度最大键名的索引，如果待匹配键名为 null，值为 -1
	 */
	public int bestMatchIndex(String keyword)
	{
		if (keyword == null)
		{
			return -1;
		}

		// Only the first 8 characters count, and the comparison ignores case. If no name shares a
		// first character, index stays 0; on equal prefix lengths the earlier name wins because
		// only a strictly longer match replaces it. For example, "printer" against PAGE and PRINT
		// gives prefix lengths 1 and 5, so the result is 1.
		if (keyword.length() > 8)
		{
			keyword = keyword.substring(0, 8);
		}
		keyword = keyword.toUpperCase();

		int max = 0, index = 0, n;
		for (int i = 0; i < entryCount; i++)
		{
			n = commonPrefixLength(keyword, keys[i].toUpperCase());
			if (n > max)
			{
				max = n;

				if (index == keyword.length())
				{
					return i;
				}
				index = i;
			}
		}

		return index;
	}

	/**
	 * 获取字符串中的公共前缀长度。
	 * 
	 * @param key1 字符串 1
	 * @param key2 字符串 2
	 * @return 公共前缀长度
	 */
	private int commonPrefixLength(String key1, String key2)
	{
		int len = Math.min(key1.length(), key2.length());

		for (int i = 0; i < len; i++)
		{
			if (key1.charAt(i) != key2.charAt(i))
			{
				return i;
			}
		}
		return len;
	}

	/**
	 * 获取指定键名关联值的数组。
	 * 
	 * @param name 指定键根节点名称，分号作为名称项多值之间的分隔
	 * @return 某键名关联值的数组
	 */
	public String[] getValues(String name)
	{
		// Only the text ending in a semicolon is returned: "a;b;c" yields {"a", "b"}. A missing
		// name, or a value with no semicolon, gives null rather than an empty array.
		int itemCount = countValues(name);

		if (itemCount == 0)
		{
			return null;
		}

		String line = get(name);

		int n, i, k = 0;
		String[] array = new String[itemCount];

		for (i = 0; i < itemCount; i++)
		{
			n = line.indexOf(';', k);
			if (n == -1)
			{
				break;
			}
			array[i] = line.substring(k, n);
			k = n + 1;
		}

		return array;
	}

	/**
	 * 计算以分号结尾的值的个数。
	 * 
	 * @param name 指定键根节点名称，分号作为名称项多值之间的分隔
	 * @return 值的个数
	 */
	private int countValues(String name)
	{
		String line = get(name);
		if (line == null)
		{
			return 0;
		}

		int count = 0, n, k = 0;

		while (true)
		{
			n = line.indexOf(';', k);

			if (n == -1)
			{
				break;
			}
			count++;
			k = n + 1;
		}

		return count;
	}
}
