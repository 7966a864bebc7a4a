/*
 * Lets a list item report whether it is a header or a button row.
 */
package com.zenmelio.view;

public interface IListItem
{
	boolean IsHeader();
	boolean IsButton();
}
