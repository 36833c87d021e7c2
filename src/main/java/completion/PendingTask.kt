/*
 * A class with no members; RequestTracker keeps instances in its pending list.
 */
package completion

class PendingTask
