package com.CyvoFen;

/**
 * Codes CyvoFenPlugin reports with callback 19: 0 is an opened book, OPEN_FAILED a book that could not be opened.
 */
public interface EditListener {
	/**
	 * It is negative so it can never be confused with the success code 0.
	 */
	int OPEN_FAILED = -1;
}
