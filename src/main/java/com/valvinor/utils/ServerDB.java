/*
 * open loads the raw resource into memory as rows. Lookups search those rows one by one, and close
 * drops them. rows is null before open and after close, so a lookup then throws a
 * NullPointerException.
 */
package com.valvinor.utils;

import android.content.Context;

import com.valvinor.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * City-code lookup over R.raw.serverdb, one city a line: area code, Baidu city code and name,
 * separated by tabs.
 */
public class ServerDB {

	private Context context;
	private List<String[]> rows;

	public ServerDB(Context context) {
		this.context = context;
	}

	public void open() {
		rows = new ArrayList<String[]>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getResources().openRawResource(R.raw.serverdb), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.length() > 0) {
					// Each non-empty line becomes one array of its tab-separated fields.
					rows.add(line.split("\t"));
				}
			}
			reader.close();
		} catch (Exception e) {
			// A read failure is only logged. The rows read so far, possibly none, are kept, so
			// lookups then return null.
			MyLog.e(this, e);
		}
	}

	public void close() {
		rows = null;
	}

	/**
	 * Returns the wanted column of the first row whose key column equals key, or null if no row
	 * matches; a null key never matches. For example, getCityName searches column 0 and returns
	 * column 2 of the matching row.
	 */
	private String find(int keyColumn, String key, int column) {
		for (String[] row : rows) {
			if (row[keyColumn].equals(key)) {
				return row[column];
			}
		}
		return null;
	}

	public String getCityCodeByBD(String bdCityCode) {
		return find(1, bdCityCode, 0);
	}

	public String getBDCityCode(String cityCode) {
		return find(0, cityCode, 1);
	}

	public String getCityName(String cityCode) {
		return find(0, cityCode, 2);
	}
}
