/*
 * Keeps constraints by view id; createConstraint builds one from a tag's attributes.
 */
package constraints

import android.content.Context
import android.util.AttributeSet

class ConstraintSet {
    val constraints = HashMap<Int, Constraint>()

    companion object {
        fun createConstraint(context: Context, attrs: AttributeSet): Constraint {
            val constraint = Constraint()
            // The view id is read first, defaulting to -1, then each group fills itself from the
            // same attributes.
            constraint.viewId = context.readAttribute(attrs, android.R.attr.id) { getResourceId(0, constraint.viewId) }
            constraint.layout.fillFromAttributes(context, attrs)
            constraint.propertySet.fillFromAttributes(context, attrs)
            constraint.transform.fillFromAttributes(context, attrs)
            constraint.motion.fillFromAttributes(context, attrs)
            return constraint
        }
    }
}
