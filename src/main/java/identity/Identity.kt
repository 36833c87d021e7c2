/*
 * User and device ids; as a data class, equality compares both.
 */
package identity

data class Identity(val userId: String?, val deviceId: String?)
