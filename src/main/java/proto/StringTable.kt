/*
 * Strings looked up by index, such as QualifiedName short names.
 */
package proto

class StringTable(val strings: List<String>)
