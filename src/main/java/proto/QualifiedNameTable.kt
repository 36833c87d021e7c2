/*
 * Qualified names in index order; parent links refer to positions here.
 */
package proto

class QualifiedNameTable(val qualifiedNames: List<QualifiedName>)
