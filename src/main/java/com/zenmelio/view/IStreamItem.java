/*
 * Lets a stream item report whether it is a header or private photos.
 */
package com.zenmelio.view;

public interface IStreamItem
{
	boolean IsHeader();
	boolean IsPrivatePhotos();
}
