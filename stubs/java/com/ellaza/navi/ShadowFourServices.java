// Engine stand-in: replaces the native navigation engine under Robolectric (see README).
// Dealers come from the stand-in's data file fourservices.txt (stubs/resources).
package com.ellaza.navi;

import android.graphics.Point;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@Implements(FourServices.class)
public class ShadowFourServices {

	private static final int BRAND = 0, CAR_TYPE = 1, CAR_NAME = 2, DEALER = 3, ADDRESS = 4, PHONE = 5, X = 6, Y = 7;

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static boolean contains(String text, String keyword) {
		return empty(keyword) || text.toLowerCase().contains(keyword.toLowerCase());
	}

	private static List<String> distinct(int field) {
		Set<String> values = new LinkedHashSet<String>();
		for (String[] d : Engine.sDealers) {
			values.add(d[field]);
		}
		return new ArrayList<String>(values);
	}

	@Implementation
	protected static boolean nativeInit() {
		Engine.sDealers = new ArrayList<String[]>();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(
				ShadowFourServices.class.getResourceAsStream("/fourservices.txt"), StandardCharsets.UTF_8))) {
			for (String line = r.readLine(); line != null; line = r.readLine()) {
				if (!line.startsWith("#") && !line.trim().isEmpty()) {
					Engine.sDealers.add(line.split("\\|"));
				}
			}
			return true;
		} catch (IOException | NullPointerException e) {
			return false;
		}
	}

	@Implementation
	protected static void nativeCleanup() {
		Engine.sDealers = null;
		Engine.sBrandResults.clear();
		Engine.sDealerResults.clear();
	}

	@Implementation
	protected static int nativeGetCarTypeNumber() {
		return distinct(CAR_TYPE).size();
	}

	@Implementation
	protected static String[] nativeGetCarTypeByIndex(int index, int typeNum) {
		return Engine.slice(distinct(CAR_TYPE), index, typeNum).toArray(new String[0]);
	}

	/** Brands with a car of that type whose brand or car name holds the keyword. */
	@Implementation
	protected static int nativeQueryCarBrands(String carType, String keyword) {
		Set<String> brands = new LinkedHashSet<String>();
		for (String[] d : Engine.sDealers) {
			if ((empty(carType) || d[CAR_TYPE].equals(carType))
					&& (contains(d[BRAND], keyword) || contains(d[CAR_NAME], keyword))) {
				brands.add(d[BRAND]);
			}
		}
		Engine.sBrandResults.clear();
		Engine.sBrandResults.addAll(brands);
		return brands.size();
	}

	@Implementation
	protected static String nativeGetCarBrandByIndex(int index) {
		return index >= 0 && index < Engine.sBrandResults.size() ? Engine.sBrandResults.get(index) : "";
	}

	@Implementation
	protected static void nativeRequestSort(int sortRule) {
		if (sortRule == FourServices.SortRule.keyword) {
			final String k = Engine.sDealerKeyword;
			Engine.sDealerResults.sort(Comparator.comparing((FourServicesInfo i) -> empty(k) || !contains(i.name, k))
					.thenComparing(i -> i.name));
		} else {
			Engine.sDealerResults.sort(Comparator.comparingInt(i -> i.distance));
		}
	}

	/** Dealers within the radius of the brand and car type whose name, brand or car holds the keyword. */
	@Implementation
	protected static boolean nativeQuery(int x, int y, int radius, String brand, String keyword, String carType,
			int level) {
		Point center = new Point(x, y);
		Engine.sDealerResults.clear();
		Engine.sDealerKeyword = keyword;
		for (String[] d : Engine.sDealers) {
			Point p = new Point(Integer.parseInt(d[X]), Integer.parseInt(d[Y]));
			int distance = (int) Math.round(Engine.distance(center, p));
			if (distance <= radius && (empty(brand) || d[BRAND].equals(brand))
					&& (empty(carType) || d[CAR_TYPE].equals(carType))
					&& (contains(d[DEALER], keyword) || contains(d[BRAND], keyword) || contains(d[CAR_NAME], keyword))) {
				Engine.sDealerResults.add(new FourServicesInfo(d[DEALER], d[ADDRESS], d[PHONE], d[BRAND], p, distance));
			}
		}
		nativeRequestSort(FourServices.SortRule.distance);
		return !Engine.sDealerResults.isEmpty();
	}

	@Implementation
	protected static int nativeGetResultNumber() {
		return Engine.sDealerResults.size();
	}

	@Implementation
	protected static FourServicesInfo[] nativeGetResultByIndex(int index, int numResults) {
		return Engine.slice(Engine.sDealerResults, index, numResults).toArray(new FourServicesInfo[0]);
	}

	@Implementation
	protected static int nativeGetCarBrandIndex(String pBrandName) {
		return distinct(BRAND).indexOf(pBrandName);
	}

	@Implementation
	protected static String[] nativeGetAllBrands() {
		return distinct(BRAND).toArray(new String[0]);
	}

	@Implementation
	protected static boolean nativeQueryByBrand(int x, int y, int radius, String pBrandName, int matchingLevel) {
		return nativeQuery(x, y, radius, pBrandName, null, null, matchingLevel);
	}
}
