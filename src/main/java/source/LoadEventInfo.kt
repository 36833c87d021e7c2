/*
 * An empty class carried through load callbacks as an opaque value.
 */
package source

class LoadEventInfo
