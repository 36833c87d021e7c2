/*
 * An empty class passed through load events as an opaque value.
 */
package media

class MediaLoadData
