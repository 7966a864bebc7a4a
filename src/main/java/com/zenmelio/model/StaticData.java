package com.zenmelio.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Data that never changes while the app runs. Countries() returns the same list, holding the
 * same objects, on every call, so a position or an object from one call fits the next.
 */
public class StaticData {

	private static final List<Country> Countries = Collections.unmodifiableList(Arrays.asList(
			new Country("AU", "Australia"),
			new Country("AT", "Austria"),
			new Country("BE", "Belgium"),
			new Country("CA", "Canada"),
			new Country("FR", "France"),
			new Country("DE", "Germany"),
			new Country("IN", "India"),
			new Country("IE", "Ireland"),
			new Country("IT", "Italy"),
			new Country("MY", "Malaysia"),
			new Country("NL", "Netherlands"),
			new Country("NZ", "New Zealand"),
			new Country("RO", "Romania"),
			new Country("ES", "Spain"),
			new Country("GB", "United Kingdom"),
			new Country("US", "United States")));

	public static List<Country> Countries() {
		return Countries;
	}
}
