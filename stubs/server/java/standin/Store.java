/*
 * Holds named tables as lists of maps plus a photo map, filled by load from a line-based seed file
 * in which an "@name cols" line switches the current table. Lookups compare cells by their String
 * form, so an Integer 5 and the text "5" match, and where with a null value returns the whole
 * table. add numbers a row one above the largest id, so an empty table starts at 1. bean and row
 * move values between rows and model objects by reflection over non-static, non-transient fields,
 * and conv turns cells into field types, writing Dates as text that ends in ".0".
 */
package standin;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The stand-in's in-memory tables, seeded from stubs/server/seed.txt; rows are maps keyed by the model field names. */
final class Store {

	static final Map<String, List<Map<String, Object>>> TABLES = new LinkedHashMap<String, List<Map<String, Object>>>();
	static final Map<String, byte[]> PHOTOS = new HashMap<String, byte[]>();

	/** Seed format: "@table col|col|..." starts a table, each further line is a row; "#" lines are comments.
	 * A cell of digits is an Integer, a decimal a Double, anything else a String; a column named "x$" keeps its text. */
	static synchronized void load(String file) throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		String[] cols = null;
		List<Map<String, Object>> rows = null;
		for (String line; (line = in.readLine()) != null;) {
			if (line.trim().length() == 0 || line.startsWith("#"))
				continue;
			if (line.startsWith("@")) {
				String[] p = line.substring(1).trim().split("\\s+", 2);
				cols = p[1].split("\\|");
				rows = table(p[0]);
				continue;
			}
			String[] v = line.split("\\|", -1);
			Map<String, Object> row = new HashMap<String, Object>();
			for (int i = 0; i < cols.length && i < v.length; i++) {
				String c = cols[i];
				if (c.endsWith("$"))
					row.put(c.substring(0, c.length() - 1), v[i]);
				else if (v[i].length() > 0)
					row.put(c, v[i].matches("0|-?[1-9]\\d{0,8}") ? (Object) Integer.valueOf(v[i])
							: v[i].matches("-?\\d+\\.\\d+") ? (Object) Double.valueOf(v[i]) : v[i]);
			}
			rows.add(row);
		}
		in.close();
	}

	static synchronized List<Map<String, Object>> table(String name) {
		List<Map<String, Object>> t = TABLES.get(name);
		if (t == null)
			TABLES.put(name, t = new ArrayList<Map<String, Object>>());
		return t;
	}

	static boolean eq(Object a, Object b) {
		return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
	}

	static Map<String, Object> find(String t, String key, Object val) {
		for (Map<String, Object> r : table(t))
			if (eq(r.get(key), val))
				return r;
		return null;
	}

	static Map<String, Object> byId(String t, Object id) {
		return find(t, "id", id);
	}

	static List<Map<String, Object>> where(String t, String key, Object val) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : table(t))
			if (val == null || eq(r.get(key), val))
				l.add(r);
		return l;
	}

	/** Adds a row with the next free id and returns it. */
	static Map<String, Object> add(String t, Map<String, Object> row) {
		int max = 0;
		for (Map<String, Object> r : table(t))
			max = Math.max(max, Integer.parseInt(String.valueOf(r.get("id"))));
		row.put("id", max + 1);
		table(t).add(row);
		return row;
	}

	/** Copy of a row holding only the given keys, as the app reads them with getObj. */
	static HashMap<String, Object> pick(Map<String, Object> r, String... keys) {
		HashMap<String, Object> m = new HashMap<String, Object>();
		for (String k : keys)
			m.put(k, r == null ? null : r.get(k));
		return m;
	}

	static List<HashMap<String, Object>> pickAll(List<Map<String, Object>> rows, String... keys) {
		List<HashMap<String, Object>> l = new ArrayList<HashMap<String, Object>>();
		for (Map<String, Object> r : rows)
			l.add(pick(r, keys));
		return l;
	}

	static List<Field> fields(Class<?> c) {
		List<Field> l = new ArrayList<Field>();
		for (; c != null && c != Object.class; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields())
				if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
					f.setAccessible(true);
					l.add(f);
				}
		return l;
	}

	/** A model object of class c with every field the row names. */
	static <T> T bean(Class<T> c, Map<String, Object> r) {
		if (r == null)
			return null;
		try {
			T o = c.getDeclaredConstructor().newInstance();
			for (Field f : fields(c))
				if (r.get(f.getName()) != null)
					f.set(o, conv(r.get(f.getName()), f.getType()));
			return o;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static <T> ArrayList<T> beans(Class<T> c, List<Map<String, Object>> rows) {
		ArrayList<T> l = new ArrayList<T>();
		for (Map<String, Object> r : rows)
			l.add(bean(c, r));
		return l;
	}

	/** The non-null fields of a model object sent by the app, as a row. */
	static Map<String, Object> row(Object o) {
		Map<String, Object> r = new HashMap<String, Object>();
		try {
			for (Field f : fields(o.getClass()))
				if (f.get(o) != null)
					r.put(f.getName(), f.get(o));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return r;
	}

	static Object conv(Object v, Class<?> t) throws Exception {
		String s = String.valueOf(v);
		if (t == String.class)
			return v instanceof Date ? time((Date) v) : s;
		if (t == int.class || t == Integer.class)
			return v instanceof Number ? ((Number) v).intValue() : Integer.valueOf(s);
		if (t == long.class || t == Long.class)
			return v instanceof Number ? ((Number) v).longValue() : Long.valueOf(s);
		if (t == double.class || t == Double.class)
			return v instanceof Number ? ((Number) v).doubleValue() : Double.valueOf(s);
		if (t == float.class || t == Float.class)
			return Float.valueOf(s);
		if (t == boolean.class || t == Boolean.class)
			return Boolean.valueOf(s);
		if (t == Date.class)
			return v instanceof Date ? v : date(s);
		return v;
	}

	static final String FMT = "yyyy-MM-dd HH:mm:ss";

	/** Time text as a JDBC Timestamp prints it ("…:ss.0"), which the app cuts by two characters. */
	static String time(Date d) {
		return new SimpleDateFormat(FMT).format(d) + ".0";
	}

	static String now() {
		return time(new Date());
	}

	static Date date(String s) {
		try {
			return new SimpleDateFormat(s.length() > 10 ? FMT : "yyyy-MM-dd").parse(s);
		} catch (Exception e) {
			return null;
		}
	}

	static long millis(Object s) {
		Date d = s == null ? null : date(String.valueOf(s));
		return d == null ? 0L : d.getTime();
	}
}
