/*
 * Holds a private launch-count threshold of nine for this file.
 */
package my.dtv.com.mydtvfinder.tools

private const val LAUNCHES_UNTIL_PROMPT = 9
