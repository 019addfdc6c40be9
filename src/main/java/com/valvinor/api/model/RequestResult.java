/*
 * Carries a remote call's outcome: a numeric code, a message and a key-value map of data. When the
 * encode flag is on, string values pass through DES on the way in (put) and on the way out
 * (getString). The other typed getters cast the stored object directly. Each getter returns null,
 * or a sentinel for float, instead of throwing, so a missing key, a wrong type and a decode
 * failure all look the same to callers.
 */
package com.valvinor.api.model;

import com.valvinor.utils.DES;
import com.valvinor.utils.MyLog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RequestResult implements Serializable, IRequestResult {

	private static final long serialVersionUID = -7454082959828027429L;
	/**
	 * Transient, so it is left out of Java serialization and comes back as 0 after deserializing.
	 */
	public transient long cacheTime;
	/**
	 * 返回码，1～2999为成功
	 */
	private int code = -1;
	/**
	 * 返回信息
	 */
	private String msg;
	/**
	 * 返回数据
	 */
	private HashMap<String, Object> map = new HashMap<String, Object>();

	/**
	 * 是否加密
	 */
	private boolean encode = true;

	public RequestResult() {
		super();
		encode = true;
	}

	public RequestResult(boolean encode) {
		super();
		this.encode = encode;
	}

	/**
	 * Sets encode before copying the map; a null map is skipped by putAll, leaving the data empty.
	 */
	public RequestResult(boolean encode, int code,
			HashMap<String, Object> resultMap) {
		super();
		this.encode = encode;
		this.setCode(code);
		this.putAll(resultMap);
	}

	/**
	 * Returns the live map, so changes made by the caller show up in every getter.
	 */
	public HashMap<String, Object> getMap() {
		return map;
	}

	@Override
	public int getCode() {
		return code;
	}

	@Override
	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	@Override
	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Accepts codes 1 through 2999; the default -1 from construction counts as failure, as do 0
	 * and 3000.
	 */
	public boolean isCorrect() {
		return this.code > 0 && this.code < 3000;
	}

	public String getString(String key) {
		String result = null;
		try {
			if (key != null && this.map.containsKey(key))
				if (encode) {
					// Any exception, such as a failed decode or a null value reaching toString, is
					// swallowed and null is returned.
					result = DES.decode(this.map.get(key).toString());
				} else {
					result = this.map.get(key).toString();
				}
		} catch (Exception e) {
		}
		return result;
	}

	public Object getObj(String key) {
		Object result = null;
		try {
			if (key != null)
				if (this.map.containsKey(key))
					result = map.get(key);
		} catch (Exception e) {
		}
		return result;
	}

	public Integer getInt(String key) {
		Integer result = null;
		try {
			if (key != null)
				if (this.map.containsKey(key))
					result = (Integer) map.get(key);
		} catch (Exception e) {
			// Only getInt logs the failure; a value of another type, such as the strings stored by
			// putAll, ends here and null is returned.
			MyLog.e(this, e);
		}
		return result;
	}

	public Long getLong(String key) {
		Long result = null;
		try {
			if (key != null)
				if (this.map.containsKey(key))
					result = (Long) map.get(key);
		} catch (Exception e) {
		}
		return result;
	}

	public Boolean getBoolean(String key) {
		Boolean result = null;
		try {
			if (key != null)
				if (this.map.containsKey(key))
					result = (Boolean) map.get(key);
		} catch (Exception e) {
		}
		return result;
	}

	public float getFloat(String key) {
		// Float.MIN_VALUE is the smallest positive float, about 1.4E-45, not a negative number, so
		// a missing or non-Float value reads as a tiny positive result rather than 0.
		float result = Float.MIN_VALUE;
		try {
			if (key != null)
				if (this.map.containsKey(key))
					result = (Float) map.get(key);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Only this overload encodes; the int and Boolean overloads store boxed values unchanged, and
	 * all three ignore a null key.
	 */
	public void put(String key, String value) {
		try {
			if (key != null)
				this.map.put(key, encode ? DES.encode(value) : value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void put(String key, int value) {
		try {
			if (key != null)
				this.map.put(key, value);
		} catch (Exception e) {
		}
	}

	public void put(String key, Boolean value) {
		try {
			if (key != null)
				this.map.put(key, value);
		} catch (Exception e) {
		}
	}

	public void putAll(Map<String, Object> map) {
		try {
			if (map != null) {
				Set<String> keys = map.keySet();
				Object value;
				for (String key : keys) {
					value = map.get(key);
					// Integer and Float values become their string form, so 5 becomes "5", and any
					// other type that is not a String is not copied.
					if (value instanceof Integer) {
						this.map.put(key, String.valueOf(value));
					} else if (value instanceof Float) {
						this.map.put(key, String.valueOf(value));
					} else {
						if (value instanceof String) {
							// Stored as given, so getString decodes it once when encode is true.
						this.map.put(key,
									String.valueOf(value));
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	public boolean isEncode() {
		return encode;
	}

	public void setEncode(boolean encode) {
		this.encode = encode;
	}

	public boolean containsKey(String key) {
		return map.containsKey(key);
	}
}
