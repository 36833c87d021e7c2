/*
 * Models one view's constraint as four attribute groups plus a map of custom attributes. Each
 * group's fillFromAttributes reads its fields from a tag's AttributeSet through readAttribute. It
 * passes the field's current value as the getter's default, so an attribute absent from the tag
 * leaves the initial value. Motion attributes are app attributes found by name with appAttribute;
 * the rest use android.R.attr ids.
 */
package constraints

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet

class Constraint {
    /**
     * -1 stands for no id; createConstraint keeps it when the tag has no android:id.
     */
    var viewId = -1
    val layout = Layout()
    val propertySet = PropertySet()
    val transform = Transform()
    val motion = Motion()
    val customAttributes = HashMap<String, ConstraintAttribute>()

    class Layout {
        var isGuideline = false
        var helperType = -1
        var layoutWidth = 0
        var layoutHeight = 0

        fun fillFromAttributes(context: Context, attrs: AttributeSet) {
            // getLayoutDimension also accepts match_parent and wrap_content, returning -1 and -2
            // for them, so negative sizes are valid here.
            layoutWidth = context.readAttribute(attrs, android.R.attr.layout_width) { getLayoutDimension(0, layoutWidth) }
            layoutHeight = context.readAttribute(attrs, android.R.attr.layout_height) { getLayoutDimension(0, layoutHeight) }
        }
    }

    class PropertySet {
        var visibility = 0
        var alpha = 1f

        fun fillFromAttributes(context: Context, attrs: AttributeSet) {
            visibility = context.readAttribute(attrs, android.R.attr.visibility) { getInt(0, visibility) }
            alpha = context.readAttribute(attrs, android.R.attr.alpha) { getFloat(0, alpha) }
        }
    }

    class Transform {
        var rotation = 0f
        var scaleX = 1f
        var scaleY = 1f
        var translationX = 0f
        var translationY = 0f
        var elevation = 0f

        fun fillFromAttributes(context: Context, attrs: AttributeSet) {
            rotation = context.readAttribute(attrs, android.R.attr.rotation) { getFloat(0, rotation) }
            scaleX = context.readAttribute(attrs, android.R.attr.scaleX) { getFloat(0, scaleX) }
            scaleY = context.readAttribute(attrs, android.R.attr.scaleY) { getFloat(0, scaleY) }
            // Translations and elevation use getDimension, which converts units such as dp to
            // pixels; rotation and scales are read as plain floats.
            translationX = context.readAttribute(attrs, android.R.attr.translationX) { getDimension(0, translationX) }
            translationY = context.readAttribute(attrs, android.R.attr.translationY) { getDimension(0, translationY) }
            elevation = context.readAttribute(attrs, android.R.attr.elevation) { getDimension(0, elevation) }
        }
    }

    class Motion {
        var transitionEasing: String? = null
        var pathMotionArc = -1
        var motionStagger = Float.NaN

        fun fillFromAttributes(context: Context, attrs: AttributeSet) {
            transitionEasing = context.readAttribute(attrs, context.appAttribute("transitionEasing")) {
                // getString takes no default, so a missing attribute returns null and the elvis
                // operator keeps the current value.
                getString(0) ?: transitionEasing
            }
            pathMotionArc = context.readAttribute(attrs, context.appAttribute("pathMotionArc")) { getInt(0, pathMotionArc) }
            motionStagger = context.readAttribute(attrs, context.appAttribute("motionStagger")) { getFloat(0, motionStagger) }
        }
    }
}

/**
 * Reads one attribute of a tag. A TypedArray resolves dimensions and references, and asking for one id
 * at a time spares the ascending order that an array of ids must be in.
 */
internal fun <T> Context.readAttribute(attrs: AttributeSet, id: Int, read: TypedArray.() -> T): T {
    // With a one-element id array the attribute always sits at index 0, which is why each read
    // lambda passes 0.
    val array = obtainStyledAttributes(attrs, intArrayOf(id))
    try {
        return array.read()
    } finally {
        array.recycle()
    }
}

/**
 * The id of an attribute that src/main/res/values/attrs.xml declares in this package.
 */
internal fun Context.appAttribute(name: String): Int {
    return resources.getIdentifier(name, "attr", packageName)
}
