/*
 * Lets a message-list item report whether it is a date, a message or an offer.
 */
package com.zenmelio.view;

public interface IMessageItem 
{
	boolean IsDate();
	boolean IsMessage();
	boolean IsOffer();
}
