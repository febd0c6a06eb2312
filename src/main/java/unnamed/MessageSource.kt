/*
 * Marks a Target as a message source without adding any members.
 */
package unnamed

interface MessageSource : Target
