/*
 * Checks compareTo on Employee, Account and DynamicEntity: two default instances or equal keys
 * compare 0, a post without a create date sorts before a dated one, and swapping the two operands
 * flips the sign.
 */
package com.rentavo.jobtones.entity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The orders that contact lists and the work circle sort by. */
public class OrderTest {

	@Test
	public void equalKeysAndUndatedPostsCompareEqualAndTheSameBothWays() {
		assertEquals(0, new Employee().compareTo(new Employee()));
		Account first = new Account();
		first.setKey("@");
		Account alsoFirst = new Account();
		alsoFirst.setKey("@");
		assertEquals(0, first.compareTo(alsoFirst));

		DynamicEntity undated = new DynamicEntity();
		DynamicEntity dated = new DynamicEntity();
		dated.setCreateDate("2020-01-02 10:00:00");
		assertEquals(-1, undated.compareTo(dated));
		assertEquals(1, dated.compareTo(undated));
		assertEquals(0, undated.compareTo(new DynamicEntity()));
	}
}
