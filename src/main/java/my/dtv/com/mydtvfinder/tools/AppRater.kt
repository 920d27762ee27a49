/*
 * Holds a private launch-count threshold of thirty for this file.
 */
package my.dtv.com.mydtvfinder.tools

private const val LAUNCHES_UNTIL_PROMPT_2 = 30
