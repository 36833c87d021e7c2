package proto

/**
 * parentQualifiedName is -1 at the root; shortName is an index into the string table.
 */
class QualifiedName(val parentQualifiedName: Int, val shortName: Int, val kind: Kind?) {
    enum class Kind {
        CLASS,
        PACKAGE,
        LOCAL
    }
}
