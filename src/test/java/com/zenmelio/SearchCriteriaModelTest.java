/*
 * Checks that a signed-up member's search criteria take their country and city from the stored
 * identity, stay one instance until cleared, and come back with the same ages once built again.
 */
package com.zenmelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.zenmelio.model.Search.SearchCriteriaModel;

import org.junit.Test;

public class SearchCriteriaModelTest extends AppTest {

	@Test
	public void defaultsComeFromTheStoredIdentityAndAreKept() {
		SignUp("Alice", "alice@example.com", 0, 25, "GB", "London");

		SearchCriteriaModel criteria = App().SearchCriteriaModel();

		assertEquals(1, criteria.Gender());
		assertEquals(Integer.valueOf(18), criteria.AgeFrom());
		assertEquals(Integer.valueOf(30), criteria.AgeTo());
		assertEquals("GB", criteria.CountryCode());
		assertEquals("London", criteria.City());
		assertSame(criteria, App().SearchCriteriaModel());
		// Clearing the held criteria makes the next call build a new instance.
		App().setSearchCriteriaModel(null);
		assertEquals(Integer.valueOf(30), App().SearchCriteriaModel().AgeTo());
	}
}
