/*
 * Tests name resolution in ShareBridge over a string table and a qualified name table, where each
 * name points to its parent by index and -1 marks the root.
 */
package app.share.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import proto.QualifiedName
import proto.QualifiedName.Kind
import proto.QualifiedNameTable
import proto.StringTable

class NameResolverTest {
    private val strings = StringTable(listOf("kotlin", "collections", "Map", "Entry", "Local"))

    @Test
    fun resolvesAQualifiedClassName() {
        val names = listOf(
            QualifiedName(-1, 0, Kind.PACKAGE),
            QualifiedName(0, 1, Kind.PACKAGE),
            QualifiedName(1, 2, Kind.CLASS),
            QualifiedName(2, 3, Kind.CLASS)
        )
        val resolver = ShareBridge(strings, QualifiedNameTable(names))
        // Index 3 walks parents 2, 1, 0: packages kotlin and collections join with '/', classes
        // Map and Entry with '.'.
        assertEquals("kotlin/collections/Map.Entry", resolver.getQualifiedClassName(3))
        assertFalse(resolver.isLocalClassName(3))
        // getString reads the string table directly, so index 3 is Entry.
        assertEquals("Entry", resolver.getString(3))
    }

    @Test
    fun resolvesClassesWithoutPackageAndLocalClasses() {
        val names = listOf(
            QualifiedName(-1, 2, Kind.CLASS),
            QualifiedName(0, 3, Kind.CLASS),
            QualifiedName(1, 4, Kind.LOCAL)
        )
        val resolver = ShareBridge(strings, QualifiedNameTable(names))
        assertEquals("Map.Entry", resolver.getQualifiedClassName(1))
        assertFalse(resolver.isLocalClassName(1))
        // A LOCAL entry joins with '.' like a class and makes isLocalClassName true.
        assertEquals("Map.Entry.Local", resolver.getQualifiedClassName(2))
        assertTrue(resolver.isLocalClassName(2))
    }
}
