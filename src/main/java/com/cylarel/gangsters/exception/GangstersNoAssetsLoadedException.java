/*
 * Checked exception for asset-loading failure; getMessage always returns one fixed text, whatever
 * the cause.
 */
package com.cylarel.gangsters.exception;

public class GangstersNoAssetsLoadedException extends Exception {

	private static final long serialVersionUID = 1L;

	@Override
	public String getMessage() {
		return "Gangsters exception occurred: Assets are not loaded properly!";
	}

}
